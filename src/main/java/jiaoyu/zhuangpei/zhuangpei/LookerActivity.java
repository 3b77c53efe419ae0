/*
 * Shows a paged list of viewing records and a total watch time for the phone number saved on the
 * device. getInitData sends phone, page and sort through MvpPresenter. The presenter's callbacks
 * do no view work themselves: they post numbered messages to handler, which updates the views on
 * the main thread. Parsed rows pile up in lookerBeans, which the handler, the pull-to-refresh
 * listeners and the adapter all share. A refresh clears the list and resets PAGE to 0, while
 * load-more advances PAGE only when the list size is a multiple of 10.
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
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiaoyu.zhuangpei.zhuangpei.Presenter.MvpPresenter;
import jiaoyu.zhuangpei.zhuangpei.adapter.MyRecyclerAdapter;
import jiaoyu.zhuangpei.zhuangpei.bean.LookerBean;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.SharedPreferencesUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.TimerUtli;
import jiaoyu.zhuangpei.zhuangpei.utli.ToastUtil;
import jiaoyu.zhuangpei.zhuangpei.view.MvpView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LookerActivity extends AppCompatActivity implements View.OnClickListener, MvpView {

    /**
     * Zero-based page index sent as the "page" parameter; reset by refresh and raised by
     * load-more.
     */
    public int PAGE = 0;
    /**
     * Sent as the "sort" parameter; the load-more check uses its own literal 10, not this field.
     */
    public int SORT = 10;
    private ImageView back;
    private TextView lookerTimer;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView RecyclerView;
    private List<LookerBean> lookerBeans;
    private MyRecyclerAdapter MyRecyclerAdapter;

    private ImageView my_que;
    /**============================dialog============================*/
    ProgressDialog progressDialog;

    /**
     * Created on the main thread, so it runs on the main looper. Message codes: 1 is the data
     * array, 2 a server explanation, 4 a request failure, 5 a network error, 8 shows the dialog
     * and 9 hides it.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //数据
            switch (msg.what) {
                case 1:
                    String s = (String) msg.obj;

                    try {
                        // Each element is read as a string and parsed again as an object, and all
                        // ten keys are required. A missing key throws to the catch below; rows
                        // added before it stay in lookerBeans, but the view is not updated for
                        // this message.
                        JSONArray jsonArray = new JSONArray(s);
                        LookerBean bean = null;
                        for (int x = 0; x < jsonArray.length(); x++) {
                            bean = new LookerBean();
                            String s1 = jsonArray.getString(x);
                            JSONObject jsonObject = new JSONObject(s1);
                            bean.setPhone(jsonObject.getString("phone"));
                            bean.setLooktime(jsonObject.getString("looktime"));
                            bean.setCoursename(jsonObject.getString("coursename"));
                            bean.setCourseid(jsonObject.getString("courseid"));
                            bean.setCourseImg(jsonObject.getString("courseImg"));
                            bean.setLostime(jsonObject.getString("lostime"));
                            Log.i("losttimw", jsonObject.getString("lostime") + "");
                            bean.setUptime(jsonObject.getString("uptime"));
                            bean.setUserid(jsonObject.getString("userid"));
                            bean.setCratetime(jsonObject.getString("cratetime"));
                            bean.setPlayid(jsonObject.getString("playid"));
                            lookerBeans.add(bean);
                        }
                        // The watch time comes from the last parsed row's looktime, converted by
                        // TimerUtli.secToTimezw. For an empty array bean stays null, and the empty
                        // catch swallows the resulting exception, so the label keeps its old text;
                        // a non-numeric looktime is swallowed the same way.
                        try {
                            if (bean.getLooktime() != null) {
                                int time = Integer.parseInt(bean.getLooktime());
                                String getlookertime = TimerUtli.secToTimezw(time);
                                lookerTimer.setText(getlookertime);
                            }
                        } catch (Exception e) {

                        }

                        // lookerBeans is created in onCreate and never reassigned, so only the
                        // empty case shows the my_que placeholder. The adapter is built on the
                        // first non-empty reply and reused, so later pages only need a notify.
                        if (lookerBeans == null || lookerBeans.size() == 0) {
                            my_que.setVisibility(View.VISIBLE);
                        } else {
                            my_que.setVisibility(View.GONE);
                            if (MyRecyclerAdapter == null) {
                                MyRecyclerAdapter = new MyRecyclerAdapter(LookerActivity.this, lookerBeans);
                                RecyclerView.setAdapter(MyRecyclerAdapter);
                            }
                            MyRecyclerAdapter.notifyDataSetChanged();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    my_que.setVisibility(View.VISIBLE);
                    ToastUtil.toast(LookerActivity.this, msg.obj.toString());
                    break;
                case 4:
                    my_que.setVisibility(View.VISIBLE);
                    ToastUtil.toast(LookerActivity.this, "请求出错，请联系星河平台！");
                    break;
                case 5:
                    my_que.setVisibility(View.VISIBLE);
                    ToastUtil.toast(LookerActivity.this, "网络异常");
                    break;
                case 8:
                    // The isShowing checks make repeated show or hide messages harmless.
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

    MvpPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_looker);

        back = (ImageView) findViewById(R.id.back);
        lookerTimer = (TextView) findViewById(R.id.lookerTimer);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        RecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while a request is running; only message 9
        // or onDestroy closes it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在加载数据");
        lookerBeans = new ArrayList<>();
        my_que = (ImageView) findViewById(R.id.my_que);
        presenter = new MvpPresenter(this);
        // Requesting before the layout manager is set works because the reply is handled by a
        // handler message, and that message is processed only after onCreate returns.
        getInitData();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        RecyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        RecyclerView.setItemAnimator(new DefaultItemAnimator());

        setPullRefresher();
        back.setOnClickListener(this);
    }

    private void setPullRefresher() {
        //设置 Header 为 经典 样式
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        //设置 Footer 为 经典 样式
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The adapter is notified right after clearing so the list does not keep showing
                // rows that are gone from the backing list.
                lookerBeans.clear();
                if (MyRecyclerAdapter != null) {
                    MyRecyclerAdapter.notifyDataSetChanged();
                }
                PAGE = 0;
                getInitData();
                // Ends the refresh animation after 2000 ms whether or not the reply has arrived.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // With 10 or 20 rows the next page is requested. With 13 rows the footer is closed
                // as unsuccessful and nothing is fetched. An empty list (0 % 10 == 0) also asks
                // for page 1.
                if (lookerBeans.size() % 10 == 0) {
                    PAGE += 1;
                    getInitData();
                    refreshlayout.finishLoadmore(2000);
                } else {
                    refreshlayout.finishLoadmore(false);
                }
            }
        });
    }

    private void getInitData() {
        //读取本地保存的 token 和手机号
        String token = (String) SharedPreferencesUtils.getParam(this, "token", "");
        String phone = (String) SharedPreferencesUtils.getParam(this, "phone", "");

        Map<String, String> map = new HashMap<>();
        // The token is set on the shared static HttpUtils field before each request.
        HttpUtils.token = token;
        map.put("phone", phone);
        map.put("page", String.valueOf(PAGE));
        map.put("sort", String.valueOf(SORT));
        String url = HttpStaticUtils.HTPP + HttpStaticUtils.LOOKERtIME;
        presenter.getData(url, map);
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
    public void showData(String json) {
        Log.i("iggggg", json);

        // A result of "10000" forwards the data string as message 1, and any other result forwards
        // explain as message 2. A missing result, explain or data key throws to the catch, so no
        // message is posted and the screen stays unchanged.
        try {
            JSONObject jsonObject = new JSONObject(json);
            String result = jsonObject.getString("result");
            String explain = jsonObject.getString("explain");//描述信息
            String data = jsonObject.getString("data");
            if ("10000".equals(result)) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = data;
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
    public void showFailureMessage(String failureMessage) {
        // The failureMessage text is not used; message 4 always shows the same fixed toast.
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
        // Opens the login screen without finishing this one.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Dropping pending messages keeps the handler from touching views after destruction. The
        // dialog is dismissed before super.onDestroy so its window is not left attached to a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        progressDialog.dismiss();
        super.onDestroy();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
