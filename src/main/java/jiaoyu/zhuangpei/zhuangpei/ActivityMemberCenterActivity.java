/*
 * Shows the member centre screen by inflating the activity_member_center layout, with no further
 * logic, state or network calls.
 */
package jiaoyu.zhuangpei.zhuangpei;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ActivityMemberCenterActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_center);
    }
}
