/*
 * Contact-person screen. The back icon finishes the activity, and tapping the phone text view
 * starts ACTION_DIAL with a "tel:" URI built from that text. The dialer opens with the number
 * filled in and does not call it.
 */
package jiaoyu.zhuangpei.zhuangpei;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class LianxiRenActivity extends AppCompatActivity {
    private ImageView set_back_test;
    private TextView pddh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lianxi_ren);

        set_back_test = (ImageView) findViewById(R.id.set_back_test);
        pddh = (TextView) findViewById(R.id.pddh);
        set_back_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pddh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The displayed text is passed unchanged, so any spaces or dashes in it end up in
                // the URI the dialer receives.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + pddh.getText().toString()));
                LianxiRenActivity.this.startActivity(intent);
            }
        });
    }
}
