/*
 * Opens the app's private SharedPreferences, named after the appName setting, into a static field
 * that AppPreferences reads. init must run with a context before any preference access.
 */
package im.copy.eideas.base;

import android.content.Context;
import android.content.SharedPreferences;

import im.copy.eideas.config.ConfigUtils;
import im.copy.eideas.config.StringUtil;

public class PreferenceHolder {

    private static Context appContext;

    private static String prefsName;

    public static SharedPreferences sharedPreferences;

    protected PreferenceHolder() {

    }

    public static void init(Context context) {
        appContext = context;
        prefsName = ConfigUtils.getStringSetting("appName");
        // When appName is empty, sharedPreferences stays null.
        if(StringUtil.isNotEmpty(prefsName)) {
            sharedPreferences = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
    }

}
