/*
 * Configures a WebView for its hosting Activity and exposes isAtTop for a pull-down container.
 * initSettings installs a page client and a chrome client, sets JavaScript, storage, zoom and
 * cache options, and adds a long-press handler that offers to save images or to open or copy
 * links, depending on app settings. The page client sends non-http links to activities or other
 * apps, arms a load timeout, and reports failures to the injected handler. The chrome client
 * handles fullscreen video, popup windows, prompts that run registered bridge tasks, and file
 * uploads. An upload parks the page's callback in a field, shows a bottom sheet, and starts an
 * album or camera activity; the Activity must deliver that result through getUploadMessage,
 * getUploadMessageAboveL and getPhotoPath. setHandler must be called before any page loads,
 * because timeouts, errors and file choosers message handler without a null check.
 */
package im.copy.eideas.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.myclold.bwEbVV.R;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.TbsVideo;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import im.copy.eideas.activity.OtherURLActivity;
import im.copy.eideas.base.AppBaseActivity;
import im.copy.eideas.config.ConfigUtils;
import im.copy.eideas.config.NavigationHandler;
import im.copy.eideas.config.UiUtil;
import im.copy.eideas.view.webview.PullableView;
import im.copy.eideas.view.webview.UpdateTask;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({"SetJavaScriptEnabled"})
public class MyX5WebView extends WebView implements PullableView {
    // Shared by every instance; onCreateWindow builds a popup view only while this is true.
    private static boolean smallWebViewEnabled = true;
    // Pending callback from the older openFileChooser path. The sheet's dismiss listener answers
    // it with null when no source is picked; otherwise the Activity reaches it through
    // getUploadMessage.
    private ValueCallback<Uri> uploadMessage;
    // Pending callback from onShowFileChooser, handled the same way as uploadMessage but carrying
    // an array of Uris.
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private Context context;
    private Activity activity;
    public Handler handler;
    private LoadingDialog waitDialog;
    // Single slot holding the long-pressed image address, read later by SaveImageTask; a second
    // long press before saving replaces it.
    String imageUrl;
    // Timer for the current page's load timeout, replaced on every onPageStarted.
    private Timer timer;
    // Bridge tasks keyed as block<id>-method<name>, looked up and run by callBridgeMethod.
    private Map<String, Object> jsBridges;
    private BottomSheetDialog chooserDialog;
    TextView titleView;
    private RelativeLayout titleLayout;
    private String photoPath;
    // the page that is loading or shown, kept here for the page bridge's thread
    private volatile String pageUrl;
    private boolean loadingFlag = false;
    // 0 means the chooser sheet closed without a source being picked, so its dismiss listener
    // answers the page with null. openAlbum and getPermission set it to 1, which keeps the
    // callbacks pending for the activity result.
    private int tag = 0;
    // Last vertical scroll offset reported to onScrollChanged; isAtTop compares it with 0.
    private int scrollY = 0;
    Bitmap bitmap;
    private boolean canPullDown = true;
    // Bound to the looper of the thread that builds the view. SaveImageTask posts what 291 here to
    // show the saved-image toast.
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 291:
                    Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    // Every constructor casts the context to Activity, so the view must be created with an
    // Activity context or a ClassCastException follows.
    public MyX5WebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        activity = (Activity) context;
        initSettings();
    }

    public MyX5WebView(Context context) {
        super(context);
        this.context = context;
        activity = (Activity) context;
        initSettings();
    }

    public MyX5WebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        activity = (Activity) context;
        initSettings();
    }

    // Field initializers run after super() and before the constructor body calls initSettings, so
    // this is read once per instance. A value of 1 enables the 10-second load check in
    // onPageStarted.
    final int timeoutReminderEnabled = ConfigUtils.getIntSetting("timeoutReminder");

    private void initSettings() {
        setWebViewClient(webViewClient);
        setWebChromeClient(webChromeClient);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(true);
        settings.setBlockNetworkImage(false);
        // The check is strictly greater, so API 21 itself keeps the default mixed-content mode.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // a secure page may show insecure images and media, but loads no insecure script
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setAllowFileAccess(true);
        settings.setNeedInitialFocus(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowContentAccess(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Pages are fetched from the network rather than the HTTP cache, even though app cache and
        // DOM storage are on.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Both this listener and the one installed at the end of this method hand the URL to the
        // system with ACTION_VIEW instead of downloading it in the view.
        setDownloadListener(new DownloadIntentListener());
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // When this is 1, long-clicking is turned off on the inner view below.
        final int textSetting = ConfigUtils.getIntSetting("gesPress");
        getView().setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                final HitTestResult hitTest = getHitTestResult();
                // Images, including images inside links, open the save dialog when setting gesture
                // is 1. Plain links open the link dialog when gesLink is 1. Other hit types do
                // nothing.
                switch (hitTest.getType()) {
                    case HitTestResult.IMAGE_TYPE:
                    case HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                        if (ConfigUtils.getIntSetting("gesture") == 1) {
                            imageUrl = hitTest.getExtra();
                            showSaveImageDialog();
                        }
                        break;
                    case HitTestResult.SRC_ANCHOR_TYPE:
                        if (ConfigUtils.getIntSetting("gesLink") == 1) {
                            String url = hitTest.getExtra();
                            showLinkDialog(url);
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own long-press
                // handling still runs alongside any dialog.
                return false;
            }
        });
        // after the listener, which makes the view long-clickable again
        if (textSetting == 1) {
            getView().setLongClickable(false);
        } else {
            getView().setLongClickable(true);
        }
        if (getX5WebViewExtension() != null) {
            setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                }
            });
        }
    }

    // Confirm opens the link in an outside app via ACTION_VIEW; cancel copies it to the clipboard
    // and shows a toast. Either button closes the dialog.
    private void showLinkDialog(final String url) {
        ConfirmDialog dialog = new ConfirmDialog(context, "请进行以下操作", "浏览器打开", "复制网址");
        dialog.show();
        dialog.setConfirmListener(new ConfirmDialog.ActionListener() {
            @Override
            public void onConfirm() {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("simple text", url + ""));
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
    }

    // Downloads the image in the background and writes it under DCIM/Camera/eideas on external
    // storage, then posts what 291 so messageHandler shows the toast. saveImage reads the imageUrl
    // field rather than the execute argument.
    class SaveImageTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            return saveImage(params);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            notifyFinished(aVoid);
        }

        protected Void saveImage(String... params) {
            bitmap = UiUtil.downloadBitmap(imageUrl);
            String path = Environment.getExternalStorageDirectory()
                    + File.separator + Environment.DIRECTORY_DCIM
                    + File.separator + "Camera" + File.separator + "eideas/";
            // The file is named with the current time in milliseconds plus .jpg, so successive
            // saves get separate files.
            UiUtil.saveBitmap(context, bitmap, path, System.currentTimeMillis() + ".jpg", 1);
            return null;
        }

        /**
         * Runs through onPostExecute, so the message is sent from the main thread.
         */
        protected void notifyFinished(Void result) {
            super.onPostExecute(result);
            Message msg = new Message();
            msg.what = 291;
            messageHandler.sendMessage(msg);
        }
    }

    // Confirm closes the dialog and starts SaveImageTask from a new thread; cancel only closes the
    // dialog.
    private void showSaveImageDialog() {
        ConfirmDialog dialog = new ConfirmDialog(context, "是否保存图片到相册?", "确定", "取消");
        dialog.show();
        dialog.setConfirmListener(new ConfirmDialog.ActionListener() {
            @Override
            public void onConfirm() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        new SaveImageTask().execute(imageUrl);
                    }
                }).start();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();

            }
        });

    }

    // Closed when a page finishes or fails; it may stay null, and every use checks for that.
    public void setWaitDialog(LoadingDialog waitDialog) {
        this.waitDialog = waitDialog;
    }

    // The Activity answers this callback with the picker result for request 1000 or the camera
    // result for request 999.
    public ValueCallback<Uri> getUploadMessage() {
        return uploadMessage;
    }

    public ValueCallback<Uri[]> getUploadMessageAboveL() {
        return uploadMessageAboveL;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setTAG(int tag) {
        this.tag = tag;
    }

    // Absolute path of the file made by createImageFile for the latest camera request, or null if
    // none was made; the camera writes there through EXTRA_OUTPUT.
    public String getPhotoPath() {
        return photoPath;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    // Turns a download into an ACTION_VIEW intent for the URL, so another app handles it.
    public class DownloadIntentListener implements DownloadListener {
        @Override
        @JavascriptInterface
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {

        // A hit-test type other than UNKNOWN is taken as a navigation from a touch on the page.
        // Such links are sent onward by scheme when they are not http, and loaded in this view
        // when they are. Navigations with no hit load normally, unless the URL contains
        // "snssdk1128"; that one is started as an outside intent in a new task.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (view.getHitTestResult().getType() != HitTestResult.UNKNOWN_TYPE) {
                // Any scheme not starting with "http" lands here and is consumed by returning
                // true, even when no branch matches, so an unknown scheme opens nothing.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    if (url.startsWith("newtab:")) {
                        String url_s = url.substring(7, url.length());
                        Intent intent = new Intent(MyX5WebView.this.context, OtherURLActivity.class);
                        intent.putExtra("otherURL", url_s);
                        MyX5WebView.this.context.startActivity(intent);
                    } else if (url.contains("platformapi/startapp")) {
                        openExternalApp(url, Intent.URI_INTENT_SCHEME);
                    } else if (url.contains("platformapi") && url.contains("startapp")) {
                        openExternalApp(url, Intent.URI_INTENT_SCHEME);
                    } else if (url.contains("weixin://")) {
                        openExternalApp(url, Intent.URI_INTENT_SCHEME);
                    } else if (url.startsWith("mailto:")) {
                        MyX5WebView.this.context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
                    } else if (url.startsWith("tel:")) {
                        MyX5WebView.this.context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                    }
                    return true;
                }
                // Loading the URL here and returning true keeps touched web links inside this
                // view.
                view.loadUrl(url);
                return true;
            }
            if (url.contains("snssdk1128")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyX5WebView.this.context.startActivity(intent);
                return true;
            }
            return false;
        }

        // Records pageUrl. When timeoutReminderEnabled is 1, it schedules a check for 10000 ms
        // after the page starts.
        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            super.onPageStarted(view, url, bitmap);
            pageUrl = url;
            if (timeoutReminderEnabled == 1) {
                // a cancelled Timer can't be scheduled again, so each page start arms a new one
                if (timer != null) {
                    timer.cancel();
                }
                final Timer pageTimer = new Timer();
                timer = pageTimer;
                TimerTask tt = new TimerTask() {
                    @Override
                    public void run() {
                        // a WebView may only be asked on its own thread
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // Progress is read from the view passed to onPageStarted. A page
                                // still at 80 after 10 seconds sends what 200 to handler; a page
                                // at 100 sends nothing.
                                final int progress = view.getProgress();
                                if (progress < 100) {
                                    handler.sendEmptyMessage(200);
                                    // Cancels pageTimer rather than the timer field, so a timer
                                    // armed by a newer page is left running.
                                    pageTimer.cancel();
                                    pageTimer.purge();
                                }
                            }
                        });
                    }
                };
                if (timer != null) {
                    timer.schedule(tt, 10000);
                }
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (waitDialog != null) {
                waitDialog.dismiss();
            }
            if (!url.startsWith("http") ||
                    !url.startsWith("https")) {
                // rewrite target="_blank" links to the newtab: scheme so they open in a new activity
                String javaScript = "javascript: " +
                        "var allLinks = document.getElementsByTagName('a'); " +
                        "if (allLinks) {" +
                        "var i;" +
                        "for (i=0; i<allLinks.length; i++) {" +
                        "var link = allLinks[i];" +
                        "var target = link.getAttribute('target'); " +
                        "if (target && target == '_blank') {" +
                        "link.href = 'newtab:'+link.href;" +
                        "link.setAttribute('target','_self');" +
                        "}" +
                        "}" +
                        "}";
                // The script runs through loadUrl with the javascript: scheme. The rewritten links
                // then come back through shouldOverrideUrlLoading, whose newtab: branch handles
                // them.
                view.loadUrl(javaScript);
            }
        }

        // Any HTTP error for any resource closes the shared NavigationHandler progress dialog and
        // the wait dialog, whatever the status code.
        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webView,webResourceRequest,webResourceResponse);
            webResourceResponse.getStatusCode();
            if (NavigationHandler.progressDialog != null) {
                NavigationHandler.progressDialog.dismiss();
            }
            if (waitDialog != null) {
                waitDialog.dismiss();
            }
        }

        // Every error closes both dialogs. Only timeout, host-lookup and connect failures also
        // send what 200 to handler, the same message the load check sends.
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (NavigationHandler.progressDialog != null) {
                NavigationHandler.progressDialog.dismiss();
            }
            if (waitDialog != null) {
                waitDialog.dismiss();
            }
            if (errorCode == WebViewClient.ERROR_TIMEOUT
                    || errorCode == WebViewClient.ERROR_HOST_LOOKUP
                    || errorCode == WebViewClient.ERROR_CONNECT) {
                handler.sendEmptyMessage(200);
            }
        }
    };

    // customView and baseLayout hold the fullscreen video view and the page layout it replaced, so
    // onHideCustomView can swap them back.
    private WebChromeClient webChromeClient = new WebChromeClient() {
        View customView;
        View baseLayout;
        IX5WebChromeClient.CustomViewCallback customViewCallback;

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        // Takes the hosting Activity's base_layout out of its parent, puts the video view in its
        // place, and forces landscape. The Activity's layout must contain that id.
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            RelativeLayout relativeLayout = (RelativeLayout) ((Activity) getContext()).findViewById(R.id.base_layout);
            ViewGroup viewGroup = (ViewGroup) relativeLayout.getParent();
            viewGroup.removeView(relativeLayout);
            viewGroup.addView(view);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            TbsVideo.canUseTbsPlayer(context);
            customView = view;
            baseLayout = relativeLayout;
            this.customViewCallback = customViewCallback;
        }

        // Restores the orientation given by setting adverbScreen, tells the library the custom
        // view is gone, then puts baseLayout back where the video view was.
        @Override
        public void onHideCustomView() {
            int i = ConfigUtils.getIntSetting("adverbScreen");
            AppBaseActivity.setOrientation(i, activity);
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
            if (customView != null) {
                ViewGroup parent = (ViewGroup) customView.getParent();
                parent.removeView(customView);
                parent.addView(baseLayout);
            }
        }

        // When enabled, hands the page a new WebView through the transport and sends resultMsg, so
        // the popup's first navigation reaches that view's client. The popup view isn't added to
        // any layout here; it only catches the URL.
        @Override
        public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {

            if (smallWebViewEnabled) {
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;

                WebView smallWebView = new WebView(getContext()) {
                    @Override
                    protected void onDraw(Canvas canvas) {
                        super.onDraw(canvas);
                        Paint paint = new Paint();
                        paint.setColor(Color.GREEN);
                        paint.setTextSize(15);
                        canvas.drawText("新建窗口", 10, 10, paint);
                    }
                };
                transport.setWebView(smallWebView);
                resultMsg.sendToTarget();
                smallWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Intent intent = new Intent(context, OtherURLActivity.class);
                        intent.putExtra("otherURL", url);
                        if (url.contains("http://p.qiao.baidu.com/")) {
                            intent.putExtra("code", 2);
                            activity.startActivity(intent);
                        } else {
                            view.loadUrl(url);
                        }
                        return true;
                    }
                });
            }
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        // When the page's url starts with "local_js_bridge::", the prompt is a bridge call:
        // message is the method name and defaultValue is the block id. A registered task returns
        // true; an unknown key returns false.
        @Override
        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {

            if (isBridgeUrl(url)) {
                boolean rtn = callBridgeMethod(message, defaultValue);
                if (rtn) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        // Stores the single-Uri callback, sends what 100 to handler, then shows the source sheet.
        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            uploadMessage = valueCallback;
            handler.sendEmptyMessage(100);
            showImageChooser();
        }

        // Returning true means the callback will be answered later, either with null by the
        // sheet's dismiss listener or by the Activity with the picker or camera result.
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback,
                                         FileChooserParams fileChooserParams) {
            uploadMessageAboveL = valueCallback;
            handler.sendEmptyMessage(100);
            showImageChooser();
            return true;
        }
    };

    // Builds a bottom sheet from open_imgs_dialog with album, camera and cancel entries. Album and
    // camera pick a source; cancel sets tag to 0 before closing, so the page is told no file was
    // chosen.
    private void showImageChooser() {
        chooserDialog = new BottomSheetDialog(context, R.style.MyDialog);
        chooserDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // dismissed without choosing: release the pending file callbacks
                if (tag == 0) {
                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(null);
                        uploadMessage = null;
                    }
                    if (uploadMessageAboveL != null) {
                        uploadMessageAboveL.onReceiveValue(null);
                        uploadMessageAboveL = null;
                    }
                }

            }
        });
        View view = LayoutInflater.from(context).inflate(R.layout.open_imgs_dialog, null);
        TextView album = (TextView) view.findViewById(R.id.tv_select_pictrue_album);
        TextView camera = (TextView) view.findViewById(R.id.tv_select_pictrue_camera);
        TextView cancel = (TextView) view.findViewById(R.id.tv_select_pictrue_cancel);
        album.setOnClickListener(new OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onClick(View v) {
                openAlbum();
            }
        });
        camera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getPermission();
            }
        });
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                tag = 0;
                chooserDialog.dismiss();
            }
        });
        chooserDialog.setContentView(view);
        chooserDialog.show();
    }

    // Sets tag after calling dismiss() and it still takes effect, because the dismiss listener is
    // delivered later by a posted message. It then starts the system chooser for any image type
    // with request 1000.
    private void openAlbum() {
        chooserDialog.dismiss();
        tag = 1;
        Intent imageIntent = new Intent(Intent.ACTION_GET_CONTENT);
        imageIntent.addCategory(Intent.CATEGORY_OPENABLE);
        imageIntent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(imageIntent, "Image Chooser"), 1000);
    }

    // On API 23 and later, the camera opens only when both camera and storage-read permissions are
    // held. Otherwise both are requested with code 103 and the camera is not opened here. Earlier
    // versions open it directly.
    private void getPermission() {
        tag = 1;
        chooserDialog.dismiss();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
            int storagePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (cameraPermission == PackageManager.PERMISSION_GRANTED && storagePermission == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                activity.requestPermissions(
                        new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE}
                        , 103);
            }
        } else {
            openCamera();
        }
    }

    // Starts the capture activity with request 999 and tells it to write to the file made by
    // createImageFile. If that file couldn't be made, the intent goes out without EXTRA_OUTPUT and
    // photoPath keeps its previous value.
    private void openCamera() {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = createImageFile();
            // Continue only if the File was successfully created
            if (photoFile != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            }
            activity.startActivityForResult(takePictureIntent, 999);
        } else {
            // no camera app: the chooser's dismiss, still to come, answers the page with no file
            tag = 0;
        }
    }

    // Creates an empty file in the public DCIM directory named from createImageFileName, a random
    // part and .jpg. The random part keeps two calls in the same second from colliding. Returns
    // null on IOException and leaves photoPath unchanged.
    private File createImageFile() {
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File image = null;
        try {
            image = File.createTempFile(
                    createImageFileName(),   /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (image != null) {
            photoPath = image.getAbsolutePath();
        }
        return image;
    }

    // Builds a prefix from JPEG_, the local time to the second and a trailing underscore;
    // createTempFile then adds its random part after it.
    public static String createImageFileName() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String imageFileName = "JPEG_" + format.format(new Date()) + "_";
        return imageFileName;
    }

    // Parses an intent: URI, marks it browsable, and clears the component and selector, so the URI
    // can't name an explicit target and resolves like an ordinary link. Parse failures and a
    // missing app are printed and ignored.
    private void openExternalApp(String url, int flag) {
        try {
            Intent i = Intent.parseUri(url, flag);
            i.addCategory(Intent.CATEGORY_BROWSABLE);
            i.setComponent(null);
            i.setSelector(null);
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Static, so it changes popup handling for every instance at once.
    public static void setSmallWebViewEnabled(boolean smallWebViewEnabled) {
        MyX5WebView.smallWebViewEnabled = smallWebViewEnabled;
    }

    // The key joins the parts without separators beyond the literals: blockId "3" and jsMethod
    // "save" give "block3-methodsave". It returns false when there is no map or no such key;
    // otherwise it casts the value to UpdateTask, runs it, and returns true.
    private boolean callBridgeMethod(String jsMethod, String blockId) {
        final String bridgeKey = "block" + blockId + "-method" + jsMethod;
        if (jsBridges == null || !jsBridges.containsKey(bridgeKey)) {
            return false;
        }
        final Object bridgeObj = jsBridges.get(bridgeKey);
        ((UpdateTask) bridgeObj).execute();
        return true;
    }

    private boolean isBridgeUrl(String url) {
        return (url != null && url.startsWith("local_js_bridge::"));
    }

    public void setTitle(TextView titleView) {
        this.titleView = titleView;
    }

    public void setCanPullDown(boolean canPullDown) {
        this.canPullDown = canPullDown;
    }

    // True only when pulling is allowed and the last reported vertical offset is 0; false whenever
    // canPullDown is false.
    @Override
    public boolean isAtTop() {
        if (canPullDown) {
            if (scrollY == 0) {
                return true;
            } else {
                return false;
            }
        }
        return canPullDown;
    }

    public void setTitle(RelativeLayout layout) {
        this.titleLayout = layout;
    }

    // t is the new vertical offset; keeping it here lets isAtTop answer without asking the view.
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        this.scrollY = t;
    }
}
