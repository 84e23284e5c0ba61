/*
 * Shows short or custom-length toasts, but only when UiUtil.isMainThread reports the main thread;
 * calls from any other thread are dropped without notice.
 */
package im.copy.eideas.config;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(final Context context, CharSequence text) {
        showToastWithDuration(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(final Context context, final CharSequence text, final int duration) {
        if (UiUtil.isMainThread()) {

            Toast.makeText(context, text, duration).show();
        }
    }
}
