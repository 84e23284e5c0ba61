/*
 * Handles video caching results on the given Looper: hands the local file URL, or null on failure,
 * to a CacheListener and sends a log line with the outcome and time taken.
 */
package com.baidu.mobads.runtime;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.mobads.api.CacheListener;
import com.baidu.mobads.log.LogSender;

class CacheHandler extends Handler {
    final AdProducer target;
    final CacheListener listener;
    final String cacheId;

    CacheHandler(AdProducer target, Looper looper, CacheListener listener, String cacheId) {
        super(looper);
        this.target = target;
        this.listener = listener;
        this.cacheId = cacheId;
    }

    @Override
    public void handleMessage(Message message) {
        // Only messages with what equal to 0 are handled; any other message is ignored.
        if (message.what == 0) {
            boolean cached = message.getData().getBoolean("caching_result");
            // This label becomes the log suffix, giving video_dl_success or video_dl_failed.
            String result = cached ? "success" : "failed";
            if (cached) {
                // Even on success the URL can be null, since Bundle.getString returns null when
                // the key is absent.
                this.listener.onCacheResult(message.getData().getString("local_creative_url"));
            } else {
                this.listener.onCacheResult(null);
            }

            // Time taken defaults to 0 when absent; a stored value of 1200 is sent as the string
            // "1200".
            String timeConsume = "" + message.getData().getLong("caching_time_consume", 0L);
            LogSender.getInstance().send(this.target.adPlacement, "383", this.listener, this.target.versionInfo.getCode(), "video_dl_" + result, this.cacheId, timeConsume);
        }

    }
}
