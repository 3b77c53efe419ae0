/*
 * Contact screen. The back icon closes it, and tapping the phone text opens the dialer with that
 * text filled in as a "tel:" URI. ACTION_DIAL only fills in the number, so the user still has to
 * place the call.
 */
package jiaoyu.zhuangpei.zhuangpei;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class LianHeActivity extends AppCompatActivity {

  private ImageView set_back_test;
  private TextView pddh;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_lian_he);
    //设置返回到
    set_back_test = (ImageView) findViewById(R.id.set_back_test);
    pddh = (TextView) findViewById(R.id.pddh);
    set_back_test.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
         finish();
      }
    });
    pddh.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The text view's content is used exactly as shown; for example, text "12345" becomes the
        // URI "tel:12345".
        Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + pddh.getText().toString()));
        LianHeActivity.this.startActivity(intent1);
      }
    });
  }
}
