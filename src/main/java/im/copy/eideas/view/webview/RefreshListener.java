/*
 * Callback that the pull-to-refresh view invokes when a release starts a refresh.
 */
package im.copy.eideas.view.webview;

public interface RefreshListener {
	void onRefresh();
}
