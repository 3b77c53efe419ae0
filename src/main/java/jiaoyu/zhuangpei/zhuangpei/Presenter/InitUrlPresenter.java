/*
 * Requests the saved playback record for one course and user, and passes it to an InitUrlView as a
 * LookHisTory. GetImgInfo reads the stored token and phone, puts the token on the static
 * HttpUtils.token field, and sends phone and course id through an MvpPresenter that is given this
 * object as its MvpView. showData checks the reply envelope and posts success to a Handler, which
 * reads only the first record, on the thread that built the presenter. Only a success result
 * reaches the view.
 */
package jiaoyu.zhuangpei.zhuangpei.Presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import jiaoyu.zhuangpei.zhuangpei.LoginActivity;
import jiaoyu.zhuangpei.zhuangpei.bean.LookHisTory;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.SharedPreferencesUtils;
import jiaoyu.zhuangpei.zhuangpei.view.InitUrlView;
import jiaoyu.zhuangpei.zhuangpei.view.MvpView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitUrlPresenter implements MvpView {
    private Context context;
    private InitUrlView teacherView;
    MvpPresenter presenter;
    /**
     * Created on each GetImgInfo call; the loading callbacks need it to exist first.
     */
    ProgressDialog progressDialog;


    public InitUrlPresenter(Context context, InitUrlView vie) {
        this.context = context;
        this.teacherView = vie;
    }

    public void GetImgInfo(String courseId) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在加载数据");
        presenter = new MvpPresenter(this);
        // Both values default to an empty string when nothing was saved.
        String token = (String) SharedPreferencesUtils.getParam(context, "token", "");
        String phone = (String) SharedPreferencesUtils.getParam(context, "phone", "");
        Map<String, String> map = new HashMap<>();
        // Because this field is static, the token is set process-wide rather than placed in this
        // request's map, and anything that later reads HttpUtils.token sees this value.
        HttpUtils.token = token;
        map.put("phone", phone);
        map.put("courseid", courseId);
        String ruquset = HttpStaticUtils.HTPP + HttpStaticUtils.getPlayInfo;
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
        Log.i("laierr", data);
        try {
            JSONObject js = new JSONObject(data);
            String result = js.getString("result");
            String explain = js.getString("explain");
            String datai = js.getString("data");
            // A result of "10000" posts data as what 1; anything else posts explain as what 2,
            // which the handler has no case for.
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
        // This toast runs on the caller's thread, not through the handler.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErrorMessage() {
        Toast.makeText(context, "网络请求数据出现异常", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void exitInfo() {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Bound to the Looper of the thread that constructs the presenter; only code 1 is handled.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String da = (String) msg.obj;
                    try {
                        JSONArray jsonArray = new JSONArray(da);
                        LookHisTory looker = new LookHisTory();
                        // Only the first record is used, and an empty array throws before the view
                        // is called. All seven keys are required; for a record with "id":"7" the
                        // LookHisTory gets id "7".
                        JSONObject js = new JSONObject(jsonArray.getString(0));
                        looker.setId(js.getString("id"));
                        // Reads lostime once for the log; if the key is missing, it throws here
                        // and the partly filled record is discarded.
                        Log.i("js.getString(\"lostime\")", js.getString("lostime"));
                        looker.setLostime(js.getString("lostime"));
                        looker.setPhone(js.getString("phone"));
                        looker.setUptime(js.getString("uptime"));
                        looker.setVideoinfo(js.getString("videoinfo"));
                        looker.setVideourl(js.getString("videourl"));
                        looker.setVideotime(js.getString("videotime"));
                        teacherView.getViodo(looker);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

            }
        }
    };
}
