/*
 * Stand-in for the ad SDK (not served; an ad service is not rebuilt): the SDK's logger, writing to the device log.
 */
package com.baidu.mobads.util;

import android.util.Log;

import com.baidu.mobads.api.device.Logger;

public class SdkLogger implements Logger {
    private static final String TAG = "BaiduMobAds";
    private static SdkLogger instance;

    public static synchronized SdkLogger getInstance() {
        if (instance == null) {
            instance = new SdkLogger();
        }
        return instance;
    }

    private int log(int priority, Object... params) {
        StringBuilder sb = new StringBuilder();
        for (Object param : params) {
            sb.append(param instanceof Throwable ? Log.getStackTraceString((Throwable) param) : param).append(' ');
        }
        return Log.println(priority, TAG, sb.toString());
    }

    @Override
    public int error(Object... params) {
        return log(Log.ERROR, params);
    }

    @Override
    public int info(String tag, String message) {
        return log(Log.INFO, tag, message);
    }

    @Override
    public int info(String message, Throwable throwable) {
        return log(Log.INFO, message, throwable);
    }

    @Override
    public int info(Throwable throwable) {
        return log(Log.INFO, throwable);
    }

    @Override
    public int info(Object... params) {
        return log(Log.INFO, params);
    }

    @Override
    public int warn(Object... params) {
        return log(Log.WARN, params);
    }

    @Override
    public int warn(String message, Throwable throwable) {
        return log(Log.WARN, message, throwable);
    }

    @Override
    public int debug(String tag, String message) {
        return log(Log.DEBUG, tag, message);
    }

    @Override
    public int debug(String message, Throwable throwable) {
        return log(Log.DEBUG, message, throwable);
    }

    @Override
    public int debug(Object... params) {
        return log(Log.DEBUG, params);
    }

    @Override
    public int debug(Throwable throwable) {
        return log(Log.DEBUG, throwable);
    }

    @Override
    public int info(String message) {
        return log(Log.INFO, message);
    }

    @Override
    public int debug(String message) {
        return log(Log.DEBUG, message);
    }
}
