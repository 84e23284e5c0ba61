/*
 * Static helpers for checking network availability, formatting dates and appending query
 * parameters to a URL.
 */
package im.copy.eideas.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class MiscUtil {

    public static boolean isNetworkAvailable(Context context) {
        // Returns true only when there is a context, a ConnectivityManager and an active network
        // that reports itself available.
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo networkinfo = cm.getActiveNetworkInfo();
                if (networkinfo != null && networkinfo.isAvailable()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String formatDateTime(Date date) {
        return formatDate(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDate(Date date, String pattern) {
        try {
            // Each call builds its own formatter, so no SimpleDateFormat is shared between
            // threads; an invalid pattern or a null date is caught and yields an empty string.
            SimpleDateFormat formatter = new SimpleDateFormat(pattern);  
            return formatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String appendQueryParams(String url, Map<String, String> params) {
        if (url != null && params != null) {
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();

            // Each pair is encoded and added after any existing query, so with x=2 already present
            // and params a=1 the query becomes x=2&a=1; a null url or params map returns url as
            // given.
            for (Map.Entry<String, String> item : params.entrySet()) {
                builder.appendQueryParameter(item.getKey(), item.getValue());
            }
            url = builder.toString();
        }
        return url;
    }
}
