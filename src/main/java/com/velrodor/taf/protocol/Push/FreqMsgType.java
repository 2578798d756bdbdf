package com.velrodor.taf.protocol.Push;

import java.io.Serializable;

/**
 *  消息请求类型
 */
public final class FreqMsgType implements Serializable {

    //  默认
    public static final int _FREQ_MSG_DEFAULT = 0;
    //  当前请求消息
    public static final int _FREQ_MSG_CURRNT = 1;
    //  自定义消息
    public static final int _FREQ_MSG_CUSTOM = 2;

}
