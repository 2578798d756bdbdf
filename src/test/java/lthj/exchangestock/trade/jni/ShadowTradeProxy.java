package lthj.exchangestock.trade.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Stand-in for the vendor's native trade engine (library XCT220150325 behind TradeProxy's natives),
 * which is not here; registered for every run in robolectric.properties. Nothing is loaded, the
 * resources are ready at once, and a frame is plain: the command as 4 big-endian bytes, then the
 * data, unencrypted (the engine's cipher is not known). The replacement trade server
 * (server.BrokerTradeServer) reads and writes the same frame.
 */
@Implements(value = TradeProxy.class, isInAndroidSdk = false)
public class ShadowTradeProxy {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected int initResource() {
        return 0;
    }

    @Implementation
    protected byte[] packAndEncrypt(byte[] data, int offset, int cmd) {
        return ByteBuffer.allocate(4 + data.length - offset).putInt(cmd).put(data, offset, data.length - offset).array();
    }

    /** the data of a frame of that command, null for another command's */
    @Implementation
    protected byte[] unpackAndDecrypt(byte[] data, int cmd) {
        if (data == null || data.length < 4 || ByteBuffer.wrap(data).getInt() != cmd) {
            return null;
        }
        return Arrays.copyOfRange(data, 4, data.length);
    }
}
