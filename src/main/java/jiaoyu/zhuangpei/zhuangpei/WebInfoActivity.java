/*
 * Shows a web page inside a WebView. onCreate inflates the layout and makes the back image close
 * the screen. Each onResume loads an address joined from two HttpStaticUtils strings.
 */
package jiaoyu.zhuangpei.zhuangpei;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;

/**
 * 用户协议界面
 */

public class WebInfoActivity extends AppCompatActivity {
    private WebView webView;
    private ImageView index_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_info);
        index_back = (ImageView) findViewById(R.id.index_back);
        webView = (WebView) findViewById(R.id.webview);
        index_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Because the load runs in onResume rather than onCreate, the page reloads each time the
        // screen comes back to the foreground.
        String path = HttpStaticUtils.HTPP + HttpStaticUtils.userAgreement;
        webView.loadUrl(path);
    }
}
