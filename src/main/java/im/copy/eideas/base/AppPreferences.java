/*
 * Typed getters and setters over the shared preferences that PreferenceHolder.init opens, reached
 * through a lazily created singleton. Each pair reads or writes one fixed key: app start time,
 * login name and password, update URL and version code, a free flag and three advert fields.
 * Getters return 0 or an empty string for a key that was never written. Setters commit
 * synchronously, so the value is on disk when they return. Every call needs init to have run with
 * a non-empty app name first, since sharedPreferences is null otherwise.
 */
package im.copy.eideas.base;

import android.content.SharedPreferences;

//扩展PreferenceHolder，继承SharedPreferences的相关功能
public class AppPreferences extends PreferenceHolder {

    private static AppPreferences instance;

    public static AppPreferences getInstance() {
        if(instance == null) {
            // The instance holds no state of its own; all data lives in the static
            // sharedPreferences, so any instance behaves the same.
            instance = new AppPreferences();
        }
        return instance;
    }

    // 应用启动时间
    public int getAppStartTime() {
        return sharedPreferences.getInt("app_start_time", 0);
    }
    public void setAppStartTime(int value) {
        try {
            // commit writes synchronously and returns whether it succeeded; its result is not
            // checked, and only OutOfMemoryError is caught, so other exceptions reach the caller.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("app_start_time", value);
            editor.commit();
        } catch(OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    // 用户名
    public String getLoginName() {
        return sharedPreferences.getString("LoginName", "");
    }
    public void setLoginName(String value) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("LoginName", value);
            editor.commit();
        } catch(OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    // 登录密码
    public String getLoginPassword() {
        return sharedPreferences.getString("LoginPSD", "");
    }
    public void setLoginPassword(String value) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("LoginPSD", value);
            editor.commit();
        } catch(OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    // 应用更新Url
    public String getUpdateUrl() {
        // UpdateManager writes this from the server's androidurl and reads it back in its update
        // dialog when its own URL is empty.
        return sharedPreferences.getString("UPDATEURL", "");
    }
    public void setUpdateUrl(String value) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("UPDATEURL", value);
            editor.commit();
        } catch(OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    // 应用更新VersionCode
    public void setUpdateVersionCode(int value) {
        // There is no getter for the version code; UpdateManager stores it here whenever a
        // response carries vcode.
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("UPvcode", value);
            editor.commit();
        } catch(OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    // 应用收费标识
    public int getIsFree() {
        // UpdateManager stores this from the server's isFree field; until that happens it reads 0.
        return sharedPreferences.getInt("ISFREE", 0);
    }
    public void setIsFree(int value) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("ISFREE", value);
            editor.commit();
        } catch(OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    // 广告信息
    public String getAdMessage() {
        // UpdateManager writes the message, title and link below one by one, each only when the
        // response carries admsg, adtitle or adurl, so they can come from different responses.
        return sharedPreferences.getString("Admsg", "");
    }
    public void setAdMessage(String value) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("Admsg", value);
            editor.commit();
        } catch(OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    // 广告主题
    public String getAdvertTitle() {
        return sharedPreferences.getString("AdvertTitle", "");
    }
    public void setAdvertTitle(String value) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("AdvertTitle", value);
            editor.commit();
        } catch(OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    // 广告链接
    public String getAdvertUrl() {
        return sharedPreferences.getString("AdvertUrl", "");
    }
    public void setAdvertUrl(String value) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("AdvertUrl", value);
            editor.commit();
        } catch(OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

}
