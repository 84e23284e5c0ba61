/*
 * Stand-in for the ad SDK (not served; an ad service is not rebuilt): the producer of one placement's ad. It runs the
 * app's com.baidu.mobads.runtime tasks (ContextRunTask, InitTask, ApkLoadCallback, DelayedRunTask,
 * ThreadLaunchTask) and ends in the AdView showing its blank placeholder or failing.
 */
package com.baidu.mobads.runtime;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mobads.api.AdView;
import com.baidu.mobads.api.device.Logger;
import com.baidu.mobads.api.device.VersionInfo;
import com.baidu.mobads.api.lifecycle.Marker;
import com.baidu.mobads.api.stat.StatEvent;
import com.baidu.mobads.event.AdEvent;
import com.baidu.mobads.loader.ApkLoader;
import com.baidu.mobads.log.LogSender;
import com.baidu.mobads.util.SdkLogger;
import com.baidu.mobads.vo.AdMaterial;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdProducer {
    public static ApkLoader.Factory factory;
    private static final Map<String, AdProducer> producers = new ConcurrentHashMap<>();

    public final String adPlacement;
    public final Logger logger = SdkLogger.getInstance();
    public final VersionInfo versionInfo = new VersionInfo() {
        @Override
        public int getCode() {
            return 1;
        }

        @Override
        public String getName() {
            return "stand-in";
        }

        @Override
        public String getVersion() {
            return "1.0";
        }
    };
    private final com.baidu.mobads.AdView adView;
    private Context context;
    private Handler mainHandler;

    public AdProducer(com.baidu.mobads.AdView adView, String adPlacement) {
        this.adView = adView;
        this.adPlacement = adPlacement;
    }

    /**
     * Initialises now; the request runs from the main looper, after the caller set its listener.
     */
    public void start(Context context) {
        new ContextRunTask(this, context).run();
        mainHandler.post(new InitTask(this));
    }

    void init(Context context) {
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    void onStart() {
        producers.put(adPlacement, this);
        logger.debug("request", adPlacement);
    }

    void prepare() {
        AdRuntime.initialized = true;
    }

    void load() {
        AdRuntime.apkLoader = new ApkLoader(adPlacement);
        AdRuntime.apkLoader.load(new ApkLoadCallback(this));
    }

    void report(StatEvent event, String param) {
        LogSender.getInstance().send(adPlacement, event, param);
    }

    void onApkLoaded() {
        mainHandler.post(new DelayedRunTask(this, context));
    }

    void onError(final AdEvent event) {
        producers.remove(adPlacement);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                adView.fail(event.getType());
            }
        });
    }

    void handleAdView(AdView view) {
        logger.debug("ad view", String.valueOf(view));
    }

    void cacheVideo(AdMaterial material) {
        logger.debug("no video in a placeholder ad", adPlacement);
    }

    /**
     * The result a loaded ad reports to: shows the placement's placeholder on the main thread.
     */
    public static class ResultHandler implements Marker {
        private final String adPlacement;

        public ResultHandler(String adPlacement) {
            this.adPlacement = adPlacement;
        }

        public void onReady() {
            final AdProducer producer = producers.remove(adPlacement);
            if (producer != null) {
                producer.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        producer.adView.show();
                    }
                });
            }
        }
    }
}
