/*
 * Loads the commission records for the stored phone number page by page and lists them in a
 * RecyclerView with pull-to-refresh and load-more. getInitData sends page and sort through
 * MvpPresenter, and the MvpView callbacks forward the reply to the Handler as numeric what codes.
 * The Handler turns each record into a CommsionBean, appends it to lookerBeans, and then either
 * builds the adapter or refreshes it. PAGE, REFRESHFLAG and lookerBeans are shared by the refresh
 * listeners and the handler: a refresh must clear the list and reset PAGE before requesting,
 * because the handler only appends.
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
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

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
import jiaoyu.zhuangpei.zhuangpei.adapter.MXRecyclerAdapter;
import jiaoyu.zhuangpei.zhuangpei.bean.CommsionBean;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.SharedPreferencesUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.ToastUtil;
import jiaoyu.zhuangpei.zhuangpei.view.MvpView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MingXiActivity extends AppCompatActivity implements View.OnClickListener, MvpView {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView RecyclerView;
    private MXRecyclerAdapter MyRecyclerAdapter;
    private ImageView my_que;
    /**
     * Zero-based page index sent as "page"; refresh sets it back to 0 and load-more raises it by
     * one.
     */
    public int PAGE = 0;
    /**
     * Page size sent as "sort". The load-more check below uses the literal 10, which matches this
     * value.
     */
    public int SORT = 10;//每页多少条
    private List<CommsionBean> lookerBeans;

    ProgressDialog progressDialog;
    MvpPresenter presenter;

    private ImageView back;
    /**
     * Static, so every instance shares it. 0 means a first load and makes the handler build a new
     * adapter; 1 means refresh or load-more and makes it reuse the existing adapter. onDestroy
     * resets it so the next opening builds its own adapter.
     */
    public static int REFRESHFLAG = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ming_xi);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        RecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        my_que = (ImageView) findViewById(R.id.my_que);
        back = (ImageView) findViewById(R.id.back);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在加载数据");
        presenter = new MvpPresenter(this);
        lookerBeans = new ArrayList<>();
        // The request goes out before the layout manager is set. This works because the adapter is
        // attached only when the reply reaches the handler.
        getInitData();
        //给RecyclerView设置完属性 再设置adapter

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        RecyclerView.setLayoutManager(mLayoutManager);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //属性集成添加数据
        RecyclerView.setItemAnimator(new DefaultItemAnimator());

        //下拉刷新
        setPullRefresher();
        back.setOnClickListener(this);

    }

    private void getInitData() {
        // Both values default to "" when nothing is stored. The token is written to the shared
        // static HttpUtils.token before the request is made.
        String token = (String) SharedPreferencesUtils.getParam(this, "token", "");
        String phone = (String) SharedPreferencesUtils.getParam(this, "phone", "");
        Map<String, String> params = new HashMap<String, String>();
        HttpUtils.token = token;
        params.put("phone", phone);
        // Numbers are sent as strings; for example, PAGE 2 becomes "2".
        params.put("page", PAGE + "");
        params.put("sort", SORT + "");
        //联网操作、
        String url = HttpStaticUtils.HTPP + HttpStaticUtils.COMMSIONVIP;
        presenter.getData(url, params);
    }

    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The list is cleared first because the handler appends, so the page 0 reply
                // replaces the old rows instead of adding to them.
                lookerBeans.clear();
                REFRESHFLAG = 1;
                PAGE = 0;
                getInitData();
                // Closes the header after a 2000 ms delay, whether or not the reply has arrived.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // A row count that is not a multiple of 10 means the last page came back short, so
                // there is nothing more to load. For example, 25 rows gives 5 and stops, while 20
                // rows requests the next page. An empty list gives 0 and still requests.
                if (lookerBeans.size() % 10 != 0) {
                    refreshlayout.finishLoadmore();
                } else {
                    REFRESHFLAG = 1;
                    PAGE = PAGE + 1;
                    getInitData();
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
                break;
        }
    }

    @Override
    public void showLoading() {
        Message message = Message.obtain();
        message.what = 8;
        handler.sendMessage(message);
    }

    @Override
    public void hideLoading() {
        Message message = Message.obtain();
        message.what = 9;
        handler.sendMessage(message);
    }

    @Override
    public void showData(String jsonData) {
        // Expects result, explain and data fields. "10000" forwards data as what = 1, and anything
        // else forwards explain as what = 2. Bad JSON or a missing key is only printed, and no
        // message is sent.
        Log.i("iggggg", jsonData);
        try {
            JSONObject object = new JSONObject(jsonData);
            String result = object.getString("result");
            String explain = object.getString("explain");
            String data = object.getString("data");

            if ("10000".equals(result)) {
                //用户信息 传递给UI线程
                Message message = Message.obtain();
                message.what = 1;
                message.obj = data;
                handler.sendMessage(message);

            } else {
                //将相关错误信息传递个UI线程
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
    public void showFailureMessage(String code) {
        //出现错误的场景
        Message message = Message.obtain();
        message.what = 4;
        handler.sendMessage(message);
    }

    @Override
    public void showErrorMessage() {
        //网络异常
        Message message = Message.obtain();
        message.what = 5;
        handler.sendMessage(message);
    }

    @Override
    public void exitInfo() {
        startActivity(new Intent(MingXiActivity.this, LoginActivity.class));
    }

    /**
     * Created on the main thread during construction, so its cases may update views and the
     * progress dialog.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    //用户数据完成
                    String data = (String) msg.obj;
                    try {
                        JSONArray array = new JSONArray(data);
                        // Each element is parsed on its own. A missing field makes getString
                        // throw, which stops the loop and skips the adapter update, but rows added
                        // before it stay in lookerBeans.
                        for (int i = 0; i < array.length(); i++) {
                            CommsionBean mX = new CommsionBean();
                            String jsonObj = array.getString(i);
                            JSONObject object = new JSONObject(jsonObj);
                            mX.setPhone(object.getString("phone")); //下线手机号码
                            mX.setPayphone(object.getString("payphone"));//充值手机号码
                            mX.setGetmoney(object.getString("getmoney"));//返佣金额
                            mX.setPaymoney(object.getString("paymoney"));//充值金额
                            mX.setPaytime(object.getString("paytime"));//充值时间
                            lookerBeans.add(mX);
                        }

                        // A new adapter is built only on a first load or when none exists yet.
                        // After a refresh or load-more with an existing adapter, the same adapter
                        // gets the updated list.
                        if (REFRESHFLAG == 0 || MyRecyclerAdapter == null) {
                            if (lookerBeans.size() > 0) {
                                MyRecyclerAdapter = new MXRecyclerAdapter(MingXiActivity.this, lookerBeans);
                                //添加一项RCV的分割线   分割线的颜色 高低
                                RecyclerView.addItemDecoration(new RecyclerViewDivider(MingXiActivity.this, LinearLayoutManager.VERTICAL, 2, ContextCompat.getColor(MingXiActivity.this, R.color.dim_foreground_material_dark)));//自定义的分割线
                                RecyclerView.setAdapter(MyRecyclerAdapter);
                            } else {
                                // An empty first load hides the list, and with it the
                                // pull-to-refresh area, and shows the my_que image in its place.
                                refreshLayout.setVisibility(View.GONE);
                                my_que.setVisibility(View.VISIBLE);
                            }
                        } else {
                            MyRecyclerAdapter.setmDatas(lookerBeans);
                            MyRecyclerAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    ToastUtil.toast(MingXiActivity.this, msg.obj.toString());
                    break;
                case 4:
                    ToastUtil.toast(MingXiActivity.this, "请求出错，请联系状元平台！");
                    break;
                case 5:
                    ToastUtil.toast(MingXiActivity.this, "网络异常");
                    break;

                case 8:
                    // The isShowing checks keep repeated 8 or 9 messages from showing or
                    // dismissing the dialog twice.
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

    @Override
    protected void onDestroy() {
        // Resets the shared static flag so the next instance starts as a first load.
        REFRESHFLAG = 0;
        super.onDestroy();
        finish();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

}
