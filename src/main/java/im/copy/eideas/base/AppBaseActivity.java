/*
 * Base activity that every subclass passes through at creation. onCreate removes the title,
 * registers the activity with the application's activity manager and reads the fullScreen and
 * adverbScreen settings. It then applies either full-screen mode or a white status bar with dark
 * icons, sets the orientation, and only after that calls the subclass's setupViews. onDestroy
 * unregisters the activity before the framework teardown. The three static helpers take any
 * Activity, so they also work outside this hierarchy.
 */
package im.copy.eideas.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.myclold.bwEbVV.R;

import im.copy.eideas.activity.ModeApplication;
import im.copy.eideas.config.AutoRotateHelper;
import im.copy.eideas.config.ConfigUtils;

public abstract class AppBaseActivity extends Activity {
	protected String className = "BaseActivity";
	protected AppBaseActivity appActivity;

	/** 配置SystemBar沉浸式 **/
	public static void setStatusBarColor(Activity activity, int statusColor){
		Window window = activity.getWindow();
		// Translucent status is cleared first because while it is set the bar stays translucent
		// and the chosen color does not show.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);// 需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
		window.setStatusBarColor(statusColor);// 设置状态栏颜色, 状态栏颜色从传入的第二个参数来修改
		int uiFlags = View.SYSTEM_UI_FLAG_VISIBLE;

		// SYSTEM_UI_FLAG_VISIBLE is zero, so this clears any system UI flags set earlier on the
		// decor view.
		window.getDecorView().setSystemUiVisibility(uiFlags);
		ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
		//获取Activity内容区域的根布局，根布局的View有对应的WindowInsets
		View mChildView = mContentView.getChildAt(0);
		if (mChildView!= null) {
			// Asks the content root to re-dispatch window insets so its layout follows the changed
			// bar; this is skipped when the content area has no child yet.
			ViewCompat.requestApplyInsets(mChildView);
		}
	}

	public static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
		View decor = activity.getWindow().getDecorView();
		if (dark) {
			// dark=true asks for dark icons over a light bar, and LIGHT_STATUS_BAR takes effect
			// only from API 23; either branch replaces all earlier system UI flags, including the
			// ones setStatusBarColor set.
			decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		} else {
			decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		}
	}

	public static void setOrientation(int screenOrientation, Activity activity) {
		//跟随系统
		if (screenOrientation == 1){
			AutoRotateHelper autoRotateHelper = new AutoRotateHelper(activity);
			Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
			autoRotateHelper.enable();
			//横屏
		} else if (screenOrientation == 2){
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			//竖屏
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before content is set, which holds because setupViews
		// comes last.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		className = getClass().getName();
		appActivity = this;
		//添加到Activity管理类中
		((ModeApplication)getApplication()).getActivityManager().pushActivity(this);
		//初始化Activity参数
		int screenOrientation = ConfigUtils.getIntSetting("adverbScreen");
		int isFullScreen = ConfigUtils.getIntSetting("fullScreen");
		// 判断是否是全屏
		if (isFullScreen == 1){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}else {
			// 5.0 及以上设置状态栏颜色
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// setStatusBarColor needs API 21, hence the version check; the icon flags on the
				// next line are applied on every version.
				setStatusBarColor(appActivity,ContextCompat.getColor(appActivity, R.color.white));
			}
			setAndroidNativeLightStatusBar(appActivity,true);
		}

		setOrientation(screenOrientation,this);
		setupViews();
	}

	protected abstract void setupViews();

	@Override
	protected void onDestroy() {
		((ModeApplication)getApplication()).getActivityManager().popActivity(this);
		super.onDestroy();
	}

}
