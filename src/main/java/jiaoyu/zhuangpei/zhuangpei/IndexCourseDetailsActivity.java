/*
 * Shows a paged list of courses for the course id passed in the "courseid" intent extra, loaded
 * through MvpPresenter from the coursetypeThreeList endpoint. getInitData builds each request from
 * PAGE and SORT. The presenter reports back through showData, showLoading, hideLoading and the
 * error callbacks, and each of these only posts a Message code to the handler. The handler parses
 * the JSON array on the handler's thread, appends CourseThreeBean rows to Jplist, and either
 * builds an adapter or refreshes the existing one. Pull-to-refresh empties the list and asks for
 * page 0, while load-more asks for the next page, so REFRESHFLAG and SEARCH decide which adapter
 * branch runs.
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
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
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

public class IndexCourseDetailsActivity extends AppCompatActivity implements View.OnClickListener, MvpView {

    /**
     * Static, so every instance of this activity shares it. At 0 the handler builds a fresh
     * adapter; refresh and load-more set it to 1 so the existing adapter is reused, and onDestroy
     * puts it back to 0.
     */
    public static int REFRESHFLAG = 0;
    //设置分页初始值
    public int PAGE = 0;
    /**
     * Page size, sent as the "sort" parameter, so each request asks for 10 rows of page PAGE.
     */
    public int SORT = 10;
    private QueShengAdpter queShengAdpter;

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
    private CourseMoreRecyclerAdapter MyRecyclerAdapter;
    ProgressDialog progressDialog;
    private String img;

    //标志位
    private String data;
    /**
     * Turned on by the first load-more. After that, when the handler is on its first-load branch
     * and an adapter already exists, it updates that adapter instead of creating another.
     */
    private boolean SEARCH = false;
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
                    try {
                        // Each element is parsed again as its own JSONObject. A missing key makes
                        // getString throw, which ends parsing in the catch below, and rows added
                        // before that point stay in Jplist.
                        JSONArray array = new JSONArray(data);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = new JSONObject(array.getString(i));
                            CourseThreeBean courseThreeBean = new CourseThreeBean();
                            courseThreeBean.setCoursename(object.getString("coursename"));
                            courseThreeBean.setCoursenumber(object.getString("coursenumber"));
                            courseThreeBean.setId(object.getString("id"));
                            courseThreeBean.setCourseimg(object.getString("courseimg"));
                            courseThreeBean.setCourse_type(object.getString("course_type"));
                            // Rows are appended, not replaced, so load-more pages pile up in one
                            // list; only refresh clears it before asking again for page 0.
                            Jplist.add(courseThreeBean);
                        }
                        // This branch runs on the first load or while no adapter exists; every
                        // later response hands the grown list to the existing adapter.
                        if (REFRESHFLAG == 0 || MyRecyclerAdapter == null) {
                            if (Jplist.size() != 0 && Jplist != null) {
                                if (SEARCH && MyRecyclerAdapter != null) {
                                    MyRecyclerAdapter.setmDatas(Jplist);
                                    MyRecyclerAdapter.notifyDataSetChanged();
                                } else {
                                    // Each pass through this branch adds another divider
                                    // decoration along with the new adapter.
                                    MyRecyclerAdapter = new CourseMoreRecyclerAdapter(IndexCourseDetailsActivity.this, Jplist);
                                    RecyclerView.addItemDecoration(new RecyclerViewDivider(IndexCourseDetailsActivity.this, LinearLayoutManager.VERTICAL, 2, ContextCompat.getColor(IndexCourseDetailsActivity.this, R.color.dim_foreground_material_dark)));
                                    RecyclerView.setAdapter(MyRecyclerAdapter);
                                }
                            } else {
                                // An empty result on this branch hides both the refresh layout and
                                // the list, so the pull gestures can no longer be reached.
                                refreshLayout.setVisibility(View.GONE);
                                RecyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            MyRecyclerAdapter.setmDatas(Jplist);
                            MyRecyclerAdapter.notifyDataSetChanged();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // msg.obj is the server's "explain" text, sent by showData when the result
                    // code is not "10000".
                    ToastUtil.toast(IndexCourseDetailsActivity.this, msg.obj.toString());
                    break;
                case 4:
                    ToastUtil.toast(IndexCourseDetailsActivity.this, "请求出错，请联系状元平台！");
                    break;
                case 5:
                    ToastUtil.toast(IndexCourseDetailsActivity.this, "网络异常");
                    break;
                case 8://显示等待框
                    // Showing and dismissing only after checking isShowing makes repeated 8 or 9
                    // messages harmless.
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
        setContentView(R.layout.activity_course_details);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        RecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        back = (ImageView) findViewById(R.id.back);
        corrseinfo = (TextView) findViewById(R.id.corrseinfo);
        // getInitData reads the same extra again before every request.
        data = getIntent().getStringExtra("courseid");

        progressDialog = new ProgressDialog(this);
        // The dialog cannot be cancelled by the user, so only message 9 closes it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在加载数据");
        presenter = new MvpPresenter(this);
        getInitData();
        Jplist = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        RecyclerView.setLayoutManager(layoutManager);
        //设置下拉刷新时的样式
        setPullRefresher();
        //顶部返回键时间监听
        back.setOnClickListener(this);
    }

    /**
     * 获取数据
     */
    private void getInitData() {
        // For example, after the first load and two load-mores, the request sends courseid, page=2
        // and sort=10.
        Map<String, String> params = new HashMap<String, String>();
        data = getIntent().getStringExtra("courseid");
        params.put("courseid", data);
        params.put("page", String.valueOf(PAGE));
        params.put("sort", String.valueOf(SORT));
        String url = HttpStaticUtils.HTPP + HttpStaticUtils.coursetypeThreeList;
        presenter.getData(url,params);
    }


    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshLayout.finishRefresh(true);
                // A refresh keeps the adapter (flag 1), clears the list, and starts again from
                // page 0.
                REFRESHFLAG = 1;
                Jplist.clear();
                PAGE = 0;
                getInitData();
                // The header animation is closed after a fixed 2000 ms delay, whenever the
                // response actually arrives.
                refreshlayout.finishRefresh(2000);

            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                SEARCH = true;
                REFRESHFLAG = 1;
                // Nothing checks the size of the last page, so load-more always asks for the next
                // page.
                PAGE++;
                getInitData();
                refreshlayout.finishLoadmore(2000);
                refreshLayout.finishLoadMore(true);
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
        // Message.obtain takes a Message from the shared pool. Posting to the handler moves the
        // dialog and list work onto the thread the handler was created on, whichever thread the
        // presenter calls back from.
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
        // Logs the raw response under the tag "indexgggg".
        Log.i("indexgggg",data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            String allFoolnum = jsonObject.getString("result");
            String explain = jsonObject.getString("explain");
            String dataS = jsonObject.getString("data");
            // Only result "10000" counts as success: its "data" string goes out as message 1, and
            // any other result sends "explain" as message 2. All three keys must be present, or
            // getString throws and nothing is posted.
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
        Message msg = Message.obtain();
        // The error text is not forwarded.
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
        startActivity(new Intent(IndexCourseDetailsActivity.this, LoginActivity.class));
    }

    @Override
    protected void onDestroy() {
        // Resets the shared static flag so that the next instance builds its adapter on the first
        // response.
        REFRESHFLAG = 0;
        super.onDestroy();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
