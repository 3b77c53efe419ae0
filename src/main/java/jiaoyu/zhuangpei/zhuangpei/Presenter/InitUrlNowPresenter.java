/*
 * Loads the video list for one course and passes it to an InitUrlNowView as CourseVideoBean
 * objects. GetImgInfo sends the course id through an MvpPresenter that is given this object as its
 * MvpView. showData checks the reply envelope and posts success to a Handler. The handler builds a
 * fresh list each time and hands it over on the thread that constructed the presenter. The failure
 * and error callbacks show toasts directly on whatever thread calls them.
 */
package jiaoyu.zhuangpei.zhuangpei.Presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiaoyu.zhuangpei.zhuangpei.LoginActivity;
import jiaoyu.zhuangpei.zhuangpei.bean.CourseVideoBean;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.ToastUtil;
import jiaoyu.zhuangpei.zhuangpei.view.InitUrlNowView;
import jiaoyu.zhuangpei.zhuangpei.view.MvpView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitUrlNowPresenter implements MvpView {
    private Context context;
    private InitUrlNowView teacherView;
    MvpPresenter presenter;
    /**
     * Assigned only in GetImgInfo; showLoading, hideLoading and handler cases 8 and 9 all read it.
     */
    ProgressDialog progressDialog;


    public InitUrlNowPresenter(Context context, InitUrlNowView vie) {
        this.context = context;
        this.teacherView = vie;
    }

    public void GetImgInfo(String courseId) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在加载数据");
        presenter = new MvpPresenter(this);
        Map<String, String> map = new HashMap<>();
        // The course id is the only parameter; no phone or token is added here.
        map.put("courseid", courseId);
        String ruquset = HttpStaticUtils.HTPP + HttpStaticUtils.courseVideo;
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
            // A result of "10000" sends data as what 1. Other results send explain as what 2,
            // which matches no case in the handler.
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
        // This toast runs on the calling thread rather than going through the handler.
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
     * Replaced by a new list on each success message, so a list already handed to the view is not
     * appended to later.
     */
    private List<CourseVideoBean> lookerBeans;
    /**
     * Bound to the Looper of the thread that constructs the presenter.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONArray jsonArray;
            JSONObject js;
            switch (msg.what) {
                case 1:
                    lookerBeans = new ArrayList<>();
                    String da = (String) msg.obj;
                    try {
                        jsonArray = new JSONArray(da);
                        // Each array element becomes one bean, in order. For an element with
                        // "id":3, getInt gives 3, and a numeric string such as "3" is also
                        // accepted. A missing key or a non-numeric id throws, and then the view is
                        // not called.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CourseVideoBean videoBean = new CourseVideoBean();
                            js = new JSONObject(jsonArray.getString(i));
                            videoBean.setId(js.getInt("id"));
                            videoBean.setVideoinfo(js.getString("videoinfo"));
                            videoBean.setVideourl(js.getString("videourl"));
                            videoBean.setVideotime(js.getString("videoinfo"));
                            lookerBeans.add(videoBean);
                        }
                        teacherView.getNowViodo(lookerBeans);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    ToastUtil.toast(context, "请求出错，请联系状元平台！");
                    break;

                case 5:
                    ToastUtil.toast(context, "网络异常");
                    break;
                // Codes 8 and 9 show and dismiss the dialog on the handler's thread; like
                // showLoading, they need GetImgInfo to have created the dialog first.
                case 8:
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    break;
                case 9:
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
            }
        }
    };
}
