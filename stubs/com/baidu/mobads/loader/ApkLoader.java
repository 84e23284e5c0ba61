/*
 * Stand-in for the ad SDK (not served; an ad service is not rebuilt): the loader of the SDK's remote ad code. The
 * stand-in loads nothing: a placement id is all it checks (an empty one fails), and its factory
 * makes the blank placeholder ad.
 */
package com.baidu.mobads.loader;

import android.content.Context;

import com.baidu.mobads.api.device.Logger;
import com.baidu.mobads.api.lifecycle.ActionListener;
import com.baidu.mobads.api.lifecycle.Marker;
import com.baidu.mobads.runtime.AdProducer;

public class ApkLoader {

    public interface LoadCallback {
        void onLoaded(boolean success);
    }

    public interface Factory {
        ActionListener create(Context context, Logger logger);
    }

    private final String placement;

    public ApkLoader(String placement) {
        this.placement = placement;
    }

    public void load(LoadCallback callback) {
        callback.onLoaded(placement != null && placement.length() > 0);
    }

    public Factory getFactory() {
        return new Factory() {
            @Override
            public ActionListener create(Context context, final Logger logger) {
                return new ActionListener() {
                    private AdProducer.ResultHandler result;

                    @Override
                    public void onResult(Marker marker) {
                        result = (AdProducer.ResultHandler) marker;
                    }

                    @Override
                    public void onReady() {
                        logger.debug("placeholder ad ready", placement);
                        result.onReady();
                    }
                };
            }
        };
    }
}
