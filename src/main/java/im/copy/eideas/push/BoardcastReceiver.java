/*
 * Starts NotifiPushService whenever a broadcast arrives while the "tuisong" setting equals 1; with
 * any other value the broadcast is ignored.
 */
package im.copy.eideas.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import im.copy.eideas.config.ConfigUtils;

public class BoardcastReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        if(1==ConfigUtils.getIntSetting("tuisong")) {
            context.startService(new Intent(context, NotifiPushService.class));
        }
    }
}
