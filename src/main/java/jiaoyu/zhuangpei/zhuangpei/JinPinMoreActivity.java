/*
 * Shows a paged list of courses filtered by the "flag" intent extra, which is sent as the "state"
 * parameter to the commonCourse endpoint through MvpPresenter. The presenter's callbacks only post
 * Message codes to the handler. The handler parses the JSON array, appends CourseThreeBean rows to
 * Jplist, and creates or refreshes a JinPingMoreRecyclerAdapter that also receives the flag.
 * Pull-to-refresh clears the list and asks for page 0, while load-more asks for the next page only
 * when the list length is a multiple of 10. The flag also picks the title: "2" and "3" each get
 * their own heading, and any other value gets a generic one.
 */
package jiaoyu.zhuangpei.zhuangpei;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.FalsifyFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiaoyu.zhuangpei.zhuangpei.ItemView.RecyclerViewDivider;
import jiaoyu.zhuangpei.zhuangpei.Presenter.MvpPresenter;
import jiaoyu.zhuangpei.zhuangpei.adapter.JinPingMoreRecyclerAdapter;
import jiaoyu.zhuangpei.zhuangpei.bean.CourseThreeBean;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.SharedPreferencesUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.ToastUtil;
import jiaoyu.zhuangpei.zhuangpei.view.MvpView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JinPinMoreActivity extends AppCompatActivity implements View.OnClickListener, MvpView {

    //当上拉、下拉刷新时，设置全局标志位
    public static int REFRESHFLAG = 0;
    //设置分页初始值
    public int PAGE = 0;
    /**
     * Sent as "sort" to set the page size. The 10 in the load-more check assumes this same value.
     */
    public int SORT = 10;

    //定义控件
    private TextView corrseinfo;
    private ImageView back;
    //上拉加载，下拉刷新
    private SmartRefreshLayout refreshLayout;
    //显示一级精品课程项的控件
    private RecyclerView RecyclerView;
    //定义一级精品课程列表
    private List<CourseThreeBean> Jplist;
    //定义一级精品课程RecyclerAdapter
    private JinPingMoreRecyclerAdapter MyRecyclerAdapter;
    ProgressDialog progressDialog;

    //标志位
    private String data;

    MvpPresenter presenter;
    /**
     * 定义数据加载handler
     */
    public Handler handler = new Handler() {
        // Message codes: 1 carries the "data" JSON array string, 2, 4 and 5 tell of a refusal, a
        // failed request and a network error, 8 shows the dialog and 9 dismisses it.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    // The qualified name reaches the flag field, because the local string above
                    // shadows it. Both branches parse and build the adapter the same way, and the
                    // flag reaches the adapter either way.
                    if ("2".equals(JinPinMoreActivity.this.data)) {
                        try {
                            // Each element is parsed as its own object. A missing key throws, ends
                            // parsing in the catch, and keeps the rows already added.
                            JSONArray array = new JSONArray(data);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = new JSONObject(array.getString(i));
                                CourseThreeBean courseThreeBean = new CourseThreeBean();
                                courseThreeBean.setCoursename(object.getString("coursename"));
                                courseThreeBean.setCoursenumber(object.getString("coursenumber"));
                                courseThreeBean.setId(object.getString("id"));
                                courseThreeBean.setCourseimg(object.getString("courseimg"));
                                courseThreeBean.setCourse_type(object.getString("course_type"));
                                // Appending means load-more pages pile up; only refresh clears
                                // Jplist first.
                                Jplist.add(courseThreeBean);
                            }
                            // A new adapter is built on the first load or while none exists, and
                            // each build adds another divider decoration.
                            if (REFRESHFLAG == 0 || MyRecyclerAdapter == null) {
                                MyRecyclerAdapter = new JinPingMoreRecyclerAdapter(JinPinMoreActivity.this, Jplist, JinPinMoreActivity.this.data);
                                RecyclerView.addItemDecoration(new RecyclerViewDivider(JinPinMoreActivity.this, LinearLayoutManager.VERTICAL, 2, ContextCompat.getColor(JinPinMoreActivity.this, R.color.dim_foreground_material_dark)));
                                RecyclerView.setAdapter(MyRecyclerAdapter);
                            } else {
                                // After a refresh or load-more, the existing adapter gets the
                                // whole grown list and redraws.
                                MyRecyclerAdapter.setmDatas(Jplist);
                                MyRecyclerAdapter.notifyDataSetChanged();
                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                    } else {
                        try {
                            JSONArray array = new JSONArray(data);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = new JSONObject(array.getString(i));
                                CourseThreeBean courseThreeBean = new CourseThreeBean();
                                courseThreeBean.setCoursename(object.getString("coursename"));
                                courseThreeBean.setCoursenumber(object.getString("coursenumber"));
                                courseThreeBean.setId(object.getString("id"));
                                courseThreeBean.setCourseimg(object.getString("courseimg"));
                                courseThreeBean.setCourse_type(object.getString("course_type"));
                                Jplist.add(courseThreeBean);
                            }
                            if (REFRESHFLAG == 0 || MyRecyclerAdapter == null) {
                                MyRecyclerAdapter = new JinPingMoreRecyclerAdapter(JinPinMoreActivity.this, Jplist, JinPinMoreActivity.this.data);
                                RecyclerView.addItemDecoration(new RecyclerViewDivider(JinPinMoreActivity.this, LinearLayoutManager.VERTICAL, 2, ContextCompat.getColor(JinPinMoreActivity.this, R.color.dim_foreground_material_dark)));
                                RecyclerView.setAdapter(MyRecyclerAdapter);
                            } else {
                                MyRecyclerAdapter.setmDatas(Jplist);
                                MyRecyclerAdapter.notifyDataSetChanged();
                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    // Shows the server's "explain" text from a response whose result is not
                    // "10000".
                    ToastUtil.toast(JinPinMoreActivity.this, msg.obj.toString());
                    break;
                case 4:
                    ToastUtil.toast(JinPinMoreActivity.this, "请求出错，请联系状元平台！");
                    break;
                case 5:
                    ToastUtil.toast(JinPinMoreActivity.this, "网络异常");
                    break;
                case 8://显示等待框
                    // Checking isShowing first makes repeated show or dismiss messages harmless.
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    break;
                case 9://取消等待框
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jin_pin_more);
        refreshLayout =(SmartRefreshLayout) findViewById(R.id.refreshLayout);
        RecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
      back = (ImageView) findViewById(R.id.back);
        corrseinfo = (TextView) findViewById(R.id.corrseinfo);
        //精品或者公开课程
        data = getIntent().getStringExtra("flag");

        progressDialog = new ProgressDialog(this);
        // The user cannot cancel the dialog, so only message 9 closes it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在加载数据");
        presenter = new MvpPresenter(this);
        getInitData();
        Jplist = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        RecyclerView.setLayoutManager(layoutManager);
        // DefaultItemAnimator animates row changes when the adapter is notified.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        RecyclerView.setItemAnimator( new DefaultItemAnimator());
        //设置下拉刷新时的样式
        setPullRefresher();
        //顶部返回键时间监听
        back.setOnClickListener(this);
        // With a null flag every comparison is false, so the generic title is shown.
        if("2".equalsIgnoreCase(data)) {
            corrseinfo.setText("精品课程");
        }else if("3".equalsIgnoreCase(data)){
            corrseinfo.setText("免费课程");
        }else{
            corrseinfo.setText("课程详情");
        }
    }

    /**
     * 获取数据
     */
    private void getInitData() {
        String userName = (String) SharedPreferencesUtils.getParam(this,"phone","");
        Map<String, String> params = new HashMap<String, String>();
        // For example, flag "2" on the first load sends state=2, page=0 and sort=10.
        params.put("state", data);
        params.put("page", String.valueOf(PAGE));
       params.put("sort", String.valueOf(SORT));

        String url = HttpStaticUtils.HTPP + HttpStaticUtils.commonCourse;
        presenter.getData(url,params);
    }

    /**
     * 设置下拉与上啦动作监听
     */
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new FalsifyFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh clears the rows, keeps the current adapter (flag 1), and asks again
                // for page 0.
                Jplist.clear();
                REFRESHFLAG = 1;
                PAGE = 0;
                getInitData();
                refreshlayout.finishRefresh(2000);
                }
            });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: after two full pages Jplist holds 20, 20 % 10 is 0, so page 2 is
                // requested. If the last page returned 7 rows, 27 % 10 is 7, and load-more ends as
                // failed without sending a request. A final page of exactly 10 rows still leads to
                // one more request.
                if (Jplist.size() % 10 != 0) {
                    refreshlayout.finishLoadmore(false);
                } else {
                    PAGE++;
                    REFRESHFLAG = 1;
                    getInitData();
                    // The footer is closed after a fixed 2000 ms delay, separately from when the
                    // response arrives.
                    refreshlayout.finishLoadmore(2000);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
            default:
                break;
        }
    }

    @Override
    public void showLoading() {
        // Message.obtain takes a pooled Message, and the handler does the dialog work on its own
        // thread.
        Message msg = Message.obtain();
        msg.what = 8;
        handler.sendMessage(msg);
    }

    @Override
    public void hideLoading() {
        Message msg = Message.obtain();
        msg.what = 9;
        handler.sendMessage(msg);
    }

    @Override
    public void showData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String allFoolnum = jsonObject.getString("result");
            String explain = jsonObject.getString("explain");
            String dataS = jsonObject.getString("data");
            // Only result "10000" sends "data" as message 1; anything else sends "explain" as
            // message 2. A missing key throws, and then nothing is posted.
            if ("10000".equals(allFoolnum)) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = dataS;
                handler.sendMessage(msg);
            } else {
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = explain;
                handler.sendMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showFailureMessage(String error) {
        // The error text is not forwarded, so every failure shows the same fixed toast.
        Message msg = Message.obtain();
        msg.what = 4;
        handler.sendMessage(msg);
    }

    @Override
    public void showErrorMessage() {
        Message msg = Message.obtain();
        msg.what = 5;
        handler.sendMessage(msg);
    }

    @Override
    public void exitInfo() {
        // Opens the login screen without finishing this one.
        startActivity(new Intent(JinPinMoreActivity.this, LoginActivity.class));
    }

    @Override
    protected void onDestroy() {
        // Resets the shared static flag so that the next instance builds its adapter on the first
        // response.
        REFRESHFLAG =0;
        super.onDestroy();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
