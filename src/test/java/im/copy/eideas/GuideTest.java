/*
 * Checks the guide screen: a pager with a row of dots and a start button. A tap on a page moves to
 * the next one. The current page's dot uses lead_nro and the others use lead_no, and the start
 * button shows only on the last page. The "leadType" setting picks tap-only or swipe-only paging,
 * and "leadbinnerNum" sets how many pages there are.
 */
package im.copy.eideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.myclold.bwEbVV.R;

import im.copy.eideas.activity.LeadBinnerActivity;
import im.copy.eideas.view.ViewPagerSlide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    /**
     * A down and an up at the same point inside the page count as one tap.
     */
    private static void tap(View page) {
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static int dot(LeadBinnerActivity guide, int i) {
        LinearLayout dots = guide.findViewById(R.id.guide_ll_point);
        // Reads which drawable resource the dot's background came from, which tells the selected
        // dot from the others.
        return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
    }

    @Test
    public void tapsPageThroughAndShowStartButtonOnLastPage() {
        LeadBinnerActivity guide = Robolectric.setupActivity(LeadBinnerActivity.class);
        ViewPagerSlide pager = guide.findViewById(R.id.guide_vp);
        View start = guide.findViewById(R.id.guide_ib_start);
        assertEquals(R.drawable.lead_nro, dot(guide, 0));
        assertEquals(R.drawable.lead_no, dot(guide, 1));
        assertEquals(View.GONE, start.getVisibility());

        tap(pager.getChildAt(0));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.lead_no, dot(guide, 0));
        assertEquals(R.drawable.lead_nro, dot(guide, 1));
        assertEquals(View.GONE, start.getVisibility());

        // The default guide has three pages, so reaching index 2 shows the start button.
        tap(pager.getChildAt(1));
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, start.getVisibility());
    }

    @Test
    public void leadTypeDecidesTapAndSwipe() throws Exception {
        // With leadType 2, taps don't advance the pager.
        TestSettings.set("leadType", 2);
        LeadBinnerActivity swipeOnly = Robolectric.setupActivity(LeadBinnerActivity.class);
        ViewPagerSlide pager = swipeOnly.findViewById(R.id.guide_vp);
        tap(pager.getChildAt(0));
        assertEquals(0, pager.getCurrentItem());

        TestSettings.set("leadType", 1);
        LeadBinnerActivity tapOnly = Robolectric.setupActivity(LeadBinnerActivity.class);
        pager = tapOnly.findViewById(R.id.guide_vp);
        // With leadType 1 the pager refuses touch events, so swiping is off, yet taps still
        // advance.
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        tap(pager.getChildAt(0));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void onePageShowsStartButtonAtOnce() throws Exception {
        // With one page, that page is also the last, so the start button shows at once and one dot
        // is drawn.
        TestSettings.set("leadbinnerNum", 1);
        LeadBinnerActivity guide = Robolectric.setupActivity(LeadBinnerActivity.class);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.guide_ib_start).getVisibility());
        assertEquals(1, ((LinearLayout) guide.findViewById(R.id.guide_ll_point)).getChildCount());
    }
}
