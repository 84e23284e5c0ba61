/*
 * Checks the main screen built from the app's configuration: title bar, bottom and side menus and
 * their actions, history buttons, pull to refresh, offline handling and the back key, plus the
 * about screen. The static helpers here are shared with the other test classes. startMain gives a
 * ready screen, waitFor polls for work that other threads post, and visit, page, pressBottom and
 * clickSide drive the UI. Settings are changed through TestSettings, before startMain or mid-test,
 * to steer each case.
 */
package im.copy.eideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.myclold.bwEbVV.R;

import im.copy.eideas.activity.AboutActivity;
import im.copy.eideas.activity.MainActivity;
import im.copy.eideas.base.ActivityManager;
import im.copy.eideas.config.NavigationHandler;
import im.copy.eideas.view.BotImgTextview;
import im.copy.eideas.view.ConfirmDialog;
import im.copy.eideas.view.webview.X5Webview;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    /** Starts the main screen; the permission request it makes at start is left out. */
    static MainActivity startMain() {
        // a dialog of an earlier test's screen, kept in a static field, is not this screen's
        NavigationHandler.progressDialog = null;
        // setup runs create, start and resume, and the idle then runs the work posted during
        // start.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Each pass drops one started intent from the plain list and one from the for-result list,
        // so later getNext calls see only what the test triggers.
        while (shadowOf(main).getNextStartedActivity() != null) {
            shadowOf(main).getNextStartedActivityForResult();
        }
        return main;
    }

    /** Waits up to 20 s for work that other threads hand to the main looper. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Returns without failing when time runs out, so every caller asserts the condition
        // afterwards. Sleeping lets other threads run, and idle then runs what they posted.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A page the user went to after the start page. */
    static void visit(MainActivity main, String url) {
        WebView page = page(main);
        // An empty history gets the start page first, so the visited page has somewhere to go back
        // to.
        if (page.copyBackForwardList().getSize() == 0) {
            shadowOf(page).pushEntryToHistory("http://127.0.0.1:8090/index.html");
        }
        page.loadUrl(url);
        // loadUrl only records the last loaded URL; the history entry is added separately so back
        // navigation sees it.
        shadowOf(page).pushEntryToHistory(url);
    }

    static WebView page(MainActivity main) {
        return (WebView) ((X5Webview) main.findViewById(R.id.main_webview)).getWebView().getView();
    }

    /** Bottom menu buttons act on ACTION_UP. */
    static void pressBottom(MainActivity main, int index) {
        View button = ((ViewGroup) main.findViewById(R.id.bottom_view)).getChildAt(index);
        // The point (1,1) lies inside the button.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    static void clickSide(MainActivity main, int index) {
        ((ViewGroup) main.findViewById(R.id.leftmenu_layout)).getChildAt(index).performClick();
    }

    @Test
    public void barsAndMenusAreBuiltFromDataJson() {
        MainActivity main = startMain();
        ImageView left = main.findViewById(R.id.left_btn);
        ImageView right = main.findViewById(R.id.right_btn);
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(R.drawable.ic_menu, shadowOf(left.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_share, shadowOf(right.getDrawable()).getCreatedFromResId());
        assertEquals(0xFF3F51B5, ((ColorDrawable) main.findViewById(R.id.title_bg).getBackground()).getColor());

        ViewGroup bottom = main.findViewById(R.id.bottom_view);
        // The labels come in configured order, one button each.
        String[] labels = {"首页", "后退", "前进", "刷新", "关于"};
        assertEquals(labels.length, bottom.getChildCount());
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((BotImgTextview) bottom.getChildAt(i)).getTextView().getText().toString());
        }

        ViewGroup side = main.findViewById(R.id.leftmenu_layout);
        // Eight side menu rows are configured.
        assertEquals(8, side.getChildCount());
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.LEFT));
        View web = main.findViewById(R.id.main_webview);
        // A positive top margin shows the web view is offset from the top of its parent.
        assertTrue(((ViewGroup.MarginLayoutParams) web.getLayoutParams()).topMargin > 0);
    }

    @Test
    public void emptyBarColoursAreLeftOut() throws Exception {
        // Empty colour values are skipped: the bottom menu still shows, on a white background.
        TestSettings.set("navbarBgc", "", "menubarFont", "");
        MainActivity main = startMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_menu_layout).getVisibility());
        assertEquals(0xFFFFFFFF, ((ColorDrawable) main.findViewById(R.id.bottom_menu_layout).getBackground()).getColor());
    }

    @Test
    public void sideMenuStaysLockedWithoutSlidebar() throws Exception {
        // With both settings off, the drawer can't be opened and the bottom menu is hidden.
        TestSettings.set("slidebarA", 0, "menuBarRadio", 0);
        MainActivity main = startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.LEFT));
        assertEquals(View.GONE, main.findViewById(R.id.bottom_menu_layout).getVisibility());
    }

    @Test
    public void backAndHomeWalkTheWebHistory() {
        MainActivity main = startMain();
        WebView page = page(main);
        // Button 1 is back; with no history it only shows a toast.
        pressBottom(main, 1);
        assertEquals("已是最新界面", ShadowToast.getTextOfLatestToast());

        visit(main, "http://127.0.0.1:8090/a.html");
        pressBottom(main, 1);
        assertEquals("已后退到上一页", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(page).getGoBackInvocations());

        visit(main, "http://127.0.0.1:8090/b.html");
        // Button 0 is home: it clears the history and loads the start page again.
        pressBottom(main, 0);
        assertTrue(shadowOf(page).wasClearHistoryCalled());
        assertEquals("http://127.0.0.1:8090/index.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("已回到主页！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullingThePageDownReloadsIt() {
        MainActivity main = startMain();
        View refresh = main.findViewById(R.id.refresh_view);
        // Drags from y=10 to y=410 in 50-pixel steps, 400 pixels in all, then releases.
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 410; y += 50) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 410, 0));
        assertEquals("正在加载中...", ((TextView) main.findViewById(R.id.state_tv)).getText().toString());
        // The reload and the success text come after a delay, which 3 seconds of looper time
        // covers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, shadowOf(page(main)).getReloadInvocations());
        assertEquals("刷新成功", ((TextView) main.findViewById(R.id.state_tv)).getText().toString());
    }

    @Test
    public void dialBrowserAndAboutActionsStartTheirScreens() throws Exception {
        MainActivity main = startMain();
        // Side row 1 dials the configured number, row 2 opens the configured site in a browser,
        // and bottom button 4 opens the about screen.
        clickSide(main, 1);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01000000000", dial.getDataString());

        clickSide(main, 2);
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:8090/", browser.getDataString());

        pressBottom(main, 4);
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        // With aboutUs changed to 0, the same button only shows a toast, so the setting is read at
        // press time.
        TestSettings.set("aboutUs", 0);
        pressBottom(main, 4);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("您在封装应用的时候未配置关于我们功能", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearCacheAsksFirstAndSideMenuActionOpensTheDrawer() {
        MainActivity main = startMain();
        // Row 3 clears the cache only after the confirm dialog is accepted.
        clickSide(main, 3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog && dialog.isShowing());
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("缓存已经清除完毕！", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        main.findViewById(R.id.left_btn).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        for (int i = 0; i < 50; i++) {
            // nothing draws here, so the drawer's slide is stepped by hand
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void openAppBySchemeWhenInstalledElseToast() {
        MainActivity main = startMain();
        // Row 4 opens another app; with that app not installed, nothing starts and a toast shows.
        clickSide(main, 4);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("请检查该应用是否安装或者该应用不支持第三方打开", ShadowToast.getTextOfLatestToast());

        // A package with a launcher activity is registered, and the same row then starts that
        // activity.
        PackageManager pm = main.getPackageManager();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(pm).installPackage(wechat);
        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        shadowOf(pm).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(launcher, filter);
        clickSide(main, 4);
        assertEquals(launcher, shadowOf(main).getNextStartedActivity().getComponent());
    }

    @Test
    public void offlineStartShowsErrorViewAndRetryReloadsAtMostTwice() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the device look offline to startMain.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = startMain();
        View error = main.findViewById(R.id.error_layout);
        View base = main.findViewById(R.id.base_layout);
        View retry = main.findViewById(R.id.try_btn);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, base.getVisibility());
        // Nothing was loaded while offline.
        assertNull(shadowOf(page(main)).getLastLoadedUrl());

        // A retry while still offline only shows a toast.
        retry.performClick();
        assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(online);
        for (int i = 0; i < 2; i++) {
            // The error view is forced visible again so that each pass sees the retry hide it.
            error.setVisibility(View.VISIBLE);
            retry.performClick();
            assertEquals(View.GONE, error.getVisibility());
            assertEquals(View.VISIBLE, base.getVisibility());
        }
        // The retries loaded the start page.
        assertEquals("http://127.0.0.1:8090/index.html", shadowOf(page(main)).getLastLoadedUrl());
        error.setVisibility(View.VISIBLE);
        // The third retry is refused: the error view stays and the timeout toast shows, so retries
        // are capped at two.
        retry.performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("重试超时，请检查网络或者重新进入app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backKeyWalksHistoryThenAsksBeforeExit() throws Exception {
        MainActivity main = startMain();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        visit(main, "http://127.0.0.1:8090/a.html");
        // With history, the key is consumed and steps back without a toast.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(page(main)).getGoBackInvocations());
        assertNull(ShadowToast.getTextOfLatestToast());

        // With nothing left to go back to, the first press only warns.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // the second press would exit within two seconds; let the window pass
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // quitSSel 1 replaces the warning with a confirm dialog; cancel closes it and keeps the
        // screen open.
        TestSettings.set("quitSSel", 1);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出吗?", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aboutPageShowsVersionTextAndContact() throws Exception {
        ActivityController<AboutActivity> screen = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity about = screen.get();
        // The version comes from the package, and the text and contact from the configuration.
        assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.versionName)).getText().toString());
        assertEquals("　　本应用把网站封装成手机应用。", ((TextView) about.findViewById(R.id.about_text)).getText().toString());
        assertEquals("联系方式：010-00000000", ((TextView) about.findViewById(R.id.phonecall)).getText().toString());
        about.findViewById(R.id.back_btn).performClick();
        assertTrue(about.isFinishing());
        // a closed screen is no longer held by the app's activity stack
        screen.destroy();
        // The stack is a private static list, so it is reached by reflection.
        Field stack = ActivityManager.class.getDeclaredField("activityStack");
        stack.setAccessible(true);
        assertFalse(((List<?>) stack.get(null)).contains(about));
    }
}
