/*
 * One-method callback that hands a screen an update flag string.
 */
package jiaoyu.zhuangpei.zhuangpei.view;

public interface ImgUpdatelView {
    void Update(String flag);
}
