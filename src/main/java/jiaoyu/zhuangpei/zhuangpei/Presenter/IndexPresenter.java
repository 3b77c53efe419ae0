/*
 * Loads the home-page image list, turns each entry into a CourseInfo and hands the list to an
 * IndexView. GetImgInfo resets the shared courseInfos list and sends a request with no parameters
 * through an MvpPresenter that is given this object as its MvpView. showData checks the reply
 * envelope and posts to a Handler. The handler parses the array and fills the list on the thread
 * that built the presenter. Only GetImgInfo resets the list, so a second success reply without a
 * new GetImgInfo call would append to the entries already there.
 */
package jiaoyu.zhuangpei.zhuangpei.Presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jiaoyu.zhuangpei.zhuangpei.LoginActivity;
import jiaoyu.zhuangpei.zhuangpei.bean.CourseInfo;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.view.IndexView;
import jiaoyu.zhuangpei.zhuangpei.view.MvpView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexPresenter implements MvpView {
    private Context context;
    private IndexView indexView;
    /**
     * Shared between GetImgInfo, which replaces it, and the handler, which appends to it; it stays
     * null until GetImgInfo runs.
     */
    List<CourseInfo> courseInfos;
    MvpPresenter presenter;

    public IndexPresenter(Context context, IndexView vie) {
        this.context = context;
        this.indexView = vie;
    }

    public void GetImgInfo() {
        courseInfos = new ArrayList<>();
        courseInfos.clear();
        presenter = new MvpPresenter(this);
        String ruquset = HttpStaticUtils.HTPP + HttpStaticUtils.indexImgList;
        // A null map is passed, so the request has no parameters.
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
            // A result of "10000" sends data as what 1, and anything else sends explain as what 2.
            // A missing key ends in the catch.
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
        // Code 5 carries the failure text, while showErrorMessage sends code 4 with no text; the
        // handler toasts a fixed message for 4.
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

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONArray jsonArray;
            JSONObject js;
            switch (msg.what) {
                case 1:
                    String da = (String) msg.obj;
                    try {
                        jsonArray = new JSONArray(da);
                        CourseInfo info;
                        // A data array of two objects adds two CourseInfo entries in array order.
                        // If any entry lacks one of the four keys, the exception leaves the
                        // earlier entries in the list and skips the view call.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            js = new JSONObject(jsonArray.getString(i));
                            info = new CourseInfo();
                            // The img value is stored through setName, and courseid through
                            // setNameId.
                            info.setName(js.getString("img"));
                            info.setNameId(js.getString("courseid"));
                            info.setType(js.getString("img_type"));
                            info.setImginfo(js.getString("imginfo"));
                            courseInfos.add(info);
                        }
                        indexView.GetImgInfo(courseInfos);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 4:
                    Toast.makeText(context, "网络请求数据出现异常", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                case 5:
                    String result = (String) msg.obj;
                    Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
