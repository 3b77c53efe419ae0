/*
 * One-method callback with no arguments, named setTime.
 */
package jiaoyu.zhuangpei.zhuangpei.view;

public interface MpTimeView {
    void setTime();
}
