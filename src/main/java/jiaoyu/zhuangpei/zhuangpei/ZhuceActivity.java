/*
 * Registers a new account in two steps: request an SMS code for a phone number, then submit the
 * phone, the code and a password. Both calls go through MvpPresenter. The static FLAG marks which
 * request is pending, so showData knows whether a success means the code was sent or the
 * registration went through. Every outcome, including failures and network errors, is posted to
 * the handler and shown as a toast. The agreement link opens WebInfoActivity.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import jiaoyu.zhuangpei.zhuangpei.Presenter.MvpPresenter;
import jiaoyu.zhuangpei.zhuangpei.utli.CountDownUtil;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.PhoneUtlil;
import jiaoyu.zhuangpei.zhuangpei.utli.ToastUtil;
import jiaoyu.zhuangpei.zhuangpei.view.MvpView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 */

public class ZhuceActivity extends AppCompatActivity implements MvpView, View.OnClickListener {
    private ImageView back_text;
    private EditText id_phone_edit;
    private EditText id_code_edit;
    private TextView id_sendcode;
    private EditText id_pass_edit;
    private TextView id_commit;
    /**
     * Static and shared by all instances. 1 is set before the code request and 2 before the
     * register request. showData reads it when the reply arrives.
     */
    public static int FLAG;
    MvpPresenter presenter;
    ProgressDialog progressDialog;
    private TextView xieyi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuce);
        init();
    }

    private void init() {
        id_phone_edit = (EditText) findViewById(R.id.id_phone_edit);
        id_code_edit = (EditText) findViewById(R.id.id_code_edit);
        id_sendcode = (TextView) findViewById(R.id.id_sendcode);
        id_pass_edit = (EditText) findViewById(R.id.id_pass_edit);
        id_commit = (TextView) findViewById(R.id.id_commit);
        back_text = (ImageView) findViewById(R.id.back_text);
        xieyi = (TextView) findViewById(R.id.xieyi);
        id_sendcode.setOnClickListener(this);
        id_commit.setOnClickListener(this);
        back_text.setOnClickListener(this);
        xieyi.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在加载数据");
        // The presenter reports back through the MvpView methods on this activity.
        presenter = new MvpPresenter(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_text:
                finish();
                break;
            case R.id.id_sendcode:
                FLAG = 1;
                Map<String, String> params = new HashMap<>();
                String phone = id_phone_edit.getText().toString().trim();
                // The code request sends only the phone, with no other fields.
                params.put("phone", phone);
                if (phone == null) {
                    ToastUtil.toast(this, "手机号码不能为空");
                    return;
                }
                if (!PhoneUtlil.isChinaPhoneLegal(phone)) {
                    ToastUtil.toast(this, "请输入合格的手机号码");
                    return;
                }
                // The code request goes to the ZHUCE endpoint, and registration goes to
                // registerLogin.
                String url = HttpStaticUtils.HTPP + HttpStaticUtils.ZHUCE;
                //发送获取验证码请求
                presenter.getData(url, params);
                break;
            case R.id.id_commit:
                FLAG = 2;
                Map<String, String> params2 = new HashMap<>();
                String phone1 = id_phone_edit.getText().toString().trim();
                String code1 = id_code_edit.getText().toString().trim();
                // The password is not trimmed, so leading and trailing spaces count towards its
                // length.
                String pass = id_pass_edit.getText().toString();
                if (phone1 == null) {
                    ToastUtil.toast(this, "手机号码不能为空");
                    return;
                }
                if (!PhoneUtlil.isChinaPhoneLegal(phone1)) {
                    ToastUtil.toast(this, "请输入合格的手机号码");
                    return;
                }
                // Accepts lengths 6 to 10 inclusive. For example, 5 is rejected, 6 and 10 pass,
                // and 11 is rejected.
                if (pass == null || pass.length() > 10 || pass.length() < 6) {
                    ToastUtil.toast(this, "密码不合格，请大于6位，小于10位");
                    return;
                }
                params2.put("phone", phone1);
                // The typed code is sent under "auto" as entered.
                params2.put("auto", code1);
                params2.put("pass", pass);
                String url2 = HttpStaticUtils.HTPP + HttpStaticUtils.registerLogin;
                presenter.getData(url2, params2);
                break;
            case R.id.xieyi:
                startActivity(new Intent(this, WebInfoActivity.class));
                // This screen closes after the agreement opens, so going back from the agreement
                // does not return here.
                finish();
                break;
        }
    }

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

    /**
     * Parses result and explain. "10000" with FLAG 1 posts message 1 (countdown), "10000" with
     * FLAG 2 posts 3 (done), and any other result posts 2 with explain. A missing key throws
     * JSONException, which is only printed.
     */
    @Override
    public void showData(String data) {
        Log.i("success", data.toString());
        try {
            JSONObject jsonObject = new JSONObject(data);
            String result = jsonObject.getString("result");
            String explain = jsonObject.getString("explain");
            if ("10000".equals(result)) {
                if (FLAG == 1) {
                    Message message = Message.obtain();
                    message.what = 1;
                    handler.sendMessage(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 3;
                    handler.sendMessage(message);
                }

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
        // The presenter's text is ignored; message 4 shows a fixed toast instead.
        Message message = Message.obtain();
        message.what = 4;
        handler.sendMessage(message);
    }

    @Override
    public void showErrorMessage() {
        // Posts 5 so the network-error toast is shown from the handler.
        Message message = Message.obtain();
        message.what = 5;
        handler.sendMessage(message);
    }

    @Override
    public void exitInfo() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    /**
     * Created on the main thread. 1 starts the countdown, 2 shows the server's text, 3 ends
     * registration, 4 reports a failed request and 5 a network error.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The send-code button runs a 60000 ms countdown between the two system
                    // colours.
                    new CountDownUtil(id_sendcode)
                            .setCountDownMillis(60000L)
                            .setCountDownColor(android.R.color.holo_blue_light, android.R.color.darker_gray)
                            .start();
                    break;
                case 2:
                    ToastUtil.toast(ZhuceActivity.this, (String)msg.obj);
                    break;
                case 3:
                    //注册成功
                    ToastUtil.toast(ZhuceActivity.this,"注册成功，请登陆！");
                    // The screen closes after the toast, leaving the user to log in elsewhere.
                    finish();
                    break;
                case 4:
                    ToastUtil.toast(ZhuceActivity.this, "请求出错，请联系状元平台！");
                    break;
                case 5:
                    ToastUtil.toast(ZhuceActivity.this, "网络异常");
                    break;
            }

        }
    };
}
