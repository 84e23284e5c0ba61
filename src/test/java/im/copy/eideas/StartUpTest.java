/*
 * Walks the launch path the manifest declares: the guide pager, its start button, and the main
 * screen that loads the app URL, saving a screenshot of each. Robolectric builds each screen from
 * the intent the previous one started, so the chain follows the real intents. A second test looks
 * at broadcasts sent while the application started to confirm WeChat registration.
 */
package im.copy.eideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.myclold.bwEbVV.R;

import im.copy.eideas.activity.LeadBinnerActivity;
import im.copy.eideas.activity.MainActivity;
import im.copy.eideas.activity.ModeApplication;
import im.copy.eideas.view.webview.X5Webview;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its manifest does and saves a screenshot of each screen in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartUpTest {

    /**
     * Draws the laid-out decor view into a bitmap of its size; the activity must be set up first,
     * because Bitmap.createBitmap rejects a zero width or height.
     */
    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and mkdirs simply returns false when the
        // folder already exists.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void launcherShowsGuidePagesAndStartsMainActivityWhichLoadsAppUrl() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LeadBinnerActivity.class.getName(), launch.getComponent().getClassName());
        LeadBinnerActivity guide = Robolectric.buildActivity(LeadBinnerActivity.class, launch).setup().get();
        // The application must have set up its shared request queue before the guide screen is
        // created.
        assertNotNull(ModeApplication.requestQueue);
        ViewPager pager = guide.findViewById(R.id.guide_vp);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) guide.findViewById(R.id.guide_ll_point)).getChildCount());
        screenshot(guide, "1-guide");

        // Index 2 is the last of the three pages, where the start button lives.
        pager.setCurrentItem(2);
        guide.findViewById(R.id.guide_ib_start).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // The intent the guide started is reused, so main gets exactly what the guide passed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        X5Webview web = main.findViewById(R.id.main_webview);
        WebView system = (WebView) web.getWebView().getView();
        assertEquals("http://127.0.0.1:8090/index.html", shadowOf(system).getLastLoadedUrl());
        assertEquals(View.VISIBLE, main.findViewById(R.id.base_layout).getVisibility());
        screenshot(main, "2-main");
    }

    @Test
    public void startUpRegistersTheAppWithWechat() {
        boolean registered = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // The flag is or-ed over every broadcast, so a match anywhere in the list passes
            // whatever the broadcast order.
            registered |= "weixin://registerapp?appid=wx0000000000000000".equals(sent.getStringExtra("_mmessage_content"));
        }
        assertTrue(registered);
    }
}
