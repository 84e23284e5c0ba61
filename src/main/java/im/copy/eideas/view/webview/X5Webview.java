/*
 * Compound view that inflates refresh_webview_layout into itself and keeps two views from it: the
 * pull-to-refresh container and a MyX5WebView. Each public method forwards to one of the two, so
 * callers can set the refresh listener, loading image, title and pull setting without reaching
 * inside.
 */
package im.copy.eideas.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.myclold.bwEbVV.R;

import im.copy.eideas.view.MyX5WebView;

public class X5Webview extends RelativeLayout {

    private MyX5WebView webView;
    private WebViewPullToRefreshView refreshView;
    private Context context;

    public X5Webview(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public X5Webview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public X5Webview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.refresh_webview_layout, this);
        refreshView = (WebViewPullToRefreshView) view.findViewById(R.id.refresh_view);
        webView = (MyX5WebView) view.findViewById(R.id.safe_webview);
    }

    /**
     * Always passes 0 to finishRefresh, so the header shows the success mark; this method has no
     * way to report a failure.
     */
    public void stopRefreshing() {
        refreshView.finishRefresh(0);
    }

    public void setRefreshTitle(RelativeLayout title) {
        webView.setTitle(title);
    }

    public void setLoadingImg(String url) {
        refreshView.setLoadImg(url);
    }

    /**
     * Goes to the web view rather than to the refresh container.
     */
    public void setRefreshEnable(boolean canPull) {
        webView.setCanPullDown(canPull);
    }

    public void setOnRefreshWebViewListener(RefreshListener refreshListener) {
        refreshView.setOnRefreshListener(refreshListener);
    }

    public MyX5WebView getWebView() {
        // Looks the web view up again by id if the field is null.
        if (webView == null) {
            webView = (MyX5WebView) findViewById(R.id.safe_webview);
        }
        return webView;
    }

}
