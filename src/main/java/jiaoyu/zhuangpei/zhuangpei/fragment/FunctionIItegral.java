/*
 * Shows the user's integral balance and a paged list of wallet records, with pull-to-refresh and
 * load-more. onResume and a pull-down both clear the list, reset PAGE to 0 and call initData,
 * which builds a request from the stored token and phone. Load-more increments PAGE before calling
 * initData. The presenter reports through the MvpView callbacks; each one posts a code to the
 * handler, which updates the balance, the list, toasts or the loading dialog on the handler's
 * thread. Records from every loaded page build up in walletBeans, and a fresh adapter over that
 * list is set after each reply.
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
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.header.TaurusHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiaoyu.zhuangpei.zhuangpei.ItemView.LoadingDialog;
import jiaoyu.zhuangpei.zhuangpei.LoginActivity;
import jiaoyu.zhuangpei.zhuangpei.Presenter.MvpPresenter;
import jiaoyu.zhuangpei.zhuangpei.R;
import jiaoyu.zhuangpei.zhuangpei.adapter.WlletInteralAdapter;
import jiaoyu.zhuangpei.zhuangpei.bean.WalletBean;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.SharedPreferencesUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.ToastUtil;
import jiaoyu.zhuangpei.zhuangpei.view.MvpView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FunctionIItegral extends Fragment implements View.OnClickListener, MvpView {
    private int flag = 0;
    private TextView money;
    private TextView tixian;
    /**
     * PAGE is a zero-based page index sent as "page": reset to 0 on resume and refresh,
     * incremented on load-more. SORT is sent unchanged as "sort".
     */
    public int PAGE = 0;
    public int SORT = 10;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView RecyclerView;
    /**
     * Holds the records of every page loaded since the last reset; each new adapter is handed this
     * same list.
     */
    private List<WalletBean> walletBeans;
    private WlletInteralAdapter walletInfoAdpter;
    MvpPresenter presenter;
    /**
     * Rebuilt by every initData call, so codes 8 and 9 show and close whichever instance is
     * current.
     */
    LoadingDialog dialog;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Replies that arrive after the fragment has detached are dropped.
            if (getContext() == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    try {
                        // The data string is an object: "wallet" is an array whose first element's
                        // integarl value becomes the balance text, and "walletInfo" is an array of
                        // records. A record missing money, state, order_time or pay_type throws.
                        // Records parsed before it stay in the list, but no new adapter is set.
                        JSONObject jsonObject = new JSONObject(data);
                        String wallet = jsonObject.getString("wallet");
                        JSONArray jsonArray = new JSONArray(wallet);
                        String message = jsonArray.getString(0);
                        JSONObject jsonObject1 = new JSONObject(message);
                        String commission = jsonObject1.getString("integarl");
                        money.setText(commission);

                        String walletInfo = jsonObject.getString("walletInfo");
                        JSONArray jsonArray1 = new JSONArray(walletInfo);
                            for (int i=0;i<jsonArray1.length();i++){
                                WalletBean walletBean = new WalletBean();
                                String message2 = jsonArray1.getString(i);
                                Log.i("money88",message2);
                                JSONObject jsonObject2 = new JSONObject(message2);
                                // This local money string shadows the money TextView field for the
                                // rest of the loop body.
                                String money = jsonObject2.getString("money");
                                walletBean.setMoney(money);
                                String state = jsonObject2.getString("state");
                                walletBean.setState(state);
                                String order_time = jsonObject2.getString("order_time");
                                walletBean.setOrder_time(order_time);
                                String pay_type = jsonObject2.getString("pay_type");
                                walletBean.setPay_type(pay_type);
                                FunctionIItegral.this.walletBeans.add(walletBean);
                            }
                        // A new adapter over the whole list, so after loading page 1 the view
                        // shows pages 0 and 1 together.
                        walletInfoAdpter = new WlletInteralAdapter(getContext(), walletBeans);
                        //把适配器设置
                        RecyclerView.setAdapter(walletInfoAdpter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    ToastUtil.toast(getContext(), msg.obj.toString());
                    break;
                case 3:
                    String data1 = (String) msg.obj;
                    try {
                        JSONArray jsonArray = new JSONArray(data1);
                        String data2 = jsonArray.getString(0);
                        JSONObject jsonObject = new JSONObject(data2);
                        String commission = jsonObject.getString("commission");
                        money.setText(commission);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 4:
                    // Sent by showFailureMessage; the server's message text is not shown.
                    ToastUtil.toast(getContext(), "请求出错，请联系状元平台！");
                    break;
                case 5:
                    ToastUtil.toast(getContext(), "网络异常");
                    break;
                case 8:
                    //显示dialog
                    dialog.show();
                    break;
                case 9:
                    dialog.close();
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container without attaching, leaving attachment to the fragment
        // manager.
        View inflate = inflater.inflate(R.layout.my_intral, container, false);
        money = (TextView) inflate.findViewById(R.id.money);
        refreshLayout = (SmartRefreshLayout) inflate.findViewById(R.id.Layout_refreshLayout);
        RecyclerView = (RecyclerView) inflate.findViewById(R.id.rl_recycleView);
        walletBeans = new ArrayList<WalletBean>();
        presenter = new MvpPresenter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        RecyclerView.setLayoutManager(layoutManager);        //线性布局
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        RecyclerView.setItemAnimator(new DefaultItemAnimator()); //设置 Item 增加、移除动画
        setPullRefresher();
        return inflate;
    }

    private void setPullRefresher() {

        refreshLayout.setRefreshHeader(new TaurusHeader(getContext()));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getContext()) {
        });
        //2.下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clears the list and page before the new request. finishRefresh(2000) ends the
                // header animation after 2000 ms whether or not the reply has arrived.
                walletBeans.clear();
                PAGE = 0;
                initData();
                refreshlayout.finishRefresh(2000);
            }
        });
        //3.上拉加载
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                    // A list size that is not a multiple of 10 means the last page came back
                    // short, so loading stops. For example, 23 records give 3 and no request is
                    // made; 20 give 0, so PAGE goes up and the next page is requested. An empty
                    // list also gives 0, so page 1 is requested.
                    if ((FunctionIItegral.this.walletBeans.size() % 10) > 0) {
                        refreshlayout.finishLoadmore();
                    } else {
                        PAGE++;
                        initData();
                        refreshlayout.finishLoadmore(2000);
                    }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    //初始化数据
    private void initData() {
        //初始化dialog
        dialog = new LoadingDialog(getContext(),"玩命加载中...");
        // Both values default to "" when nothing has been stored, for example before the login
        // screen has saved them.
        String token = (String) SharedPreferencesUtils.getParam(getContext(), "token", "");
        String phone = (String) SharedPreferencesUtils.getParam(getContext(), "phone", "");
        Map<String, String> ParenWalletInfo = new HashMap<>();
        // The token goes into the static HttpUtils.token field, which is shared by every user of
        // HttpUtils, not into the parameter map.
        HttpUtils.token = token;
        ParenWalletInfo.put("phone", phone);
        // Page and sort are sent as decimal strings, for example "0" and "10".
        ParenWalletInfo.put("page", "" + PAGE);
        ParenWalletInfo.put("sort", "" + SORT);
        String walletInfourl = HttpStaticUtils.HTPP + HttpStaticUtils.WALLETUBTEFRAL;
        presenter.getData(walletInfourl,ParenWalletInfo);
    }

    @Override
    public void showLoading() {
        // Posts code 8 instead of showing the dialog directly, so the dialog is shown on the
        // handler's thread.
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
    public void showData(String jsonData) {
        Log.i("waletttt", jsonData);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonData);
            String result = jsonObject.getString("result");
            String explain = jsonObject.getString("explain");
            String data = jsonObject.getString("data");
            // Same envelope as the login screen: "10000" posts code 1 with data, and anything else
            // posts code 2 with explain. A missing key ends in the catch with nothing posted.
            if ("10000".equals(result)) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = data;
                handler.sendMessage(msg);
            } else {
                Message messageyes = Message.obtain();
                messageyes.what = 2;
                messageyes.obj = explain;
                handler.sendMessage(messageyes);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showFailureMessage(String message) {
        // The message argument is ignored; code 4 shows a fixed toast.
        Message messageno = Message.obtain();
        messageno.what = 4;
        handler.sendMessage(messageno);
    }

    @Override
    public void showErrorMessage() {
        Message messageno = Message.obtain();
        messageno.what = 5;
        handler.sendMessage(messageno);
    }

    @Override
    public void exitInfo() {
        // Opens LoginActivity through the fragment's context.
        Intent intent = new Intent(getContext(), LoginActivity.class);
        getContext().startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so walletBeans exists. Each time the fragment resumes,
        // including its first showing, the list reloads from page 0.
        walletBeans.clear();
        PAGE = 0;
        initData();
    }
}
