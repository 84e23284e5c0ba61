/*
 * Shows one web page inside the app, with a back button that closes the screen and pull-to-refresh
 * switched off. onCreate takes the URL from the "otherURL" extra and, for code 1 with no URL,
 * falls back to the saved advert page and title. It then hands the failure handler to the inner
 * web view and loads the URL, so an empty URL leaves the view blank. QRcodeActivity reuses this
 * setup through onCreate and the protected webView field.
 */
package im.copy.eideas.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.myclold.bwEbVV.R;

import im.copy.eideas.base.AppBaseActivity;
import im.copy.eideas.base.AppPreferences;
import im.copy.eideas.config.StringUtil;
import im.copy.eideas.view.webview.X5Webview;

/**
 * 在应用自己的网页视图中打开新链接（H5 链接、newtab: 链接、新窗口、底部广告）
 */
public class OtherURLActivity extends AppBaseActivity {

    /**
     * Protected so subclasses can load their own content once this class's onCreate has assigned
     * it.
     */
    protected X5Webview webView;

    /**
     * The web view reports a failed load with code 200.
     */
    private Handler webHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                Toast.makeText(OtherURLActivity.this, "页面加载失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("otherURL");
        TextView title = (TextView) findViewById(R.id.bar_title);
        // code 1 是底部广告：没有链接时打开保存的广告页
        if (getIntent().getIntExtra("code", 0) == 1 && StringUtil.isEmpty(url)) {
            // The bar title changes only on this path; for other codes it keeps what the layout
            // shows.
            url = AppPreferences.getInstance().getAdvertUrl();
            title.setText(AppPreferences.getInstance().getAdvertTitle());
        }
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherURLActivity.this.finish();
            }
        });
        webView = (X5Webview) findViewById(R.id.main_webview);
        webView.setRefreshEnable(false);
        // The handler is set before loadUrl, so a failure of this first load also ends in the
        // toast.
        webView.getWebView().setHandler(webHandler);
        if (StringUtil.isNotEmpty(url)) {
            webView.getWebView().loadUrl(url);
        }
    }

    @Override
    protected void setupViews() {
        setContentView(R.layout.web_page_layout);
    }
}
