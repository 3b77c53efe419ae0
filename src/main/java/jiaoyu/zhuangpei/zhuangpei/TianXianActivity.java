package jiaoyu.zhuangpei.zhuangpei;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import jiaoyu.zhuangpei.zhuangpei.Presenter.MvpPresenter;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.SharedPreferencesUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.ToastUtil;
import jiaoyu.zhuangpei.zhuangpei.view.MvpView;

/**
 * 提现: withdraws commission (extra "cash", the balance shown) to the card chosen on
 * MyBankCardActivity. FLAG 1 reads the chosen card, 2 withdraws.
 */
public class TianXianActivity extends AppCompatActivity implements View.OnClickListener, MvpView {
    private TextView tx_card;
    private EditText tx_money;
    private String bankId = "";
    private int FLAG;
    MvpPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tian_xian);
        ((TextView) findViewById(R.id.tx_cash)).setText("可提现佣金：" + getIntent().getStringExtra("cash"));
        tx_card = (TextView) findViewById(R.id.tx_card);
        tx_money = (EditText) findViewById(R.id.tx_money);
        tx_card.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.tx_commit).setOnClickListener(this);
        presenter = new MvpPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FLAG = 1;
        send(HttpStaticUtils.choosebankcard, new HashMap<String, String>());
    }

    private void send(String path, Map<String, String> params) {
        HttpUtils.token = (String) SharedPreferencesUtils.getParam(this, "token", "");
        params.put("phone", (String) SharedPreferencesUtils.getParam(this, "phone", ""));
        presenter.getData(HttpStaticUtils.HTPP + path, params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tx_card:
                startActivity(new Intent(this, MyBankCardActivity.class));
                break;
            case R.id.tx_commit:
                String money = tx_money.getText().toString().trim();
                if (bankId.isEmpty()) {
                    ToastUtil.toast(this, "请选择银行卡");
                    return;
                }
                if (money.isEmpty()) {
                    ToastUtil.toast(this, "请输入提现金额");
                    return;
                }
                FLAG = 2;
                Map<String, String> params = new HashMap<>();
                params.put("bankId", bankId);
                params.put("money", money);
                send(HttpStaticUtils.withdrawCash, params);
                break;
        }
    }

    @Override
    public void showData(String data) {
        try {
            JSONObject js = new JSONObject(data);
            if (!"10000".equals(js.getString("result"))) {
                ToastUtil.toast(this, js.getString("explain"));
            } else if (FLAG == 2) {
                ToastUtil.toast(this, "提现成功");
                finish();
            } else {
                JSONArray cards = new JSONArray(js.getString("data"));
                if (cards.length() > 0) {
                    JSONObject card = new JSONObject(cards.getString(0));
                    bankId = card.getString("id");
                    String number = card.getString("card");
                    tx_card.setText(card.getString("opencardbank") + " **** " + number.substring(number.length() - 4));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showFailureMessage(String msg) {
        ToastUtil.toast(this, msg);
    }

    @Override
    public void showErrorMessage() {
        ToastUtil.toast(this, "网络异常");
    }

    @Override
    public void exitInfo() {
        startActivity(new Intent(this, LoginActivity.class));
    }
}
