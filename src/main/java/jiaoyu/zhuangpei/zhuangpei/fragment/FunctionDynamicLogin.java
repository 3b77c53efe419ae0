/*
 * Runs the phone-number plus SMS-code login screen. A click validates the input, sets the static
 * FLAG and passes the request to the presenter. The presenter reports back through the MvpView
 * callbacks. showData checks the reply envelope and posts a message to the handler, and the
 * handler does the UI work. FLAG must be set before each request, because showData reads it to
 * decide whether a success reply answers a code request or a login.
 */
package jiaoyu.zhuangpei.zhuangpei.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import jiaoyu.zhuangpei.zhuangpei.LoginActivity;
import jiaoyu.zhuangpei.zhuangpei.Presenter.MvpPresenter;
import jiaoyu.zhuangpei.zhuangpei.R;
import jiaoyu.zhuangpei.zhuangpei.ResetPassActivity;
import jiaoyu.zhuangpei.zhuangpei.ZhuceActivity;
import jiaoyu.zhuangpei.zhuangpei.utli.CountDownUtil;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.PhoneUtlil;
import jiaoyu.zhuangpei.zhuangpei.utli.SharedPreferencesUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.ToastUtil;
import jiaoyu.zhuangpei.zhuangpei.view.MvpView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FunctionDynamicLogin extends Fragment implements View.OnClickListener, MvpView {
    private EditText comm_phone,comm_yzm;
    private TextView send_yzm,comm_login,comm_zhuce,text_updatepass;
     MvpPresenter presenter;
    private ImageView wx_login;
    /**
     * Set to 1 by the send-code button and to 2 by the login button, then read in showData.
     * Because it is static, the most recent click in any instance decides how the next success
     * reply is read.
     */
    public static int FLAG;
    ProgressDialog progressDialog;
    /**
     * The handler is bound to the thread that creates the fragment. Message codes: 1 starts the
     * resend countdown, 2 shows the server's explain text, 3 stores the login data and closes the
     * screen, 5 reports a network error. A reply that comes after the screen has closed is dropped.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) {
                return;
            }
            switch (msg.what){
                case 1:
                    // Starts a 60000 ms (60 s) countdown on the send-code text using the two given
                    // colours. A new CountDownUtil is built for every successful code request.
                    CountDownUtil countDownUtil = new CountDownUtil(send_yzm);
                    countDownUtil.setCountDownMillis(60000)
                    .setCountDownColor(android.R.color.holo_blue_light, android.R.color.darker_gray)
                    .start();
                      break;
                case 2:
                    ToastUtil.toast(getContext(),(String)msg.obj);
                    break;
                case 3:
                    String data = (String)msg.obj;
                    try {
                        // The data string is a JSON array whose first element is itself an object
                        // with TOKEN, USERNAME and vipinfo. If any key is missing, a JSONException
                        // jumps to the catch, so nothing is stored and the screen stays open.
                        JSONArray jsonArray = new JSONArray(data);
                        String successdata = jsonArray.getString(0);
                        JSONObject jsonObject = new JSONObject(successdata);
                        String token = jsonObject.getString("TOKEN");
                        String username = jsonObject.getString("USERNAME");
                        String vipinfo = jsonObject.getString("vipinfo");
                        // These keys are read back elsewhere, for example "token" and "phone" in
                        // FunctionIItegral.initData. The "phone" key holds the USERNAME value from
                        // the reply.
                        SharedPreferencesUtils.setParam(getContext(),"vipinfo",vipinfo);
                        SharedPreferencesUtils.setParam(getContext(),"token",token);
                        SharedPreferencesUtils.setParam(getContext(),"phone",username);
                        ToastUtil.toast(getContext(),"登陆成功");
                        getActivity().finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    ToastUtil.toast(getContext(),"网络异常");
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so no root layout params are applied to the returned view.
        View inflate = View.inflate(getActivity(), R.layout.login_commisson, null);
        comm_phone = (EditText) inflate.findViewById(R.id.comm_phone);
        comm_yzm = (EditText) inflate.findViewById(R.id.comm_yzm);
        send_yzm = (TextView) inflate.findViewById(R.id.send_yzm);
        comm_login = (TextView)inflate.findViewById(R.id.comm_login);
        comm_zhuce = (TextView) inflate.findViewById(R.id.comm_zhuce);
        text_updatepass = (TextView) inflate.findViewById(R.id.text_updatepass);
        wx_login = (ImageView) inflate.findViewById(R.id.wx_login);
        comm_login.setOnClickListener(this);
        comm_zhuce.setOnClickListener(this);
        text_updatepass.setOnClickListener(this);
        wx_login.setOnClickListener(this);
        send_yzm.setOnClickListener(this);
        // One non-cancelable dialog is created per view and reused by showLoading and hideLoading.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在加载数据");
        // The presenter is bound to this view and returns its results through the MvpView
        // callbacks below.
        presenter = new MvpPresenter(this);
        return inflate;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.comm_login:
                // FLAG is set before validation, so it changes even when the click ends at a
                // validation toast and no request is sent.
                FLAG=2;
                Map<String, String> passwordaparameter = new HashMap<>();
                String phone = comm_phone.getText().toString().trim();
                String yzm = comm_yzm.getText().toString().trim();
                // Checks run in order: empty phone, then the PhoneUtlil format check, then empty
                // code. Each failure shows a toast and returns without a request.
                if(phone.isEmpty()){ToastUtil.toast(getContext(),"手机号码不能为空");return;}
                else{
                    boolean chinaPhoneLegal = PhoneUtlil.isChinaPhoneLegal(phone);
                    if(!chinaPhoneLegal){
                        ToastUtil.toast(getContext(),"请输入合格的手机号码");
                        return;
                    }
                }
                if(yzm.isEmpty()){
                    ToastUtil.toast(getContext(),"验证不能为空");
                    return;
                }
                passwordaparameter.put("phone", phone);
                passwordaparameter.put("auto", yzm);
                // The login request sends the phone and the code, under the key "auto", to the
                // PASSLOGIN path appended to the HTPP base.
                String passwordlogin = HttpStaticUtils.HTPP + HttpStaticUtils.PASSLOGIN;
                presenter.getData(passwordlogin,passwordaparameter);
                break;
            case R.id.comm_zhuce:
                startActivity(new Intent(getContext(), ZhuceActivity.class));
                break;
            case R.id.wx_login:
                 ((LoginActivity)getActivity()).login();
                break;
            case R.id.send_yzm:
                FLAG=1;
                // The parameters are filled before validation, but they are sent only if both
                // phone checks pass.
                Map<String, String> fetchCodeparameter = new HashMap<>();
                String phone1 = comm_phone.getText().toString().trim();
                fetchCodeparameter.put("phone", phone1);
                fetchCodeparameter.put("state","2");
                if(phone1.isEmpty()){ToastUtil.toast(getContext(),"手机号码不能为空");return;}
                boolean chinaPhoneLegal = PhoneUtlil.isChinaPhoneLegal(phone1);
                if(!chinaPhoneLegal){
                    ToastUtil.toast(getContext(),"请输入合格的手机号码");
                    return;
                }
                String fetchCodeUrl = HttpStaticUtils.HTPP + HttpStaticUtils.YANZHENGMA;
                presenter.getData(fetchCodeUrl,fetchCodeparameter);
                break;
            case R.id.text_updatepass:
                startActivity(new Intent(getContext(), ResetPassActivity.class));
                break;
        }
    }

    @Override
    public void showLoading() {
        // Guarded so a second showLoading during an open request does not call show again.
        if(!progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public void showData(String json) {
        Log.i("success", json);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            String result = jsonObject.getString("result");
            String explain = jsonObject.getString("explain");
            String data = jsonObject.getString("data");
            // The reply must hold string keys result, explain and data, or the parse throws and
            // nothing is posted. For example, {"result":"10000",...} with FLAG 1 posts code 1
            // (countdown); with FLAG 2 it posts code 3 carrying data. Any other result posts code
            // 2 carrying explain.
            if ("10000".equals(result)) {
                if(FLAG==1){
                    Message mess = Message.obtain();
                    mess.what=1;
                    // Posting, rather than touching views here, runs the UI step on the thread
                    // that owns the handler.
                    handler.sendMessage(mess);
                }
                else {
                    Message mess = Message.obtain();
                    mess.what=3;
                    mess.obj=data;
                    handler.sendMessage(mess);
                }
            }else{
                Message mess = Message.obtain();
                mess.what=2;
                mess.obj=explain;
                handler.sendMessage(mess);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showFailureMessage(String message) {


    }

    @Override
    public void showErrorMessage() {
        // Network errors reach the user only as the handler's code 5 toast.
        Message mess = Message.obtain();
        mess.what=5;
        handler.sendMessage(mess);
    }

    @Override
    public void exitInfo() {
        // Opens LoginActivity through the fragment's context.
        Intent intent = new Intent(getContext(), LoginActivity.class);
        getContext().startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before the fragment is torn down. Finishing the host afterwards
        // means destroying this fragment also closes its screen.
        progressDialog.dismiss();
        super.onDestroy();
        getActivity().finish();
    }
}
