/*
 * Sends an image-info update for the saved phone number and reports the outcome to an
 * ImgUpdatelView as a status string. GetImgInfo builds a blocking ProgressDialog and an
 * MvpPresenter that is given this object as its MvpView, and the callbacks below then drive the
 * dialog and the result. showData reads the reply envelope and posts a message to the handler,
 * which runs on the thread that built the presenter and calls the view. GetImgInfo must run before
 * showLoading or hideLoading, because only it assigns progressDialog.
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
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.SharedPreferencesUtils;
import jiaoyu.zhuangpei.zhuangpei.view.ImgUpdatelView;
import jiaoyu.zhuangpei.zhuangpei.view.MvpView;

import org.json.JSONException;
import org.json.JSONObject;

public class ImgUpdatePresenter implements MvpView {
    private Context context;
    private ImgUpdatelView updatelView;
    /**
     * Replaced on each GetImgInfo call and handed this object as its MvpView.
     */
    MvpPresenter presenter;
    ProgressDialog progressDialog;

    public ImgUpdatePresenter(Context context, ImgUpdatelView vie) {
        this.context = context;
        this.updatelView = vie;
    }

    public void GetImgInfo(String img) {
        // Set non-cancelable, so a back press cannot close it and only hideLoading dismisses it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在加载数据");
        presenter = new MvpPresenter(this);
        // Falls back to an empty string when no phone was saved, and that empty value is still
        // sent.
        String phone = (String) SharedPreferencesUtils.getParam(context, "phone", "");
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("field", "IMGINFO");
        map.put("info", img);
        // The request URL is the base address joined with the user-info update path.
        String ruquset = HttpStaticUtils.HTPP + HttpStaticUtils.UPFATEUSERINDF;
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
        Log.i("success11", data);
        try {
            JSONObject js = new JSONObject(data);
            String result = js.getString("result");
            String explain = js.getString("explain");
            String datai = js.getString("data");
            // Only a result of "10000" counts as success; any other value, such as "10001", sends
            // the explain text as what 2. A missing result, explain or data key throws into the
            // catch, and then no message reaches the view.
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
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs the
     * presenter, and view updates happen on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Only the code reaches the view, "1" for success and "2" otherwise; the data
                    // or explain string carried in msg.obj is not passed on.
                    updatelView.Update(1 + "");
                    break;
                case 2:
                    updatelView.Update(2 + "");
                    break;
            }
        }
    };
}
