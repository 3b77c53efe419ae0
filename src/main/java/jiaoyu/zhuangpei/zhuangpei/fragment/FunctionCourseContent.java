/*
 * Lists the videos of one course and hands the tapped video to the hosting VideoActivity for
 * playback. onCreateView reads "videoid", "type" and "playid" from the arguments and requests the
 * course's videos by "courseid" through MvpPresenter. showData forwards the server's answer to the
 * handler, which builds a CourseVideoBean list and a CourseContentAdpter that also receives type
 * and playid. A row tap updates the adapter's selection and calls TwoVeodioPaiy on the activity.
 * showLoading and hideLoading show and close the loading dialog directly.
 */
package jiaoyu.zhuangpei.zhuangpei.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiaoyu.zhuangpei.zhuangpei.LoginActivity;
import jiaoyu.zhuangpei.zhuangpei.Presenter.MvpPresenter;
import jiaoyu.zhuangpei.zhuangpei.R;
import jiaoyu.zhuangpei.zhuangpei.VideoActivity;
import jiaoyu.zhuangpei.zhuangpei.adapter.CourseContentAdpter;
import jiaoyu.zhuangpei.zhuangpei.bean.CourseVideoBean;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.ToastUtil;
import jiaoyu.zhuangpei.zhuangpei.view.MvpView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FunctionCourseContent extends Fragment implements MvpView {

    private ListView listView;
    private List<CourseVideoBean> lookerBeans;
    private CourseContentAdpter courseDetailsAdpter;
    MvpPresenter presenter;
    ProgressDialog progressDialog;
    VideoActivity videoActivity;
    private String playid,type;
    String data;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //获取课程视频
        Bundle bundle = getArguments();
        View view = View.inflate(getActivity(), R.layout.fg_coursetail, null);
        listView = (ListView)view.findViewById(R.id.coursetail);
        videoActivity = new VideoActivity();
        String videoid = bundle.getString("videoid");
         type = bundle.getString("type");
        playid = bundle.getString("playid");
        listView.setOnItemClickListener(mOnItemClickListener);
        // The dialog is built before initData because showLoading and hideLoading use it once the
        // request starts. The user cannot cancel it, so only hideLoading closes it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在加载数据");
        presenter = new MvpPresenter(this);

        initData(videoid);
        return view;
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter keeps the tapped position and the playid marker "sz", and
            // notifyDataSetChanged redraws the rows with them. Rows exist only after the handler
            // has set courseDetailsAdpter, so it is not null here.
            courseDetailsAdpter.setFlaglocaton(position);
            courseDetailsAdpter.setPlayid("sz");
            courseDetailsAdpter.notifyDataSetChanged();

            CourseVideoBean item = (CourseVideoBean) courseDetailsAdpter.getItem(position);
            // The host must be a VideoActivity, or this cast throws ClassCastException.
            VideoActivity videoActivity = (VideoActivity) getActivity();
            videoActivity.TwoVeodioPaiy(item);
        }
    };

    private void initData(String videoid) {
        Map<String, String> map = new HashMap<>();
        // The video id from the arguments is sent under the key "courseid".
        map.put("courseid",videoid);
        String url = HttpStaticUtils.HTPP+ HttpStaticUtils.courseVideo;
        presenter.getData(url,map);
    }

    @Override
    public void showLoading() {

        // Checking isShowing stops repeated calls from opening the dialog twice or dismissing one
        // that is already closed.
        if(!progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public void showData(String data) {
        Log.i("extiond",data);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
            String result = jsonObject.getString("result");
            String explain = jsonObject.getString("explain");
            String datas = jsonObject.getString("data");
            // Only "10000" is success: "data" goes to the handler as message 1, and other codes
            // send "explain" as message 2. A missing key makes getString throw, and the exception
            // is only printed.
            if("10000".equals(result)){
                Message msg = Message.obtain();
                msg.what=1;
                msg.obj=datas;
                handler.sendMessage(msg);
            }else {
                Message msg = Message.obtain();
                msg.what=2;
                msg.obj=explain;
                handler.sendMessage(msg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showFailureMessage(String datas) {
        // The presenter's text is shown as a toast directly, without going through the handler.
        Toast.makeText(getContext(),datas,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErrorMessage() {
        Toast.makeText(getContext(),"网络请求数据出现异常",Toast.LENGTH_SHORT).show();

    }

    @Override
    public void exitInfo() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        getContext().startActivity(intent);
    }
    /**
     * Created with no looper argument, the handler runs on the looper of the thread that
     * constructs the fragment. Message 1 rebuilds the list, and 2 toasts the server's explanation.
     */
    public  Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // A new list is made for every response, so a repeated request replaces the
                    // rows instead of adding to them.
                    lookerBeans = new ArrayList<>();
                    String obj = (String) msg.obj;
                    JSONArray arrays = null;
                    try {
                        // Each element of the "data" array must be an object with an integer "id"
                        // and text "videoinfo" and "videourl". A missing key throws out of the
                        // loop, and no adapter is set for that response.
                        arrays = new JSONArray(obj);
                        for (int i=0;i<arrays.length();i++){
                            CourseVideoBean looker = new CourseVideoBean();
                            JSONObject json = new JSONObject(arrays.getString(i));
                            looker.setId(json.getInt("id"));
                            looker.setVideoinfo(json.getString("videoinfo"));
                            looker.setVideourl(json.getString("videourl"));
                            looker.setVideotime(json.getString("videoinfo"));
                            lookerBeans.add(looker);
                        }
                        Log.i("videoidinfo",lookerBeans.toString());
                        if(lookerBeans!=null) {
                            courseDetailsAdpter = new CourseContentAdpter(lookerBeans, getContext(), type,playid);
                            listView.setAdapter(courseDetailsAdpter);
                        }else {
                            listView.setEmptyView(getView().findViewById(R.id.my_que));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    ToastUtil.toast(getContext(),msg.obj.toString());

                    break;

                case 4:
                    ToastUtil.toast(getContext(),"请求出错，请联系状元平台！");
                    break;
                case 5:
                    ToastUtil.toast(getContext(),"网络异常");
                    break;
                case 8:
                    if(!progressDialog.isShowing()){
                        progressDialog.show();
                    }
                    break;
                case 9:
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    break;

            }
        }
    };
}
