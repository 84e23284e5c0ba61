/*
 * Lets an activity turn with the device, subject to the system's auto-rotate setting, once enable
 * is called.
 */
package im.copy.eideas.config;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * 屏幕方向跟随系统：设备转动时按系统的自动旋转设置旋转
 */
public class AutoRotateHelper {
    private final Activity activity;

    public AutoRotateHelper(Activity activity) {
        this.activity = activity;
    }

    public void enable() {
        // SCREEN_ORIENTATION_USER follows the sensor only while the user's auto-rotate setting is on
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }
}
