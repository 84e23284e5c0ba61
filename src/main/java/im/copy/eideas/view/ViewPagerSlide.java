/*
 * A ViewPager whose swiping can be turned off. While isCanScroll is false, both touch handlers
 * return false, so swipes neither change the page nor get intercepted from child views.
 * setCurrentItem still changes pages from code. setSwipeState switches the flag.
 */
package im.copy.eideas.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerSlide extends ViewPager {

	/**
	 * The default is false, so a new pager ignores swipes until setSwipeState(true, ...) is
	 * called.
	 */
	private boolean isCanScroll = false;

	private int slideMode;

	public ViewPagerSlide(Context context) {
		super(context);
	}

	public ViewPagerSlide(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置ViewPager是否可以进行滑动翻页
	 */
	public void setSwipeState(boolean isCanScroll, int slideMode) {
		this.isCanScroll = isCanScroll;
		this.slideMode = slideMode;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isCanScroll) return super.onTouchEvent(ev);
		return false;
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false here leaves touch events to the child views, which keeps pages
		// interactive while paging is locked.
		if (isCanScroll) return super.onInterceptTouchEvent(ev);
		return false;
	}

}
