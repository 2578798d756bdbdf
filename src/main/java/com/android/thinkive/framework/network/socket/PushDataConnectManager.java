/*
 * Keeps a push-data TCP connection on a NIO SocketChannel. connect opens the channel in blocking
 * mode and runs a login handshake. It then switches the channel to non-blocking mode and starts
 * the heartbeat, receive, route-check and request threads. These threads share the channel, the
 * selector and ConnectManager's mIsAuthed flag. The heartbeat and receive loops stop once that
 * flag is false, and the request thread stops polling. A setup failure goes through
 * handlerException, which clears the outgoing queue, closes the channel and selector, and
 * reconnects. A reconnect sends the saved price subscriptions again.
 */
package com.android.thinkive.framework.network.socket;

import android.content.Context;

import com.android.thinkive.framework.push.TcpClient;
import com.android.thinkive.framework.push.beans.BusinessPackHead;
import com.android.thinkive.framework.push.beans.BusinessPackage;
import com.android.thinkive.framework.push.utils.PriceProtocolUtil;
import com.android.thinkive.framework.push.utils.SubscribePrice;
import com.android.thinkive.framework.util.Constant;
import com.android.thinkive.framework.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.HashMap;

public class PushDataConnectManager extends ConnectManager {

    private static final int SOCKET_TIME_OUT = 4500;
    /**
     * Upper bound of 1 MiB on any body length read during the handshake. A negative or larger
     * length aborts the handshake before a buffer is allocated.
     */
    private static final int MAX_BODY_LENGTH = 1048576;
    private SocketChannel sSocketChannel;
    private Selector mReadSelector;
    private Thread mReceiveDataThread;
    private Thread mHeartbeatThread;
    private PushDataRequestThread mPushRequestThread;
    private final static String USER_NAME = Constant.generatorJalvirexStr();//用户名
    private final static String PASSWORD = Constant.generatorJalvirexStr();//密码

    public static HashMap<String, PushDataConnectManager> mConnectManagerMap = new HashMap<>();

    public PushDataConnectManager(Context context){
        // Fixes the socket type to SocketType.A and passes "2" as the third base-constructor
        // argument.
        super(context, SocketType.A,"2");
    }


    /**
     * 初始化建立socket链接
     */
    private boolean initConnect(String ip, int port) {
        this.mIsConnecting = true;
        InetSocketAddress endPoint = new InetSocketAddress(ip, port);
        try {
            // The channel and selector are reused if still set from an earlier attempt. releaseCTX
            // nulls them, so a reconnect opens new ones.
            if (null == sSocketChannel) {
                sSocketChannel = SocketChannel.open();
            }
            if (null == mReadSelector) {
                mReadSelector = Selector.open();
            }
            sSocketChannel.connect(endPoint);
            int second = 0;
            // The loop sleeps 500 ms at most four times, about 2 s, and then leaves the loop and
            // returns true either way. Any exception, including an interrupt during the sleep,
            // yields false.
            while (!sSocketChannel.finishConnect()) {
                if (second >= 4) {
                    break;
                }
                second++;
                Thread.sleep(500);
            }
            return true;
        }catch (Throwable e){
            return false;
        }

    }

    /**
     * 发送证书认证
     */
    private boolean sendCertificatePacket() {
        // The server speaks first. It sends a 10-byte little-endian header whose body length sits
        // at offset 6, after the two tag bytes and the four-byte type, laid out like the login
        // packet built below.
        ByteBuffer headBuffer = ByteBuffer.allocate(10);
        boolean fixed = PriceProtocolUtil.receiveFixedData(sSocketChannel, headBuffer, headBuffer.capacity());
        if (!fixed) {
            return false;
        }
        headBuffer.order(ByteOrder.LITTLE_ENDIAN);
        headBuffer.position(6);
        int bodyLength = headBuffer.getInt();
        if (bodyLength < 0 || bodyLength > MAX_BODY_LENGTH) {
            return false;
        }
        ByteBuffer bodyBuffer = ByteBuffer.allocate(bodyLength);
        boolean fixed1 = PriceProtocolUtil.receiveFixedData(sSocketChannel, bodyBuffer, bodyBuffer.capacity());
        if (!fixed1) {
            return false;
        }
        // The body is a random key, decoded with the platform default charset. The key, user name
        // and password are joined in that order and fed to getCipherKey.
        String randomKey = new String(bodyBuffer.array());
        String sessionPassWord = randomKey + USER_NAME + PASSWORD;
        String cipherKey = PriceProtocolUtil.getCipherKey(sessionPassWord);
        // The user-name field is 20 bytes, holding the first 8 user-name bytes and zeros after
        // them. USER_NAME must encode to at least 8 bytes, or arraycopy throws.
        byte[] userNameNumber = new byte[20];
        byte[] userNameBuff = USER_NAME.getBytes();
        // 只拷贝用户名的前8个字节
        System.arraycopy(userNameBuff, 0, userNameNumber, 0, 8);
        // 38 bytes = a 10-byte header + a 28-byte body. The body is the 20-byte name field plus
        // the cipher key bytes, so the key must encode to at most 8 bytes or put throws
        // BufferOverflowException.
        ByteBuffer loginBuffer = ByteBuffer.allocate(38);
        loginBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // 0x54 0x48 is the tag the receive thread checks, followed by message type 2 and body
        // length 28.
        loginBuffer.put((byte) 0x54).put((byte) 0x48);
        loginBuffer.putInt(2);//msgType
        loginBuffer.putInt(28);//bodyLength
        //bodyData
        loginBuffer.put(userNameNumber);
        loginBuffer.put(cipherKey.getBytes());
        // flip sets the limit to the bytes written so the channel sends exactly them.
        loginBuffer.flip();
        // sendMessage makes one write and swallows exceptions, so a failed send only shows up as
        // the missing reply read next.
        sendMessage(loginBuffer);

        ByteBuffer headBuffer1 = ByteBuffer.allocate(10);
        boolean fixed2 = PriceProtocolUtil.receiveFixedData(sSocketChannel, headBuffer1, headBuffer1.capacity());
        if (!fixed2) {
            return false;
        }
        headBuffer1.order(ByteOrder.LITTLE_ENDIAN);
        headBuffer1.position(6);
        int bodyLength1 = headBuffer1.getInt();
        if (bodyLength1 < 0 || bodyLength1 > MAX_BODY_LENGTH) {
            return false;
        }

        ByteBuffer bodyBuffer1 = ByteBuffer.allocate(bodyLength1);
        boolean fixed3 = PriceProtocolUtil.receiveFixedData(sSocketChannel, bodyBuffer1, bodyBuffer1.capacity());
        if (!fixed3) {
            return false;
        }
        // The reply's first body int is read in ByteBuffer's default big-endian order, unlike the
        // little-endian header. Only the value 0 counts as a successful login.
        int bodyData = bodyBuffer1.getInt();
        return bodyData == 0;
    }

    /**
     * 心跳
     */
    private void sendHeartBeatPacket() {
        // One empty package (type 0, length 0) is built once and packed again on every cycle. The
        // thread ends when mIsAuthed turns false. An interrupt during sleep also ends it, through
        // the catch.
        mHeartbeatThread = new Thread(new Runnable() {
            @Override
            public void run() {
                BusinessPackHead businessPackHead = new BusinessPackHead();
                businessPackHead.setMsgType(0);
                businessPackHead.setDataLen(0);
                BusinessPackage businessPackage = new BusinessPackage();
                businessPackage.setHead(businessPackHead);
                try {
                    while (!mHeartbeatThread.isInterrupted()) {
                        if (!mIsAuthed) {
                            return;
                        }

                        // The thread sleeps mHeartTime ms before each send, so the first heartbeat
                        // goes out one interval after connecting.
                        Thread.sleep(mHeartTime);
                        ByteBuffer request = PriceProtocolUtil.packRequest(businessPackage);
                        // A non-blocking write may take only part of the buffer, so writing
                        // repeats until nothing remains.
                        while (request.hasRemaining() && writeData(request) >= 0) {

                        }
                        long lastHeartBeatTimeStamp = System.currentTimeMillis();
                    }
                } catch (Exception e) {

                }
            }

        });
        mHeartbeatThread.start();
    }

    /**
     * 发送请求
     */
    private void sendMessage(ByteBuffer data) {
        try {
            writeData(data);
        } catch (Exception e) {
        }
    }

    /**
     * 发送数据
     */
    private synchronized int writeData(ByteBuffer data) throws Exception {
        return sSocketChannel.write(data);
    }

    @Override
    public synchronized void actionReConnect() {
        // After the base reconnect, the subscriptions kept in SubscribePrice.mList are sent again.
        super.actionReConnect();
        SubscribePrice.sendSubRequest(SubscribePrice.mList);
    }

    @Override
    public synchronized void connect(boolean isRouteSwitch, String host, int port) {
        this.mHost = host;
        this.mPort = port;
        // Host and port are stored first. The whole setup is skipped while isConnecting() reports
        // true.
        if (!isConnecting()) {
            boolean initConnect = initConnect(host, port);
            if (!initConnect) {
                // TAG-2 marks a failure to connect or to log in, and TAG-1 a failure while
                // configuring the channel. handlerException here does not read the value.
                handlerException("TAG-2");
                return;
            }
            boolean isCertificateSuccess = sendCertificatePacket();
            if (!isCertificateSuccess) {
                handlerException("TAG-2");
                return;
            }
            try {
                // register requires non-blocking mode, and the handshake above needed blocking
                // reads, so this switch must come after the handshake.
                sSocketChannel.configureBlocking(false);
                sSocketChannel.socket().setSoTimeout(2000); //设置阻塞超时2000毫秒
                sSocketChannel.socket().setReuseAddress(true);
                sSocketChannel.socket().setSoLinger(true, 10);
                sSocketChannel.socket().setTcpNoDelay(true);
                sSocketChannel.register(mReadSelector, SelectionKey.OP_CONNECT);
                // Registering again with the same selector replaces the interest set, leaving
                // OP_READ as the only interest.
                sSocketChannel.register(mReadSelector, SelectionKey.OP_READ);
                // mIsAuthed must be true before the threads start. Otherwise the heartbeat returns
                // at once, the receive loop exits, and the request thread never polls.
                setIsAuthed(true);
                buildHeartThread();
                buildReceiveThread();
                buildRouteCheckTimer();
                buildRequestThread();
            } catch (Throwable e) {
                handlerException("TAG-1");
            }
        }
    }

    @Override
    public void buildHeartThread() {

        sendHeartBeatPacket();
    }

    @Override
    public void buildReceiveThread() {
        Log.w("===============启动-数据接收线程 mReceiveDataThread");
        mReceiveDataThread = new Thread(new PushDataReceiveThread(this, mReadSelector, mContext));
        mReceiveDataThread.start();
    }

    @Override
    public void buildRouteCheckTimer() {
        super.buildRouteCheckTimer();
    }

    @Override
    public void buildRequestThread() {
        Log.w("===============启动-数据请求线程 SocketRequest");
        mPushRequestThread = new PushDataRequestThread(this, sSocketChannel);
        mPushRequestThread.start();
    }

    @Override
    public void handlerException(String value) {
        // Pending requests are dropped before the connection is torn down and rebuilt.
        TcpClient.sParameterQueue.clear();
        releaseCTX();
        actionReConnect();
    }

    @Override
    protected void releaseCTX() {
        super.releaseCTX();
        if (null != sSocketChannel) {
            try {
                sSocketChannel.close();
            } catch (IOException e) {
            } finally {
                // The field is nulled even if close throws, so the next initConnect opens a fresh
                // channel.
                sSocketChannel = null;
            }
        }
        if (mReadSelector != null) {
            try {
                mReadSelector.close();
            } catch (IOException e) {
            } finally {
                mReadSelector = null;
            }
        }
    }

    @Override
    protected void stopHeartThread() {
        if (null != mHeartbeatThread) {
            // Interrupting breaks the heartbeat out of its sleep, which ends the thread.
            mHeartbeatThread.interrupt();
            mHeartbeatThread = null;
        }
    }

    @Override
    protected void stopReceiveThread() {
        if (null != mReceiveDataThread) {
            mReceiveDataThread.interrupt();
            mReceiveDataThread = null;
        }
    }

    @Override
    protected void stopRequestThread() {
        if (null != mPushRequestThread) {
            mPushRequestThread.quit();
            mPushRequestThread = null;
        }
    }
}
