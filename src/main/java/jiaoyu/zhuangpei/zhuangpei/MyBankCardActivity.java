/*
 * Lists the user's bank cards in a pull-to-refresh RecyclerView and opens the add-card screen from
 * the add button. getInitData sends the stored phone and token through MvpPresenter. The presenter
 * answers through the MvpView callbacks, and each callback posts a numbered message to handler
 * instead of touching views directly. handler parses the card array, swaps in a new
 * MycardRecyclerAdapter, toasts server or network errors, and shows or hides the non-cancelable
 * progress dialog. The list is reloaded on every onResume and on every pull-down.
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
import android.widget.ImageButton;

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
import jiaoyu.zhuangpei.zhuangpei.adapter.MycardRecyclerAdapter;
import jiaoyu.zhuangpei.zhuangpei.bean.BankCardBean;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.SharedPreferencesUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.ToastUtil;
import jiaoyu.zhuangpei.zhuangpei.view.MvpView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBankCardActivity extends AppCompatActivity implements View.OnClickListener, MvpView{
    /**
     * 数据请求
     */
   MvpPresenter presenter;
    /**
     * 下拉刷新控件
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * recy控件
     */
    private RecyclerView RecyclerView;
    /**
     * Adapter
     */
    private MycardRecyclerAdapter cardRecyclerAdapter;

    ProgressDialog progressDialog;

    /**
     * Rebuilt from scratch on each successful response, so it only holds the latest list from the
     * server; it stays null until the first one arrives.
     */
    private List<BankCardBean> lookerBeans;
    private  ImageButton add;
    private  ImageButton index_back;


    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper, and
     * the presenter callbacks below post here so that views and the dialog are only touched on
     * that thread. Codes: 1 card data, 2 server explanation, 4 request failure, 5 network error, 8
     * show dialog, 9 hide dialog.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {

                case 1:
                    // Each array element is read as text and parsed again as an object with phone,
                    // card, opencardbank, opencardbankz and an integer id; a fresh list means a
                    // response of "[]" clears the screen.
                    lookerBeans  = new ArrayList<>();
                    String data = (String) msg.obj;
                    try {
                        JSONArray reslut = new JSONArray(data);
                        for (int i = 0; i < reslut.length(); i++) {
                            BankCardBean lookerBean = new BankCardBean();
                            String o = reslut.getString(i);
                            JSONObject jsonObject = new JSONObject(o);
                            lookerBean.setPhone((String) jsonObject.get("phone"));
                            lookerBean.setCard(jsonObject.getString("card"));
                            lookerBean.setOpencardbank(jsonObject.getString("opencardbank"));
                            lookerBean.setOpencardbankz(jsonObject.getString("opencardbankz"));
                            lookerBean.setId(jsonObject.getInt("id"));
                            lookerBeans.add(lookerBean);
                        }

                        // A new adapter is set instead of notifying the old one; if any element
                        // lacks a key, JSONException skips this, the partly filled list is dropped
                        // and the previous adapter stays on screen.
                        cardRecyclerAdapter  = new MycardRecyclerAdapter(MyBankCardActivity.this,lookerBeans);
                        RecyclerView.setAdapter(cardRecyclerAdapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

                case 2:
                    ToastUtil.toast(MyBankCardActivity.this,msg.obj.toString());
                    break;


                case 4:
                    ToastUtil.toast(MyBankCardActivity.this, "请求出错，请联系示例平台！");
                    break;
                case 5:
                    ToastUtil.toast(MyBankCardActivity.this, "网络异常");
                    break;
                case 8:
                    // The isShowing checks make repeated 8 or 9 messages harmless, e.g. two
                    // showLoading calls in a row still leave one dialog showing.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank_card);
        index_back = (ImageButton)findViewById(R.id.index_back);
        refreshLayout = (SmartRefreshLayout)findViewById( R.id.refreshLayout );
         RecyclerView  = (RecyclerView) findViewById(R.id.recyclerView);
        add = (ImageButton)  findViewById(R.id.add);
        add.setOnClickListener(this);
        index_back.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the dialog stays until hideLoading posts message 9.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在加载数据");
        // Must exist before onResume, which runs after onCreate and calls getInitData straight
        // away.
        presenter= new MvpPresenter(this);

        LinearLayoutManager layoutManager =new LinearLayoutManager(this);
        RecyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        RecyclerView.setItemAnimator(new DefaultItemAnimator());
        setPullRefresher();
    }
    private void setPullRefresher(){
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        //下拉刷新事件

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                // Starts a reload and closes the header after 2000 ms whatever the request's
                // outcome; the list itself updates later through handler.
                getInitData();
                refreshlayout.finishRefresh(2000);
            }
        });
        //上拉加载更多的事件
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // No paging: load-more only closes the footer, so the list is always the full set
                // fetched by getInitData.
                refreshlayout.finishLoadmore();
            }
        });
    }


    /**
     * 数据加载
     */
    public void getInitData(){
        // Missing preferences fall back to empty strings, so the request is still sent with an
        // empty token and phone.
        String token  = (String) SharedPreferencesUtils.getParam(this,"token","");
        String phone  = (String) SharedPreferencesUtils.getParam(this,"phone","");
        Map<String,String> map = new HashMap<String,String>();
        // HttpUtils.token is a static field shared by all callers, so it is set here before the
        // request goes out.
        HttpUtils.token = token;
        map.put("phone",phone);
        String url = HttpStaticUtils.HTPP  +HttpStaticUtils.seebankcard;
        presenter.getData(url,map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                // When the add screen closes, onResume reloads the list, so a newly added card
                // appears without extra code here.
                Intent intent = new Intent(this,AddYinhangCardActivity.class);
                startActivity(intent);
                break;
            case R.id.index_back:
                finish();
                break;
        }
    }

    @Override
    public void showLoading() {
        Message msg =Message.obtain();
        msg.what =8;
        handler.sendMessage(msg);

    }

    @Override
    public void hideLoading() {
        Message msg =Message.obtain();
        msg.what =9;
        handler.sendMessage(msg);
    }

    @Override
    public void showData(String s) {
        Log.i("iggggg",s);
        try {
            JSONObject object = new JSONObject(s);
            // A missing result, explain or data key throws JSONException, which is only printed,
            // and no message is posted. Example: result "10000" posts data as message 1; any other
            // value, e.g. "10001", posts explain as message 2 for a toast.
            String result = object.getString("result");
            String explain = object.getString("explain");
            String data = object.getString("data");
            if("10000".equals(result)){
                Message msg =Message.obtain();
                msg.what =1;
                msg.obj= data;
                handler.sendMessage(msg);
            }else {
                Message msg =Message.obtain();
                msg.what =2;
                msg.obj= explain;
                handler.sendMessage(msg);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showFailureMessage(String s) {
        // The failure text s is ignored; message 4 shows a fixed toast.
        Message msg =Message.obtain();
        msg.what =4;
        handler.sendMessage(msg);
    }

    @Override
    public void showErrorMessage() {
        Message msg =Message.obtain();
        msg.what =5;
        handler.sendMessage(msg);
    }

    @Override
    public void exitInfo() {
        // Opens the login screen but leaves this activity in the back stack.
        Intent intent2 = new Intent(this,LoginActivity.class);
        startActivity(intent2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, including the first start and the return from
        // the add-card screen.
        getInitData();
    }
}
