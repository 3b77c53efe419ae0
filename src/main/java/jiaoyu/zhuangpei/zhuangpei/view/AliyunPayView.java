/*
 * One-method callback through which a screen receives an info string.
 */
package jiaoyu.zhuangpei.zhuangpei.view;

public interface AliyunPayView {
    void AliyunPay(String info);
}
