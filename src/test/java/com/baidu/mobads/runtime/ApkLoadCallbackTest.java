/*
 * Checks what ApkLoadCallback does when the ad runtime fails to load: it drops the shared loader
 * at once and reports the failure to the ad view's listener on the main thread. The test wires an
 * AdView with a recording listener to an AdProducer. A loader is installed in AdRuntime.apkLoader
 * beforehand so that clearing it can be seen.
 */
package com.baidu.mobads.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.loader.ApkLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApkLoadCallbackTest {

    @Test
    public void failedLoadClearsTheLoaderAndReportsTheError() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<String> failures = new ArrayList<>();
        AdView view = new AdView(activity, "placement");
        view.setListener(new AdViewListener() {
            public void onAdReady(AdView adView) { }
            public void onAdShow(JSONObject info) { }
            public void onAdClick(JSONObject info) { }
            // Only failures are recorded; the other callbacks stay empty.
            public void onAdFailed(String reason) { failures.add(reason); }
            public void onAdSwitch() { }
            public void onAdClose(JSONObject info) { }
        });
        AdProducer producer = new AdProducer(view, "placement");
        producer.init(activity);
        AdRuntime.apkLoader = new ApkLoader("placement");

        new ApkLoadCallback(producer).onLoaded(false);
        // Checked before the looper runs, so the loader is cleared synchronously inside onLoaded.
        assertNull(AdRuntime.apkLoader);
        shadowOf(Looper.getMainLooper()).idle();
        // The reason shows up only after the main looper runs, so it is posted rather than
        // delivered inside onLoaded. The last entry is read so that any earlier failure doesn't
        // matter.
        assertEquals("AdError", failures.get(failures.size() - 1));
    }
}
