/*
 * Hosts the app's main screen: a full-window X5 web view that loads the configured start URL,
 * framed by an optional title bar, bottom menu, text ad bar, Baidu banner and left drawer, each
 * gated by a ConfigUtils or AppPreferences setting. onCreate runs initViews, then setupLeftMenu,
 * then either loadPage or the error screen when the device is offline. Two handlers bring work
 * onto the UI thread: mainHandler, given to UpdateManager and JsBridge, restyles the bars and
 * re-lays out the page, while webHandler, given to the web view, collects its upload callbacks or
 * shows the error screen. onActivityResult feeds photo, file-picker, QR-scan and share results
 * back to the page or the share SDK.
 */
package im.copy.eideas.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.myclold.bwEbVV.R;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.tauth.Tencent;

import im.copy.eideas.share.ActivityStackManager;
import im.copy.eideas.base.AppPreferences;
import im.copy.eideas.base.AppBaseActivity;
import im.copy.eideas.config.ExitHelper;
import im.copy.eideas.config.ConfigUtils;
import im.copy.eideas.config.JsBridge;
import im.copy.eideas.config.MiscUtil;
import im.copy.eideas.config.NavigationHandler;
import im.copy.eideas.config.StringUtil;
import im.copy.eideas.config.UiUtil;
import im.copy.eideas.config.UpdateManager;
import im.copy.eideas.push.NotifiPushService;
import im.copy.eideas.view.BottomView;
import im.copy.eideas.view.LeftMenuView;
import im.copy.eideas.view.LoadingDialog;
import im.copy.eideas.view.TitleBar;
import im.copy.eideas.view.webview.RefreshListener;
import im.copy.eideas.view.webview.X5Webview;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 这个是应用的主界面的activity
 *
 */
public class MainActivity extends AppBaseActivity {

    /**
     * Holds the normal page; it and errorLayout swap visibility, one shown while the other is
     * gone, in showErrorLayout and in the retry button's handler.
     */
    protected RelativeLayout baseLayout;
    /**
     * Set to this activity in onCreate and null before that, so the title bar, menus and dialogs
     * built from it must be created afterwards.
     */
    private Context context;

    /**
     * Wrapper around the real web view, which is reached through getWebView(); the wrapper itself
     * takes the pull-to-refresh switch, the refresh listener and the loading image.
     */
    protected X5Webview webView;

    private LinearLayout errorLayout;
    private TextView bottomAdvert;
    private View bottomLine;

    private RelativeLayout titleLayout;
    private LinearLayout bottomMenuLayout;
    private LinearLayout leftMenuLayout;
    private TitleBar navbarView;
    public BottomView bottomView;
    /**
     * Created anew on every loadPage call and handed to the web view; onStop, onDestroy and
     * showErrorLayout each dismiss it when it exists.
     */
    private LoadingDialog waitDialog;

    private DrawerLayout drawerLayout;//侧边栏
    private LeftMenuView leftMenuView;

    private JsBridge jsBridge;

    /**
     * onActivityResult treats this request code as a QR scan and reads the scanned text from the
     * codedContent extra.
     */
    public static final int REQUEST_CODE = 100; //扫描二维码的 所定义的标记

    /**
     * Rebuilt by each loadPage call with the title bar height as top margin; message 600 later
     * adds the bottom bar height and applies it, so it stays null until loadPage has run.
     */
    private RelativeLayout.LayoutParams webLayoutParams;

    private String tag = "X5WebActivity";

    /**
     * 默认的起始url
     */
    private String appUrl = "";
    /**
     * 下拉刷新开关
     */
    int pullRefreshMode = 0;

    /**
     * File chooser callbacks taken from the web view, one for a single URI and one for a URI
     * array; after a result is passed to either, that field is set to null so a later pick cannot
     * reach an answered callback.
     */
    private ValueCallback<Uri> uploadMsgs;
    private ValueCallback<Uri[]> uploadMsgAboveL;

    /**
     * Passed to the Tencent SDK as the listener for share results in onActivityResult; onCreate
     * gives it this activity as its context.
     */
    private ActivityStackManager shareListener = new ActivityStackManager();

    private LinearLayout mainBottomLayout;
    /**
     * Copy of the free flag from AppPreferences as read by the latest updateAdvert call; 1 hides
     * the ad text and its divider line.
     */
    private int bottomHidden = 0;
    /**
     * 进行UI 更新的handler
     */
    Handler mainHandler = new Handler(){

        // Created without a Looper while the activity is constructed, so its messages run on the
        // main thread; UpdateManager and JsBridge both receive it, so any message they send lands
        // in the switch below.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes: 100 restyles the title bar from the message, 200 sets the loading
            // image from a URL in obj, 300 and 400 rebuild the bottom and left menus, 500 sets
            // orientation from arg1, and 600 refreshes the ad bar and re-lays out the web view.
            switch (msg.what){
                case 100:
                    navbarView.applyJsonConfig(msg,context);
                    break;
                case 200:
                    String url = (String)msg.obj;
                    // An empty or missing URL leaves the current loading image unchanged.
                    if(StringUtil.isNotEmpty(url)){
                        webView.setLoadingImg(url);
                    }
                    break;

                case 300:
                    bottomView.updateFromMessage(msg, bottomMenuLayout);
                    break;

                case 400:
                    leftMenuView.updateFromMessage(msg, leftMenuLayout);
                    break;

                case 500: //要求侧向
                    Log.d("tag","横竖屏开关:"+msg.arg1);
                    setOrientation(msg.arg1,MainActivity.this);
                    break;

                case 600:
                    updateAdvert();
                    // The bottom bar is pinned to the parent's bottom and measured with
                    // unspecified specs (0, 0) to get its natural height; for example a 48 px menu
                    // plus a 30 px ad line gives a 78 px bottom margin, so the page is not drawn
                    // under the bar.
                    RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    mainBottomLayout.setLayoutParams(mParams);
                    mainBottomLayout.measure(0,0);
                    int bottomHeight = mainBottomLayout.getMeasuredHeight();
                    // webLayoutParams must already exist from loadPage; its top margin for the
                    // title bar is kept in the same object, so this one setLayoutParams call
                    // applies both margins.
                    webLayoutParams.bottomMargin =  bottomHeight;
                    webView.setLayoutParams(webLayoutParams);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Counts retry clicks made while online; nothing in this class resets it, so from the third
     * such click on the retry button only shows the timeout toast.
     */
    int retryCount = 0;
    /**
     * 网页 有关的handler
     */
    private Handler webHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 100 copies the web view's current upload callbacks into this activity so
            // onActivityResult can answer them; 200 switches to the error screen.
            switch (msg.what){
                case 100:
                    uploadMsgAboveL = webView.getWebView().getUploadMessageAboveL();
                    uploadMsgs = webView.getWebView().getUploadMessage();
                    break;
                case 200:
                    showErrorLayout();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化权限
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };
        // Only write-storage is checked, but when it is missing all three permissions are
        // requested together under code 110, which onRequestPermissionsResult handles.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            android.support.v4.app.ActivityCompat.requestPermissions(this, permissions,110);
        }
        // The update check receives mainHandler, so any message it sends is handled by the switch
        // in mainHandler.
        UpdateManager updateManager = new UpdateManager(this,mainHandler);
        updateManager.checkUpdate();

        //在启动的时候立即启动推送消息服务
        NotifiPushService.start(this);

        // Must be set before initViews, setupLeftMenu and loadPage, which build JsBridge, the
        // menus, the title bar and the wait dialog from it.
        this.context = this;
        shareListener.setContext(this.context);
        // This lookup and those in initViews need the layout that setupViews inflates to be in
        // place already.
        drawerLayout=(DrawerLayout)findViewById(R.id.drawer_layout);
        //fileUri 权限
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        // initViews comes first because setupLeftMenu and loadPage both use the web view and the
        // layouts it looks up.
        initViews();
        setupLeftMenu();
        // Offline at launch, no load is attempted; the error screen's retry button calls loadPage
        // once the network is back.
        if (!MiscUtil.isNetworkAvailable(this)) { //在加载 页面前
            Toast.makeText(this, "请检查网络是否正常", Toast.LENGTH_SHORT).show();
            showErrorLayout();
        } else {
            loadPage();
        }

        // Contacts access is requested separately on Android M and later, also under code 110.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                        110);
            }
        }
    }

    @Override
    protected void setupViews(){
        // Colours the status bar from config, then inflates the main layout; each int flag counts
        // as on only when it equals 1.
        int statusBar = ConfigUtils.getIntSetting("statusBar");
        int navbarA = ConfigUtils.getIntSetting("navbarA");
        int statusBarColor = ConfigUtils.getIntSetting("statusBarColor");
        int fullScreen = ConfigUtils.getIntSetting("fullScreen");
        String navbarGbc = ConfigUtils.getStringSetting("navbarBgc");
        // Status bar colouring applies only when fullScreen is not 1 and both statusBar and
        // navbarA are 1. The colour comes from navbarBgc; an empty one leaves the status bar as it
        // is, and Color.parseColor throws IllegalArgumentException on a malformed string.
        if(fullScreen != 1){
            //判断这里的状态栏模式
            if(statusBar == 1){ //有状态栏
                if(navbarA ==1){ //启用了
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && StringUtil.isNotEmpty(navbarGbc)) {
                        setStatusBarColor(this, Color.parseColor(navbarGbc));
                    }
                    if(statusBarColor == 1){
                        setAndroidNativeLightStatusBar(this,false);
                    }else{
                        setAndroidNativeLightStatusBar(this,true);
                    }
                }
            }
        }

        setContentView(R.layout.main_home_layout);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both the progress dialog shared through NavigationHandler and this screen's wait dialog
        // may be null, so each is checked before it is dismissed.
        if (NavigationHandler.progressDialog != null) {
            NavigationHandler.progressDialog.dismiss();
        }
        if(waitDialog != null){
            waitDialog.dismiss();
        }
    }

    /**
     * 设置左侧的菜单
     */
    private void setupLeftMenu(){
        leftMenuLayout=(LinearLayout)findViewById(R.id.left_menu);
        // slidebarA 1 builds the drawer menu and unlocks the drawer; any other value locks it
        // closed so it cannot be swiped open; the menu uses the web view, so this runs after
        // initViews.
        int slidebarSwitch = ConfigUtils.getIntSetting("slidebarA");
        if(slidebarSwitch == 1){
            leftMenuView = new LeftMenuView(this.context,this.webView.getWebView(),drawerLayout);
            leftMenuLayout.addView(leftMenuView.getView());
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            String slideBgc = ConfigUtils.getStringSetting("slideBgc");
            // slideBgc must be a string Color.parseColor accepts, such as #RRGGBB; an empty value
            // keeps the layout's own background.
            if(StringUtil.isNotEmpty(slideBgc)){
                leftMenuLayout.setBackgroundColor(Color.parseColor(slideBgc));
            }
            drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(View view, float v) {

                }

                @Override
                public void onDrawerOpened(View view) {
                }

                @Override
                public void onDrawerClosed(View view) {
                }

                @Override
                public void onDrawerStateChanged(int i) {

                }
            });
        }else{
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }


    }

    /**
     * 初始化 界面
     */
    private void initViews() {
        this.baseLayout = (RelativeLayout) findViewById(R.id.base_layout);
        this.webView = (X5Webview) findViewById(R.id.main_webview);
        this.errorLayout = (LinearLayout) findViewById(R.id.error_layout);
        this.titleLayout = (RelativeLayout) findViewById(R.id.base_menu_title);
        this.bottomMenuLayout = (LinearLayout) findViewById(R.id.bottom_menu_layout);
        this.mainBottomLayout = (LinearLayout)findViewById(R.id.main_bottom_layout);
        this.bottomAdvert = (TextView)findViewById(R.id.bottom_advert);
        this.bottomLine = findViewById(R.id.view_bottom);

        //设置appUrl
        this.appUrl = ConfigUtils.getStringSetting("appUrl");
        this.pullRefreshMode = ConfigUtils.getIntSetting("pullRefresh");
        // JsBridge is built with mainHandler and registered under the name AndroidWebView, the
        // global object through which page scripts reach it.
        this.jsBridge = new JsBridge(this,mainHandler,this.webView.getWebView());

        this.webView.getWebView().addJavascriptInterface(this.jsBridge, "AndroidWebView");
        // pullRefresh 1 turns pull-to-refresh on; any other value, including a missing 0, turns it
        // off.
        if(this.pullRefreshMode == 1){
            this.webView.setRefreshEnable(true);
        }else {
            this.webView.setRefreshEnable(false);
        }
        this.webView.setRefreshTitle(titleLayout);
        this.webView.setOnRefreshWebViewListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                //模拟加载 目前直接使用reload
                new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        webView.getWebView().reload();
                        webView.stopRefreshing();
                    }
                }.sendEmptyMessageDelayed(0,3000);
            }
        });
        tryClick();
    }

    /**
     * 重新连接页面
     * 点击重连，达到3次后 提示重新进入app
     */
    public void tryClick() {
        ((Button) findViewById(R.id.try_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MiscUtil.isNetworkAvailable(MainActivity.this)) {
                    Toast.makeText(MainActivity.this, "请连接网络", Toast.LENGTH_SHORT).show();
                } else {
                    // Offline clicks only toast and are not counted. Trace: clicks one and two
                    // hide the error screen and call loadPage again; click three and later only
                    // show the toast.
                    retryCount = retryCount + 1;
                    if(retryCount < 3){
                        errorLayout.setVisibility(View.GONE);
                        baseLayout.setVisibility(View.VISIBLE);
                        loadPage();
                    }else{
                        Toast.makeText(MainActivity.this, "重试超时，请检查网络或者重新进入app", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

    }

    /**
     * 加载网页 和 主界面的布局
     */
    protected void loadPage() {
        // Both bars are emptied first because loadPage runs again on every retry; without this
        // each retry would stack another title bar and menu.
        titleLayout.removeAllViews();
        bottomMenuLayout.removeAllViews(); //起始清空
        // ssp 1 adds the Baidu banner to the title area before the title bar itself is added.
        int sspSwitch = ConfigUtils.getIntSetting("ssp");
        if(sspSwitch == 1){
            //启动baidu广告
            showBaiduAd();
        }
        updateAdvert();
        // Tapping the ad text opens OtherURLActivity with an empty otherURL and code 1.
        this.bottomAdvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, OtherURLActivity.class);
                i.putExtra("otherURL", "");
                i.putExtra("code", 1);
                startActivity(i);
            }
        });
        //添加顶部菜单
        webLayoutParams =
                new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // With the title bar on, its measured height becomes the web view's top margin, so a 56 px
        // bar gives topMargin 56; with it off the title area is hidden and the margin stays 0.
        int navbarA = ConfigUtils.getIntSetting("navbarA");
        if (navbarA == 1) {
            navbarView = new TitleBar(this.context, this.webView.getWebView(), this.baseLayout,drawerLayout);
            titleLayout.addView(navbarView.getView());
            titleLayout.measure(0, 0);
            int h = titleLayout.getMeasuredHeight();
            webLayoutParams.topMargin = h;
        }else{
            titleLayout.setVisibility(View.GONE);
        }
        bottomView = createBottomLayout();

        // A null bottomView means no menu is configured, and the bar is hidden. When menubarBgc is
        // set, it colours the menu and ad background, and menubarFont, when set, colours the ad text
        // and divider.
        if (null != bottomView) {
            bottomMenuLayout.addView(bottomView.getView());
            String menubarBgc = ConfigUtils.getStringSetting("menubarBgc");
            String menubarFont = ConfigUtils.getStringSetting("menubarFont");
            if(StringUtil.isNotEmpty(menubarBgc)){
                bottomMenuLayout.setBackgroundColor(Color.parseColor(menubarBgc));
                bottomAdvert.setBackgroundColor(Color.parseColor(menubarBgc));
                // menubarFont is read only inside the menubarBgc branch, so without a background
                // colour the font colour is ignored.
                if (StringUtil.isNotEmpty(menubarFont)) {
                    bottomAdvert.setTextColor(Color.parseColor(menubarFont));
                    bottomLine.setBackgroundColor(Color.parseColor(menubarFont));
                }
            }

        } else {
            bottomMenuLayout.setVisibility(View.GONE);
        }
        // 600 measures the bottom bar and applies both margins to the web view
        mainHandler.sendEmptyMessage(600);

        // A new dialog is shown before loading starts and passed to the web view through
        // setWaitDialog; when appUrl is empty nothing is loaded here but the dialog is still
        // shown.
        this.waitDialog = new LoadingDialog(this.context);
        this.waitDialog.show();
        if(StringUtil.isNotEmpty(this.appUrl)){
            this.webView.getWebView().loadUrl(appUrl);
        }
        this.webView.getWebView().setWaitDialog(waitDialog);
        // webHandler is how the web view's messages 100 and 200 reach this activity.
        this.webView.getWebView().setHandler(this.webHandler);
        this.checkTimeoutReminder();
    }

    private void updateAdvert(){
        // Called from loadPage and from message 600, so the ad bar follows the latest stored free
        // flag and message; an empty message keeps the previous text.
        bottomHidden = AppPreferences.getInstance().getIsFree();
        if (bottomHidden == 1) {
            bottomAdvert.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        } else {
            bottomAdvert.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
        }
        String adMsg = AppPreferences.getInstance().getAdMessage();
        if (StringUtil.isNotEmpty(adMsg)) {
            bottomAdvert.setText(adMsg);
        }
    }

    private void showBaiduAd(){
        com.baidu.mobads.AdSettings.setKey(new String[]{"baidu", "中国"});
        String adPositionId = ConfigUtils.getStringSetting("sspId");
        final LinearLayout adContainer = new LinearLayout(this);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        adContainer.setOrientation(LinearLayout.VERTICAL);
        // The container is as wide as the screen, in pixels, and aligned to the top of the title
        // area.
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adContainer.setLayoutParams(lp);

        AdView adView = new AdView(this, adPositionId);
        // The banner width is the shorter screen side, so it fits in either orientation, and its
        // height is 3/20 of that width; for a 1080 x 1920 screen this gives 1080 x 162 px, with
        // integer division dropping any fraction.
        int adWidth = Math.min(screenWidth, screenHeight);
        int adHeight = adWidth * 3 / 20;
        adView.setLayoutParams(new RelativeLayout.LayoutParams(adWidth, adHeight));
        adContainer.addView(adView);

        adView.setListener(new AdViewListener() {

            @Override
            public void onAdShow(JSONObject info) {
                Log.w("", "onAdShow " + info.toString());
                // The container joins the title area only once an ad is shown and is removed on
                // failure or close, so no empty strip stays when no ad is served.
                titleLayout.addView(adContainer);
            }

            @Override
            public void onAdClick(JSONObject info) {
            }

            @Override
            public void onAdFailed(String reason) {
                Log.w("", "onAdFailed " + reason);
                titleLayout.removeView(adContainer);
            }

            @Override
            public void onAdReady(AdView adView) {
                Log.w("", "onAdReady " + adView);
            }

            @Override
            public void onAdSwitch() {
                Log.w("", "onAdSwitch");
            }

            @Override
            public void onAdClose(JSONObject info) {
                Log.w("", "onAdClose");
                titleLayout.removeView(adContainer);
            }

        });
    }

    /**
     * 检查超时设置
     */
    private void checkTimeoutReminder(){
        int rem = ConfigUtils.getIntSetting("timeoutReminder");
    }

    /**
     * 访问网页失败后 需要运行显示的视图
     */
    private void showErrorLayout(){
        // Reached offline from onCreate and from webHandler message 200; it hides the page area,
        // shows the retry screen and dismisses whichever loading dialogs exist.
        errorLayout.setVisibility(View.VISIBLE);
        baseLayout.setVisibility(View.GONE);
        if (NavigationHandler.progressDialog != null) {
            NavigationHandler.progressDialog.dismiss();
        }
        if(waitDialog != null){
            waitDialog.dismiss();
        }
    }


    /**
     * create bottom layout 创造底部的菜单
     * @return
     */
    public BottomView createBottomLayout() {
        // A bottom menu is built only when menuBarRadio is positive and menubarFun is a non-empty
        // array; otherwise null tells loadPage to hide the bar, so menuBarRadio 0 with three
        // entries still yields null.
        int bottomRadio = ConfigUtils.getIntSetting("menuBarRadio");
        JSONArray menubarFun = ConfigUtils.getArraySetting("menubarFun");
        if(bottomRadio > 0 && menubarFun != null && menubarFun.length() > 0){
            return new BottomView(this.context, this.webView.getWebView(),drawerLayout);
        }else{
            return null;
        }

    }

    /**
     * Builds the reply for the URI-array callback: every ClipData item when several files come
     * back, but a single data URI replaces that list when present, and a null intent replies null.
     * Called only when uploadMsgAboveL is set, and it clears that field after the one reply.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(Intent intent) {
        Uri[] results = null;
        if (intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); ++i) {
                    results[i] = clipData.getItemAt(i).getUri();
                }
            }
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMsgAboveL.onReceiveValue(results);
        uploadMsgAboveL = null;
    }

    /**
     * Routes results first by outcome, then by request code: 999 is a photo pick that may come
     * back only as a file at the web view's photo path, 1000 the file chooser, REQUEST_CODE the QR
     * scan, and 10100 Tencent sharing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != RESULT_OK) {//失败或者取消了
            switch (requestCode) {
                //选择图片为空重置回调函数
                case 999:
                case 1000:
                    // Each pending chooser callback must receive a value, null on cancel; a
                    // callback that is never answered keeps the page from opening the chooser
                    // again.
                    if (uploadMsgs == null && uploadMsgAboveL == null) {
                        return;
                    }
                    //取消选择
                    if (resultCode != RESULT_OK) {
                        if (uploadMsgAboveL != null) {
                            uploadMsgAboveL.onReceiveValue(null);
                            uploadMsgAboveL = null;
                        }
                        if (uploadMsgs != null) {
                            uploadMsgs.onReceiveValue(null);
                            uploadMsgs = null;
                        }
                    }
                    break;
                // a cancelled or failed share reaches the share listener too
                case 10100:
                    Tencent.onActivityResultData(requestCode, resultCode, intent, this.shareListener);
                    break;
            }

        } else {
            switch (requestCode) {
                case REQUEST_CODE: //二维码扫描返回
                    if (resultCode == RESULT_OK) {
                        if (intent != null) {
                            // The scanned text is passed to QRcodeActivity as the result extra; a
                            // null intent gets an error toast instead.
                            String url = intent.getStringExtra("codedContent");
                            Intent i = new Intent(this, QRcodeActivity.class);
                            i.putExtra("result", url);
                            startActivity(i);
                        } else {
                            Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                case 999:
                    Uri result = null;
                    // The returned URI is preferred; without one, the file at the web view's photo
                    // path is used if it exists. If neither is found, the array callback gets a
                    // one-element array holding null.
                    if (intent != null && intent.getData() != null) {
                        result = intent.getData();
                    }
                    String photoPath = this.webView.getWebView().getPhotoPath();
                    //在有的机型系统，intent返回空，但File非空
                    if (result == null && UiUtil.fileExists(photoPath)) {
                        result = Uri.fromFile(new File(photoPath));
                    }
                    if (uploadMsgAboveL != null) {
                        Uri[] results = new Uri[]{result};
                        uploadMsgAboveL.onReceiveValue(results);
                        uploadMsgAboveL = null;
                    } else if (uploadMsgs != null) {
                        uploadMsgs.onReceiveValue(result);
                        uploadMsgs = null;
                    }
                    break;
                case 1000: {
                    // The array callback goes through handleFileChooserResult, which can carry
                    // several files; the single-URI callback gets only the data URI, or null
                    // without an intent.
                    Uri uri = intent != null ? intent.getData() : null;
                    if (uploadMsgAboveL != null) {
                        handleFileChooserResult(intent);
                    } else if (uploadMsgs != null) {
                        uploadMsgs.onReceiveValue(uri);
                        uploadMsgs = null;
                    }
                }
                break;
                //分享返回相关
                case 10100:
                    // Share results are passed to the Tencent SDK with shareListener as the
                    // listener.
                    Tencent.onActivityResultData(requestCode, resultCode, intent, this.shareListener);
                    if (resultCode == 10103 ||
                            resultCode == 10104 ||
                            resultCode == 11103
                            ) {
                        Tencent.handleResultData(intent, shareListener);
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Handles codes 103 and 110; permissions and grantResults are paired by index to collect
        // the names of denied permissions.
        if (requestCode == 103 || requestCode == 110) {
            if (grantResults.length > 0) {
                List<String> deniedPermissions = new ArrayList<>();
                for(int i=0; i<grantResults.length; ++i){
                    int grantResult = grantResults[i];
                    String permission = permissions[i];
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permission);
                    }
                }
                boolean allGranted=deniedPermissions.isEmpty();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onDestroy() {
        // Web view teardown sits in try/finally so any Throwable is printed and super.onDestroy
        // still runs; the WebViewClient is detached and cookie sync stopped before destroy.
        try {
            if (this.webView.getWebView() != null) {
                this.webView.getWebView().stopLoading();
                this.webView.getWebView().removeAllViewsInLayout();
                this.webView.getWebView().removeAllViews();
                this.webView.getWebView().setWebViewClient(null);
                CookieSyncManager.getInstance().stopSync();
                this.webView.getWebView().destroy();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            super.onDestroy();
        }
        if (NavigationHandler.progressDialog != null) {
            NavigationHandler.progressDialog.dismiss();
        }
        if(waitDialog != null){
            waitDialog.dismiss();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here: it steps back in web history when possible and otherwise
        // hands the exit to ExitHelper; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(this.webView.getWebView().canGoBack()) { //显示上一个
                this.webView.getWebView().goBack();//返回上一个浏览的页面(html)
            } else {
                new ExitHelper().handleExit(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(this.webView.getWebView().canGoBack()) {
            this.webView.getWebView().goBack();
        } else {
            new ExitHelper().handleExit(this);
        }
    }
}
