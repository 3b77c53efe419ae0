/*
 * Member menu screen. The back image closes it, and three ItemView rows open OpenMemberActivity,
 * ClientInfoActivity and FriendActivity.
 */
package jiaoyu.zhuangpei.zhuangpei;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import jiaoyu.zhuangpei.zhuangpei.ItemView.ItemView;

public class MemberActivity extends AppCompatActivity {
    private ImageView back;
    private ItemView openhuiyuan;
    private ItemView huiyuanxinxi;
    private ItemView yaoqinhaoyou;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        // The views are cast to their concrete types because setItemClickListener exists only on
        // ItemView.
        back = (ImageView) findViewById(R.id.back);
        openhuiyuan = (ItemView) findViewById(R.id.openhuiyuan);
        yaoqinhaoyou = (ItemView) findViewById(R.id.yaoqinhaoyou);
        huiyuanxinxi = (ItemView) findViewById(R.id.huiyuanxinxi);
        //退出
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //开通会员
        openhuiyuan.setItemClickListener(new ItemView.itemClickListener() {
            @Override
            public void itemClick(String flag) {
                Intent intent = new Intent(MemberActivity.this,OpenMemberActivity.class);
                startActivity(intent);
            }
        });

        //会员信息
        huiyuanxinxi.setItemClickListener(new ItemView.itemClickListener() {
            @Override
            public void itemClick(String flag) {
                Intent intent = new Intent(MemberActivity.this,ClientInfoActivity.class);
                startActivity(intent);
            }
        });


        //邀请好友
        yaoqinhaoyou.setItemClickListener(new ItemView.itemClickListener() {
            @Override
            public void itemClick(String flag) {
                Intent intent = new Intent(MemberActivity.this,FriendActivity.class);
                startActivity(intent);
            }
        });
    }
}
