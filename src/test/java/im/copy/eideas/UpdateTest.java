/*
 * Runs the update check against a local UpdateServer answering from a JSON file written per test.
 * The server listens on port 8765, taken from the URL given to serve, and a test that leaves it in
 * the server field has it stopped in the @After method. Each test starts a main screen, waits for
 * the asynchronous answer, and checks the dialog, toast, stored download URL or bottom advert it
 * produces. Checks started from side-menu item 5 are compared with the automatic one run at
 * start-up.
 */
package im.copy.eideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.myclold.bwEbVV.R;

import im.copy.eideas.activity.MainActivity;
import im.copy.eideas.base.AppPreferences;
import im.copy.eideas.config.NavigationHandler;
import im.copy.eideas.view.ConfirmDialog;
import im.copy.eideas.view.UpdateDialog;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import updateserver.UpdateServer;

/**
 * The update check against the stand-in update server, started at the address data.json names.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private UpdateServer server;

    /** Starts the update server on data.json's port, answering from the given apps. */
    static UpdateServer serve(String apps) throws Exception {
        // The answer lives in a temp file removed at JVM exit; the server reads its apps from it.
        File file = File.createTempFile("apps", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), apps.getBytes(StandardCharsets.UTF_8));
        // getPort() yields 8765 here, the port the app's update URL uses.
        UpdateServer server = new UpdateServer(new URL("http://127.0.0.1:8765").getPort(), file);
        server.start();
        return server;
    }

    /**
     * Builds one answer for this package: vcode is the offered version, isFree 1 hides the advert,
     * and admsg replaces the advert text.
     */
    private static String app(int vcode, int isFree, String admsg) {
        return "{\"com.myclold.bwEbVV\":{\"vcode\":" + vcode + ",\"androidurl\":\"http://127.0.0.1:8090/new.apk\","
                + "\"isFree\":" + isFree + ",\"admsg\":\"" + admsg + "\"}}";
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void newerVersionShowsDialogWhoseButtonOpensTheDownload() throws Exception {
        // vcode 2 is above the version the vcode 1 tests treat as current, so start-up shows the
        // update dialog with a visible cancel button.
        server = serve(app(2, 0, ""));
        MainActivity main = MainShellTest.startMain();
        MainShellTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cancleId).getVisibility());
        dialog.findViewById(R.id.updateId).performClick();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1:8090/new.apk", download.getDataString());

        // updateID 1 makes the next dialog hide its cancel button; the check from menu item 5 must
        // produce a new dialog instance, not the first one.
        TestSettings.set("updateID", 1);
        MainShellTest.clickSide(main, 5);
        MainShellTest.waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.cancleId).getVisibility());
    }

    @Test
    public void sameVersionToastsOnlyWhenAskedFromTheMenu() throws Exception {
        server = serve(app(1, 0, ""));
        MainActivity main = MainShellTest.startMain();
        // An equal vcode stores the download URL but shows no dialog; the start-up check stays
        // silent and only the menu check toasts.
        MainShellTest.waitFor(() -> AppPreferences.getInstance().getUpdateUrl().length() > 0);
        assertEquals("http://127.0.0.1:8090/new.apk", AppPreferences.getInstance().getUpdateUrl());
        assertNotEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        MainShellTest.clickSide(main, 5);
        MainShellTest.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void isFreeHidesAndAdmsgReplacesTheBottomAdvert() throws Exception {
        server = serve(app(1, 0, "新活动上线"));
        MainActivity main = MainShellTest.startMain();
        TextView advert = main.findViewById(R.id.bottom_advert);
        MainShellTest.waitFor(() -> "新活动上线".equals(advert.getText().toString()));
        assertEquals("新活动上线", advert.getText().toString());
        assertEquals(View.VISIBLE, advert.getVisibility());
        // Stopped before the second server takes the same port; the second is left in the field
        // for the @After method.
        server.stop();

        server = serve(app(1, 1, ""));
        MainActivity free = MainShellTest.startMain();
        // isFree 1 hides both the advert and the view under it.
        MainShellTest.waitFor(() -> free.findViewById(R.id.bottom_advert).getVisibility() == View.GONE);
        assertEquals(View.GONE, free.findViewById(R.id.bottom_advert).getVisibility());
        assertEquals(View.GONE, free.findViewById(R.id.view_bottom).getVisibility());
    }

    @Test
    public void failedCheckClosesTheWaitDialogAndToastsOnlyWhenAskedFromTheMenu() throws Exception {
        // No server is started, so the menu check fails to connect; the field stays null and the
        // @After method skips it.
        MainActivity main = MainShellTest.startMain();
        MainShellTest.clickSide(main, 5);
        MainShellTest.waitFor(() -> ShadowToast.shownToastCount() > 0);
        // Exactly one toast: the failed start-up check does not toast, only the menu check does,
        // and its wait dialog is closed.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("检查更新失败，请检查网络是否正常", ShadowToast.getTextOfLatestToast());
        assertFalse(NavigationHandler.progressDialog.isShowing());
    }

    @Test
    public void unknownAppGetsTheExitDialogWithTheServersMessage() throws Exception {
        // An empty answer lacks this package, giving a dialog whose title names the package and
        // which has no cancel button.
        server = serve("{}");
        MainShellTest.startMain();
        MainShellTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("未找到该应用：com.myclold.bwEbVV",
                ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel).getVisibility());
    }
}
