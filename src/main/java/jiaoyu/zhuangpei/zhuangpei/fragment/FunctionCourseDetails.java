/*
 * Shows the explanation entries of one course in a list, or an empty-state view when there are
 * none. onCreateView reads "videoid" from the arguments and requests the course explanation by
 * "courseid" through MvpPresenter. showData forwards the answer to the handler, which builds
 * CourseExtionBean items and a CourseExtionAdapter. showLoading and hideLoading show and close the
 * loading dialog directly.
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
import android.widget.ImageView;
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
import jiaoyu.zhuangpei.zhuangpei.adapter.CourseExtionAdapter;
import jiaoyu.zhuangpei.zhuangpei.adapter.QueShengAdpter;
import jiaoyu.zhuangpei.zhuangpei.bean.CourseExtionBean;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.ToastUtil;
import jiaoyu.zhuangpei.zhuangpei.view.MvpView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FunctionCourseDetails extends Fragment  implements View.OnClickListener ,MvpView  {

    private ListView listView;
    private List<CourseExtionBean> lookerBeans;
    private ImageView my_que;
    private QueShengAdpter queShengAdpter;
    private CourseExtionAdapter courseDetailsAdpter;
    MvpPresenter presenter;
    ProgressDialog progressDialog;
    VideoActivity videoActivity;
    String data;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //获取课程详细
        Bundle bundle = getArguments();
        View view = View.inflate(getActivity(), R.layout.fg_coursetail, null);
        listView = (ListView)view.findViewById(R.id.coursetail);
        String videoid = bundle.getString("videoid");
        // The dialog exists before initData because showLoading and hideLoading use it once the
        // request starts. It is not cancelable, so only hideLoading closes it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在加载数据");
        presenter = new MvpPresenter(this);

        initData(videoid);
        return view;
    }

    private void initData(String videoid) {
        Map<String, String> map = new HashMap<>();
        // The id read from "videoid" is sent under the key "courseid".
        map.put("courseid",videoid);
        String url = HttpStaticUtils.HTPP+ HttpStaticUtils.courseExplain;
        presenter.getData(url,map);
    }

    @Override
    public void onClick(View v) {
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
        // The presenter's failure text is shown as a toast directly, without going through the
        // handler.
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
     * constructs the fragment. Message 1 fills the list or shows the empty view, and 2 toasts the
     * server's explanation.
     */
    public  Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the fragment is detached are dropped, since there is no
            // context left for toasts or views.
            if (getContext() == null) {
                return;
            }
            switch (msg.what){
                case 1:
                    // A fresh list is made for each response, so a repeated request replaces the
                    // entries instead of adding to them.
                    lookerBeans = new ArrayList<>();
                    String obj = (String) msg.obj;
                    JSONArray arrays = null;
                    try {
                        arrays = new JSONArray(obj);
                        for (int i=0;i<arrays.length();i++){
                            CourseExtionBean looker = new CourseExtionBean();
                            // Each "data" element needs "coursedeclare", "declareinfo",
                            // "declareurl" and "id", all read as text. A missing key throws, the
                            // exception is printed, and the list keeps whatever adapter it had
                            // before.
                            JSONObject json = new JSONObject(arrays.getString(i));
                            looker.setCoursedeclare(json.getString("coursedeclare"));
                            looker.setDeclareinfo(json.getString("declareinfo"));
                            looker.setDeclareurl(json.getString("declareurl"));
                            looker.setId(json.getString("id"));

                            lookerBeans.add(looker);
                        }
                        // With an empty "data" array no adapter is set. A ListView with no adapter
                        // counts as empty, so the my_que view from the fragment layout is shown in
                        // place of the list.
                        if(lookerBeans!=null && lookerBeans.size()!=0) {
                            courseDetailsAdpter = new CourseExtionAdapter(getContext(), lookerBeans);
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
