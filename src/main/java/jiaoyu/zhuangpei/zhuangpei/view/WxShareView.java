/*
 * One-method callback that hands a screen a wallet string.
 */
package jiaoyu.zhuangpei.zhuangpei.view;

public interface WxShareView {
    void WxShareView(String wallet);
}
