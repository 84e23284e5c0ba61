package im.copy.eideas.push;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import im.copy.eideas.activity.ModeApplication;
import im.copy.eideas.config.ConfigUtils;
import im.copy.eideas.config.MiscUtil;

/**
 * Base class for the queue clients. It holds the connection and channel fields that connect()
 * fills in.
 */
public abstract class MqClient {
    protected String mqType = "RabbitMQ";
    protected String exchangeType = "direct";

    protected Channel channel;
    protected Connection connection;
    protected boolean connected;
    protected MqClient(){
    }

    public boolean connect(){
        // If a channel is already set and passes this check, the method returns true without
        // reconnecting.
        if(channel!=null && channel.isOpen()){
            return true;
        }
        try {
            if(MiscUtil.isNetworkAvailable(ModeApplication.mContext)){
                ConnectionFactory factory = new ConnectionFactory();
                factory.setHost(ConfigUtils.getStringSetting("mqHost"));
                factory.setPort(5672);
                factory.setUsername("rabbitadmin");
                factory.setPassword("YOUR_RABBITMQ_PASSWORD");
                connection = factory.newConnection();
                channel = connection.createChannel();

            }
            // Returns true even when the block above did not run. Callers must check channel
            // for null, as RabbitMqConsumer does.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while connecting is reported as false.
            return false;
        }
    }
}
