package jiaoyu.zhuangpei.zhuangpei;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
 * Edits one profile field: extra "flag" is "nc" (nickname), "name", "school" or "email", extra
 * "info" its current text. Saving sends it as UPFATEUSERINDF's field NICKNAME, NAME, SCHOOL or
 * EMALL; the profile shows it again when it resumes.
 */
public class UpdateInfoActivity extends AppCompatActivity implements View.OnClickListener, MvpView {
    private EditText update_edit;
    private String field;
    MvpPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_info);
        update_edit = (EditText) findViewById(R.id.update_edit);
        TextView update_title = (TextView) findViewById(R.id.update_title);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.update_commit).setOnClickListener(this);
        String flag = getIntent().getStringExtra("flag");
        if ("nc".equals(flag)) {
            field = "NICKNAME";
            update_title.setText("修改昵称");
        } else if ("name".equals(flag)) {
            field = "NAME";
            update_title.setText("修改姓名");
        } else if ("school".equals(flag)) {
            field = "SCHOOL";
            update_title.setText("修改学校");
        } else {
            field = "EMALL";
            update_title.setText("修改邮箱");
        }
        String info = getIntent().getStringExtra("info");
        if (info != null && !"暂无".equals(info)) {
            update_edit.setText(info);
        }
        presenter = new MvpPresenter(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
            return;
        }
        String info = update_edit.getText().toString().trim();
        if (info.isEmpty()) {
            ToastUtil.toast(this, "内容不能为空");
            return;
        }
        HttpUtils.token = (String) SharedPreferencesUtils.getParam(this, "token", "");
        Map<String, String> params = new HashMap<>();
        params.put("phone", (String) SharedPreferencesUtils.getParam(this, "phone", ""));
        params.put("field", field);
        params.put("info", info);
        presenter.getData(HttpStaticUtils.HTPP + HttpStaticUtils.UPFATEUSERINDF, params);
    }

    @Override
    public void showData(String data) {
        try {
            JSONObject js = new JSONObject(data);
            if ("10000".equals(js.getString("result"))) {
                ToastUtil.toast(this, "修改成功！");
                finish();
            } else {
                ToastUtil.toast(this, js.getString("explain"));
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
