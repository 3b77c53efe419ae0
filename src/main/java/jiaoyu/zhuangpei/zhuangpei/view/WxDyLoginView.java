/*
 * Sign-in callback: username, token and vipinfo on success, otherwise an error string.
 */
package jiaoyu.zhuangpei.zhuangpei.view;

public interface WxDyLoginView {
    void GetWxLogin(String username, String token, String vipinfo);

    void error(String error);
}
