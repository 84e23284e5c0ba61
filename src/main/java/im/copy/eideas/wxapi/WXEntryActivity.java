/*
 * Activity that the WeChat Open SDK launches to deliver results. Each creation or new intent hands
 * the intent to an IWXAPI built from the wechatId setting, which calls back onReq or onResp.
 * onResp notifies observers of WX_CALL_BACK, shows a toast for the share result and closes the
 * activity.
 */
package im.copy.eideas.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import im.copy.eideas.config.ConfigUtils;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;

    /**
     * Content URI that other code can watch; onResp signals it with notifyChange on every
     * response, whatever its error code.
     */
    public static Uri WX_CALL_BACK = Uri.parse("content://observer/wxcallback");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, ConfigUtils.getStringSetting("wechatId"), false);
		try {
			// An exception here is printed and swallowed, and the activity then stays open, since
			// only onResp finishes it.
			wxApi.handleIntent(getIntent(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent makes later getIntent calls return this newer intent.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
		// Every request type falls to default and returns, so incoming requests are not acted on.
		switch (baseReq.getType()) {
			default:
				return;
		}
	}

	@Override
	public void onResp(BaseResp baseresp) {

        Toast.makeText(this, "baseresp.getType = " + baseresp.getType(), Toast.LENGTH_SHORT).show();

        getContentResolver().notifyChange(WX_CALL_BACK, null);

		// ERR_OK, ERR_USER_CANCEL and ERR_AUTH_DENIED each get a toast; other codes show only the
		// type toast above.
		switch (baseresp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				Toast.makeText(this, "分享错误", Toast.LENGTH_SHORT).show();
				break;
			default:

				break;
		}
		// back to the app that shared
		finish();
	}
}
