/*
 * Lists transfer records page by page and shows the user's remaining transfer count; tapping the
 * count opens ZhuanRanCsActivity only when it is positive. getInitData sends phone, page and sort
 * to the ZRMX endpoint through MvpPresenter, and PAGE is the shared cursor that pull-to-refresh
 * resets and load-more advances. Each MvpView callback only posts a code to the Handler. The
 * Handler parses the records into lookerBeans, updates the count and rebinds the adapter on the
 * thread that created the activity. lookerBeans accumulates across pages until a refresh clears
 * it.
 */
package jiaoyu.zhuangpei.zhuangpei;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiaoyu.zhuangpei.zhuangpei.Presenter.MvpPresenter;
import jiaoyu.zhuangpei.zhuangpei.adapter.ZrRecyclerAdapter;
import jiaoyu.zhuangpei.zhuangpei.bean.ZrCountBean;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.SharedPreferencesUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.ToastUtil;
import jiaoyu.zhuangpei.zhuangpei.view.MvpView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssignorActivity extends AppCompatActivity implements View.OnClickListener, MvpView {
    private ImageView back;
    private TextView nenmer_text;
    private TextView member_vip;
    private RecyclerView RecyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Grows with each loaded page; its size decides whether load-more may request another page.
     */
    private List<ZrCountBean> lookerBeans;
    private ZrRecyclerAdapter MyRecyclerAdapter;
    /**
     * Zero-based page index sent as the page parameter; reset to 0 on refresh.
     */
    public int PAGE = 0;
    /**
     * Sent as the sort parameter on every request; the load-more check uses a literal 10 that
     * matches this value.
     */
    public int SORT = 10;
    MvpPresenter presenter;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignor);
        back = (ImageView) findViewById(R.id.banck);
        nenmer_text = (TextView) findViewById(R.id.nenmer_text);
        member_vip = (TextView) findViewById(R.id.member_vip);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        RecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在加载数据");
        lookerBeans = new ArrayList<>();
        presenter = new MvpPresenter(this);
        // The first page is requested before the RecyclerView gets its layout manager; the adapter
        // is attached only when the reply is handled.
        getInitData();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        RecyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        RecyclerView.setItemAnimator(new DefaultItemAnimator());
        setPullRefresher();
        back.setOnClickListener(this);
        nenmer_text.setOnClickListener(this);

    }

    private void setPullRefresher() {
        //设置 Header
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        //设置 Footer
        refreshLayout.setRefreshFooter(new BallPulseFooter(this));
        // Refresh restarts from page 0 and empties the list before requesting, so the reply
        // replaces the shown records instead of appending to them.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                PAGE = 0;
                lookerBeans.clear();
                getInitData();
                // Closes the header after 1500 ms, whatever the request outcome.
                refreshlayout.finishRefresh(1500);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Asks for the next page only when the loaded count is a multiple of 10, meaning
                // the last page looked full. With 20 records PAGE becomes 2 and a request is sent;
                // with 15 nothing is sent. An empty list also passes, since 0 % 10 is 0.
                if (lookerBeans.size() % 10 == 0) {
                    PAGE += 1;
                    getInitData();
                }
                refreshlayout.finishLoadmore(1500);
            }
        });
    }

    /**
     * Builds the request from the stored token and phone plus the current PAGE and SORT; the token
     * goes into the static HttpUtils.token rather than the map.
     */
    private void getInitData() {
        String token = (String) SharedPreferencesUtils.getParam(this, "token", "");
        String phone = (String) SharedPreferencesUtils.getParam(this, "phone", "");
        Map<String, String> params = new HashMap<String, String>();
        HttpUtils.token = token;
        params.put("phone", phone);
        params.put("page", String.valueOf(PAGE));
        params.put("sort", String.valueOf(SORT));
        String url = HttpStaticUtils.HTPP + HttpStaticUtils.ZRMX;
        presenter.getData(url, params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.banck:
                finish();
                break;
            case R.id.nenmer_text:
                // Reads the count the handler last wrote from the sum field. parseInt needs that
                // text to be a plain integer, and a value of 0 or less shows the no-transfers
                // toast instead of navigating.
                if (Integer.parseInt(member_vip.getText().toString()) > 0) {
                    Intent intent = new Intent(AssignorActivity.this, ZhuanRanCsActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.toast(AssignorActivity.this, "您没有转让次数");
                }
                break;
        }

    }

    /**
     * Code 1 carries the data object string, 2 the server's explanation, 4 and 5 fixed failure
     * toasts, and 8 and 9 show and hide the progress dialog.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String info = (String) msg.obj;
                    JSONObject jsonObjectinfo = null;
                    try {
                        jsonObjectinfo = new JSONObject(info);
                        String sum = jsonObjectinfo.getString("sum");
                        // The count is updated before the emptiness check, so it refreshes even
                        // when the page has no records.
                        member_vip.setText(sum);
                        JSONArray jsonArray = new JSONArray(jsonObjectinfo.getString("info"));
                        // An empty page stops here, leaving the existing list and adapter
                        // unchanged.
                        if (jsonArray.length() == 0) {
                            ToastUtil.toast(AssignorActivity.this, "没有更多数据");
                            return;
                        }
                        //判断一共是多少条信息，每一条进行遍历，并且添加到数组中
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ZrCountBean lookerBean = new ZrCountBean();
                            String listinfo = jsonArray.getString(i);
                            JSONObject jsonObjectlistinfo = new JSONObject(listinfo);
                            lookerBean.setCount(jsonObjectlistinfo.getString("count"));
                            lookerBean.setTime(jsonObjectlistinfo.getString("time"));
                            // The overid value is stored through setOvername.
                            lookerBean.setOvername(jsonObjectlistinfo.getString("overid"));
                            lookerBean.setComgo(jsonObjectlistinfo.getString("comgo"));
                            lookerBeans.add(lookerBean);
                        }
                        //设置adapter 和recycleview 绑定到一起
                        MyRecyclerAdapter = new ZrRecyclerAdapter(AssignorActivity.this, lookerBeans);
                        // A new adapter over the whole accumulated list is set after every
                        // non-empty page, so earlier pages stay visible.
                        RecyclerView.setAdapter(MyRecyclerAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    ToastUtil.toast(AssignorActivity.this, msg.obj.toString());
                    break;

                case 4:
                    ToastUtil.toast(AssignorActivity.this, "请求出错，请联系状元平台！");
                    break;

                case 5:
                    ToastUtil.toast(AssignorActivity.this, "网络异常");
                    break;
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
    @Override
    public void showLoading() {
        // Posted rather than shown directly, so the dialog is touched only on the handler's
        // thread.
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
    public void showData(String data) {
        Log.i("iggggg", data);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
            String result = jsonObject.getString("result");
            String explain = jsonObject.getString("explain");
            String data1 = jsonObject.getString("data");
            if ("10000".equals(result)) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = data1;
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
    public void showFailureMessage(String data) {
        Message message = Message.obtain();
        message.what = 4;
        handler.sendMessage(message);
    }

    @Override
    public void showErrorMessage() {
        Message message = Message.obtain();
        message.what = 5;
        handler.sendMessage(message);
    }

    @Override
    public void exitInfo() {
        startActivity(new Intent(AssignorActivity.this, LoginActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PAGE = 0;
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
