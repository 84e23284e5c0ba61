/*
 * Drives the main screen's JavaScript bridge and web view clients directly, as a page would, and
 * checks the resulting UI. JsBridge calls post their UI work to the main looper, so each is
 * followed by idle before the screen is inspected. Client callbacks such as onPageStarted,
 * shouldOverrideUrlLoading and onShowFileChooser are invoked by hand on the app's MyX5WebView.
 * Robolectric's web view shadow supplies hit-test results and the registered interface, and
 * TestSettings changes apply to later calls or to freshly started screens.
 */
package im.copy.eideas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.myclold.bwEbVV.R;
import com.tencent.smtt.sdk.ValueCallback;

import im.copy.eideas.activity.MainActivity;
import im.copy.eideas.activity.OtherURLActivity;
import im.copy.eideas.config.JsBridge;
import im.copy.eideas.view.MyX5WebView;
import im.copy.eideas.view.webview.X5Webview;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    /**
     * Unwraps the X5 container to the app's web view, which the client tests call into.
     */
    private static MyX5WebView web(Activity activity) {
        return ((X5Webview) activity.findViewById(R.id.main_webview)).getWebView();
    }

    /** The object the page reaches as window.AndroidWebView. */
    private static JsBridge bridge(MainActivity main) {
        // Under Robolectric the inner view is a platform WebView, so its shadow can return the
        // object registered under that name.
        WebView page = (WebView) web(main).getView();
        return (JsBridge) shadowOf(page).getJavascriptInterface("AndroidWebView");
    }

    /**
     * Runs everything posted to the main thread, such as the bridge's UI changes.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageChangesBottomMenuTitleBarAndSideMenu() throws Exception {
        MainActivity main = MainShellTest.startMain();
        JsBridge bridge = bridge(main);
        // Three bottom entries are sent, and two buttons result, as checked below.
        bridge.changeBottomMenu("{\"menubarFun\":[12,0,2],\"menName\":[\"主页\",\"无\",\"刷新\"],"
                + "\"menuDefauinput\":[\"ic_home\",\"\",\"\"]}");
        // navbarSelect 0 hides the left button.
        bridge.changeNavigationBar("{\"navbarSelect\":0}");
        bridge.changeLeftMenu("{\"slidefun\":[12],\"slibarName\":[\"主页\"],\"slideIcon\":[\"ic_home\"]}");
        idle();
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.bottom_view)).getChildCount());
        assertEquals(View.GONE, main.findViewById(R.id.left_btn).getVisibility());
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.leftmenu_layout)).getChildCount());

        // An empty argument is rejected with the toast for missing required data.
        bridge.changeRefreshImg("");
        assertEquals("请检查js方法必填数据是否填写", ShadowToast.getTextOfLatestToast());

        // the page's left link opens in a new screen
        bridge.changeNavigationBar("{\"navbarSelect\":7,\"navLUrl\":\"http://127.0.0.1:8090/left.html\"}");
        idle();
        main.findViewById(R.id.left_btn).performClick();
        assertEquals("http://127.0.0.1:8090/left.html", shadowOf(main).getNextStartedActivity().getStringExtra("otherURL"));
        // an empty side menu colour is skipped; values the app can't read get the toast
        bridge.changeLeftMenu("{\"slideBgc\":\"\",\"slidefun\":[12,13]}");
        idle();
        // Both functions become rows, so the empty colour did not stop the rest of the data from
        // being applied.
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.leftmenu_layout)).getChildCount());
        // Each pair is a bridge method name and a value it can't read: a three-digit colour, or a
        // function list given as strings.
        String[][] bad = {{"changeNavigationBar", "{\"navbarBgc\":\"#fff\"}"}, {"changeBottomMenu", "{\"menubarBgc\":\"#fff\"}"},
                {"changeLeftMenu", "{\"slidefun\":[\"12\"]}"}, {"changeLeftMenu", "{\"slideBgc\":\"#fff\"}"}};
        for (String[] call : bad) {
            // Reset so each assertion reads only the toast from its own call.
            ShadowToast.reset();
            // Called by reflection so one loop covers several bridge methods.
            JsBridge.class.getMethod(call[0], String.class).invoke(bridge, call[1]);
            idle();
            // The JSON serves as the assertion message and names the case that failed.
            assertEquals(call[1], "请检查js方法必填数据是否填写", ShadowToast.getTextOfLatestToast());
        }

        // With menuBarAPI 0 the page can no longer change the bottom menu, so the one-entry change
        // leaves the earlier two buttons.
        TestSettings.set("menuBarAPI", 0);
        bridge.changeBottomMenu("{\"menubarFun\":[12],\"menName\":[\"主页\"]}");
        idle();
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.bottom_view)).getChildCount());
    }

    @Test
    public void pageSetsOrientation() {
        MainActivity main = MainShellTest.startMain();
        // Starts in portrait. The argument maps 2 to landscape, 1 to USER (auto-rotate, as
        // AutoRotateHelper sets) and 0 back to portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        bridge(main).changeOrientation(2);
        idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        bridge(main).changeOrientation(1);
        idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, main.getRequestedOrientation());
        bridge(main).changeOrientation(0);
        idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
    }

    @Test
    public void loginInfoRoundTripsAndLocationComesFromTheLastKnownFix() throws Exception {
        MainActivity main = MainShellTest.startMain();
        JsBridge bridge = bridge(main);
        MyX5WebView web = web(main);
        // onPageStarted makes the login page the current page, which decides whether stored login
        // data is handed out.
        web.getWebViewClient().onPageStarted(web, "http://127.0.0.1:8090/login.html", null);
        bridge.saveLoginInfo("{\"name\":\"alice\",\"password\":\"secret\"}");
        JSONObject login = new JSONObject(bridge.getLoginInfo());
        assertEquals("alice", login.getString("name"));
        assertEquals("secret", login.getString("password"));
        // a page of another site doesn't get the password
        web.getWebViewClient().onPageStarted(web, "http://other.example/", null);
        // Only the password is blanked; the reply is still JSON with the key present.
        assertEquals("", new JSONObject(bridge.getLoginInfo()).getString("password"));

        // With no last known fix yet, the empty string comes back.
        assertEquals("", bridge.getLocation());
        // Only a network fix is set; with GPS empty the lookup falls back to it.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        JSONObject location = new JSONObject(bridge.getLocation());
        // Compared with a tiny tolerance because the values pass through JSON as doubles.
        assertEquals(39.9, location.getDouble("latitude"), 1e-9);
        assertEquals(116.4, location.getDouble("longitude"), 1e-9);
    }

    @Test
    public void stalledPageSwapsToTheErrorView() throws Exception {
        MainActivity main = MainShellTest.startMain();
        MyX5WebView web = web(main);
        // The page starts but never finishes, and the screen swaps to the error view after its own
        // delay, which waitFor polls for.
        web.getWebViewClient().onPageStarted(web, "http://127.0.0.1:8090/slow.html", null);
        View error = main.findViewById(R.id.error_layout);
        MainShellTest.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.error_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.base_layout).getVisibility());
    }

    @Test
    public void chosenFileReachesThePageAndCancelAnswersNull() {
        MainActivity main = MainShellTest.startMain();
        MyX5WebView web = web(main);
        // Starts as an empty array rather than null, so a null later proves the page was answered
        // with null.
        final AtomicReference<Uri[]> chosen = new AtomicReference<>(new Uri[0]);
        ValueCallback<Uri[]> callback = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen.set(value);
            }
        };
        Uri picture = Uri.parse("content://media/external/images/1");
        web.getWebChromeClient().onShowFileChooser(web, callback, null);
        idle();
        // Choosing the album starts a chooser for a result, which the test then feeds back.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_pictrue_album).performClick();
        idle();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, request.getAction());
        // An OK result with data reaches the callback as a one-element array.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picture));
        assertArrayEquals(new Uri[]{picture}, chosen.get());

        web.getWebChromeClient().onShowFileChooser(web, callback, null);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_pictrue_album).performClick();
        idle();
        request = shadowOf(main).getNextStartedActivityForResult().intent;
        // A cancel answers null rather than leaving the callback unanswered.
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertNull(chosen.get());

        // without a camera app the page gets no file
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // checkActivities(true) makes starting an intent that no activity resolves fail, as on a
        // device without a camera app.
        shadowOf(main.getApplication()).checkActivities(true);
        // Reset to the empty array so that the null below can only come from the camera path.
        chosen.set(new Uri[0]);
        web.getWebChromeClient().onShowFileChooser(web, callback, null);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_pictrue_camera).performClick();
        idle();
        assertNull(chosen.get());
    }

    @Test
    public void linksOpenNewScreensMailAndLongPressDialog() throws Exception {
        MainActivity main = MainShellTest.startMain();
        MyX5WebView web = web(main);
        WebView page = (WebView) web.getView();
        // A link-type hit result is set, as if the user had tapped a link.
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "x"));
        // The "newtab:" prefix is removed, and the rest opens in OtherURLActivity through the
        // "otherURL" extra.
        web.getWebViewClient().shouldOverrideUrlLoading(web, "newtab:http://127.0.0.1:8090/new.html");
        Intent newTab = shadowOf(main).getNextStartedActivity();
        assertEquals(OtherURLActivity.class.getName(), newTab.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8090/new.html", newTab.getStringExtra("otherURL"));

        // mailto links become an ACTION_SENDTO intent instead of loading in the page.
        web.getWebViewClient().shouldOverrideUrlLoading(web, "mailto:a@example.com");
        assertEquals(Intent.ACTION_SENDTO, shadowOf(main).getNextStartedActivity().getAction());

        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(
                WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://127.0.0.1:8090/link.html"));
        // Long-pressing a link shows a dialog; confirm opens the link in an outside browser and
        // dismisses the dialog.
        shadowOf(page).getOnLongClickListener().onLongClick(page);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请进行以下操作", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.confirm).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:8090/link.html", browser.getDataString());
        assertTrue(!dialog.isShowing());
        // Compatibility mode lets an https page load some plain http content.
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, page.getSettings().getMixedContentMode());

        // gesPress 1 turns long press off; a new screen is started so that the changed setting
        // applies.
        TestSettings.set("gesPress", 1);
        assertTrue(!web(MainShellTest.startMain()).getView().isLongClickable());
    }
}
