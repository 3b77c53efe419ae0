/*
 * Shows a paged list of course rows for the course id passed in the "courseid" intent extra, with
 * pull-to-refresh and load-more. getInitData sends courseid, page and sort through the presenter.
 * The presenter's callbacks (showData, showFailureMessage and the rest) turn each outcome into a
 * numbered Message, which the handler applies on the main thread. Rows collect in Jplist across
 * pages: a refresh clears it and resets PAGE to 0, while a load-more keeps it and asks for PAGE +
 * 1. The static REFRESHFLAG decides whether a delivery builds a new adapter or updates the current
 * one.
 */
package jiaoyu.zhuangpei.zhuangpei;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import jiaoyu.zhuangpei.zhuangpei.adapter.CourseMoreRecyclerAdapter;
import jiaoyu.zhuangpei.zhuangpei.adapter.QueShengAdpter;
import jiaoyu.zhuangpei.zhuangpei.bean.CourseThreeBean;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.ToastUtil;
import jiaoyu.zhuangpei.zhuangpei.view.MvpView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程信息集合
 */
public class CourseDetailsActivity extends AppCompatActivity implements View.OnClickListener, MvpView {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView RecyclerView;
    private CourseMoreRecyclerAdapter MyRecyclerAdapter;
    /**
     * Holds every row loaded so far across pages and is handed to the adapter through setmDatas;
     * onLoadmore reads its size to decide whether to request another page.
     */
    private List<CourseThreeBean> Jplist;
    private ImageView back;
    private TextView corrseinfo;
    ProgressDialog progressDialog;
    /**
     * Static, so every instance shares it. 0 makes the next successful load build the adapter and
     * add the divider; any other value reuses the existing adapter, once there is one. onDestroy
     * resets it to 0.
     */
    public static int REFRESHFLAG;
    private String img;
    private String data;
    private QueShengAdpter queShengAdpter;
    /**
     * Zero-based page index sent with each request; onRefresh resets it to 0 and onLoadmore adds 1
     * before asking.
     */
    public int PAGE = 0;
    /**
     * Sent as the "sort" parameter on every request and never changed in this class.
     */
    public int SORT = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        RecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        back = (ImageView) findViewById(R.id.back);
        corrseinfo = (TextView) findViewById(R.id.corrseinfo);
        data = getIntent().getStringExtra("courseid");
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在加载数据");
        // The presenter must exist before getInitData runs. Jplist is created only after the first
        // request goes out, but rows reach it only through handler messages, and this main thread
        // handles those after onCreate has returned.
        presenter = new MvpPresenter(this);
        getInitData();
        Jplist = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        RecyclerView.setLayoutManager(manager);
        setPullRefresher();
        back.setOnClickListener(this);
    }

    /**
     * Builds the request from the intent's courseid and the current PAGE and SORT, then hands it
     * to the presenter; the reply comes back later through showData or one of the failure
     * callbacks.
     */
    private void getInitData() {
        Map<String, String> map = new HashMap<>();
        data = getIntent().getStringExtra("courseid");
        map.put("courseid", data);
        map.put("page", String.valueOf(PAGE));
        map.put("sort", String.valueOf(SORT));
        String url = HttpStaticUtils.HTPP + HttpStaticUtils.coursetypeThree;
        presenter.getData(url, map);
    }

    MvpPresenter presenter;

    /**
     * This handler is bound to the main looper, so view work here runs on the UI thread whichever
     * thread the presenter calls back on. Codes: 1 delivers rows, 2, 4 and 5 tell of a refusal, a
     * failed request and a network error, 8 shows the dialog, 9 hides it.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // msg.obj is the "data" string from showData, a JSON array of course objects.
                    // Each object must carry all five keys; a missing one throws, which skips the
                    // remaining rows and the view update below, while rows already added stay in
                    // Jplist.
                    String data = (String) msg.obj;
                    try {
                        JSONArray jsonArray = new JSONArray(data);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = new JSONObject(jsonArray.getString(i));
                            CourseThreeBean bean = new CourseThreeBean();
                            bean.setCoursename( jsonObject1.getString("coursename"));
                            bean.setCoursenumber( jsonObject1.getString("coursenumber"));
                                bean.setId( jsonObject1.getString("id"));
                            bean.setCourseimg( jsonObject1.getString("courseimg"));
                            bean.setCourse_type( jsonObject1.getString("course_type"));
                            Jplist.add(bean);
                        }
                        // With no rows at all, both the refresh layout and the list are hidden;
                        // nothing in this class makes them visible again.
                        if (Jplist.size() == 0 || Jplist == null) {
                            refreshLayout.setVisibility(View.GONE);
                            RecyclerView.setVisibility(View.GONE);
                        } else {
                            // A new adapter and a divider are created only on this path. On the
                            // other path the existing adapter is given Jplist again and fully
                            // redrawn, which covers both a refreshed first page and appended
                            // pages.
                            if (REFRESHFLAG == 0 || MyRecyclerAdapter == null) {
                                MyRecyclerAdapter = new CourseMoreRecyclerAdapter(CourseDetailsActivity.this, Jplist);
                                RecyclerView.addItemDecoration(new RecyclerViewDivider(
                                        CourseDetailsActivity.this, LinearLayoutManager.VERTICAL, 2, ContextCompat.getColor(CourseDetailsActivity.this, R.color.dim_foreground_material_dark)));
                                RecyclerView.setAdapter(MyRecyclerAdapter);
                            } else {
                                MyRecyclerAdapter.setmDatas(Jplist);
                                MyRecyclerAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    ToastUtil.toast(CourseDetailsActivity.this, msg.obj.toString());
                    break;
                case 4:
                    ToastUtil.toast(CourseDetailsActivity.this, "请求出错，请联系状元平台！");
                    break;
                case 5:
                    ToastUtil.toast(CourseDetailsActivity.this, "网络异常");
                    break;

                case 8:
                    if (!progressDialog.isShowing())
                        progressDialog.show();
                    break;
                case 9:
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * 下拉刷新
     */
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new FalsifyFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Setting the flag keeps the existing adapter once one exists, and clearing Jplist
                // before the request makes the reply replace the list instead of adding to it.
                REFRESHFLAG = 1;
                Jplist.clear();
                PAGE = 0;
                getInitData();
                // Closes the header after 2000 ms, whether or not the reply has arrived.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // A row total that is not a multiple of 10 ends loading without a request.
                // Example: 20 rows ask for page PAGE + 1, 25 rows only close the footer, and 0
                // rows also ask.
                if (Jplist.size() % 10 != 0) {
                    refreshLayout.finishLoadmore();
                } else {
                    REFRESHFLAG = 1;
                    PAGE = PAGE + 1;
                    getInitData();
                    refreshLayout.finishLoadmore(2000);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Codes 8 and 9 go through the same queue as the data messages, so showing and hiding the
     * dialog happen in the order the presenter calls them.
     */
    @Override
    public void showLoading() {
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
    public void showData(String jsonString) {
        Log.i("iggggg", jsonString);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
            // All three keys are read before the result check, so a reply lacking any of them,
            // even a refusal without "data", throws here and shows no message.
            String result = jsonObject.getString("result");
            String explain = jsonObject.getString("explain");
            String data = jsonObject.getString("data");
            // Only result "10000" counts as success; any other value shows explain as a toast
            // through code 2.
            if ("10000".equals(result)) {//是否正确
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = data;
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
    public void showFailureMessage(String failureMessage) {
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
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Clearing the static flag makes the next instance's first delivery build its own adapter
        // for its own RecyclerView.
        REFRESHFLAG = 0;
        super.onDestroy();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
