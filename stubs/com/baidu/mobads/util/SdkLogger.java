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
    public int info(String paramString1, String paramString2) {
        return log(Log.INFO, paramString1, paramString2);
    }

    @Override
    public int info(String paramString, Throwable paramThrowable) {
        return log(Log.INFO, paramString, paramThrowable);
    }

    @Override
    public int info(Throwable paramThrowable) {
        return log(Log.INFO, paramThrowable);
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
    public int warn(String paramString, Throwable paramThrowable) {
        return log(Log.WARN, paramString, paramThrowable);
    }

    @Override
    public int debug(String paramString1, String paramString2) {
        return log(Log.DEBUG, paramString1, paramString2);
    }

    @Override
    public int debug(String paramString, Throwable paramThrowable) {
        return log(Log.DEBUG, paramString, paramThrowable);
    }

    @Override
    public int debug(Object... params) {
        return log(Log.DEBUG, params);
    }

    @Override
    public int debug(Throwable paramThrowable) {
        return log(Log.DEBUG, paramThrowable);
    }

    @Override
    public int info(String paramString) {
        return log(Log.INFO, paramString);
    }

    @Override
    public int debug(String paramString) {
        return log(Log.DEBUG, paramString);
    }
}
