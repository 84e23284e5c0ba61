/*
 * Shows a scan result from the "result" extra, loading it in the web view when it is a valid URL
 * and otherwise hiding the web view and showing the raw text.
 */
package im.copy.eideas.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.myclold.bwEbVV.R;

import im.copy.eideas.config.StringUtil;
import im.copy.eideas.config.UiUtil;

/**
 * 显示扫描结果：网址在网页视图中打开，其他内容显示为文字
 */
public class QRcodeActivity extends OtherURLActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first because it assigns webView, which both branches below use.
        // The bar title set next replaces any advert title the parent set.
        super.onCreate(savedInstanceState);
        String result = getIntent().getStringExtra("result");
        ((TextView) findViewById(R.id.bar_title)).setText("扫描结果");
        if (StringUtil.isNotEmpty(result) && UiUtil.isValidUrl(result)) {
            webView.getWebView().loadUrl(result);
        } else {
            webView.setVisibility(View.GONE);
            TextView text = (TextView) findViewById(R.id.text);
            text.setVisibility(View.VISIBLE);
            text.setText(result);
        }
    }
}
