package im.copy.eideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.myclold.bwEbVV.R;

import im.copy.eideas.activity.LeadBinnerActivity;
import im.copy.eideas.activity.MainActivity;
import im.copy.eideas.activity.ModeApplication;
import im.copy.eideas.view.webview.X5Webview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void launcherShowsGuidePagesAndStartsMainActivityWhichLoadsAppUrl() {
        LeadBinnerActivity guide = Robolectric.setupActivity(LeadBinnerActivity.class);
        assertNotNull(ModeApplication.requestQueue);
        ViewPager pager = guide.findViewById(R.id.guide_vp);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) guide.findViewById(R.id.guide_ll_point)).getChildCount());

        guide.findViewById(R.id.guide_ib_start).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        X5Webview web = main.findViewById(R.id.main_webview);
        WebView system = (WebView) web.getWebView().getView();
        assertEquals("http://127.0.0.1:8090/index.html", shadowOf(system).getLastLoadedUrl());
        assertEquals(View.VISIBLE, main.findViewById(R.id.base_layout).getVisibility());
    }
}
