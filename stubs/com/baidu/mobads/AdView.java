/*
 * Stand-in for the ad SDK (not served; an ad service is not rebuilt): the banner view. It hands its placement to an
 * AdProducer, which runs the app's ad runtime, and shows a blank placeholder ad, never a real one.
 */
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.baidu.mobads.runtime.AdProducer;

import org.json.JSONException;
import org.json.JSONObject;

public class AdView extends RelativeLayout {
    private final String placementId;
    private AdViewListener listener;

    public AdView(Context context, String placementId) {
        super(context);
        this.placementId = placementId;
        new AdProducer(this, placementId).start(context);
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    /**
     * Called on the main thread once the placeholder ad is ready.
     */
    public void show() {
        setBackgroundColor(Color.LTGRAY);
        listener.onAdReady(this);
        try {
            listener.onAdShow(new JSONObject().put("placement", placementId));
        } catch (JSONException e) {
            listener.onAdFailed(e.toString());
        }
    }

    /**
     * Called on the main thread when the load failed.
     */
    public void fail(String reason) {
        listener.onAdFailed(reason);
    }
}
