/*
 * Runs a started service that listens to a RabbitMQ queue and shows each received message as a
 * notification. onCreate builds one RabbitMqConsumer for the service instance. Every start command
 * launches a ConnectTask, which registers a listener on that consumer and calls connect() on a
 * background thread. Message bytes reach the listener through the consumer's handler, are decoded
 * as UTF-8 and passed to showNotification.
 */
package im.copy.eideas.push;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.myclold.bwEbVV.R;

import im.copy.eideas.activity.MainActivity;

import java.io.UnsupportedEncodingException;

public class NotifiPushService extends Service {
    private NotificationManager notificationManager;
    private RabbitMqConsumer pushClient;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is unsupported; the service is used only through startService, as in start() and
        // BoardcastReceiver.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // Created once per service instance, so repeated start commands reuse the same consumer
        // and its connection state.
        pushClient= new RabbitMqConsumer();


    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command connects again; RabbitMqConsumer.connect returns early while its
        // consumer sits on an open channel, so repeated starts do not add consumers.
        startConnectTask();
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    public static void start(Context context) {//提供一个方便开启Service的方法
        context.startService(new Intent(context, NotifiPushService.class));
    }

    private void startConnectTask() {
        new ConnectTask().execute();//连接时异步进行的
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each message posts its own notification; a tap opens MainActivity.
     */
    private void showNotification(String text) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "default")
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setSmallIcon(R.drawable.ic_launcher)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        // The time-based id gives each message its own entry, while the shared request code 0
        // makes all their tap intents one PendingIntent.
        notificationManager.notify((int) System.currentTimeMillis(), builder.build());
    }

    private class ConnectTask extends AsyncTask<String,Object,String> {
        @Override
        protected String doInBackground(String... params) {
            // connect() does network I/O, so it runs here on the AsyncTask's background thread
            // instead of the main thread.
            // the listener is set first: a message already waiting is delivered as soon as connect() returns
            pushClient.setListener(new RabbitMqConsumer.MessageListener() {
                @Override
                public void onMessage(final byte[] msg) {
                    try {
                        // The body is decoded as UTF-8; the checked exception can come only from
                        // the charset name.
                        String text = new String(msg, "UTF8");
                        showNotification(text);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

            });
            // A false result ends the task with no consumer running, and a later start command is
            // the next attempt.
            pushClient.connect();
            return null;
        }
    }
}
