/*
 * Lets the user enter a bank card (holder name, card number, a bank picked from a wheel dialog,
 * and a branch) and submits it to the addbankcard endpoint through MvpPresenter. onCreate wires
 * the views and builds the presenter, progress dialog and wheel callback, all of which must exist
 * before any click arrives. On submit, onClick validates the fields, reads the saved token and
 * phone from SharedPreferences and sends them with the card details. The presenter answers through
 * the MvpView callbacks: showData turns the JSON reply into a Handler message, and the Handler
 * toasts and closes the screen on success.
 */
package jiaoyu.zhuangpei.zhuangpei;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import jiaoyu.zhuangpei.zhuangpei.Presenter.MvpPresenter;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.SharedPreferencesUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.ToastUtil;
import jiaoyu.zhuangpei.zhuangpei.view.MvpView;
import jiaoyu.zhuangpei.zhuangpei.whell_widget_bank.HeightWheelDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class AddYinhangCardActivity extends AppCompatActivity implements View.OnClickListener, MvpView {
    private EditText name;
    private EditText cardNumber;
    private TextView bankName;
    private EditText bankOpenName;
    private TextView submit;
    private ImageView index_back;
    /**
     * Created in onCreate with this activity as its view, so replies come back through showData
     * and the other MvpView methods.
     */
    MvpPresenter presenter;
    ProgressDialog progressDialog;
    /**
     * Built lazily on the first tap of the bank field and reused afterwards, so the same dialog
     * instance serves every later opening.
     */
    private HeightWheelDialog mHeight_Dialog_bak;
    /**
     * Receives the chosen bank name from the wheel dialog and writes it into bankName, which
     * onClick later reads as the openbank value.
     */
    private HeightWheelDialog.HeightWheelDialogcallback mCallback_height_bak;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_yinhang_card);
        name = (EditText) findViewById(R.id.name);
        cardNumber = (EditText) findViewById(R.id.cardNumber);
        bankName = (TextView) findViewById(R.id.bankName);
        bankOpenName = (EditText) findViewById(R.id.bankOpenName);
        submit = (TextView) findViewById(R.id.submit);
        index_back=(ImageView) findViewById(R.id.index_back);
        index_back.setOnClickListener(this);
        submit.setOnClickListener(this);
        bankName.setOnClickListener(this);

        // Non-cancelable, so the user cannot dismiss it with the back key while a request runs;
        // showLoading and hideLoading toggle it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在加载数据");
        presenter = new MvpPresenter(this);
        mCallback_height_bak = new HeightWheelDialog.HeightWheelDialogcallback() {

            @Override
            public void dialogdo(String str, Dialog dialog) {
                bankName.setText(str );

            }
        };


    }
    /**
     * Opens the bank wheel picker, building it on first use; the callback is attached again on
     * every call, just before show.
     */
    public void height_Dialog_DisplaySex() {
        if (mHeight_Dialog_bak == null) {
            mHeight_Dialog_bak = new HeightWheelDialog(this, this.getWindowManager());
            mHeight_Dialog_bak.setCanceledOnTouchOutside();
        }
        mHeight_Dialog_bak.setDialogCallback(mCallback_height_bak);
        mHeight_Dialog_bak.show();
    }
    /**
     * Runs on the looper of the thread that constructed the activity, so the UI work queued by
     * showData happens there. Codes: 1 is success (toast, then finish), 2 shows the server's
     * explanation, 4 and 5 show fixed error toasts, and 8 and 9 show and hide the progress dialog.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ToastUtil.toast(AddYinhangCardActivity.this, "转入成功！");
                    finish();
                    break;

                case 2:
                    ToastUtil.toast(AddYinhangCardActivity.this, msg.obj.toString());
                    break;
                case 4:
                    ToastUtil.toast(AddYinhangCardActivity.this, "请求出错，请联系状元平台！");
                    break;
                case 5:
                    ToastUtil.toast(AddYinhangCardActivity.this, "网络异常");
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bankName:
                height_Dialog_DisplaySex();
                break;
            case R.id.index_back:
                finish();
                break;
            case R.id.submit:
                String nameData1 = name.getText().toString().trim();
                String cardNumber1 = cardNumber.getText().toString().trim();
                String bankName1 = bankName.getText().toString().trim();
                String bankOpenName1 = bankOpenName.getText().toString().trim();
                // Accepts only card numbers of 13 to 19 characters: 16 digits pass, while 12 or 20
                // are rejected. This check runs first, so an empty card number also gets this
                // message rather than the empty-field one.
                if (cardNumber1.length() <= 12||cardNumber1.length() >= 20){
                    ToastUtil.toast(AddYinhangCardActivity.this, "银行卡验证不对");
                    return;
                } else if (nameData1 == null || nameData1.length() == 0) {
                    ToastUtil.toast(AddYinhangCardActivity.this, "名字不能为空");
                    return;
                } else if (cardNumber1 == null || cardNumber1.length() == 0) {
                    ToastUtil.toast(AddYinhangCardActivity.this, "卡号不能为空");
                    return;
                } else if (bankName1 == null || bankName1.length() == 0) {
                    ToastUtil.toast(AddYinhangCardActivity.this, "开户行不能为空");
                    return;
                } else if (bankOpenName1 == null || bankOpenName1.length() == 0) {
                    ToastUtil.toast(AddYinhangCardActivity.this, "开户支行不能为空");
                    return;
                }
                // Token and phone are values saved earlier in SharedPreferences; each defaults to
                // an empty string when absent.
                String token1 = (String) SharedPreferencesUtils.getParam(this, "token", "");
                String phone1 = (String) SharedPreferencesUtils.getParam(this, "phone", "");
                Map<String, String> params = new HashMap<String, String>();
                // The token goes into the shared static HttpUtils.token field rather than the
                // parameter map, and is set before the request starts.
                HttpUtils.token = token1;
                params.put("phone", phone1);
                params.put("name", nameData1);
                params.put("card", cardNumber1);
                params.put("openbank", bankName1);
                params.put("openbankz", bankOpenName1);
                // The endpoint is the common base HTPP followed by the addbankcard path.
                String url = HttpStaticUtils.HTPP + HttpStaticUtils.addbankcard;
                presenter.getData(url, params);
                break;
        }
    }

    /**
     * Toggles the dialog directly instead of posting codes 8 and 9 to the handler, so it touches
     * the dialog on whatever thread the presenter calls from.
     */
    @Override
    public void showLoading() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showData(String data) {

        Log.i("885588", data);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
            String result = jsonObject.getString("result");
            String explain = jsonObject.getString("explain");
            if ("10000".equals(result)) {
                Message message = Message.obtain();
                message.what = 1;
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
        Toast.makeText(AddYinhangCardActivity.this, data, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErrorMessage() {
        Toast.makeText(AddYinhangCardActivity.this, "网络请求数据出现异常", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void exitInfo() {
        startActivity(new Intent(AddYinhangCardActivity.this, LoginActivity.class));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();

    }
}
