/*
 * Sends a count to another user by phone number. The submit button validates the target phone and
 * the count, refuses the user's own number, and posts userphone, count and overphone to the
 * vipMakeOver endpoint through MvpPresenter. Before sending, the stored token is placed in the
 * static HttpUtils.token. The presenter answers through the MvpView methods. showData turns the
 * reply into handler messages that either close the screen on success or show the server's
 * explanation.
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
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import jiaoyu.zhuangpei.zhuangpei.Presenter.MvpPresenter;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.PhoneUtlil;
import jiaoyu.zhuangpei.zhuangpei.utli.SharedPreferencesUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.ToastUtil;
import jiaoyu.zhuangpei.zhuangpei.view.MvpView;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhuanRanCsActivity extends AppCompatActivity implements View.OnClickListener, MvpView {

    private ImageView back;
    private EditText overphone;
    private EditText count;
    private TextView btn_commit;
    ProgressDialog progressDialog;
    MvpPresenter presenter;

    /**
     * Created on the main thread while the activity is built. showData posts 1 on success and 2
     * with the server's explain text. Cases 4, 5, 8 and 9 handle other message codes.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // The success toast appears, then the screen closes.
                case 1:
                    ToastUtil.toast(ZhuanRanCsActivity.this, "转入成功！");
                    finish();
                    break;
                case 2:
                    ToastUtil.toast(ZhuanRanCsActivity.this, msg.obj.toString());
                    break;
                case 4:
                    ToastUtil.toast(ZhuanRanCsActivity.this, "请求出错，请联系状元平台！");
                    break;
                case 5:
                    ToastUtil.toast(ZhuanRanCsActivity.this, "网络异常");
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_zhuan_ran_cs);
        overphone = (EditText) findViewById(R.id.overphone);
        count = (EditText) findViewById(R.id.count);
        back = (ImageView) findViewById(R.id.back);
        btn_commit = (TextView) findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);
        // A non-cancellable dialog, shown and hidden through showLoading and hideLoading.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在加载数据");
        presenter = new MvpPresenter(this);
        back.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_commit:
                if (overphone == null) {
                    ToastUtil.toast(this, "电话为空");
                    return;
                }
                if (count == null) {
                    ToastUtil.toast(this, "数量为空");
                    return;
                }

                String countstr = count.getText().toString().trim();
                String overphonestr = overphone.getText().toString().trim();

                // The target phone must pass PhoneUtlil before any other check.
                if (!PhoneUtlil.isChinaPhoneLegal(overphonestr)) {
                    ToastUtil.toast(this, "电话格式不对");
                    return;
                }

                // The count only has to pass isInteger; it is still sent as the trimmed text.
                if (!PhoneUtlil.isInteger(countstr)) {
                    ToastUtil.toast(this, "请输入整数");
                    return;
                }

                // Reads the token and phone that an earlier login or bind saved. Both default to
                // "" when nothing has been stored.
                String userToken = (String) SharedPreferencesUtils.getParam(this,"token","");
                String userphone = (String) SharedPreferencesUtils.getParam(this,"phone","");
                // The comparison ignores case. For example, typing the same number that is stored
                // under "phone" stops the request here.
                if(userphone.equalsIgnoreCase(overphonestr)){
                    ToastUtil.toast(this, "转入人不能是自己");
                    return;
                }

                Map<String, String> params = new HashMap<>();

                // A static field, so the value stays in effect for later requests in the process
                // until someone assigns it again.
                HttpUtils.token = userToken;
                //发送转入请求

                params.put("userphone", userphone);
                params.put("count", countstr);
                params.put("overphone", overphonestr);
                String url = HttpStaticUtils.HTPP + HttpStaticUtils.vipMakeOver;
                // The presenter calls showData, showFailureMessage or showErrorMessage with the
                // outcome.
                presenter.getData(url, params);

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
     * Reads result and explain. "10000" posts message 1, which closes the screen; anything else
     * posts 2 with explain as its text. A missing key throws JSONException, which is only printed,
     * so the user sees nothing.
     */
    @Override
    public void showData(String data) {
        Log.i("885588", data.toString());
        try {
            JSONObject jsonObject = new JSONObject(data);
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
        // Shows the presenter's failure text directly, without going through the handler.
        Toast.makeText(this, data, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErrorMessage() {
        Toast.makeText(this, "网络请求数据出现异常", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void exitInfo() {
        // Opens the login screen when the presenter calls exitInfo.
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
