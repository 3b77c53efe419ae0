/*
 * One-method callback that hands a screen the vipinfo string.
 */
package jiaoyu.zhuangpei.zhuangpei.view;

public interface GetVipView {
    void getVip(String vipinfo);
}
