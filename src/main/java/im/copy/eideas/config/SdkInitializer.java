/*
 * Registers the app with WeChat at startup when the "wechatRadio" setting is 1, using the app id
 * from "wechatId"; any other value registers nothing.
 */
package im.copy.eideas.config;

import android.app.Application;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 第三方 SDK 的初始化，JPush 和 X5 由 ModeApplication 自己初始化
 */
public class SdkInitializer {

    private static SdkInitializer instance;

    public static SdkInitializer getInstance() {
        if (instance == null) {
            instance = new SdkInitializer();
        }
        return instance;
    }

    public void init(Application application) {
        // 微信分享：把应用注册到微信
        if (ConfigUtils.getIntSetting("wechatRadio") == 1) {
            String wechatId = ConfigUtils.getStringSetting("wechatId");
            IWXAPI api = WXAPIFactory.createWXAPI(application, wechatId, false);
            // Registration uses the same id the API object was created with.
            api.registerApp(wechatId);
        }
    }
}
