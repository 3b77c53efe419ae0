/*
 * Fetches an upload token and URL pair from the server and hands both to an ImgUrlView. GetImgInfo
 * sends an empty parameter map through an MvpPresenter that is given this object as its MvpView.
 * Each outcome that arrives through these callbacks (success, server error, failure or network
 * error) becomes a Handler message. That way, toasts and view calls run on the thread that built
 * the presenter. progressDialog exists only after GetImgInfo, so the loading callbacks depend on
 * it having been called first.
 */
package jiaoyu.zhuangpei.zhuangpei.Presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import jiaoyu.zhuangpei.zhuangpei.LoginActivity;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.ToastUtil;
import jiaoyu.zhuangpei.zhuangpei.view.ImgUrlView;
import jiaoyu.zhuangpei.zhuangpei.view.MvpView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImgUrlPresenter implements MvpView {
    private Context context;
    private ImgUrlView teacherView;
    /**
     * Replaced on each GetImgInfo call.
     */
    MvpPresenter presenter;
    ProgressDialog progressDialog;

    public ImgUrlPresenter(Context context, ImgUrlView vie) {
        this.context = context;
        this.teacherView = vie;
    }

    public void GetImgInfo() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在加载数据");
        presenter = new MvpPresenter(this);
        // The map stays empty, so the endpoint is called with no parameters.
        HashMap<String, String> map = new HashMap<>();
        String ruquset = HttpStaticUtils.HTPP + HttpStaticUtils.getQiNiuToken;
        presenter.getData(ruquset, map);
    }

    @Override
    public void showLoading() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showData(String data) {
        Log.i("qiniu66666", data);
        try {
            JSONObject js = new JSONObject(data);
            String result = js.getString("result");
            String explain = js.getString("explain");
            String datai = js.getString("data");
            // Success is a result of "10000". data is read with getString, which also returns a
            // JSON array as its text, and the handler parses that text again. Any other result
            // sends explain as what 2.
            if ("10000".equals(result)) {
                Message message = Message.obtain();
                message.obj = datai;
                message.what = 1;
                handler.sendMessage(message);
            } else {
                Message message = Message.obtain();
                message.what = 2;
                message.obj = explain;
                handler.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showFailureMessage(String msg) {
        // The incoming msg is not forwarded; case 4 in the handler shows a fixed toast instead.
        Message message = Message.obtain();
        message.what = 4;
        handler.sendMessage(message);
    }

    @Override
    public void showErrorMessage() {
        Message message = Message.obtain();
        message.what = 5;
        handler.sendMessage(message);
    }

    @Override
    public void exitInfo() {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Message codes: 1 carries the success data, 2 the server explain text, 4 a request failure
     * and 5 a network error. Bound to the Looper of the constructing thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String token, url;
            JSONArray jsonArray;
            JSONObject object;
            switch (msg.what) {
                case 1:
                    String da = (String) msg.obj;
                    try {
                        jsonArray = new JSONArray(da);
                        // Only the first array element is read; for data [{"token":"t","url":"u"}]
                        // the view receives ("t", "u"). An empty array or a missing key throws,
                        // and then the view is not called.
                        object = new JSONObject(jsonArray.getString(0));
                        token = object.getString("token");
                        url = object.getString("url");
                        teacherView.getImgUrl(token, url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // msg.obj here is the explain string posted by showData.
                    ToastUtil.toast(context, msg.obj.toString());
                    break;
                case 4:
                    ToastUtil.toast(context, "请求出错，请联系状元平台！");
                    break;

                case 5:
                    ToastUtil.toast(context, "网络异常");
                    break;
            }
        }
    };
}
