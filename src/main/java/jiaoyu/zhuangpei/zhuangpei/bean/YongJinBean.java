/*
 * Holds a single private Integer id that the class itself never assigns, so it stays null.
 */
package jiaoyu.zhuangpei.zhuangpei.bean;

public class YongJinBean {
	private Integer id;//佣金记录id
}
