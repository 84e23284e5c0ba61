/*
 * Carries out numbered navigation actions: handleAction takes a number from 1 to 15 and either
 * starts an Intent, drives the web view, opens a dialog or the drawer, or shows a toast when the
 * related setting is off. handleAction stores its context in a field that the internal Handler
 * reads later, so a 291 message that triggers image sharing depends on an earlier handleAction
 * call. The drawer must be supplied through setDrawerLayout before action 10. The loading dialog
 * for refresh, home and update is kept in a public static field.
 */
package im.copy.eideas.config;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yzq.zxinglibrary.android.CaptureActivity;

import im.copy.eideas.activity.AboutActivity;
import im.copy.eideas.activity.MainActivity;
import im.copy.eideas.activity.OtherURLActivity;
import im.copy.eideas.view.ConfirmDialog;
import im.copy.eideas.view.LoadingDialog;
import im.copy.eideas.view.MyX5WebView;
import im.copy.eideas.view.SharePopup;

import java.io.File;
import java.util.List;

public class NavigationHandler {
    /**
     * Set on each handleAction call and read by the Handler, so it stays null until the first
     * action.
     */
    private Context context;
    DrawerLayout drawerLayout;
    /**
     * Each of actions 2, 12 and 15 replaces this with a new LoadingDialog, so only the most recent
     * dialog stays reachable.
     */
    public static LoadingDialog progressDialog;
    /**
     * Bound to the looper of the constructing thread. A message with what 291 shares the image
     * file with the shareContent setting as text, using the context from the last handleAction.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 291) {
                String shareContent = ConfigUtils.getStringSetting("shareContent");
                shareWithImage(context, shareContent);
            }
        }
    };

    public void setDrawerLayout(DrawerLayout drawLayout) {
        this.drawerLayout = drawLayout;
    }

    /**
     * The image is expected at a fixed path, eideas/share.jpg under external storage. If the file
     * is absent, the method returns without sharing and without any message.
     */
    private void shareWithImage(Context context, String extraText) {
        String filename = "share";
        String imagePath = Environment.getExternalStorageDirectory().getPath() + "/eideas/" + filename + ".jpg";
        File file = new File(imagePath);
        if (!file.exists()) {
            return;
        }
        Uri uri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        if (uri != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("*/*");
            shareIntent.putExtra("sms_body", extraText);
            shareIntent.putExtra("Kdescription", extraText);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            shareIntent.setType("text/plain");
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, "分享分享微博");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "标题");
        shareIntent.putExtra(Intent.EXTRA_TEXT, extraText);
        // The chooser wraps the intent and uses extraText as its title, so the configured share
        // content also heads the app picker.
        shareIntent = Intent.createChooser(shareIntent, extraText);
        context.startActivity(shareIntent);
    }

    //处理底部导航栏和侧边栏弹出的事件
    public void handleAction(Context context, int number, MyX5WebView webView, View v, int position, String otherURL, String scheme) {
        // Kept in the field so that a later 291 message shares through the latest context. v only
        // anchors the action-1 popup, otherURL is used only by 7 and scheme only by 14, and
        // numbers outside 1 to 15 fall to the empty default. Actions 9, 11 and 15 cast context to
        // Activity, so they throw ClassCastException for any other Context.
        this.context = context;

        switch (number) {
            // Sharing needs shareswitch set to 1. shareType 1 sends one plain-text message that
            // joins title, content, URL and image URL on separate lines. Any other type shows
            // SharePopup only if at least one of QQradio, wechatRadio or messages is 1. Absent
            // settings read as 0, so an unconfigured app reaches a toast.
            case 1:
                //分享
                if (ConfigUtils.getIntSetting("shareswitch") == 1) {
                    if (ConfigUtils.getIntSetting("shareType") == 1) {
                        String shareURL = ConfigUtils.getStringSetting("shareURL");
                        String imageURL = ConfigUtils.getStringSetting("shareImage");
                        String shareTitle = ConfigUtils.getStringSetting("shareTitle");
                        String shareContent = ConfigUtils.getStringSetting("shareContent");

                        Intent intent = new Intent(Intent.ACTION_SEND);// 设置分享内容的类型
                        intent.setType("text/plain");
                        // 添加分享内容
                        intent.putExtra(Intent.EXTRA_TEXT, shareTitle + "\n" + shareContent + "\n 网址：" + shareURL + "\n 图片：" + imageURL);
                        // 创建分享的Dialog
                        intent = Intent.createChooser(intent, "分享");
                        context.startActivity(intent);
                    } else {
                        int QQradio = ConfigUtils.getIntSetting("QQradio");
                        int wechatRadio = ConfigUtils.getIntSetting("wechatRadio");
                        int message = ConfigUtils.getIntSetting("messages");
                        if (QQradio == 1 || wechatRadio == 1 || message == 1) {
                            SharePopup sharePopup = new SharePopup(context);
                            sharePopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                        } else {
                            Toast.makeText(context, "未配置分享相关模块", Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    Toast.makeText(context, "未配置分享详情模块", Toast.LENGTH_SHORT).show();
                }
                break;
            // The loading dialog is shown before the reload, and nothing in this class closes it;
            // it stays reachable only through the static progressDialog field.
            case 2:
                //刷新
                progressDialog = new LoadingDialog(context);
                progressDialog.show();
                webView.reload();
                break;
            // canGoForward is checked first, so goForward is called only when a forward entry
            // exists; otherwise only a toast appears.
            case 3:
                //前进
                if (webView.canGoForward()) {
                    Toast.makeText(context, "已进入到后一页", Toast.LENGTH_SHORT).show();
                    webView.goForward();
                } else {
                    Toast.makeText(context, "已是最新界面", Toast.LENGTH_SHORT).show();
                }
                break;
            // Same guard as action 3, in the back direction. The toast follows goBack at once and
            // does not wait for the page.
            case 4:
                //后退
                if (webView.canGoBack()) {
                    webView.goBack();
                    Toast.makeText(context, "已后退到上一页", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "已是最新界面", Toast.LENGTH_SHORT).show();
                }
                break;
            // ACTION_DIAL only opens the dialer with the number from the phonenuber setting filled
            // in. No call permission is needed, and the user still places the call.
            case 5:
                //电话
                String phoneNumber = ConfigUtils.getStringSetting("phonenuber");
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                phoneIntent.setData(Uri.parse("tel:" + phoneNumber));
                context.startActivity(phoneIntent);
                break;
            // Opens the webURL setting in whatever app handles ACTION_VIEW for it, outside this
            // web view.
            case 6:
                //网址
                String webURL = ConfigUtils.getStringSetting("webURL");
                Uri uri = Uri.parse(webURL);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
                break;
            // The caller's link must be non-empty and pass UiUtil.isValidUrl before
            // OtherURLActivity receives it as the otherURL extra. A bad link shows a toast and
            // starts nothing.
            case 7:
                //H5链接
                Intent otherURLintent = new Intent(context, OtherURLActivity.class);
                if (StringUtil.isNotEmpty(otherURL) && UiUtil.isValidUrl(otherURL)) {
                    otherURLintent.putExtra("otherURL", otherURL);
                    context.startActivity(otherURLintent);
                } else {
                    Toast.makeText(context, "您在封装应用的时候配置的新链接无效", Toast.LENGTH_SHORT).show();
                }
                break;
            // The about page opens only when the aboutUs setting is 1.
            case 8:
                //关于我们
                if (ConfigUtils.getIntSetting("aboutUs") == 1) {
                    Intent aboutintent = new Intent(context, AboutActivity.class);
                    context.startActivity(aboutintent);
                } else {
                    Toast.makeText(context, "您在封装应用的时候未配置关于我们功能", Toast.LENGTH_SHORT).show();
                }
                break;
            case 9:
                //清除缓存
                showClearCacheDialog(webView, (Activity) context, "确定要清除缓存？");
                break;
            // The slidebarA setting also decides the drawer lock: 1 unlocks the drawer and opens
            // it from the left, while any other value locks it closed so a swipe cannot open it
            // either. drawerLayout must be set beforehand, or this throws NullPointerException.
            case 10:
                //左侧边栏
                if (ConfigUtils.getIntSetting("slidebarA") == 1) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    drawerLayout.openDrawer(Gravity.LEFT);
                } else {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    Toast.makeText(context, "您在封装应用的时候未配置左侧栏功能", Toast.LENGTH_SHORT).show();
                }
                break;
            // Camera and storage permissions are requested at runtime through AndPermission before
            // scanning. On grant, the capture screen starts for a result with
            // MainActivity.REQUEST_CODE, so the scan result returns to that activity's
            // onActivityResult. On denial, the app details settings page opens together with a
            // toast.
            case 11:
                //扫一扫
                final Activity activity = (Activity) context;
                AndPermission.with(context)
                        .runtime()
                        .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Intent intent = new Intent(context, CaptureActivity.class);
                                com.yzq.zxinglibrary.a.a zxingConfig = new com.yzq.zxinglibrary.a.a();
                                zxingConfig.a(false);
                                intent.putExtra("zxingConfig", zxingConfig);
                                activity.startActivityForResult(intent, MainActivity.REQUEST_CODE);
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // ACTION_APPLICATION_DETAILS_SETTINGS needs a package: Uri, which
                                // is built here from AppForeground's package name.
                                String pkName = AppForeground.getPackageName(context);
                                Uri packageURI = Uri.parse("package:" + pkName);
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                                Toast.makeText(context, "没有权限无法扫描呦", Toast.LENGTH_LONG).show();
                            }
                        })
                        .start();
                break;
            // History is cleared before the home URL loads. If appUrl is empty, nothing loads, but
            // the loading dialog stays up and the toast still reports the return home.
            case 12:
                //返回主页
                progressDialog = new LoadingDialog(context);
                progressDialog.show();
                webView.clearHistory();
                String appUrl = ConfigUtils.getStringSetting("appUrl");
                if (StringUtil.isNotEmpty(appUrl)) {
                    webView.loadUrl(appUrl);
                }
                Toast.makeText(context, "已回到主页！", Toast.LENGTH_SHORT).show();
                break;
            // Ends the process directly, without finishing the activity first as ExitHelper does.
            case 13:
                //退出APP
                System.exit(0);
                break;

            // An empty scheme is ignored without any message.
            case 14:
                //打开第三方应用
                if (StringUtil.isNotEmpty(scheme)) {
                    openThirdPartyApp(context, scheme);
                }
                break;

            // The dialog is shown before UpdateManager is created with null as its second
            // argument, and it is handed over through setWaitDialog after checkUpdate has already
            // been called.
            case 15:
                //检查版本更新
                progressDialog = new LoadingDialog(context);
                progressDialog.setMessage("检查更新中...");
                progressDialog.show();
                UpdateManager updateManager = new UpdateManager((Activity) context, null);
                updateManager.checkUpdate();
                updateManager.setWaitDialog(progressDialog);
                break;

            default:
                break;
        }
    }

    /**
     * Confirming calls clearCache(true) on the web view and reports it in a toast; cancelling only
     * closes the dialog.
     */
    public static void showClearCacheDialog(MyX5WebView webView, Activity activity, String message) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(activity, message, "确定", "取消");
        confirmDialog.show();
        confirmDialog.setConfirmListener(new ConfirmDialog.ActionListener() {
            @Override
            public void onConfirm() {
                webView.clearCache(true);
                Toast.makeText(activity, "缓存已经清除完毕！", Toast.LENGTH_SHORT).show();
                confirmDialog.dismiss();
            }

            @Override
            public void onCancel() {
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not on the device, and
     * that is turned into false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }



    /**
     * Launches only when the package is installed and also has a launch intent;
     * getLaunchIntentForPackage returns null for an app with no launchable activity. Either
     * failure shows the same toast.
     */
    private void openThirdPartyApp(Context context, String scheme) {
        String packageName = schemeToPackage(scheme);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (isAppInstalled(context, packageName) && launch != null) {
            context.startActivity(launch);
        } else {
            Toast.makeText(context, "请检查该应用是否安装或者该应用不支持第三方打开", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Matching is exact on the trimmed string, including letter case and the trailing ://. A
     * scheme given without :// or in other letter case matches no case, and the empty default is
     * returned. Several schemes map to the same package. A null scheme would throw, which the only
     * caller avoids by checking for emptiness first.
     */
    private String schemeToPackage(String scheme) {
        String packageName = "";
        switch (scheme.trim()){
            case "mqq://":
                packageName = "com.tencent.mobileqq";
                break;
            case "alipay://":
                packageName = "com.eg.android.AlipayGphone";
                break;
            case "diditaxi://":
                packageName = "com.sdu.didi.psnger";
                break;
            case "tmall://":
                packageName = "com.tmall.wireless";
                break;
            case "zhihu://":
                packageName = "com.zhihu.android";
                break;
            case "dianping://":
                packageName = "com.dianping.v1";
                break;
            case "wbmain://":
                packageName = "com.wuba";
                break;
            case "baidumap://":
                packageName = "com.baidu.BaiduMap";
                break;
            case  "iting://":
                packageName = "com.ximalaya.ting.android";
                break;
            case "myxj://":
                packageName = "com.meitu.meiyancamera";
                break;
            case "sinaweibosso.422729959://":
                packageName = "com.ijinshan.browser_fast";
                break;
            case "sinaweibo://":
                packageName = "com.sina.weibo";
                break;
            case "weibo://":
                packageName = "com.sina.weibo";
                break;
            case "qiyi-iphone://":
                packageName = "com.qiyi.video";
                break;
            case "com.baofeng.play://":
                packageName = "com.storm.smart";
                break;
            case "tenvideo://":
            case "tenvideo2://":
                packageName = "com.tencent.qqlive";
                break;
            case "sohuvideo-iphone://":
            case "sohuvideo://":
                packageName = "com.sohu.sohuvideo";
                break;
            case "LetviPhone://":
                packageName = "com.letv.android.client";
                break;
            case "youku://":
                packageName = "com.youku.phone";
                break;
            case "imgotv://":
                packageName = "com.hunantv.imgo.activity";
                break;
            case "weixin://":
                packageName = "com.tencent.mm";
                break;
            case "mqqbrowser://":
                packageName = "com.tencent.mtt";
                break;
            case "ucbrowser://":
                packageName = "com.UCMobile";
                break;
            case "momochat://":
                packageName = "com.immomo.momo";
                break;
            case "taobao://":
                packageName = "com.taobao.taobao";
                break;
            case "googlechrome://":
                packageName = "com.android.chrome";
                break;
            case "orpheus://":
                packageName = "com.netease.cloudmusic";
                break;
            case "com.sogou.sogouinput://":
                packageName = "com.sohu.inputmethod.sogou";
                break;
            case "vipshop://":
                packageName = "com.achievo.vipshop";
                break;
            case "BaiduIMShop://":
                packageName = "com.baidu.input";
                break;
            case "weishi://":
                packageName = "com.tencent.weishi";
                break;
            case "eleme://":
                packageName = "me.ele";
                break;
            case "snssdk141://":
                packageName = "com.ss.android.article.news";
                break;
            case "pinduoduo://":
                packageName = "com.xunmeng.pinduoduo";
                break;
            case "tudou://":
                packageName = "com.tudou.android";
                break;
            case "imeituan://":
                packageName = "com.sankuai.meituan";
                break;
            case "newsapp://":
                packageName = "com.netease.newsreader.activity";
                break;
            case "sohunews://":
                packageName = "com.sohu.newsclient";
                break;
            case "QunarAliPay://":
                packageName = "com.Qunar";
                break;
            case "ctrip://":
                packageName = "ctrip.android.view";
                break;
            case "openapp.jdmoble://":
            case "openApp.jdMobile://":
                packageName = "com.jingdong.app.mall";
                break;
            case "qqmusic://":
                packageName = "com.tencent.qqmusic";
                break;
            case "sosomap://":
                packageName = "com.tencent.map";
                break;
            case "qmkege://":
                packageName = "com.tencent.karaoke";
                break;
            case "com.kuwo.kwmusic.kwmusicForKwsing://":
                packageName = "cn.kuwo.player";
                break;
            case "iosamap://":
                packageName = "com.autonavi.minimap";
                break;
            case "kugouURL://":
                packageName = "com.kugou.android";
                break;
        }

        return packageName;
    }
}
