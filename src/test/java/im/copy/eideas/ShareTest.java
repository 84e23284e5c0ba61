/*
 * Checks each share route the main screen's right button offers: the system chooser, the share
 * popup's WeChat, SMS and QQ buttons, and how QQ and WeChat results come back as toasts. Settings
 * are switched through TestSettings before or between clicks. Started activities are caught
 * through the activity shadow and asserted by action, extras or target package rather than
 * launched.
 */
package im.copy.eideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.PopupWindow;

import com.myclold.bwEbVV.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import im.copy.eideas.activity.MainActivity;
import im.copy.eideas.view.SharePopup;
import im.copy.eideas.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Clicks the right button and returns the newest popup the application shadow saw, which the
     * popup test expects to be a SharePopup.
     */
    private static PopupWindow openShare(MainActivity main) {
        main.findViewById(R.id.right_btn).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void systemShareSendsTheConfiguredText() throws Exception {
        // shareType 1 selects the system chooser in place of the popup.
        TestSettings.set("shareType", 1);
        MainActivity main = MainShellTest.startMain();
        main.findViewById(R.id.right_btn).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text joins the app title, the share text, the page URL and the share picture
        // URL, each on its own line.
        assertEquals("eideas\n一起来看看\n 网址：http://127.0.0.1:8090/index.html\n 图片：http://127.0.0.1:8090/share.png",
                send.getStringExtra(Intent.EXTRA_TEXT));

        // The same main screen is reused, so this setting is read when the button is clicked, not
        // at start-up; it also drops the earlier shareType override, since TestSettings rebuilds
        // from the shipped file.
        TestSettings.set("shareswitch", 0);
        main.findViewById(R.id.right_btn).performClick();
        assertEquals("未配置分享详情模块", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharePopupSendsToWechatAndBySms() {
        MainActivity main = MainShellTest.startMain();
        PopupWindow popup = openShare(main);
        assertTrue(popup instanceof SharePopup && popup.isShowing());

        popup.getContentView().findViewById(R.id.weixin_share).performClick();
        Intent wechat = shadowOf(main).getNextStartedActivity();
        // Only the target package is checked; WeChat itself is not installed in the test
        // environment.
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());

        popup.getContentView().findViewById(R.id.message_share).performClick();
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS body is the title, text and URL run together without separators, unlike the
        // chooser text.
        assertEquals("eideas一起来看看http://127.0.0.1:8090/index.html", sms.getStringExtra("sms_body"));

        popup.getContentView().findViewById(R.id.QQ_share).performClick();
        // QQ is not installed under Robolectric, so the button only toasts.
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqShareResultReachesTheListener() {
        MainActivity main = MainShellTest.startMain();
        // A result for request code 10100 with a response extra counts as success; one with an
        // errorCode of -6 counts as an error.
        shadowOf(main).callOnActivityResult(10100, Activity.RESULT_OK, new Intent().putExtra("response", "{}"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        shadowOf(main).callOnActivityResult(10100, Activity.RESULT_OK, new Intent().putExtra("errorCode", -6));
        assertEquals("分享错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatResponseToastsAndNotifiesObservers() throws Exception {
        // WeChat answers the activity named after the package
        ActivityInfo answered = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName("com.myclold.bwEbVV", "com.myclold.bwEbVV.wxapi.WXEntryActivity"), 0);
        // The alias and its export let another app deliver the response to WXEntryActivity under
        // the package-derived name.
        assertEquals(WXEntryActivity.class.getName(), answered.targetActivity);
        assertTrue(answered.exported);

        WXEntryActivity entry = Robolectric.setupActivity(WXEntryActivity.class);
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(resp);
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        // After a cancelled share the entry screen toasts, finishes and notifies WX_CALL_BACK on
        // the content resolver, so observers of that URI hear of it.
        assertEquals(WXEntryActivity.WX_CALL_BACK,
                shadowOf(entry.getContentResolver()).getNotifiedUris().get(0).uri);
    }
}
