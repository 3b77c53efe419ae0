package jiaoyu.zhuangpei.zhuangpei.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import jiaoyu.zhuangpei.zhuangpei.LoginActivity;
import jiaoyu.zhuangpei.zhuangpei.Presenter.MvpPresenter;
import jiaoyu.zhuangpei.zhuangpei.R;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.PhoneUtlil;
import jiaoyu.zhuangpei.zhuangpei.utli.SharedPreferencesUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.ToastUtil;
import jiaoyu.zhuangpei.zhuangpei.view.MvpView;

/**
 * The login screen's first page: phone and password. On success it stores token, phone and
 * vipinfo as the code login does, and closes the login screen.
 */
public class FunctionPassLogin extends Fragment implements View.OnClickListener, MvpView {
    private EditText pass_phone, pass_word;
    MvpPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.login_pass, null);
        pass_phone = (EditText) view.findViewById(R.id.pass_phone);
        pass_word = (EditText) view.findViewById(R.id.pass_word);
        view.findViewById(R.id.pass_login).setOnClickListener(this);
        presenter = new MvpPresenter(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        String phone = pass_phone.getText().toString().trim();
        String pass = pass_word.getText().toString().trim();
        if (!PhoneUtlil.isChinaPhoneLegal(phone)) {
            ToastUtil.toast(getContext(), "请输入合格的手机号码");
            return;
        }
        if (pass.isEmpty()) {
            ToastUtil.toast(getContext(), "密码不能为空");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("pass", pass);
        presenter.getData(HttpStaticUtils.HTPP + HttpStaticUtils.LOGIN, params);
    }

    @Override
    public void showData(String data) {
        try {
            JSONObject js = new JSONObject(data);
            if (!"10000".equals(js.getString("result"))) {
                ToastUtil.toast(getContext(), js.getString("explain"));
                return;
            }
            JSONObject user = new JSONObject(new JSONArray(js.getString("data")).getString(0));
            SharedPreferencesUtils.setParam(getContext(), "vipinfo", user.getString("vipinfo"));
            SharedPreferencesUtils.setParam(getContext(), "token", user.getString("TOKEN"));
            SharedPreferencesUtils.setParam(getContext(), "phone", user.getString("USERNAME"));
            ToastUtil.toast(getContext(), "登陆成功");
            getActivity().finish();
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
        ToastUtil.toast(getContext(), msg);
    }

    @Override
    public void showErrorMessage() {
        ToastUtil.toast(getContext(), "网络异常");
    }

    @Override
    public void exitInfo() {
        startActivity(new Intent(getContext(), LoginActivity.class));
    }
}
