package com.baidu.mobads.api.device;

import android.content.Context;

import java.util.List;

/**
 * Device and environment queries. All except getBrand, getManufacturer and getSdkVersion need a
 * Context. isRooted returns a boxed Boolean, and each app list entry is a String array.
 */
public interface DeviceInfo {
    String getMacAddress(Context paramContext);

    String getCountry(Context paramContext);

    String getLanguage(Context paramContext);

    Boolean isRooted(Context paramContext);

    String getIpAddress(Context paramContext);

    double[] getLocation(Context paramContext);

    String getImsi(Context paramContext);

    String getCarrier(Context paramContext);

    String getAndroidId(Context paramContext);

    String getBrand();

    String getManufacturer();

    String getNetworkType(Context paramContext);

    String getResolution(Context paramContext);

    int getDensity(Context paramContext);

    String getTimezone(Context paramContext);

    List<String[]> getRunningApps(Context paramContext);

    List<String[]> getInstalledApps(Context paramContext);

    String getSdkVersion();

    boolean isSupported(Context paramContext);
}
