/*
 * Background thread that drains TcpClient.sParameterQueue. It packs each BusinessPackage with
 * PriceProtocolUtil and writes it to the push channel. The queue is polled only while the manager
 * reports authenticated, and the thread runs until quit interrupts it.
 */
package com.android.thinkive.framework.network.socket;

import com.android.thinkive.framework.push.TcpClient;
import com.android.thinkive.framework.push.beans.BusinessPackage;
import com.android.thinkive.framework.push.utils.PriceProtocolUtil;

import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public class PushDataRequestThread extends Thread {

    private ConnectManager connectManager;
    private SocketChannel sSocketChannel;

    public PushDataRequestThread(ConnectManager connectManager,SocketChannel sSocketChannel){
        this.connectManager = connectManager;
        this.sSocketChannel = sSocketChannel;
    }

    /**
     * 发送数据
     */
    private synchronized int writeData(ByteBuffer data) throws Exception {
        return sSocketChannel.write(data);
    }

    public void quit(){
        this.interrupt();
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        // Nothing here blocks or sleeps. With an empty queue or no authentication, the loop keeps
        // polling until it is interrupted.
        while(!isInterrupted()) {
            // A request stays queued until the connection is authenticated.
            BusinessPackage poll = connectManager.isAuthed() ? TcpClient.sParameterQueue.poll() : null;
            if (poll != null) {
                ByteBuffer request = PriceProtocolUtil.packRequest(poll);
                try {
                    // Writing repeats until the whole packet is sent. Any write failure clears the
                    // whole queue, so pending requests are dropped, not retried.
                    while (request.hasRemaining() && writeData(request) >= 0) {

                    }
                }catch (Exception e){
                    TcpClient.sParameterQueue.clear();
                }

            }
        }
    }
}
