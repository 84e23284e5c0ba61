/*
 * Runs once at process start: it stores this instance and context in statics, sets up the base
 * config and preference stores, then, when the tuisong setting is 1, starts JPush with a version
 * tag and alias, begins X5 web core setup, runs SdkInitializer and creates a shared Volley queue.
 * The statics act as global handles for other code, and activityManager is only created on first
 * request.
 */
package im.copy.eideas.activity;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.tencent.smtt.sdk.QbSdk;

import im.copy.eideas.base.ActivityManager;
import im.copy.eideas.base.AppPreferences;
import im.copy.eideas.base.BaseConfig;
import im.copy.eideas.base.PreferenceHolder;
import im.copy.eideas.config.AppForeground;
import im.copy.eideas.config.ConfigUtils;
import im.copy.eideas.config.SdkInitializer;

import java.util.HashSet;
import java.util.Set;

public class ModeApplication extends Application {

    private static ModeApplication instance;
    private static ActivityManager activityManager;
    /**
     * Null until onCreate reaches its last line; it is built on the application context, not on
     * any activity.
     */
    public static  RequestQueue requestQueue;
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = this;
        initBaseComponent();
        // Base config and preferences are set up before the first ConfigUtils read on the next
        // line.
        initConfig();
        if(1 == ConfigUtils.getIntSetting("tuisong")){
            this.initJPush();
            setJPushAlias();
        }
        this.initX5();
        this.initExtras();
        SdkInitializer.getInstance().init(this);
        //初始化request队列
        requestQueue= Volley.newRequestQueue(getApplicationContext());
    }

    @Override
    protected void attachBaseContext(Context base){
        super.attachBaseContext(base);
    }


    protected void initBaseComponent(){
        BaseConfig.getInstance().setContext(mContext);
    }


    protected void initConfig(){
        //首选项
        PreferenceHolder.init(mContext);
        AppPreferences.init(getApplicationContext());
    }

    private void initX5(){
        QbSdk.PreInitCallback cb=new QbSdk.PreInitCallback() {           //x5内核初始化回调接口
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                // isX5Core reports whether the X5 core, rather than the fallback, was chosen; the
                // result is only logged.
                Log.d("app"," onViewInitFinished is "+isX5Core);
            }

            @Override
            public void onCoreInitFinished() {
                //x5 内核完全加载的时候 回调
            }
        };
        QbSdk.initX5Environment(getApplicationContext(),cb);
    }

    protected void initJPush(){
        JPushInterface.setDebugMode(true);
        JPushInterface.init(mContext);
    }

    private void setJPushAlias(){
        //设置版本
        Set<String> tags = new HashSet<>();
        // Tags the device with its version code, so code 12 gives VersionCode_12, plus a fixed app
        // tag; JPush's result code is only logged.
        tags.add(String.format("VersionCode_%d",AppForeground.getVersionCode(getApplicationContext())));
        tags.add("eideas");

        //设置别名
        JPushInterface.setAliasAndTags(mContext, "别名", tags, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                //打印处理结果
                Log.i("JPush","Jpush status: "+code);
            }
        });
    }



    private void initExtras(){
    }


    //生命周期相关
    protected void ensureActivityManager(){
        // Lazy: the ActivityManager singleton is fetched only on the first getActivityManager
        // call.
        if(activityManager == null){
            activityManager = ActivityManager.getInstance();
        }
    }

    public ActivityManager getActivityManager(){
        this.ensureActivityManager();
        return activityManager;
    }

}
