/*
 * Stand-in for the JPush Android client (not served): the service base that the app's
 * PushService extends. The push connection is the push service's side, so it binds nothing.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
