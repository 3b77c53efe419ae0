/*
 * Shows the records tied to one order in a ListView; the order id arrives as the bankid intent
 * extra. onCreate reads that id and immediately requests getAppbankInfo through MvpPresenter,
 * using the stored phone and token. Each MvpView callback posts a code to the Handler, which
 * either parses the returned array into BankInfoBean objects and binds a new BankOrderAdapter, or
 * shows a toast. onDestroy clears pending messages so none are handled after teardown.
 */
package jiaoyu.zhuangpei.zhuangpei;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiaoyu.zhuangpei.zhuangpei.Presenter.MvpPresenter;
import jiaoyu.zhuangpei.zhuangpei.adapter.BankOrderAdapter;
import jiaoyu.zhuangpei.zhuangpei.bean.BankInfoBean;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.SharedPreferencesUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.ToastUtil;
import jiaoyu.zhuangpei.zhuangpei.view.MvpView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankOrderActivity extends AppCompatActivity implements View.OnClickListener, MvpView {
    private ListView mylist_bank;
    private ImageView index_back;
    private BankOrderAdapter bankOrderAdapter;
    private List<BankInfoBean> list;
    /**
     * Read once from the bankid extra in onCreate and sent as orderid; it stays null if the extra
     * is missing.
     */
    private String orderId;
    MvpPresenter presenter;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_order);
        mylist_bank = (ListView) findViewById(R.id.mylist_bank);
        index_back = (ImageView) findViewById(R.id.index_back);
        index_back.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在加载数据");
        presenter = new MvpPresenter(this);
        // Must be set before getInitData, which puts it into the request map.
        orderId = getIntent().getStringExtra("bankid");
        getInitData();

    }

    /**
     * The token goes into the static HttpUtils.token, while phone and orderid form the request
     * parameters.
     */
    private void getInitData() {
        String token1 = (String) SharedPreferencesUtils.getParam(this, "token", "");
        String phone1 = (String) SharedPreferencesUtils.getParam(this, "phone", "");
        Map<String, String> params = new HashMap<String, String>();
        HttpUtils.token = token1;
        params.put("phone", phone1);
        params.put("orderid", orderId);
        String url = HttpStaticUtils.HTPP + HttpStaticUtils.getAppbankInfo;
        presenter.getData(url, params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.index_back:
                finish();
                break;
        }

    }

    /**
     * Code 1 holds the data array string, 2 the server's explanation, 4 and 5 fixed error toasts,
     * and 8 and 9 toggle the progress dialog.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;

                    try {
                        JSONArray jsonArray = new JSONArray(data);
                        // A fresh list per reply, so each response replaces what was shown rather
                        // than adding to it.
                        list = new ArrayList<BankInfoBean>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element must carry all nine keys, with id as an integer. A
                            // missing key or a non-integer id throws, which skips the remaining
                            // elements and leaves the previous adapter in place.
                            JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                            BankInfoBean bankInfoBean = new BankInfoBean();
                            bankInfoBean.setId(jsonObject.getInt("id"));
                            bankInfoBean.setAmunt(jsonObject.getString("amunt"));
                            bankInfoBean.setOrderid(jsonObject.getString("orderid"));
                            bankInfoBean.setRemark(jsonObject.getString("remark"));
                            bankInfoBean.setSerialnumber(jsonObject.getString("serialnumber"));
                            bankInfoBean.setUnmber(jsonObject.getString("unmber"));
                            bankInfoBean.setState(jsonObject.getString("state"));
                            bankInfoBean.setTime(jsonObject.getString("time"));
                            bankInfoBean.setUserphone(jsonObject.getString("userphone"));
                            list.add(bankInfoBean);
                        }
                        // An empty array shows the no-data toast and keeps any earlier adapter.
                        if (list == null || list.size() == 0) {
                            ToastUtil.toast(BankOrderActivity.this, "暂无数据");
                        } else {
                            bankOrderAdapter = new BankOrderAdapter(BankOrderActivity.this, list);
                            mylist_bank.setAdapter(bankOrderAdapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    ToastUtil.toast(BankOrderActivity.this, msg.obj.toString());
                    break;

                case 4:
                    ToastUtil.toast(BankOrderActivity.this, "请求出错，请联系状元平台！");
                    break;

                case 5:
                    ToastUtil.toast(BankOrderActivity.this, "网络异常");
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
        startActivity(new Intent(BankOrderActivity.this, LoginActivity.class));
    }

    @Override
    protected void onDestroy() {
        // Drops queued messages first so no handler code touches views or the dialog after
        // destruction; the dialog is then closed so it is not left attached to a destroyed window.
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
