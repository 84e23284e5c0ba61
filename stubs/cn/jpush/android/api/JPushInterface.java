/*
 * Stand-in for the JPush Android client (not served; push delivery is the push service's side).
 * It records the set-up and answers the alias/tags call; push broadcasts reach the app's
 * receiver as the manifest registers it.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    private static boolean debugMode;
    private static Context appContext;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        // Only stores the application context; JPush's own init also starts its push service.
        appContext = context.getApplicationContext();
    }

    /**
     * Answers 0 once init has run, and 6001 (not initialised) before.
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        callback.gotResult(appContext != null ? 0 : 6001, alias, tags);
    }
}
