/*
 * Covers push delivery: a RabbitMQ queue consumed by RabbitMqConsumer and NotifiPushService, push
 * broadcasts turned into notifications or app launches, and the boot receiver starting the push
 * service. The queue test publishes through its own connection and checks consumer count and
 * message count on the broker to show messages are acked once. Broadcast tests send intents to the
 * application and idle the main looper so the receivers run before assertions. Notifications are
 * read back through the NotificationManager shadow.
 */
package im.copy.eideas.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.myclold.bwEbVV.R;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import im.copy.eideas.MainShellTest;
import im.copy.eideas.TestSettings;
import im.copy.eideas.activity.LeadBinnerActivity;
import im.copy.eideas.activity.MainActivity;
import im.copy.eideas.config.ConfigUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Needs the local broker (README: rabbitmq-server with the user that MqClient uses).
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Wraps the checked IOException in AssertionError so the count can be used inside waitFor
     * lambdas.
     */
    private static long consumers(Channel channel) {
        try {
            return channel.consumerCount("hello");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void queueMessageIsAckedAndBecomesANotification() throws Exception {
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost(ConfigUtils.getStringSetting("mqHost"));
        factory.setUsername("rabbitadmin");
        factory.setPassword("YOUR_RABBITMQ_PASSWORD");
        try (Connection publisher = factory.newConnection()) {
            Channel channel = publisher.createChannel();
            // Declared non-durable, non-exclusive and not auto-deleted, then purged so earlier
            // runs' messages are not counted.
            channel.queueDeclare("hello", false, false, false, null);
            channel.queuePurge("hello");

            RabbitMqConsumer consumer = new RabbitMqConsumer();
            final List<String> received = new ArrayList<>();
            consumer.setListener(msg -> received.add(new String(msg, StandardCharsets.UTF_8)));
            assertTrue(consumer.connect());
            // a second start of the service connects again: still one consumer
            assertTrue(consumer.connect());
            // The second connect must not add a second consumer on the queue.
            assertEquals(1, consumers(channel));
            shadowOf(Looper.getMainLooper()).idle();
            // back to back: both wait for the main thread at once
            channel.basicPublish("", "hello", null, "第一条".getBytes(StandardCharsets.UTF_8));
            channel.basicPublish("", "hello", null, "第二条".getBytes(StandardCharsets.UTF_8));
            MainShellTest.waitFor(() -> received.size() == 2);
            // The short sleep and the idle that follows let the main-thread handling of both
            // messages finish before the order is checked.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("第一条", "第二条"), received);
            // connected is cleared before the connection is closed.
            consumer.connected = false;
            consumer.connection.close();
            // an unacked message would be back in the queue now
            assertEquals(0, channel.queueDeclarePassive("hello").getMessageCount());

            // A fresh service start connects its own consumer; the wait lasts until the broker
            // sees it.
            Robolectric.buildService(NotifiPushService.class).create().startCommand(0, 1);
            MainShellTest.waitFor(() -> consumers(channel) == 1);
            channel.basicPublish("", "hello", null, "新消息".getBytes(StandardCharsets.UTF_8));
            MainShellTest.waitFor(() -> !notifications().isEmpty());
            Notification notification = notifications().get(0);
            assertEquals("新消息", shadowOf(notification).getContentText());
            assertEquals(MainActivity.class.getName(),
                    shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }

    @Test
    public void customPushMessageBecomesANotificationWithItsText() {
        Application app = RuntimeEnvironment.getApplication();
        // A received message without the message extra is ignored.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(notifications().isEmpty());

        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MESSAGE", "今晚八点上新"));
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = notifications().get(0);
        // The notification uses a custom layout, so its RemoteViews are inflated to read the text.
        View shown = notification.contentView.apply(app, null);
        assertEquals("今晚八点上新", ((TextView) shown.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void openedNotificationLaunchesTheAppOnlyFromTheBackground() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, new String[0]);
        // While the app is in the foreground, opening a notification starts nothing; once the
        // process is only cached, it launches the guide screen.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(am).setProcesses(Collections.singletonList(process));
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 7));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 7));
        shadowOf(Looper.getMainLooper()).idle();
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(LeadBinnerActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void pushIsIgnoredWhenSwitchedOff() throws Exception {
        // With tuisong at 0, neither a pushed message nor boot starts anything.
        TestSettings.set("tuisong", 0);
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MESSAGE", "不显示"));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(notifications().isEmpty());
        assertEquals(null, shadowOf(app).getNextStartedService());
    }

    @Test
    public void bootStartsThePushService() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NotifiPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
