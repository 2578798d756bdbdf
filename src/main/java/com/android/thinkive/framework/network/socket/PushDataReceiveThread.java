/*
 * Reads push data from the selector and cuts the byte stream into packets. Each packet is a
 * 10-byte little-endian header (tag, message type, body length) plus its body. Bytes that do not
 * yet form a whole packet stay as the selection key's attachment and grow with each read. Every
 * complete packet is passed to WorkFactory by message type and removed from the front. The loop
 * runs while the manager reports authenticated. End of stream and any exception are both reported
 * through handlerException.
 */
package com.android.thinkive.framework.network.socket;

import android.content.Context;

import com.android.thinkive.framework.push.TcpClient;
import com.android.thinkive.framework.push.beans.BusinessPackHead;
import com.android.thinkive.framework.push.utils.PriceProtocolUtil;
import com.android.thinkive.framework.push.workers.WorkFactory;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;

public class PushDataReceiveThread implements Runnable {

    public static final String TAG = "======socket=======";

    private Selector mSelector;
    private Context mContext;

    /**
     * A single 4 KB scratch buffer is reused for every read. One read returns at most 4096 bytes,
     * so larger packets build up over several reads.
     */
    private final ByteBuffer bufferCache = ByteBuffer.allocate(4096);//4KB
    private ConnectManager connectManager;

    public PushDataReceiveThread(ConnectManager connectManager, Selector mSelector, Context context) {
        this.mContext = context;
        this.mSelector = mSelector;
        this.connectManager = connectManager;
    }

    private void doNioReceive() {
        try {
            while (connectManager.isAuthed()) {
                if (mSelector == null) {
                    return;
                }
                // select waits at most 10 ms, so a change in isAuthed or a null selector is
                // noticed within about that time.
                int count = this.mSelector.select(10); //最多阻塞10毫秒，收到数据后唤醒
                if(count == 0){
                    continue;
                }
                // 得到下一个准备就绪的事件
                Iterator<SelectionKey> it = mSelector.selectedKeys().iterator();
                while (it.hasNext()) {
                    // Each ready key stamps the manager's mRouteCheckTimestamp with the current
                    // time.
                    connectManager.mRouteCheckTimestamp = System.currentTimeMillis();
                    SelectionKey key = it.next();

                    if((key.readyOps() & SelectionKey.OP_READ) == SelectionKey.OP_READ){
                        SocketChannel cs = (SocketChannel) key.channel();
                        bufferCache.clear();
                        int len = cs.read(bufferCache);
                        byte[] cache = (byte[]) key.attachment();
                        // -1 means the peer closed the stream. The thread reports it and ends.
                        if (len == -1) {
                            connectManager.handlerException("TAG-3");
                            return;
                        }
                        //说明连接断了
                        if(len<0){
                            break;
                        }
                        // Example: 30 bytes kept from before and 100 read now give a 130-byte
                        // cache. The new bytes are copied in at offset 30.
                        if (cache == null) {
                            cache = new byte[len];
                        } else {
                            cache = grow(cache, len);
                        }
                        System.arraycopy(bufferCache.array(), 0, cache, cache.length - len, len);
                        bufferCache.clear();
                        key.attach(cache);
                        // Extracts as many whole packets as the cache holds. The loop stops and
                        // keeps the bytes for the next read when fewer than 10 bytes are cached,
                        // or fewer than dataLen + 10. It also stops when dataLen is over 1 MiB, or
                        // when neither the first byte is 0x54 nor the second 0x48.
                        while (true) {
                            byte[] content = (byte[]) key.attachment();
                            if (content.length >= 2) {
                                ByteBuffer headerBuffer = ByteBuffer.wrap(content, 0, 2);
                                headerBuffer.order(ByteOrder.LITTLE_ENDIAN);
                                byte[] headerBuf = new byte[2];
                                headerBuffer.get(headerBuf);
                                if (headerBuf[0] == 0x54 || headerBuf[1] == 0x48) {
                                    headerBuffer.clear();
                                    if (content.length >= 10) {
                                        ByteBuffer headerBuffer1 = ByteBuffer.wrap(content, 0, 10);
                                        headerBuffer1.order(ByteOrder.LITTLE_ENDIAN);
                                        BusinessPackHead businessPackHead = PriceProtocolUtil.packHeadBuffer(headerBuffer1);
                                        int dataLen = businessPackHead.getDataLen();
                                        // Example: dataLen 50 needs 60 bytes. With 75 cached, the
                                        // first 60 form the packet and the last 15 stay attached
                                        // for the next round.
                                        if (dataLen <= 1048576 && content.length >= dataLen + 10) {
                                            byte[] unPackCache = new byte[dataLen + 10];
                                            System.arraycopy(content, 0, unPackCache, 0, unPackCache.length);
                                            // The worker gets a little-endian view of just the
                                            // body, starting after the 10 header bytes.
                                            ByteBuffer buffer = ByteBuffer.wrap(unPackCache, 10, unPackCache.length - 10);
                                            buffer.order(ByteOrder.LITTLE_ENDIAN);
                                            TcpClient.lastReceiveTime = System.currentTimeMillis();
                                            WorkFactory.getWorkerProcess(businessPackHead.getMsgType(), buffer);
                                            byte[] bytes = new byte[content.length - unPackCache.length];
                                            System.arraycopy(content, unPackCache.length, bytes, 0, bytes.length);
                                            key.attach(bytes);
                                            continue;
                                        }
                                    }
                                }
                            }
                            // The key stays registered for reads before the loop is left.
                            key.interestOps(SelectionKey.OP_READ);
                            break;
                        }
                    }
                    // The selector never clears selectedKeys itself, so a handled key must be
                    // removed or it would be processed again on the next pass.
                    it.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            connectManager.handlerException("TAG-3");
        }
    }

    /**
     * Returns a copy of src with size zero bytes appended; the caller fills the new tail.
     */
    public byte[] grow(byte[] src, int size) {
        byte[] tmp = new byte[src.length + size];
        System.arraycopy(src, 0, tmp, 0, src.length);
        return tmp;
    }

    @Override
    public void run() {
        doNioReceive();
    }

    /**
     * Replaces the selector the loop reads from. A null selector ends the loop on its next pass.
     */
    public void setSelector(Selector selector) {
        this.mSelector = selector;
    }

}
