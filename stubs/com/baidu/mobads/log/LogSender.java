/*
 * Stand-in for the ad SDK (not served; an ad service is not rebuilt): the sender of the SDK's remote logs. Nothing
 * is sent anywhere: each line goes to the device log.
 */
package com.baidu.mobads.log;

import android.text.TextUtils;
import android.util.Log;

public class LogSender {
    private static LogSender instance;

    public static synchronized LogSender getInstance() {
        if (instance == null) {
            instance = new LogSender();
        }
        return instance;
    }

    public void send(Object... params) {
        Log.d("LogSender", TextUtils.join(" ", params));
    }
}
