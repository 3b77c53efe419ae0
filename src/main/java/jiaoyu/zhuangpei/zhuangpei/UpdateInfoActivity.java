/*
 * Edits one profile field. onCreate maps the "flag" extra to a server field name and title, and
 * prefills the box with the current "info". Commit sends the field and the trimmed text to the
 * UPFATEUSERINDF path, then toasts and closes on success.
 */
package jiaoyu.zhuangpei.zhuangpei;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import jiaoyu.zhuangpei.zhuangpei.Presenter.ReplyPresenter;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.ToastUtil;

/**
 * Edits one profile field: extra "flag" is "nc" (nickname), "name", "school" or "email", extra
 * "info" its current text. Saving sends it as UPFATEUSERINDF's field NICKNAME, NAME, SCHOOL or
 * EMALL; the profile shows it again when it resumes.
 */
public class UpdateInfoActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText update_edit;
    private String field;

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
        // The "暂无" placeholder is not copied in, so a field with no value starts empty instead of
        // holding that text.
        if (info != null && !"暂无".equals(info)) {
            update_edit.setText(info);
        }
    }

    @Override
    public void onClick(View v) {
        // Back and commit are the only clickable views here, so anything other than back is
        // treated as commit.
        if (v.getId() == R.id.back) {
            finish();
            return;
        }
        String info = update_edit.getText().toString().trim();
        // Blank or whitespace-only input is refused before any request is made.
        if (info.isEmpty()) {
            ToastUtil.toast(this, "内容不能为空");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("field", field);
        params.put("info", info);
        new ReplyPresenter(this) {
            @Override
            protected void onReply(String data) {
                ToastUtil.toast(context, "修改成功！");
                finish();
            }
        }.sendLoggedIn(HttpStaticUtils.UPFATEUSERINDF, params);
    }
}
