/*
 * Asks a configured update server about this package and stores the returned version, download
 * link, free flag and advert fields in AppPreferences. It offers an update when the server's
 * version is higher than the installed one. checkUpdate sends a Volley GET on the shared request
 * queue, and the success listener hands the JSON to responseHandler, which does all parsing and UI
 * work. When callbackHandler is set, it receives message 600 on a free flag and the up-to-date and
 * failure toasts are suppressed. Accepting an update opens the link in an external app.
 */
package im.copy.eideas.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import im.copy.eideas.activity.ModeApplication;
import im.copy.eideas.base.AppPreferences;
import im.copy.eideas.view.DownloadDialog;
import im.copy.eideas.view.LoadingDialog;
import im.copy.eideas.view.ProgressWithText;
import im.copy.eideas.view.UpdateDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager {

    private Activity activity;
    private Handler callbackHandler;
    private LoadingDialog waitDialog;
    DownloadDialog progressDialog;
    private ProgressWithText progressBar;
    private int progress;
    private String savePath;
    private int versionCode;
    private String downloadUrl;

    private Boolean checked = false;

    // 应用服务器响应的处理
    private Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler binds to the looper of the thread that created this manager; msg.obj is
            // the JSONObject posted by checkUpdate's success listener.
            JSONObject jsObj = (JSONObject) msg.obj;
            try {
                // Only code 2 is handled as a reply with a data object; any other code passes msg
                // to ExitHelper.showExitDialog.
                if (jsObj.getInt("code") == 2) {
                    JSONObject jsResult = jsObj.getJSONObject("data");
                    // Each field is optional and stored only when present; without vcode,
                    // versionCode keeps its previous value, 0 on a fresh manager, and no update is
                    // offered.
                    if (jsResult.has("vcode")) {
                        versionCode = jsResult.getInt("vcode");
                        AppPreferences.getInstance().setUpdateVersionCode(versionCode);
                    }
                    if (jsResult.has("androidurl")) {
                        downloadUrl = jsResult.getString("androidurl");
                        AppPreferences.getInstance().setUpdateUrl(downloadUrl);
                    }
                    if (jsResult.has("isFree")) {
                        int isFree = jsResult.getInt("isFree");
                        if(callbackHandler != null) {
                            // Message 600 is queued, not delivered at once, so a receiver on this
                            // same thread runs after setIsFree below has committed.
                            callbackHandler.sendEmptyMessage(600);
                        }
                        AppPreferences.getInstance().setIsFree(isFree);
                    }
                    if (jsResult.has("admsg")) {
                        String adMessage = jsResult.getString("admsg");
                        AppPreferences.getInstance().setAdMessage(adMessage);
                    }
                    if (jsResult.has("adurl")) {
                        String advertUrl = jsResult.getString("adurl");
                        AppPreferences.getInstance().setAdvertUrl(advertUrl);
                    }
                    if (jsResult.has("adtitle")) {
                        String advertTitle = jsResult.getString("adtitle");
                        AppPreferences.getInstance().setAdvertTitle(advertTitle);
                    }

                    // The wait dialog closes here on a normal reply and in the error listener on a
                    // failed request.
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                    }

                    // For example, vcode 12 against 11 from AppForeground.getVersionCode shows the
                    // dialog; 11 or lower counts as up to date.
                    if (isNewerVersion(versionCode, activity)) {
                        showUpdateDialog();
                    }
                    else {
                        if(callbackHandler == null) {
                            Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else {
                    String exitMessage = jsObj.getString("msg");
                    ExitHelper.showExitDialog(activity, exitMessage);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 redraws the bar with the progress field; what 2 closes the download dialog
            // and then tries the install.
            switch (msg.what) {
                case 1:
                    progressBar.setProgress(progress);
                    break;
                case 2:
                    progressDialog.dismiss();
                    installApk();
                    break;
                default:
                    break;
            }
        }
    };

    public UpdateManager(Activity activity, Handler callbackHandler) {
        this.activity = activity;
        this.callbackHandler = callbackHandler;
    }

    public void setWaitDialog(LoadingDialog waitDialog) {
        this.waitDialog = waitDialog;
    }

    public static boolean isNewerVersion(int versionCode, Context context) { // 比较版本号
        // The comparison is strict, so an equal server version does not count as an update.
        return versionCode > AppForeground.getVersionCode(context);
    }

    public void checkUpdate() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("packname", AppForeground.getPackageName(activity));
        // The package name is sent as the packname query parameter on the updateServer setting
        // plus a fixed API path.
        String requestUrl = MiscUtil.appendQueryParams(ConfigUtils.getStringSetting("updateServer") + "/api/api/status/packname", params);
        JsonObjectRequest request = new JsonObjectRequest(requestUrl, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Volley delivers callbacks on the main thread; posting through
                        // responseHandler defers the processing to a later turn of the creating
                        // thread's looper.
                        Message msg = Message.obtain();
                        msg.obj = response;
                        responseHandler.sendMessage(msg);
                        Log.d("shengji",response.toString());
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
                // On failure the wait dialog is closed, and a toast is shown only when no
                // callbackHandler was given.
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }
                if (callbackHandler == null) {
                    Toast.makeText(activity, "检查更新失败，请检查网络是否正常", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The static requestQueue on ModeApplication must exist before checkUpdate runs.
        ModeApplication.requestQueue.add(request);
    }

    protected void showUpdateDialog() {
        final UpdateDialog dialog = new UpdateDialog(activity);
        dialog.show();
        dialog.setListener(new UpdateDialog.UpdateDialogListener() {

            @Override
            public void onUpdate() {
                dialog.dismiss();
                // Falls back to the URL stored by an earlier response when this instance holds
                // none.
                if(StringUtil.isEmpty(downloadUrl)) {
                    downloadUrl = AppPreferences.getInstance().getUpdateUrl();
                }
                Uri uri = Uri.parse(downloadUrl);
                // ACTION_VIEW hands the link to whichever installed app handles it, and
                // startActivity throws if none does.
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(it);
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }

        });
    }

    protected void installApk() {
        // Expects the package under savePath with the version code as its file name, such as 12,
        // and returns without action when that file is absent.
        File apkFile = new File(savePath, versionCode + "");
        if (!apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

}
