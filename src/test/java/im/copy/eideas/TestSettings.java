/*
 * Rebuilds data.json as a one-entry asset archive and points BaseConfig at a context whose assets
 * come from that archive.
 */
package im.copy.eideas;

import android.content.ContextWrapper;
import android.content.res.AssetManager;

import im.copy.eideas.base.BaseConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * Serves data.json with some keys changed, the way the app reads it: through BaseConfig's
 * context's assets. Each test's new ModeApplication puts the shipped data.json back.
 */
public final class TestSettings {

    /**
     * Takes alternating keys and values; an odd count throws ArrayIndexOutOfBoundsException and a
     * non-String key throws ClassCastException.
     */
    public static void set(Object... keysAndValues) throws Exception {
        // Resetting to the application first makes readAsset read the shipped data.json, so each
        // call starts from it and overrides from an earlier call are dropped.
        BaseConfig.getInstance().setContext(RuntimeEnvironment.getApplication());
        JSONObject json = new JSONObject(BaseConfig.readAsset("data.json"));
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        File apk = File.createTempFile("settings", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/data.json"));
            zip.write(json.toString().getBytes(StandardCharsets.UTF_8));
        }
        // A fresh AssetManager is filled through the hidden addAssetPath, called by reflection,
        // with only the temporary archive.
        final AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        BaseConfig.getInstance().setContext(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        });
    }
}
