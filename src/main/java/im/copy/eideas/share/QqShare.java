/*
 * Wraps a Tencent instance made once per app id and starts shares from the given activity. Each
 * method fills a Bundle with the keys the QQ SDK reads, and the results arrive on the supplied
 * listener.
 */
package im.copy.eideas.share;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * 分享到 QQ 好友和 QQ 空间
 */
public class QqShare {

    private Activity activity;
    private Tencent tencent;

    public QqShare(Activity activity, String qqId) {
        this.activity = activity;
        // The SDK instance keeps the application context; the activity is passed only when a share
        // starts.
        this.tencent = Tencent.createInstance(qqId, activity.getApplicationContext());
    }

    public void shareToQq(String title, String url, String summary, String imageUrl, String appName, IUiListener listener) {
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("targetUrl", url);
        params.putString("summary", summary);
        params.putString("imageUrl", imageUrl);
        params.putString("appName", appName);
        tencent.shareToQQ(activity, params, listener);
    }

    /**
     * The argument order differs from shareToQq, with summary before url here.
     */
    public void shareToQzone(String title, String summary, String url, String imageUrl, String channel, IUiListener listener) {
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", url);
        // Qzone takes a list of images, so the single URL is wrapped in a one-element list.
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(imageUrl);
        params.putStringArrayList("imageUrl", imageUrls);
        params.putString("channel", channel);
        tencent.shareToQzone(activity, params, listener);
    }
}
