/*
 * Exposes methods to page JavaScript through @JavascriptInterface. The layout-changing calls do no
 * UI work here: each checks its enabling setting and, only when that setting is 1, posts to the
 * injected Handler under a fixed what code (100 navigation bar, 200 refresh image, 300 bottom
 * menu, 400 left menu, 500 orientation). The Handler's owner must switch on those same codes.
 * Login details are kept in AppPreferences, and getLocation passes on LocationHelper's result
 * unchanged.
 */
package im.copy.eideas.config;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import im.copy.eideas.base.AppPreferences;
import im.copy.eideas.view.MyX5WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
    MyX5WebView webView;
    private Context context;
    private Handler handler;

    public JsBridge(Context context, Handler handler, MyX5WebView webView) {
        this.context = context;
        this.handler = handler;
        this.webView = webView;
    }

    @JavascriptInterface
    public void changeNavigationBar(String json) {
        if (ConfigUtils.getIntSetting("navbarAPI") == 1) {
            Message msg = new Message();
            msg.what = 100;
            msg.obj = json;
            handler.sendMessage(msg);
        }
    }

    @JavascriptInterface
    public void changeRefreshImg(String json) {
        if (ConfigUtils.getIntSetting("jsControlRefresh") == 1) {
            Message msg = new Message();
            msg.what = 200;
            if (StringUtil.isNotEmpty(json)) {
                msg.obj = json;
                handler.sendMessage(msg);
            } else {
                Toast.makeText(context, "请检查js方法必填数据是否填写", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @JavascriptInterface
    public void changeBottomMenu(String json) {
        if (ConfigUtils.getIntSetting("menuBarAPI") == 1) {
            Message msg = new Message();
            msg.what = 300;
            msg.obj = json;
            handler.sendMessage(msg);
        }
    }

    @JavascriptInterface
    public void changeLeftMenu(String json) {
        if (ConfigUtils.getIntSetting("slidebarAPI") == 1) {
            Message msg = new Message();
            msg.what = 400;
            msg.obj = json;
            handler.sendMessage(msg);
        }
    }

    @JavascriptInterface
    public void changeOrientation(int orientation) {
        Message msg = new Message();
        msg.what = 500;
        // Orientation is not gated by any setting, and the int travels in arg1 rather than obj.
        msg.arg1 = orientation;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void saveLoginInfo(String info) {
        try {
            // getString throws when name or password is absent, so a partial object is caught
            // below and nothing is stored. Both values must also be non-empty to be saved.
            JSONObject jsonObject = new JSONObject(info);
            String name = jsonObject.getString("name");
            String password = jsonObject.getString("password");

            if (StringUtil.isNotEmpty(name) && StringUtil.isNotEmpty(password)) {
                AppPreferences.getInstance().setLoginName(name);
                AppPreferences.getInstance().setLoginPassword(password);
                Log.d("tag", "name==" + name);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String getLoginInfo() {
        String name = AppPreferences.getInstance().getLoginName();
        String password = AppPreferences.getInstance().getLoginPassword();
        // the stored password goes only to pages of the configured site
        String page = webView.getPageUrl();
        // Only scheme and authority are compared. For example, with appUrl on https and port 8080,
        // a page served over http or on another port gets an empty password, while any path on the
        // same scheme, host and port gets the stored one. The name is returned in every case.
        if (page == null || !origin(page).equals(origin(ConfigUtils.getStringSetting("appUrl")))) {
            password = "";
        }
        Map map = new HashMap();
        map.put("name", name);
        map.put("password", password);
        JSONObject json = new JSONObject(map);
        String info = json.toString();
        Log.d("TAG", "name==" + name);

        return info;
    }

    private static String origin(String url) {
        // The authority keeps any port and user info, so those must match as well for two URLs to
        // count as the same origin.
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getAuthority();
    }

    @JavascriptInterface
    public String getLocation() {
        String location = LocationHelper.getInstance().getLocation(context);
        Log.i("Alder", "获取信息：" + location);
        return location;
    }
}
