package im.copy.eideas.view.webview;

/**
 * Implemented by the content child of the pull-to-refresh view.
 */
public interface PullableView {

	/**
	 * 是否可以进行下拉刷新
	 * @return true-允许刷新，否则不允许。
	 */
	boolean isAtTop();
}
