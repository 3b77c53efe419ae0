/*
 * Builds a screen of two ItemView rows and a back image. The kc row starts a customer-chat session
 * through SobotApi with the app key from ZhiUtli. The tuisong row shows fixed right-side text and
 * only toasts that the feature is not open yet. The back image finishes the activity.
 */
package jiaoyu.zhuangpei.zhuangpei;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;

import jiaoyu.zhuangpei.zhuangpei.ItemView.ItemView;
import jiaoyu.zhuangpei.zhuangpei.utli.ToastUtil;
import jiaoyu.zhuangpei.zhuangpei.utli.ZhiUtli;

public class MyInfoActivity extends AppCompatActivity {

    private  ItemView kc;
    private  ItemView tuisong;
    private  ImageView banck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        kc=(ItemView)  findViewById(R.id.kc);
        tuisong =(ItemView) findViewById(R.id.tuisong);
        // Fixed text set in code, not loaded from any data source.
        tuisong.setRightDesc("国庆快乐,2018.10.1");
        banck = (ImageView) findViewById(R.id.banck);
        kc.setItemClickListener(new ItemView.itemClickListener() {
            @Override
            public void itemClick(String content) {
                // A new Information carrying only the app key is built on each click, so no chat
                // settings carry over between sessions.
                Information information = new Information();
                information.setAppkey(ZhiUtli.ZHICHIKEY);
                SobotApi.startSobotChat(MyInfoActivity.this, information);
            }
        });
        tuisong.setItemClickListener(new ItemView.itemClickListener() {
            @Override
            public void itemClick(String content) {
                ToastUtil.toast(MyInfoActivity.this,"功能暂未开放");
            }
        });

        banck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.finish();
    }
}
