/*
 * Sends the amount to the Alipay order path with the stored phone and token. When the reply
 * succeeds, it passes the first element of data, as JSON text, to the view's AliyunPay.
 */
package jiaoyu.zhuangpei.zhuangpei.Presenter;

import android.content.Context;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.view.AliyunPayView;

/**
 * Orders a membership paid by Alipay; the order (orderid, userid, orderString) goes to the view.
 */
public class AliyunPayPresenter extends ReplyPresenter {
    private AliyunPayView payView;

    public AliyunPayPresenter(Context context, AliyunPayView vie) {
        super(context);
        this.payView = vie;
    }

    public void succee(String money) {
        Map<String, String> map = new HashMap<>();
        map.put("money", money);
        sendLoggedIn(HttpStaticUtils.aliPay, map);
    }

    @Override
    protected void onReply(String data) throws JSONException {
        // toString re-serialises the whole object, so the view receives every field the server put
        // in it, not just one value.
        payView.AliyunPay(first(data).toString());
    }
}
