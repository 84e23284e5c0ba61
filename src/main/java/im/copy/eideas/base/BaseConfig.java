/*
 * Loads the bundled data.json asset into a shared JSONObject. setContext must be called on an
 * instance before loadConfig, because readAsset opens assets through the static appContext.
 * loadConfig then parses the text and caches it in configJson.
 */
package im.copy.eideas.base;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseConfig {

    protected static String TAG = "BaseConfig";

    protected static BaseConfig instance = null;

    protected static Context appContext;

    protected static JSONObject configJson;

    public static BaseConfig getInstance() {
        if (instance == null) {
            instance = new BaseConfig();
        }
        return instance;
    }

    public static JSONObject loadConfig() {
        try {
            // On a parse failure the previous configJson is returned unchanged, or null if nothing
            // has parsed yet.
            String strConfig = readAsset("data.json");
            configJson = new JSONObject(strConfig);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return configJson;
    }

    public static String readAsset(String fileName) {
        StringBuilder sb = new StringBuilder();
        AssetManager am = appContext.getAssets();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(am.open(fileName)))) {
            String line =null;
            while ((line = reader.readLine()) != null) {
                // Lines are joined with no separator; JSON treats line breaks as whitespace, so
                // parsing is unaffected.
                sb.append(line);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // On an IOException, whatever was read so far is returned, possibly an empty string.
        return sb.toString();
    }

    public BaseConfig() {

    }

    public void setContext(Context context) {
        appContext = context;
    }

}
