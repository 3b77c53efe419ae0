/*
 * One-method callback that hands a screen the WeChat pay fields.
 */
package jiaoyu.zhuangpei.zhuangpei.view;

import jiaoyu.zhuangpei.zhuangpei.wechat.WeiXinPay;

public interface PhonePayView {
    void getpay(WeiXinPay pay);
}
