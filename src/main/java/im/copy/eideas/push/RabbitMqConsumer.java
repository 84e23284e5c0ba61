package im.copy.eideas.push;

import android.os.Handler;

import com.rabbitmq.client.QueueingConsumer;
import com.rabbitmq.client.ShutdownSignalException;

import java.io.IOException;

/**
 * Consumes the queue "hello" and passes each message body to the listener on the main thread.
 */
public class RabbitMqConsumer extends MqClient {

    private int instanceId = this.hashCode();
    private MessageListener listener;
    /**
     * Both handlers bind to the looper of the thread that constructs this object.
     * NotifiPushService builds it in onCreate, which runs on the main thread.
     */
    private Handler uiHandler = new Handler();
    private Handler workerHandler = new Handler();
    private QueueingConsumer consumer;
    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean connect() {
        // a consumer on an open channel already delivers; another one would take messages from it
        if (consumer != null && channel.isOpen()) {
            return true;
        }
        if(super.connect()){
            try {
                if (channel != null) {//防止连接失败
                    consumer = new QueueingConsumer(channel);
                    channel.basicConsume("hello", false, consumer);//专心监听一个队列
                    connected = true;
                    // The post only schedules consumeLoop. The blocking reads run on the thread
                    // that consumeLoop starts.
                    workerHandler.post(startConsumingRunnable);
                }
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }else{
            return false;
        }

    }

    /**
     * Loops on its own thread while connected is true. Each body is posted to the main thread in a
     * runnable of its own.
     */
    private void consumeLoop(){
        new Thread(){
            @Override
            public void run() {
                while (connected) {
                    try {
                        QueueingConsumer.Delivery delivery = consumer.nextDelivery();
                        uiHandler.post(deliverRunnable(delivery.getBody()));
                        try {
                            channel.basicAck(delivery.getEnvelope().getDeliveryTag(), false);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ShutdownSignalException e) {
                        // the connection is closed or lost: this loop ends, the next connect starts another
                        connected = false;
                    }
                }
            }
        }.start();

    }
    final Runnable startConsumingRunnable = new Runnable() {
        @Override
        public void run() {
            consumeLoop();
        }
    };

    Runnable deliverRunnable(final byte[] message) {
        return new Runnable() {
            @Override
            public void run() {
                listener.onMessage(message);//运行在UI线程
            }

        };
    }

    public interface MessageListener{

        void onMessage(byte[] msg);
    }
}
