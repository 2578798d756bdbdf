/*
 * Parses a speed-test reply. The reply has a 10-byte header (a two-byte tag, a four-byte message
 * type and a four-byte body length) followed by a GBK text body. parseHeaderData stores the type
 * and length in fields. parseBodyData then reads exactly that many body bytes. Callers read the
 * results back through the returnSite getters.
 */
package com.android.thinkive.framework.network.packet.handler;

import com.android.thinkive.framework.network.socket.SocketRequestBean;
import com.android.thinkive.framework.util.ArrayUtil;
import com.android.thinkive.framework.util.ByteUtil;
import com.android.thinkive.framework.util.Log;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class SpeedPacketHandler implements IPacketHandler {

    InputStream mInput;
    String mUrlAddress;
    String bodyStr = "";
    boolean enabled = true;
    int msgType;
    int dataLen;


    public SpeedPacketHandler(InputStream mInput,String urlAddress) {
        this.mInput = mInput;
        this.mUrlAddress = urlAddress;
    }

    @Override
    public void parseBodyData(ByteBuffer bb, SocketRequestBean request) throws Exception {
        // The buffer is sized by the dataLen from the last header parse. trim drops every leading
        // and trailing char at or below space, so filler bytes around the text are removed.
        byte[] bodyBuf = new byte[dataLen];
        bb.get(bodyBuf);
        bodyStr = new String(bodyBuf, "GBK");
        bodyStr = bodyStr.trim();
        Log.w("speed bodyStr = "+bodyStr);
    }

    @Override
    public void parseHeaderData(byte[] headData) {
        byte[] headTagBuf = ArrayUtil.cutArray(headData, 0, 2);
        String headTag = null;
        // If GBK were unsupported, headTag stays null and is only used in the log line below.
        try {
            headTag = new String(headTagBuf, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte[] messageTypeBuf = ArrayUtil.cutArray(headData, 2, 6); //测试消息值类型
        // Bytes 2 to 5 hold the message type and bytes 6 to 9 the body length, matching the header
        // length of 10 returned below.
        msgType = (ByteUtil.bytesToInt(messageTypeBuf));

        byte[] dataLengthBuf = ArrayUtil.cutArray(headData, 6, 10); //通信包的长度
        dataLen = (ByteUtil.bytesToInt(dataLengthBuf));
        Log.w("speed Header mUrlAddress = "+mUrlAddress+",tag = "+headTag +" msgType = "+msgType+" dataLen = "+dataLen);
    }

    @Override
    public int returnDataLength() {
        return dataLen;
    }

    @Override
    public int returnHeaderLength() {
        return 10;
    }

    public String returnSiteBodyStr() {
        return bodyStr;
    }

    /**
     * enabled starts true and no method shown here changes it.
     */
    public boolean returnSiteEnabled() {
        return enabled;
    }

    public int returnSiteMsgType() {
        return msgType;
    }
}
