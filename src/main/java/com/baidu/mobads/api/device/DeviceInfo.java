/*
 * Declares queries for device and environment data such as network addresses, locale, location,
 * carrier, screen metrics, root status and app lists; most of them take a Context.
 */
package com.baidu.mobads.api.device;

import android.content.Context;

import java.util.List;

public interface DeviceInfo {
    String getMacAddress(Context context);

    String getCountry(Context context);

    String getLanguage(Context context);

    Boolean isRooted(Context context);

    String getIpAddress(Context context);

    /**
     * Location comes back as an array of doubles; the order and count of its elements are set by
     * the implementation.
     */
    double[] getLocation(Context context);

    String getImsi(Context context);

    String getCarrier(Context context);

    String getAndroidId(Context context);

    String getBrand();

    String getManufacturer();

    String getNetworkType(Context context);

    String getResolution(Context context);

    int getDensity(Context context);

    String getTimezone(Context context);

    /**
     * Each app is described by one String array whose fields the implementation defines.
     */
    List<String[]> getRunningApps(Context context);

    List<String[]> getInstalledApps(Context context);

    String getSdkVersion();

    boolean isSupported(Context context);
}
