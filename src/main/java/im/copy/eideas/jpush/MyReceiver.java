/*
 * Receives JPush broadcasts and acts on them only while the "tuisong" setting equals 1. onReceive
 * logs the extras through bundleToString, then branches on the action string. A custom message
 * becomes a local notification through showNotification, which takes its tap target from
 * buildPendingIntent. An opened notification brings up the app's launch activity when the app is
 * not in front. Registration, received-notification, rich-push and connection actions are only
 * logged, and any exception in onReceive is caught so the broadcast ends early instead of
 * crashing.
 */
package im.copy.eideas.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.myclold.bwEbVV.R;

import im.copy.eideas.activity.MainActivity;
import im.copy.eideas.config.AppForeground;
import im.copy.eideas.config.ConfigUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {


		try {
			// Checked before anything else, so with push switched off no action is logged or
			// handled, registration included.
			if(ConfigUtils.getIntSetting("tuisong")!=1){

				return;
			}

			Bundle bundle = intent.getExtras();
			// A null extras bundle makes bundleToString throw here, and the catch at the end of
			// onReceive absorbs it, so nothing after this line runs.
			Log.d("JIGUANG-Example", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				Log.d("JIGUANG-Example", "[MyReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));

			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				Log.d("JIGUANG-Example", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
				// Only the custom-message action leads to a notification; the other branches log,
				// or launch an activity.
				showNotification(context,bundle);

			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				Log.d("JIGUANG-Example", "[MyReceiver] 接收到推送下来的通知");

				int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
				Log.d("JIGUANG-Example", "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);

			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				Log.d("JIGUANG-Example", "[MyReceiver] 用户点击打开了通知");
				boolean foreground = AppForeground.isAppForeground(context);

				// When the app is already in front, opening the notification does nothing more;
				// otherwise the launch intent starts with CLEAR_TOP, so activities above an
				// existing instance of the launch activity are closed instead of being stacked
				// again.
				if (!foreground) {
					Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(i);
				}

			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
				Log.d("JIGUANG-Example", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

			} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				// The connection flag reads as false when the extra is absent.
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				Log.w("JIGUANG-Example", "[MyReceiver]" + intent.getAction() + " connected state change to "+connected);
			} else {
				Log.d("JIGUANG-Example", "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e){

		}

	}
	private void showNotification(Context context, Bundle bundle) {
		String title = bundle.getString("cn.jpush.android.TITLE");
		String message = bundle.getString("cn.jpush.android.MESSAGE");
		// The custom view_notification layout is used, and only its text view is filled, with the
		// message body.
		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.view_notification);
		rv.setTextViewText(R.id.text, message);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "default");
		mBuilder.setContent(rv)
				.setContentIntent(buildPendingIntent(context, PendingIntent.FLAG_UPDATE_CURRENT))
				.setWhen(System.currentTimeMillis())
				.setTicker("")
				.setOngoing(false)
				.setSmallIcon(R.drawable.ic_launcher);
		Notification notification = mBuilder.build();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The current time in milliseconds is narrowed to int, so messages arriving in different
		// milliseconds get different ids and each shows as a separate notification instead of
		// replacing the previous one.
		int id  =(int)System.currentTimeMillis();
		mNotificationManager.notify(id, notification);
	}

	private PendingIntent buildPendingIntent(Context context, int flags) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Math.random() is in [0,1), so the request code is 0 to 99; for example 0.537 gives 53.
		// Intents with the same request code and target share one PendingIntent, which
		// FLAG_UPDATE_CURRENT updates in place.
		return PendingIntent.getActivity(context, (int)(Math.random()*100), intent, flags);
	}

	/**
	 * Builds loggable text with one line per extra; the two keys whose values are an int and a
	 * boolean are read with typed getters.
	 */
	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// An empty or missing EXTRA string adds no lines, and the loop moves on to the
				// next key.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Log.i("JIGUANG-Example", "This message has no Extra data");
					continue;
				}

				try {
					// Each top-level key of the EXTRA JSON gets its own line, with its value read
					// through optString; a parse failure is logged and the rest of the bundle
					// still prints.
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it =  json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Log.e("JIGUANG-Example", "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.get(key));
			}
		}
		return sb.toString();
	}

}
