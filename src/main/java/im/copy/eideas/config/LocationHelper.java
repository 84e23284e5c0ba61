/*
 * Reports the device's last known position as a JSON string, through one lazily created shared
 * instance. It reads cached fixes only and never asks for a fresh location.
 */
package im.copy.eideas.config;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationHelper {

    private static LocationHelper instance;

    public static LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    /**
     * 最后一次已知的位置（先 GPS 后网络），JSON 含 latitude 和 longitude；没有位置或没有权限时返回 ""
     */
    public String getLocation(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                // The network fix is used only when GPS has none; for example, a network fix at
                // 39.9, 116.4 gives {"latitude":39.9,"longitude":116.4}.
                location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location == null) {
                return "";
            }
            JSONObject json = new JSONObject();
            json.put("latitude", location.getLatitude());
            json.put("longitude", location.getLongitude());
            return json.toString();
        } catch (SecurityException | JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
