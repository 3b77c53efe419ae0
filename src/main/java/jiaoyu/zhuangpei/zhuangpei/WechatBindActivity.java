/*
 * Links a WeChat account to a phone number in two steps: request an SMS code, then submit the
 * phone, the code and the WeChat profile. Both requests go through MvpPresenter, which reports
 * back through the MvpView callbacks on this activity. The static FLAG records which request was
 * sent last, so showData can turn a success into either a countdown or a saved login. showData
 * does not act directly; it posts messages to the handler. On a successful bind, the token and
 * user name from the reply are stored in SharedPreferences and the screen closes.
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
import jiaoyu.zhuangpei.zhuangpei.utli.CountDownUtil;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.PhoneUtlil;
import jiaoyu.zhuangpei.zhuangpei.utli.SharedPreferencesUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.ToastUtil;
import jiaoyu.zhuangpei.zhuangpei.view.MvpView;
import jiaoyu.zhuangpei.zhuangpei.wechat.WeiXinInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信绑定手机页面
 */

public class WechatBindActivity extends AppCompatActivity implements View.OnClickListener ,MvpView{

    private ImageView back_update;
    private EditText up_phone_edit;
    private TextView up_sendcode;
    private TextView up_commit;
    private EditText up_code_edit;
    /**
     * Static, so every instance shares it. It is set just before each request and read in
     * showData: 1 means a code request and 2 means a bind request. A second click that lands
     * before the first reply changes how that reply is handled.
     */
    public static int FLAG;
    MvpPresenter presenter;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_bind);
        init();
    }

    private void init() {
        back_update = (ImageView) findViewById(R.id.back_update);
        up_phone_edit = (EditText) findViewById(R.id.up_phone_edit);
        up_code_edit = (EditText) findViewById(R.id.up_code_edit);
        up_sendcode = (TextView) findViewById(R.id.up_sendcode);
        up_commit = (TextView) findViewById(R.id.up_commit);
        back_update.setOnClickListener(this);
        up_sendcode.setOnClickListener(this);
        up_commit.setOnClickListener(this);
        // The dialog cannot be dismissed by the user. Only hideLoading closes it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在加载数据");
        // The presenter holds this activity as its view. Loading, data, failure and exit callbacks
        // all come back to the methods below.
        presenter = new MvpPresenter(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.back_update:
                finish();
                break;
            case R.id.up_sendcode:
                // The flag has to be set before getData, because the reply is read against
                // whatever value FLAG holds when it arrives.
                FLAG = 1;
                Map<String ,String>params = new HashMap<>();
                String phone = up_phone_edit.getText().toString().trim();
                params.put("phone",phone);
                // "state" is sent with the literal value 4 along with the phone to the code
                // endpoint.
                params.put("state","4");
                if(phone==null){
                    ToastUtil.toast(this,"手机号码不能为空");
                    return;
                }
                // Both the code request and the bind request only go out if PhoneUtlil accepts the
                // number.
                if(!PhoneUtlil.isChinaPhoneLegal(phone)){
                    ToastUtil.toast(this,"请输入合格的手机号码");
                    return;
                }
                String url = HttpStaticUtils.HTPP+HttpStaticUtils.YANZHENGMA;
                //发送获取验证码请求
                presenter.getData(url,params);
                break;
            case R.id.up_commit:
                FLAG = 2;
                Map<String ,String>params2 = new HashMap<>();
                String phone1 = up_phone_edit.getText().toString().trim();
                String code = up_code_edit.getText().toString().trim();
                if(phone1==null){
                    ToastUtil.toast(this,"手机号码不能为空");
                    return;
                }
                if(!PhoneUtlil.isChinaPhoneLegal(phone1)){
                    ToastUtil.toast(this,"请输入合格的手机号码");
                    return;
                }
                if(!PhoneUtlil.isChinaPhoneLegal(phone1)){
                    ToastUtil.toast(this,"请输入合格的手机号码");
                    return;
                }
                if(code.isEmpty()){
                    ToastUtil.toast(this,"验证码不能为空");
                    return;
                }
                // The launching screen must supply a serializable WeiXinInfo under "wechatInfo".
                // Its openid, avatar URL, nickname and sex are copied into the bind request.
                WeiXinInfo weiInfo = (WeiXinInfo) getIntent().getSerializableExtra("wechatInfo");
                params2.put("phone",phone1);
                // The typed verification code is sent under the key "auto".
                params2.put("auto",code);
                params2.put("openid",weiInfo.getOpenid());
                params2.put("headimgurl",weiInfo.getHeadimgurl());
                params2.put("nickname",weiInfo.getNickname());
                params2.put("sex",weiInfo.getSex());

                String url2 = HttpStaticUtils.HTPP+HttpStaticUtils.wechatBindphone;
                //执行微信绑定
                presenter.getData(url2,params2);
                break;
        }
    }

    @Override
    public void showLoading() {
        // Guarded so that repeated showLoading calls do not stack a second show on the dialog.
        if(!progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public void showData(String data) {
        Log.i("success",data.toString());
        try {
            JSONObject jsonObject = new JSONObject(data);
            String result = jsonObject.getString("result");
            String explain = jsonObject.getString("explain");
            String data1 = jsonObject.getString("data");
            // Success is the string "10000", compared as text and not as a number.
            if("10000".equals(result)){
                if(FLAG==1){
                    Message message = Message.obtain();
                    message.what = 1;
                    handler.sendMessage(message);
                }else{
                    Message message = Message.obtain();
                    message.what = 3;
                    // The raw data string travels to the handler, which parses it.
                    message.obj = data1;
                    handler.sendMessage(message);
                }

            }else{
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
        // Shows the presenter's text as it was given.
        Toast.makeText(this, data,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErrorMessage() {
        Toast.makeText(this, "网络请求数据出现异常",Toast.LENGTH_SHORT).show();
    }

    /**
     * The handler is created in a field initializer while the activity is built on the main
     * thread, so handleMessage runs there and may touch views.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 1:
                    // Turns the send-code button into a 60000 ms countdown, switching between the
                    // two system colours.
                    new CountDownUtil(up_sendcode)
                            .setCountDownMillis(60000L)
                            .setCountDownColor(android.R.color.holo_blue_light, android.R.color.darker_gray)
                            .start();
                    break;
                case 2:
                    ToastUtil.toast(WechatBindActivity.this,(String)msg.obj);
                    break;
                case 3:
                    //绑定成功，保存登录信息
                    String data1 = (String)msg.obj;
                    String token;
                    String phone;
                    try {
                        // Expects data to be a JSON array whose first element is an object with
                        // TOKEN and USERNAME. For example, [{"TOKEN":"abc","USERNAME":"u1"}]
                        // stores token "abc" and phone "u1".
                        JSONArray jsonArray = new JSONArray(data1);
                        String string = jsonArray.getString(0);
                        JSONObject jsonObject = new JSONObject(string);
                         token = jsonObject.getString("TOKEN");
                         phone = jsonObject.getString("USERNAME");
                        Log.i("PHONEINFO",phone);
                        SharedPreferencesUtils.setParam(WechatBindActivity.this,"token",token);
                        SharedPreferencesUtils.setParam(WechatBindActivity.this,"phone",phone);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ToastUtil.toast(WechatBindActivity.this,"绑定成功");
                    finish();
                    break;
            }
        }
    };
    @Override
    public void exitInfo() {
        // Opens the login screen when the presenter calls exitInfo.
        startActivity(new Intent(this,LoginActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
