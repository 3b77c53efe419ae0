/*
 * Handles the password login form. onClick trims the inputs, checks the phone number and then that
 * the password is not empty, and only then sends phone and pass to the LOGIN call. The reply
 * handler writes three preferences and closes the hosting activity.
 */
package jiaoyu.zhuangpei.zhuangpei.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import jiaoyu.zhuangpei.zhuangpei.Presenter.ReplyPresenter;
import jiaoyu.zhuangpei.zhuangpei.R;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.PhoneUtlil;
import jiaoyu.zhuangpei.zhuangpei.utli.SharedPreferencesUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.ToastUtil;

/**
 * The login screen's first page: phone and password. On success it stores token, phone and
 * vipinfo as the code login does, and closes the login screen.
 */
public class FunctionPassLogin extends Fragment implements View.OnClickListener {
    private EditText pass_phone, pass_word;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.login_pass, null);
        pass_phone = (EditText) view.findViewById(R.id.pass_phone);
        pass_word = (EditText) view.findViewById(R.id.pass_word);
        view.findViewById(R.id.pass_login).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Trimming means a password of only spaces counts as empty and is refused below.
        String phone = pass_phone.getText().toString().trim();
        String pass = pass_word.getText().toString().trim();
        // The phone is checked before the password, so with both fields bad only the phone message
        // shows.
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
        // An anonymous ReplyPresenter whose onReply runs with the server data; context comes from
        // the presenter, not from this fragment.
        new ReplyPresenter(getContext()) {
            @Override
            protected void onReply(String data) throws JSONException {
                // The login screen may be gone when the reply comes, and then nothing is stored.
                if (getActivity() == null) {
                    return;
                }
                JSONObject user = first(data);
                // The keys are read in order and stored one at a time. If TOKEN is missing,
                // vipinfo is already saved when the JSONException leaves onReply, and token and
                // phone are not.
                SharedPreferencesUtils.setParam(context, "vipinfo", user.getString("vipinfo"));
                SharedPreferencesUtils.setParam(context, "token", user.getString("TOKEN"));
                SharedPreferencesUtils.setParam(context, "phone", user.getString("USERNAME"));
                ToastUtil.toast(context, "登陆成功");
                // Finishing the host activity closes the whole login screen, not only this page.
                getActivity().finish();
            }
        }.send(HttpStaticUtils.LOGIN, params);
    }
}
