/*
 * Response to a message query: a result code under tag 0, a message under tag 1 and, under tag 2,
 * a map from an integer key to an array of Message. Decoding the map relies on cache_mMessage,
 * whose one entry gives the key type, the array type and the Message element type. Encoding writes
 * the map as it is, and each Message is encoded by its own writeTo.
 */
package com.velrodor.taf.protocol.AppConfig;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询消息信息接口
 */

public final class MessageInfoRsp extends JceStruct {

    /**
     * 返回结果
     */
    public int iRet = 0;
    /**
     * 错误信息
     */
    public String sMsg = "";
    /**
     * 消息列表
     */
    public Map<Integer, Message[]> mMessage = null;

    public MessageInfoRsp() {
    }

    public MessageInfoRsp(int iRet, String sMsg, Map<Integer, Message[]> mMessage) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.mMessage = mMessage;
    }

    @Override
    public void display(StringBuilder sb, int l) {

    }

    @Override
    public void readFrom(JceInput input) {
        input.startRead();
        this.iRet = input.readInt(this.iRet, 0, true);
        this.sMsg = input.readString(1, false);
        // The map template supplies the key and value types; a missing tag 2 is allowed because
        // the required flag is off.
        this.mMessage = input.readMap(cache_mMessage, 2, false);
        _jce_double_precision_ = input.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput output) {
        output.setDoublePrecision(_jce_double_precision_);
        output.writeInt(this.iRet, 0);
        if (null != this.sMsg) {
            output.writeString(this.sMsg, 1);
        }
        if (null != this.mMessage) {
            // A null map is left out entirely, so the receiver sees no tag 2.
            output.writeMap(this.mMessage, 2);
        }
        output.endWrite();
    }


    // Template used by readFrom to decode the message map
    static Map<Integer, Message[]> cache_mMessage;

    static {
        // The key 0 and the single-element array serve only as type samples for readMap; their
        // values carry no meaning.
        cache_mMessage = new HashMap<>();
        Integer key_mMessage_element = 0;
        Message[] value_mMessage_element = new Message[1];
        Message value_mMessage_element_element = new Message();
        value_mMessage_element[0] = value_mMessage_element_element;
        cache_mMessage.put(key_mMessage_element, value_mMessage_element);
    }
}
