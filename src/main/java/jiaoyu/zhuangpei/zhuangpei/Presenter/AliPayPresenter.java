/*
 * Sends an order id and user id to the Alipay query path, adding the stored phone and token
 * through sendLoggedIn. On a successful reply, it passes the "state" of the first element in data
 * to the view's selectPay.
 */
package jiaoyu.zhuangpei.zhuangpei.Presenter;

import android.content.Context;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.view.PayYunView;

/**
 * Asks whether an Alipay order is paid: "0" paid, anything else not yet.
 */
public class AliPayPresenter extends ReplyPresenter {
    private PayYunView payView;

    public AliPayPresenter(Context context, PayYunView vie) {
        super(context);
        this.payView = vie;
    }

    public void GetImgInfo(String orderId, String userId) {
        Map<String, String> map = new HashMap<>();
        map.put("orderid", orderId);
        map.put("userid", userId);
        sendLoggedIn(HttpStaticUtils.aliPayQuery, map);
    }

    @Override
    protected void onReply(String data) throws JSONException {
        // If data is an empty array or the state key is missing, a JSONException is thrown and
        // showData swallows it, so selectPay is not called.
        payView.selectPay(first(data).getString("state"));
    }
}
