/*
 * One-method callback that hands a screen an info string.
 */
package jiaoyu.zhuangpei.zhuangpei.view;

public interface PayYunView {
    void selectPay(String info);
}
