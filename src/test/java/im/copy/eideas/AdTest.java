package im.copy.eideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.baidu.mobads.AdView;
import com.myclold.bwEbVV.R;

import im.copy.eideas.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdTest {

    /** The ad runtime hands the ready ad over from a thread of its own. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void shownBannerJoinsTheTitleArea() throws Exception {
        MainActivity main = MainShellTest.startMain();
        settle();
        ViewGroup title = main.findViewById(R.id.base_menu_title);
        assertEquals(2, title.getChildCount());
        ViewGroup container = (ViewGroup) title.getChildAt(1);
        assertTrue(container.getChildAt(0) instanceof AdView);
    }

    @Test
    public void failedBannerLeavesNoContainer() throws Exception {
        TestSettings.set("sspId", "");
        MainActivity main = MainShellTest.startMain();
        settle();
        ViewGroup title = main.findViewById(R.id.base_menu_title);
        assertEquals(1, title.getChildCount());
    }
}
