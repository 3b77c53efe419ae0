/*
 * Resets a forgotten password by phone and SMS code in two steps: request a code, then submit the
 * code with a new password. Each click checks the inputs and sets the static FLAG (1 for a code
 * request, 2 for a reset) before MvpPresenter.getData runs. The presenter calls back through the
 * MvpView methods. Each callback only posts a message code to handler, which does all the UI work.
 * When the server answers "10000", showData uses FLAG to decide between starting the code
 * countdown and finishing the reset.
 */
package jiaoyu.zhuangpei.zhuangpei;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import jiaoyu.zhuangpei.zhuangpei.ItemView.LoadingDialog;
import jiaoyu.zhuangpei.zhuangpei.Presenter.MvpPresenter;
import jiaoyu.zhuangpei.zhuangpei.utli.CountDownUtil;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.PhoneUtlil;
import jiaoyu.zhuangpei.zhuangpei.utli.SharedPreferencesUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.ToastUtil;
import jiaoyu.zhuangpei.zhuangpei.view.MvpView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class ResetPassActivity extends AppCompatActivity implements View.OnClickListener, MvpView {
    MvpPresenter presenter;
    private ImageView back_re;
    private EditText comm_phone, comm_yzm, text_pass;
    private TextView send_yzm, comm_login;
    LoadingDialog dialog;
    /**
     * Shared by every instance because it is static, so the most recent click decides how showData
     * reads a reply. It starts at 0, and any value other than 1 is handled as a reset reply.
     */
    public static int FLAG;


    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ToastUtil.toast(ResetPassActivity.this, "重置成功,请重新登陆");
                    // Blanks the saved token and phone before opening LoginActivity, then closes
                    // this screen.
                    SharedPreferencesUtils.setParam(ResetPassActivity.this,"token","");
                    SharedPreferencesUtils.setParam(ResetPassActivity.this,"phone","");
                    Intent intent = new Intent(ResetPassActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case 2:
                    ToastUtil.toast(ResetPassActivity.this, msg.obj.toString());
                    break;
                case 3:
                    // Locks send_yzm for 60000 ms (60 s) and switches between the two given
                    // colours.
                    CountDownUtil countDownUtil = new CountDownUtil(send_yzm);
                    countDownUtil.setCountDownMillis(60000)
                            .setCountDownColor(android.R.color.holo_blue_light, android.R.color.darker_gray)
                            .start();
                    break;
                case 4:
                    ToastUtil.toast(ResetPassActivity.this, "请求出错，请联系状元平台！");
                    break;
                case 5:
                    ToastUtil.toast(ResetPassActivity.this, "网络异常");
                    break;
                case 8:
                    // dialog is created in onClick just before getData, so cases 8 and 9 assume a
                    // click has already made it.
                    dialog.show();
                    break;
                case 9:
                    dialog.close();
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pass);

        back_re = (ImageView) findViewById(R.id.back_re);
        comm_phone = (EditText) findViewById(R.id.comm_phone);
        comm_yzm = (EditText) findViewById(R.id.comm_yzm);
        send_yzm = (TextView) findViewById(R.id.send_yzm);
        text_pass = (EditText) findViewById(R.id.text_pass);
        comm_login = (TextView) findViewById(R.id.comm_login);
        back_re.setOnClickListener(this);
        comm_login.setOnClickListener(this);
        send_yzm.setOnClickListener(this);
        presenter = new MvpPresenter(this);


    }

    @Override
    public void onClick(View v) {
        // All three fields are read and trimmed once, before the switch, so both branches validate
        // the same values.
        String phone = comm_phone.getText().toString().trim();
        String yzm = comm_yzm.getText().toString().trim();
        String pass = text_pass.getText().toString().trim();
        switch (v.getId()) {
            case R.id.back_re:
                finish();
                break;
            case R.id.comm_login:
                if (phone == null || phone.length() == 0) {
                    ToastUtil.toast(this, "电话不能为空");
                    return;
                }
                if (!PhoneUtlil.isChinaPhoneLegal(phone)) {
                    ToastUtil.toast(this, "手机不合法");
                    return;
                }
                if (yzm == null || yzm.length() == 0) {
                    ToastUtil.toast(this, "验证码不能为空");
                    return;
                }
                if (pass == null || pass.length() == 0) {
                    ToastUtil.toast(this, "密码不能为空");
                    return;
                }
                // The trimmed password must be 6 to 10 characters inclusive. For example, 5 is
                // rejected and 10 is accepted.
                if (!(pass.length() >=6  && pass.length() <= 10 ))
                {
                    ToastUtil.toast(this, "密码长度不对");
                    return;
                }
                // Set before the request so showData treats a "10000" reply as a finished reset.
                FLAG = 2;
                dialog = new LoadingDialog(this, "玩命加载中...");
                Map<String, String> param = new HashMap<>();
                param.put("phone", comm_phone.getText().toString().trim());
                // The key "auto" carries the verification code, here and in the code request.
                param.put("auto", comm_yzm.getText().toString().trim());
                param.put("pass", pass);
                String path = HttpStaticUtils.HTPP + HttpStaticUtils.UPDATEPASS;
                presenter.getData(path, param);
                break;
            case R.id.send_yzm:
                if (phone == null || phone.length() == 0) {
                    ToastUtil.toast(this, "电话不能为空");
                    return;
                }
                if (!PhoneUtlil.isChinaPhoneLegal(phone)) {
                    ToastUtil.toast(this, "手机不合法");
                    return;
                }
                // Marks this as a code request. A "10000" reply then starts the countdown instead
                // of leaving the screen.
                FLAG = 1;
                dialog = new LoadingDialog(this, "玩命加载中...");
                Map<String, String> map = new HashMap<>();
                map.put("phone", comm_phone.getText().toString().trim());
                map.put("auto", comm_yzm.getText().toString().trim());
                // The code request always sends state "3", along with whatever is currently in the
                // code field, even if empty.
                map.put("state", "3");
                String url = HttpStaticUtils.HTPP + HttpStaticUtils.YANZHENGMA;
                presenter.getData(url, map);
                break;
        }
    }

    @Override
    public void showLoading() {
        // Loading changes go through handler as codes 8 and 9, so the dialog is touched only on
        // the handler's thread.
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
        try {
            JSONObject jsonObject = new JSONObject(json);
            String result = jsonObject.getString("result");
            String explain = jsonObject.getString("explain");
            String data = jsonObject.getString("data");
            if ("10000".equals(result)) {
                if (FLAG != 1) {
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = data;
                    handler.sendMessage(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 3;
                    message.obj = data;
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
    public void showFailureMessage(String message) {
        // The message argument is dropped; a fixed toast is shown instead.
        Message ms = Message.obtain();
        ms.what = 4;
        handler.sendMessage(ms);
    }

    @Override
    public void showErrorMessage() {
        Message ms = Message.obtain();
        ms.what = 5;
        handler.sendMessage(ms);
    }

    @Override
    public void exitInfo() {
        // Opens LoginActivity without finishing this activity.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
