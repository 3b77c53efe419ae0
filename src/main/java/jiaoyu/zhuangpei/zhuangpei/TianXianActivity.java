/*
 * Withdraws commission to a bank card. onResume asks the server for the card set for withdrawals
 * and shows it masked, keeping its id in bankId. The card row opens MyBankCardActivity to change
 * the card, and commit sends the card id and amount to the withdraw path. A successful withdrawal
 * toasts and closes the screen.
 */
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

import jiaoyu.zhuangpei.zhuangpei.Presenter.ReplyPresenter;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.ToastUtil;

/**
 * 提现: withdraws commission (extra "cash", the balance shown) to the card chosen on
 * MyBankCardActivity.
 */
public class TianXianActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tx_card;
    private EditText tx_money;
    /**
     * An empty string means no card, and commit refuses to send while it is empty.
     */
    private String bankId = "";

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
    }

    /**
     * Shows the card chosen for withdrawals, or asks for one when none is (or it was deleted).
     */
    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only in onCreate, so a card chosen or deleted in
        // MyBankCardActivity shows up on return. It sends the choosebankcard path without a bankId
        // and reads data as an array of cards.
        new ReplyPresenter(this) {
            @Override
            protected void onReply(String data) throws JSONException {
                JSONArray cards = new JSONArray(data);
                if (cards.length() > 0) {
                    JSONObject card = new JSONObject(cards.getString(0));
                    bankId = card.getString("id");
                    String number = card.getString("card");
                    // Only the last four characters are shown. For example, bank name "X" and
                    // number "12345678" display as "X **** 5678".
                    tx_card.setText(card.getString("opencardbank") + " **** " + number.substring(number.length() - 4));
                } else {
                    bankId = "";
                    tx_card.setText("请选择银行卡");
                }
            }
        }.sendLoggedIn(HttpStaticUtils.choosebankcard, new HashMap<String, String>());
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
                // The amount is trimmed but otherwise sent as typed. The card check comes before
                // the amount check, so with neither set only the card prompt shows.
                String money = tx_money.getText().toString().trim();
                if (bankId.isEmpty()) {
                    ToastUtil.toast(this, "请选择银行卡");
                    return;
                }
                if (money.isEmpty()) {
                    ToastUtil.toast(this, "请输入提现金额");
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("bankId", bankId);
                params.put("money", money);
                new ReplyPresenter(this) {
                    @Override
                    protected void onReply(String data) {
                        ToastUtil.toast(context, "提现成功");
                        finish();
                    }
                }.sendLoggedIn(HttpStaticUtils.withdrawCash, params);
                break;
        }
    }
}
