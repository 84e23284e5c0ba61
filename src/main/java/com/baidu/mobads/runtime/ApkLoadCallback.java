/*
 * Receives the outcome of loading the ad APK and either hands the loaded factory to the waiting
 * AdProducer or reports an error to it.
 */
package com.baidu.mobads.runtime;

import com.baidu.mobads.event.AdEvent;
import com.baidu.mobads.loader.ApkLoader;
import com.baidu.mobads.log.LogSender;
import com.baidu.mobads.util.SdkLogger;

class ApkLoadCallback implements ApkLoader.LoadCallback {

    final AdProducer target;

    ApkLoadCallback(AdProducer target) {
        this.target = target;
    }

    @Override
    public void onLoaded(boolean success) {
        try {
            // The factory is adopted only if loading succeeded, the shared loader still exists and
            // it yields a non-null factory; for example, success with a null factory falls through
            // to the error path.
            if (success && AdRuntime.apkLoader != null) {
                AdProducer.factory = AdRuntime.apkLoader.getFactory();
                if (AdProducer.factory != null) {
                    target.onApkLoaded();
                    return;
                }
            }

            // Every failing case clears the shared loader before the target hears of the error.
            AdRuntime.apkLoader = null;
            target.onError(new AdEvent("AdError"));
        } catch (Exception e) {
            SdkLogger.getInstance().info(e);
            LogSender.getInstance().send("async apk on load exception: " + e.toString());
        }

    }
}
