/*
 * Builds a configurable top bar with a title and left and right image buttons. The visible content
 * is the inflated layout returned by getView, not this RelativeLayout itself. The constructor
 * calls createTitleBar, which reads each side's type, icon, URL, pull name and the background
 * colour from settings, inflates the layout and binds both buttons. A button with a non-zero type
 * forwards its clicks to NavigationHandler.handleAction along with the web view and its own type,
 * URL and pull name. applyJsonConfig lets the page overwrite these fields from JSON and then
 * rebinds both buttons.
 */
package im.copy.eideas.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.myclold.bwEbVV.R;

import im.copy.eideas.config.ConfigUtils;
import im.copy.eideas.config.NavigationHandler;
import im.copy.eideas.config.StringUtil;
import im.copy.eideas.config.UiUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头部显示View
 * 
 */
public class TitleBar extends RelativeLayout {
	
	private ImageView leftButton;
	private ImageView rightButton;
	private TextView titleText;

	/**
	 * This is always 1: nothing in this class changes it, and it is passed with every button
	 * action.
	 */
	private int navIndex = 1;
	int leftNavType; // 左侧类型
	int rightNavType; // 右侧类型
	String leftIcon; // 左侧图标
	String rightIcon; // 右侧图标
	private JSONArray menuItems; // menu信息

	String leftUrl = "";
	String leftPullName = "";
	String rightUrl = "";
	String rightPullName = "";

	View titleBarView;
	MyX5WebView webView;
	NavigationHandler navHelper;
	DrawerLayout drawerLayout;
	View rootView;
	Context context;
	RelativeLayout titleBg;

	public View getView() {
		return this.titleBarView;
	}

	public ImageView getLeftButton() {
		return leftButton;
	}

	public ImageView getRightButton() {
		return rightButton;
	}

	public TextView getTitleText() {
		return titleText;
	}

	/**
	 * drawerLayout may be null. The handler is given a drawer only when one is passed in.
	 */
	public TitleBar(Context context, MyX5WebView webView, View rootView, DrawerLayout drawerLayout) {
		super(context);
		this.context = context;
		this.webView = webView;
		this.rootView = rootView;
		navHelper = new NavigationHandler();
		this.drawerLayout = drawerLayout;
		if (drawerLayout != null) {
			navHelper.setDrawerLayout(drawerLayout);
		}
		titleBarView = createTitleBar();
	}

	/**
	 * 加载头部
	 */
	public View createTitleBar() {
		leftNavType = ConfigUtils.getIntSetting("navbarSelect"); // 左侧类型
		rightNavType = ConfigUtils.getIntSetting("navbarRsele"); // 右侧类型
		rightIcon = ConfigUtils.getStringSetting("navRIcon"); // 右侧图标
		leftIcon = ConfigUtils.getStringSetting("navbarLIco");// 左侧图标
		menuItems = ConfigUtils.getArraySetting("menuUrl");
		// Only types 7 and 14 read their extra setting. For any other type the URL and pull name
		// keep their empty-string defaults.
		if (rightNavType == 7) { // 右侧打开网页
			rightUrl = ConfigUtils.getStringSetting("navRUrl");
		} else if (rightNavType == 14) { // 右侧打开第三方应用
			rightPullName = ConfigUtils.getStringSetting("navRpullname");
		}
		if (leftNavType == 7) { // 左侧打开网页
			leftUrl = ConfigUtils.getStringSetting("navLUrl");
		} else if (leftNavType == 14) { // 左侧打开第三方应用
			leftPullName = ConfigUtils.getStringSetting("navLpullname");
		}
		View titleBar = View.inflate(context, R.layout.titlebar_layout, null);
		titleBg = (RelativeLayout) titleBar.findViewById(R.id.title_bg);
		leftButton = (ImageView) titleBar.findViewById(R.id.left_btn);
		titleText = (TextView) titleBar.findViewById(R.id.bar_title);
		rightButton = (ImageView) titleBar.findViewById(R.id.right_btn);

		// Color.parseColor takes forms such as "#RRGGBB". A malformed non-empty value throws
		// IllegalArgumentException out of createTitleBar and so out of the constructor.
		String bg = ConfigUtils.getStringSetting("navbarBgc");
		if (StringUtil.isNotEmpty(bg)) {
			titleBg.setBackgroundColor(Color.parseColor(bg));
		}
		// The bar height is fixed at 40 dp, converted to pixels for the current density.
		titleBar.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dpToPx(context, 40)));

		bindLeftButton();
		bindRightButton();
		return titleBar;
	}

	public void bindLeftButton() {
		// Type 0 hides the button and attaches no new listener. A listener attached by an earlier
		// bind stays on the hidden view.
		if (leftNavType == 0) {
			leftButton.setVisibility(View.GONE);
		} else {
			leftButton.setVisibility(View.VISIBLE);
			if (StringUtil.isNotEmpty(leftIcon)) {
				if (leftIcon.contains("http")) {
					Glide.with(context).load(leftIcon).into(leftButton);
				} else
					leftButton.setImageResource(UiUtil.getIdByName(leftIcon));
			} else {
				// A non-zero type with an empty icon also hides the button, although the listener
				// below is still attached.
				leftButton.setVisibility(View.GONE);
			}
			// The listener reads leftNavType, leftUrl and leftPullName only when clicked, so later
			// changes through setTitleLeftId or applyJsonConfig affect the next click even without
			// a rebind.
			leftButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					navHelper.handleAction(context, leftNavType, webView, v, navIndex, leftUrl, leftPullName);
				}
			});
		}
	}

	/**
	 * Same rules as bindLeftButton, using the right-side type, icon, URL and pull name.
	 */
	public void bindRightButton() {
		if (rightNavType == 0) {
			rightButton.setVisibility(View.GONE);
		} else {

			rightButton.setVisibility(View.VISIBLE);
			if (StringUtil.isNotEmpty(rightIcon)) {
				if (rightIcon.contains("http")) {
					Glide.with(context).load(rightIcon).into(rightButton);
				} else {
					rightButton.setImageResource(UiUtil.getIdByName(rightIcon));
				}
				rightButton.setVisibility(View.VISIBLE);
			} else {
				rightButton.setVisibility(View.GONE);
			}
			rightButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					navHelper.handleAction(context, rightNavType, webView, v, navIndex, rightUrl, rightPullName);
				}
			});
		}
	}

	/**
	 * 进行头部配置
	 * 
	 * @param msg
	 */
	public void applyJsonConfig(Message msg, Context context) {
		// msg.obj must be a JSON string. Only keys that are present overwrite fields, and the rest
		// keep their values. A JSONException or a bad colour shows a toast and skips rebinding,
		// but fields assigned before the failing key stay changed.
		String jsonMessage = (String) msg.obj;
		try {
			JSONObject jsonObj = new JSONObject(jsonMessage);

			if (jsonObj.has("navbarBgc")) {
				String bg = jsonObj.getString("navbarBgc");
				if (StringUtil.isNotEmpty(bg)) {
					// A bad color throws IllegalArgumentException, caught below with JSONException.
					titleBg.setBackgroundColor(Color.parseColor(bg));
				}
			} 

			if (jsonObj.has("navbarSelect")) {
				leftNavType = jsonObj.getInt("navbarSelect");
			}

			if (jsonObj.has("navbarLIco")) {
				leftIcon = jsonObj.getString("navbarLIco");
			}

			if (jsonObj.has("navbarRsele")) {
				rightNavType = jsonObj.getInt("navbarRsele");
			}
			if (jsonObj.has("navRIcon")) {
				rightIcon = jsonObj.getString("navRIcon");
			} 
			if (jsonObj.has("navLUrl")) {
				leftUrl = jsonObj.getString("navLUrl");
			}
			if (jsonObj.has("navLpullname")) {
				leftPullName = jsonObj.getString("navLpullname");
			}

			if (jsonObj.has("navRUrl")) {
				rightUrl = jsonObj.getString("navRUrl");
			}
			if (jsonObj.has("navRpullname")) {
				rightPullName = jsonObj.getString("navRpullname");
			} 

			bindLeftButton();
			bindRightButton();

		} catch (JSONException | IllegalArgumentException e) { // 如果没有填写必要参数，提醒
			Toast.makeText(context, "请检查js方法必填数据是否填写", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * Only the stored type changes. Visibility and icon stay as last bound until bindLeftButton
	 * runs again, but the existing listener uses the new type on its next click.
	 */
	public void setTitleLeftId(int leftNavType) {
		this.leftNavType = leftNavType;
	}

	public void setTitleRightID(int rightNavType) {
		this.rightNavType = rightNavType;
	}

}
