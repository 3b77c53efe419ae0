/*
 * Shows the activity_member_center2 layout only; no views are bound and no listeners are set.
 */
package jiaoyu.zhuangpei.zhuangpei;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class MemberCenterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_center2);
    }
}
