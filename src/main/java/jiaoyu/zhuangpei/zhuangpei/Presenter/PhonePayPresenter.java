/*
 * Sends the amount to the WeChat pay path with the stored phone and token. From the first element
 * of the reply's data, it copies six string fields into a WeiXinPay and hands that object to the
 * view's getpay.
 */
package jiaoyu.zhuangpei.zhuangpei.Presenter;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.view.PhonePayView;
import jiaoyu.zhuangpei.zhuangpei.wechat.WeiXinPay;

/**
 * Orders a membership paid by WeChat; the server's prepay answer goes to the view.
 */
public class PhonePayPresenter extends ReplyPresenter {
    private PhonePayView payView;

    public PhonePayPresenter(Context context, PhonePayView vie) {
        super(context);
        this.payView = vie;
    }

    public void GetImgInfo(String money) {
        Map<String, String> map = new HashMap<>();
        map.put("money", money);
        sendLoggedIn(HttpStaticUtils.wechatPay, map);
    }

    @Override
    protected void onReply(String data) throws JSONException {
        // Any of the six keys missing makes getString throw. showData catches the exception, so
        // getpay is then never called and the view hears nothing.
        JSONObject js = first(data);
        WeiXinPay pay = new WeiXinPay();
        pay.setNoncestr(js.getString("noncestr"));
        pay.setPackage_value(js.getString("package_value"));
        pay.setSign(js.getString("sign"));
        pay.setPartnerid(js.getString("partnerid"));
        pay.setPrepayid(js.getString("prepayid"));
        pay.setTimestamp(js.getString("timestamp"));
        payView.getpay(pay);
    }
}
