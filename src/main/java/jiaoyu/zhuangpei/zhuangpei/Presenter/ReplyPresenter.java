/*
 * The base for single-call presenters. It prefixes the path with HttpStaticUtils.HTPP and sends
 * the call through its own MvpPresenter, acting as that presenter's view. It then checks the
 * reply's "result": "10000" sends the "data" text to onReply and anything else sends "explain" to
 * onRefused. Failures toast, a 401 opens LoginActivity, and subclasses override any of these.
 */
package jiaoyu.zhuangpei.zhuangpei.Presenter;

import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import jiaoyu.zhuangpei.zhuangpei.LoginActivity;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.SharedPreferencesUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.ToastUtil;
import jiaoyu.zhuangpei.zhuangpei.view.MvpView;

/**
 * Sends a call to the server and hands the "data" of a reply whose result is "10000" to onReply;
 * other results toast their explain.
 */
public abstract class ReplyPresenter implements MvpView {
    protected Context context;
    MvpPresenter presenter;

    public ReplyPresenter(Context context) {
        this.context = context;
        // The presenter reports back to this object, so every callback below runs on the main
        // thread.
        presenter = new MvpPresenter(this);
    }

    public void send(String path, Map<String, String> params) {
        presenter.getData(HttpStaticUtils.HTPP + path, params);
    }

    /** With the logged-in user's phone and token. */
    public void sendLoggedIn(String path, Map<String, String> params) {
        // The token is stored in the shared static HttpUtils.token, which MvpPresenter reads when
        // it builds the request. That is why it must be set before send.
        HttpUtils.token = (String) SharedPreferencesUtils.getParam(context, "token", "");
        // This writes into the caller's map, so params must be mutable. An immutable map would
        // throw here.
        params.put("phone", (String) SharedPreferencesUtils.getParam(context, "phone", ""));
        send(path, params);
    }

    public static JSONObject first(String data) throws JSONException {
        // data is expected to be JSON array text. Element 0 is read as a string and parsed again
        // as an object, and an empty array throws JSONException.
        return new JSONObject(new JSONArray(data).getString(0));
    }

    protected abstract void onReply(String data) throws JSONException;

    protected void onRefused(String explain) {
        ToastUtil.toast(context, explain);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showData(String data) {
        // A reply that is not JSON, or that lacks result, data or explain, only prints a stack
        // trace. Neither onReply nor onRefused runs in that case.
        try {
            JSONObject js = new JSONObject(data);
            if ("10000".equals(js.getString("result"))) {
                onReply(js.getString("data"));
            } else {
                onRefused(js.getString("explain"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showFailureMessage(String msg) {
        ToastUtil.toast(context, msg);
    }

    @Override
    public void showErrorMessage() {
        ToastUtil.toast(context, "网络请求数据出现异常");
    }

    @Override
    public void exitInfo() {
        context.startActivity(new Intent(context, LoginActivity.class));
    }
}
