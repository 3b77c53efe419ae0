/*
 * Shows the commodity share screen by inflating its layout, with no state or behavior beyond that.
 */
package jiaoyu.zhuangpei.zhuangpei;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Commodity_shareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_share);
    }
}
