/*
 * Looks up single settings in the app's JSON configuration, and every getter fetches it anew
 * through BaseConfig.getInstance().loadConfig() on each call. No getter throws on a missing key or
 * a JSONException; each falls back to a default instead: 0 for ints, an empty string for strings
 * and null for arrays.
 */
package im.copy.eideas.config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import im.copy.eideas.base.BaseConfig;

public class ConfigUtils {
    /**
     * The value is read as a string and then parsed, so an absent key, a null or empty key and an
     * empty value all give 0. Callers cannot tell a missing setting from one set to 0.
     */
    public static  int  getIntSetting(String key){
        int ret = 0;
        if (StringUtil.isNotEmpty(key)) {
            try {
                BaseConfig baseConfig = BaseConfig.getInstance();
                JSONObject jsonObject = baseConfig.loadConfig();

                if (jsonObject.has(key)) {
                    String retS = jsonObject.getString(key);
                    if (StringUtil.isNotEmpty(retS)) {
                        ret = Integer.valueOf(retS);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static  String  getStringSetting(String key){
        String ret = "";
        if (StringUtil.isNotEmpty(key)) {
            try {
                BaseConfig baseConfig = BaseConfig.getInstance();
                JSONObject jsonObject = baseConfig.loadConfig();

                if (jsonObject.has(key)) {
                    ret = jsonObject.getString(key);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Unlike the other getters, this one does not check the key for emptiness. When the key
     * exists, loadConfig runs twice: once for has and once for the read.
     */
    public static  JSONArray getArraySetting(String key){
        JSONArray ret = null;
        try {
            BaseConfig baseConfig = BaseConfig.getInstance();

            if (baseConfig.loadConfig().has(key)) {
                ret = BaseConfig.getInstance().loadConfig().getJSONArray(key);
            }
        } catch (JSONException e){
            e.printStackTrace();
        }

        return ret;
    }
}
