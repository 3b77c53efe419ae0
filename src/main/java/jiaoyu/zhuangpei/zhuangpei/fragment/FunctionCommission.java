/*
 * Shows the user's commission balance and a paged list of wallet records, and opens the withdraw
 * screen when the balance is not zero. initData sends phone, page number and page size to the
 * wallet endpoint through MvpPresenter, which answers through the MvpView callbacks. showData and
 * the error callbacks turn each outcome into a Message, and the handler updates the views from it.
 * walletBeans is shared by every page: the handler appends to it, while pull-to-refresh and
 * onResume clear it and reset PAGE to 0 before asking again. Load-more raises PAGE only after a
 * full page.
 */
package jiaoyu.zhuangpei.zhuangpei.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import jiaoyu.zhuangpei.zhuangpei.ItemView.NumberScrollTextView;
import jiaoyu.zhuangpei.zhuangpei.LoginActivity;
import jiaoyu.zhuangpei.zhuangpei.Presenter.MvpPresenter;
import jiaoyu.zhuangpei.zhuangpei.R;
import jiaoyu.zhuangpei.zhuangpei.TianXianActivity;
import jiaoyu.zhuangpei.zhuangpei.adapter.WlletRecyclerAdapter;
import jiaoyu.zhuangpei.zhuangpei.bean.WalletBean;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.SharedPreferencesUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.ToastUtil;
import jiaoyu.zhuangpei.zhuangpei.view.MvpView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FunctionCommission extends Fragment  implements View.OnClickListener, MvpView {

    private NumberScrollTextView money;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView RecyclerView;
    private WlletRecyclerAdapter walletInfoAdpter;
    private List<WalletBean> walletBeans;
    private TextView tixian;
    private  int flag= 0;
    MvpPresenter presenter;
    /**
     * Zero-based page number sent as "page". Load-more raises it by one, and refresh and onResume
     * set it back to 0.
     */
    public int PAGE=0;//页码
    /**
     * Page size sent as "sort". The load-more check uses a literal 10 that matches this value, so
     * both must stay equal.
     */
    public int SORT=10;//每页显示的数量
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_comm, container, false);
        money = (NumberScrollTextView)view.findViewById(R.id.money);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.Layout_refreshLayout);
        RecyclerView = (RecyclerView)view.findViewById(R.id.rl_recycleView);
        tixian=(TextView) view.findViewById(R.id.tixian) ;
        walletBeans = new ArrayList<>();
        // The presenter gets this fragment as its MvpView, so request results come back through
        // showData and the other callbacks below.
        presenter = new MvpPresenter(this);
        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        RecyclerView.setLayoutManager(layout);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        RecyclerView.setItemAnimator(new DefaultItemAnimator());

        setPullRefresher();
        tixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label holds the commission string exactly as the server sent it, so the
                // check compares text, not numbers. "0" and "0.00" give the toast, and any other
                // text, such as "12.50", is passed to the withdraw screen as the "cash" extra.
                String cash = money.getText().toString();
                if(!"0".equals(cash)&&!"0.00".equals(cash)) {
                    Intent intent = new Intent(getContext(), TianXianActivity.class);
                    intent.putExtra("cash", cash);
                    startActivity(intent);
                }else{
                    ToastUtil.toast(getContext(),"当前没有佣金");
                }
            }
        });
        return view;
    }
    private void setPullRefresher() {
        // 设置刷新样式
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getContext()) {

        });

        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Clearing before the request is needed because the handler appends each response
                // to walletBeans. Without it, page 0 would be added again after the rows already
                // shown.
                walletBeans.clear();
                PAGE=0;
                initData();
                // finishRefresh(2000) ends the header animation after 2000 ms whatever the request
                // does. The list changes only when the handler gets the response.
                layout.finishRefresh(2000);
            }
        });
        // 上拉加载
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                // 不足一整页时视为没有更多数据
                if (walletBeans.size() % 10 > 0) {
                    layout.finishLoadmore();
                } else {
                    PAGE = PAGE + 1;
                    initData();
                    layout.finishLoadmore(2000);
                }

            }
        });
    }
    @Override
    public void onClick(View v) {

    }

    private void initData() {
        // Both values fall back to "" when nothing is stored, and are sent as they are.
        String token = (String) SharedPreferencesUtils.getParam(getContext(),"token","");
        String phone = (String) SharedPreferencesUtils.getParam(getContext(),"phone","");

        Map<String, String> map = new HashMap<>();
        // The token goes into a static field of HttpUtils, so every request made through that
        // class shares it, not only this one.
        HttpUtils.token=token;
        map.put("phone",phone);
        map.put("page",PAGE+"");
        map.put("sort",SORT+"");
        String url = HttpStaticUtils.HTPP+ HttpStaticUtils.WALLETCASH;
        presenter.getData(url,map);

    }

    @Override
    public void showLoading() {
        Message msg = Message.obtain();
        msg.what=8;
        handler.sendMessage(msg);
    }

    @Override
    public void hideLoading() {
        Message msg = Message.obtain();
        msg.what=9;
        handler.sendMessage(msg);
    }

    @Override
    public void showData(String data) {
        Log.i("waletttt",data);
        JSONObject jsonObject = null;
        try {
            // The body must be an object with "result", "explain" and "data". If any key is
            // missing, getString throws, the exception is only printed, and nothing reaches the
            // screen.
            jsonObject = new JSONObject(data);
            String result = jsonObject.getString("result");
            String explain = jsonObject.getString("explain");
            String datas = jsonObject.getString("data");
            // Only the result code "10000" counts as success. Its "data" text goes to the handler
            // as message 1, and any other code sends "explain" as message 2 for a toast.
            if("10000".equals(result)){
                // Results go through the handler instead of being drawn here, so all view work
                // runs on the handler's looper.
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

        // The text in datas is not used. Message 4 only shows a fixed error toast.
        Message msg = Message.obtain();
        msg.what=4;
        handler.sendMessage(msg);
    }

    @Override
    public void showErrorMessage() {

        // Message 5 shows a fixed network error toast.
        Message msg = Message.obtain();
        msg.what=5;
        handler.sendMessage(msg);
    }

    @Override
    public void exitInfo() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        getContext().startActivity(intent);
    }



    /**
     * Created with no looper argument, the handler runs on the looper of the thread that
     * constructs the fragment. Message 1 fills the balance and the list, 2 toasts the server's
     * explanation, and 4 and 5 toast fixed errors.
     */
    public  Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages can arrive after the fragment is detached. With no context, the message is
            // dropped before any view or toast is touched.
            if (getContext() == null) {
                return;
            }
            switch (msg.what){
                case 1:
                    String obj = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(obj);
                        // "wallet" must be a JSON array whose first element holds the "commission"
                        // shown as the balance. An empty array makes getString(0) throw, and then
                        // the list below is not updated either.
                        String wallet = jsonObject.getString("wallet");
                        JSONArray arraywa = new JSONArray(wallet);
                        String s = arraywa.getString(0);
                        JSONObject walletobj = new JSONObject(s);
                        String moneya = walletobj.getString("commission");
                        money.setText(moneya);

                        // Each "walletInfo" entry becomes one WalletBean appended after the rows
                        // of earlier pages, so page 1 adds to what page 0 put in.
                        String walletInfo = jsonObject.getString("walletInfo");
                        JSONArray array = new JSONArray(walletInfo);
                        for(int i=0;i<array.length();i++){
                            WalletBean walletBean = new WalletBean();
                            String ts = array.getString(i);
                            JSONObject jo = new JSONObject(ts);
                            walletBean.setMoney(jo.getString("money"));
                            walletBean.setState(jo.getString("state"));
                            walletBean.setOrder_time(jo.getString("order_time"));
                            walletBean.setPay_type(jo.getString("pay_type"));
                            walletBean.setId(jo.getInt("id"));
                           walletBeans.add(walletBean);

                        }
                        // A new adapter over the whole accumulated list is set on every response,
                        // so the RecyclerView redraws all rows each time.
                        walletInfoAdpter = new WlletRecyclerAdapter(getContext(),walletBeans);
                        RecyclerView.setAdapter(walletInfoAdpter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    ToastUtil.toast(getContext(), msg.obj.toString());
                    break;
                case 3:
                    String obja = (String) msg.obj;
                    JSONArray arraywac;
                    try {
                        arraywac = new JSONArray(obja);
                        String s = arraywac.getString(0);
                        JSONObject walletobjac = new JSONObject(s);
                        String moneyac = walletobjac.getString("commission");
                        money.setText(moneyac);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:

                    ToastUtil.toast(getContext(),"请求出错，请联系状元平台！");
                    break;
                case 5:
                    ToastUtil.toast(getContext(),"网络异常");
                    break;
                case 8:

                    break;
                case 9:

                    break;

            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // This also runs on the first show and on return from the withdraw screen. Clearing first
        // and going back to the first page keep rows from being duplicated or lost.
        walletBeans.clear();
        PAGE = 0;
        initData();
    }
}
