/*
 * One-method callback that hands a screen a token and a URL.
 */
package jiaoyu.zhuangpei.zhuangpei.view;

public interface ImgUrlView {
    void getImgUrl(String token, String url);
}
