/*
 * Keeps a process-wide stack of live activities behind a lazily created singleton. AppBaseActivity
 * calls pushActivity from onCreate and popActivity from onDestroy through the application object,
 * so the stack holds the activities created but not yet destroyed.
 */
package im.copy.eideas.base;

import android.app.Activity;
import android.util.Log;

import java.util.Stack;

public class ActivityManager {
    /**
     * Activity Stack
     */
    private static Stack<Activity> activityStack = null;

    /**
     * log tag
     */
    protected final  String tag = "ActivityManager";

    /**
     * Instance
     */
    private static ActivityManager instance = null;

    private ActivityManager()
    {

    }

    /**
     * get Instance
     */
    public static ActivityManager getInstance()
    {
        if(instance == null)
        {
            instance = new ActivityManager();
        }
        return instance;
    }

    /**
     * add Activity
     */
    public void pushActivity(Activity activity)
    {
        if(activityStack == null)
        {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
        Log.i(tag, String.format("添加Activity:%s", activity));
    }

    /**
     * remove Activity
     */
    public void popActivity(Activity activity)
    {
        // The guard covers a pop before any push; removing an activity that is not on the stack
        // leaves it unchanged.
        if(activityStack != null)
        {
            activityStack.remove(activity);
        }
    }

}
