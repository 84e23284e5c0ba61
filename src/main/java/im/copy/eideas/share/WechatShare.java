/*
 * Registers with WeChat on construction. Each shareWebPage call then builds a web page message
 * from the title, description and optional thumbnail and sends it to a chat or to the timeline.
 */
package im.copy.eideas.share;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 以网页消息分享到微信：flag 0 为聊天，1 为朋友圈
 */
public class WechatShare {

    private IWXAPI api;

    public WechatShare(Activity activity, String wechatId) {
        api = WXAPIFactory.createWXAPI(activity, wechatId, false);
        api.registerApp(wechatId);
    }

    public void shareWebPage(int flag, String title, String description, String url, byte[] thumb) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // A null thumbnail leaves thumbData unset rather than assigning null.
        if (thumb != null) {
            msg.thumbData = thumb;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Gives each request a time-based id built from "webpage" and the current milliseconds.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Only flag 1 picks the timeline; 0 and any other value send to a chat.
        req.scene = flag == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
