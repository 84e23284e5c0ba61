/*
 * Checks where the main screen puts the banner. A ready ad view is added, inside a container, as a
 * second child of the title area. A failed ad leaves the area with its one original child.
 */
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

    @Test
    public void shownBannerJoinsTheTitleArea() throws Exception {
        MainActivity main = MainShellTest.startMain();
        ViewGroup title = main.findViewById(R.id.base_menu_title);
        // the ad runtime hands the ready ad over from a thread of its own
        MainShellTest.waitFor(() -> title.getChildCount() == 2);
        assertEquals(2, title.getChildCount());
        // Index 1 is the added container, and the ad view is its first child.
        ViewGroup container = (ViewGroup) title.getChildAt(1);
        assertTrue(container.getChildAt(0) instanceof AdView);
    }

    @Test
    public void failedBannerLeavesNoContainer() throws Exception {
        // An empty "sspId" setting makes the banner fail, so no container is added.
        TestSettings.set("sspId", "");
        MainActivity main = MainShellTest.startMain();
        // Runs all posted work first, so a late container would already be counted.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup title = main.findViewById(R.id.base_menu_title);
        assertEquals(1, title.getChildCount());
    }
}
