/*
 * Drives the secondary screens from the main shell: side-menu links and the bottom advert open
 * OtherURLActivity, and a scanned QR picture ends in QRcodeActivity. Each test starts MainActivity
 * through MainShellTest, then uses Robolectric shadows to catch the intent the main screen started
 * instead of letting it launch. The open helper turns each caught intent into a live screen of the
 * expected class. The two helpers read the loaded URL out of the app's web view wrapper.
 */
package im.copy.eideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.myclold.bwEbVV.R;
import com.yzq.zxinglibrary.android.CaptureActivity;

import im.copy.eideas.activity.MainActivity;
import im.copy.eideas.activity.OtherURLActivity;
import im.copy.eideas.activity.QRcodeActivity;
import im.copy.eideas.view.webview.X5Webview;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Returns the last URL handed to the platform WebView inside X5Webview, or null if none was
     * loaded; the cast only works when that view is a system WebView.
     */
    private static String loadedUrl(Activity activity) {
        X5Webview web = activity.findViewById(R.id.main_webview);
        return shadowOf((WebView) web.getWebView().getView()).getLastLoadedUrl();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checks the intent targets the expected class before building it, so a wrong destination
        // fails here rather than as a broken screen later.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the returned screen has already loaded its
        // page.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void h5LinkOpensInOtherUrlScreenAndInvalidLinkToasts() throws Exception {
        MainActivity main = MainShellTest.startMain();
        MainShellTest.clickSide(main, 0);
        OtherURLActivity other = open(OtherURLActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("http://127.0.0.1:8090/help.html", loadedUrl(other));
        other.findViewById(R.id.back_btn).performClick();
        assertEquals(true, other.isFinishing());

        // The shipped data.json is replaced with one whose first slide link is not a URL; the
        // second main screen then starts nothing and only toasts.
        TestSettings.set("slideUrl", new JSONArray("[\"not a url\"]"));
        MainActivity second = MainShellTest.startMain();
        MainShellTest.clickSide(second, 0);
        assertNull(shadowOf(second).getNextStartedActivity());
        assertEquals("您在封装应用的时候配置的新链接无效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bottomAdvertOpensThePageFromTheUpdateAnswer() throws Exception {
        // The answer carries admsg, adurl and adtitle: admsg becomes the advert text, adurl is the
        // page a click opens, and adtitle becomes that page's bar title.
        UpdateServer server = UpdateTest.serve("{\"com.myclold.bwEbVV\":{\"vcode\":1,\"isFree\":0,"
                + "\"admsg\":\"春季活动开始\",\"adurl\":\"http://127.0.0.1:8090/ad.html\",\"adtitle\":\"春季活动\"}}");
        try {
            MainActivity main = MainShellTest.startMain();
            TextView bottomAdvert = main.findViewById(R.id.bottom_advert);
            // The advert text only changes once the update answer arrives off the main thread, so
            // the test waits for it before clicking.
            MainShellTest.waitFor(() -> "春季活动开始".equals(bottomAdvert.getText().toString()));
            bottomAdvert.performClick();
            OtherURLActivity advert = open(OtherURLActivity.class, shadowOf(main).getNextStartedActivity());
            assertEquals("http://127.0.0.1:8090/ad.html", loadedUrl(advert));
            assertEquals("春季活动", ((TextView) advert.findViewById(R.id.bar_title)).getText().toString());
        } finally {
            // Stopped in finally so the port is free for the next test even when an assertion
            // fails.
            server.stop();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanDecodesThePictureAndShowsTheResult() throws Exception {
        // Granted up front so the scan entry's camera and storage checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = MainShellTest.startMain();
        File picture = new File(main.getExternalFilesDir(null), "camera.png");
        Intent noPicture = new Intent(main, CaptureActivity.class);
        Activity empty = Robolectric.buildActivity(CaptureActivity.class, noPicture).create().get();
        // With no picture file yet, the capture screen closes at once with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());

        // A 200 by 200 module matrix, copied pixel by pixel into a bitmap: set modules become
        // opaque black, the rest opaque white.
        BitMatrix code = new QRCodeWriter().encode("http://127.0.0.1:8090/scanned.html", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                bitmap.setPixel(x, y, code.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        // Written to the same external files path the capture screen reads after the scan is
        // started, so this picture is the one it decodes.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        MainShellTest.clickSide(main, 6);
        // the permission check answers from a background task
        MainShellTest.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The scan is started for a result with request code 100, the code main expects back in
        // receiveResult.
        assertEquals(100, started.requestCode);
        Intent scan = started.intent;
        Activity capture = open(CaptureActivity.class, scan);
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // Hands the capture screen's result intent back to main as if the scan had returned, which
        // makes main start QRcodeActivity.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());

        QRcodeActivity result = open(QRcodeActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("http://127.0.0.1:8090/scanned.html", loadedUrl(result));

        // A result that is not a URL is shown as text, with the web view hidden.
        Intent text = new Intent(main, QRcodeActivity.class).putExtra("result", "just some text");
        QRcodeActivity plain = open(QRcodeActivity.class, text);
        assertEquals("just some text", ((TextView) plain.findViewById(R.id.text)).getText().toString());
        assertEquals(View.GONE, plain.findViewById(R.id.main_webview).getVisibility());
    }
}
