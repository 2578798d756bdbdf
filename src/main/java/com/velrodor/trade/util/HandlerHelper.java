package com.velrodor.trade.util;

import android.os.Handler;
import android.os.Message;

public class HandlerHelper {
    
    /**
     * 在界面实例化Handler后进行调用，用来接收线程数据
     * @param handler  传入该界面实例化的Handler
     * @param msgWhat  Message的what参数
     * @param msgStr    Message中的传递的内容
     */
    public static void sendMsg(Handler handler,int msgWhat,String msgStr){
        // obtainMessage takes a pooled Message already targeted at this handler; handler must not
        // be null.
        Message msg = handler.obtainMessage();
        msg.what = msgWhat;
        msg.obj = msgStr;
        handler.sendMessage(msg);
    }
}
