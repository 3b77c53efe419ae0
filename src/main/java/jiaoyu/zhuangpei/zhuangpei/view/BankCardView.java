/*
 * One-method callback that hands a screen the bank info result string.
 */
package jiaoyu.zhuangpei.zhuangpei.view;

public interface BankCardView {
    void setBankInfo(String result);
}
