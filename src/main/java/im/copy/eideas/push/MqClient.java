package im.copy.eideas.push;

import com.c.a.al;
import com.c.a.ao;
import com.c.a.ap;

import im.copy.eideas.activity.ModeApplication;
import im.copy.eideas.config.MiscUtil;

/**
 * Base class for the queue clients. It holds the connection and channel fields that connect()
 * fills in.
 */
public abstract class MqClient {
    protected String mqType = "RabbitMQ";
    protected String exchangeType = "direct";

    protected al connection;
    protected ao channel;
    protected boolean connected;
    protected MqClient(){
    }

    public boolean connect(){
        // If a connection is already set and passes this check, the method returns true without
        // reconnecting.
        if(connection!=null && connection.b()){
            return true;
        }
        try {
            if(!MiscUtil.isNetworkAvailable(ModeApplication.mContext)){
                ap factory = new ap();
                factory.a("203.0.113.10");
                factory.a(5672);
                factory.b("rabbitadmin");
                factory.c("YOUR_RABBITMQ_PASSWORD");
                channel = factory.f();
                connection = channel.a();

            }
            // Returns true even when the block above did not run. Callers must check connection
            // for null, as RabbitMqConsumer does.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while connecting is reported as false.
            return false;
        }
    }
}
