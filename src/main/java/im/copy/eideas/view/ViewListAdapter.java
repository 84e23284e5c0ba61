/*
 * Pages a fixed list of prebuilt views in a ViewPager. Each page object is the view itself: it is
 * added to the container when the page is instantiated and removed when the page is destroyed. A
 * null list gives zero pages.
 */
package im.copy.eideas.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewListAdapter extends PagerAdapter {
	/** viewpager中的内容视图 */
	private List<View> views;

	public ViewListAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		if(views != null){
			return views.size();
		}
		return 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the very view it added to the
		// container.
		return view == object;
	}
}
