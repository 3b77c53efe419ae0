/*
 * Loads the home-page course list and passes its raw JSON text to an IndexView. GetImgInfo issues
 * the request through an MvpPresenter that is given this object as its MvpView. showData checks
 * the reply envelope and routes the outcome through a Handler, so the view and toasts are touched
 * on the thread that constructed the presenter. No loading indicator exists here, and the two
 * loading callbacks do nothing.
 */
package jiaoyu.zhuangpei.zhuangpei.Presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import jiaoyu.zhuangpei.zhuangpei.LoginActivity;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.view.IndexView;
import jiaoyu.zhuangpei.zhuangpei.view.MvpView;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexCoursePresenter implements MvpView {
    private Context context;
    private IndexView indexView;
    MvpPresenter presenter;

    public IndexCoursePresenter(Context context, IndexView vie) {
        this.context = context;
        this.indexView = vie;
    }

    public void GetImgInfo() {
        presenter = new MvpPresenter(this);
        String ruquset = HttpStaticUtils.HTPP + HttpStaticUtils.indexInfoList;
        // A null map is passed, so no request parameters are supplied.
        presenter.getData(ruquset, null);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showData(String data) {
        Log.i("success11", data);
        try {
            JSONObject js = new JSONObject(data);
            String result = js.getString("result");
            String explain = js.getString("explain");
            String datai = js.getString("data");
            // A result of "10000" forwards data as what 1, and any other result forwards explain
            // as what 2. A missing key ends in the catch with nothing shown.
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
        // Carries the failure text so the handler can show it; this class uses code 5 for failure
        // and 4 for error, the reverse of ImgUrlPresenter.
        Message message = Message.obtain();
        message.what = 5;
        message.obj = msg;
        handler.sendMessage(message);
    }

    @Override
    public void showErrorMessage() {
        Message message = Message.obtain();
        message.what = 4;
        handler.sendMessage(message);
    }

    @Override
    public void exitInfo() {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Bound to the Looper of the thread that constructs the presenter.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String da = (String) msg.obj;
                    // The data string is passed on unparsed, so the view must decode it.
                    indexView.GetCourseInfo(da);
                    break;

                case 4:
                    Toast.makeText(context, "网络请求数据出现异常", Toast.LENGTH_SHORT).show();
                    break;
                // Server explain text (2) and failure text (5) share one toast path, because both
                // carry a String in msg.obj.
                case 2:
                case 5:
                    String result = (String) msg.obj;
                    Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
