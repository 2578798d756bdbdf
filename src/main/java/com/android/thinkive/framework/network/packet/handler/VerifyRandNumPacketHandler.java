/*
 * Verifies the server's echo of the client's random number during connection setup. The 12-byte
 * header gives the plain and encrypted body lengths. The body is decrypted with the session key
 * and must equal the number the client sent. On a match the ConnectManager switches to
 * ConnectSuccessState and is marked authenticated. Listeners are then notified on the main
 * handler, and certain socket types keep the key. Finally the success state sends its request. A
 * mismatch throws before any of these steps, so the manager's state is left as it was.
 */
package com.android.thinkive.framework.network.packet.handler;

import android.text.TextUtils;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.network.NetWorkService;
import com.android.thinkive.framework.network.socket.ConnectManager;
import com.android.thinkive.framework.network.socket.SocketRequestBean;
import com.android.thinkive.framework.network.socket.SocketType;
import com.android.thinkive.framework.network.socket.state.ConnectSuccessState;
import com.android.thinkive.framework.util.AESUtil;
import com.android.thinkive.framework.util.ArrayUtil;
import com.android.thinkive.framework.util.ByteUtil;
import com.android.thinkive.framework.util.SM4Util;

import java.nio.ByteBuffer;

public class VerifyRandNumPacketHandler implements IPacketHandler {
    ConnectManager connectManager;

    int origDataLen;
    int dataLen;

    String mClientRandNum = "";
    String mEncryptKey;
    String mVityifyMode;

    public VerifyRandNumPacketHandler(ConnectManager connectManager, String mClientRandNum, String mEncryptKey) {
        this.mClientRandNum = mClientRandNum;
        this.mEncryptKey = mEncryptKey;
        this.connectManager = connectManager;
        mVityifyMode = connectManager.getVityifyMode();
        // An empty or null mode falls back to "2", so the switch below uses AES unless the manager
        // asks for "3".
        if (TextUtils.isEmpty(mVityifyMode)) {
            mVityifyMode = "2";//默认为Aes认证方式
        }
    }

    private void notifyObservers() {
        // Listeners run on the handler from JalvirexInitializer, not on the thread that parses the
        // packet. Null entries in the observer map are skipped.
        JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (NetWorkService.SocketConnectListener iSocketConnect : NetWorkService.getInstance().getSocketConnectObservers().values()) {
                    if (null != iSocketConnect) {
                        iSocketConnect.onConnectSuccess(connectManager.getUrlName(), connectManager.getAddress());
                    }
                }
            }
        });
    }

    @Override
    public void parseBodyData(ByteBuffer bb, SocketRequestBean request) throws Exception {

        // The encrypted length, not origDataLen, sizes the read, since the body is still
        // ciphertext here.
        byte[] randomNumByte = new byte[dataLen];
        bb.get(randomNumByte);
        byte[] encodebuf = randomNumByte;
        byte[] buf = null;
        // Mode "3" uses SM4 in ECB mode. "2" and any other value use AES without padding. Both are
        // keyed by mEncryptKey.
        switch (mVityifyMode) {
            case "2":
                buf = AESUtil.decryptWithNoPadding(encodebuf, mEncryptKey.getBytes());
                break;
            case "3":
                buf = SM4Util.builder(mEncryptKey).decryptData_ECB_Bytes(encodebuf);
                break;
            default:
                buf = AESUtil.decryptWithNoPadding(encodebuf, mEncryptKey.getBytes());
                break;
        }
        String curRandomNumStr = new String(buf, "GBK");
        // trim removes leading and trailing chars at or below space, so filler around the number
        // left by the block cipher does not break the equality check.
        curRandomNumStr = curRandomNumStr.trim();
        boolean isSame = mClientRandNum.equals(curRandomNumStr);
        if (!isSame) {
            // Throwing here skips every step below, so the manager is neither switched to success
            // nor marked authenticated.
            throw new Exception("随机数校验失败!");
        }

        ConnectSuccessState connectSuccessStatus = new ConnectSuccessState(connectManager);
        // The state and the authenticated flag are set before the request is sent. The listener
        // notification is only posted, so listeners may run after connectSuccessStatus.request.
        connectManager.setState(connectSuccessStatus);
        connectManager.setIsAuthed(true);
        notifyObservers();
        // Only these six socket types store the key on the manager; for other types the key serves
        // just this check.
        if (SocketType.TK_SOCKET == connectManager.getSocketType() || SocketType.A_2 == connectManager.getSocketType() ||
                SocketType.BF_2 == connectManager.getSocketType() || SocketType.BF_3 == connectManager.getSocketType() || SocketType.HK_2 == connectManager.getSocketType() ||SocketType.T_TRADE == connectManager.getSocketType() ) {
            connectManager.setEncryptKey(mEncryptKey);
        }
        connectSuccessStatus.request(connectManager);

    }

    @Override
    public void parseHeaderData(byte[] headData) {
        // The first four header bytes are not read here. Bytes 4 to 7 give the length before
        // encryption and bytes 8 to 11 the length after it.
        byte orgLength[] = ArrayUtil.cutArray(headData, 4, 8); //原始数据的长度
        origDataLen = ByteUtil.bytesToInt(orgLength);
        byte dataLength[] = ArrayUtil.cutArray(headData, 8, 12); //加密后的数据的长度
        dataLen = ByteUtil.bytesToInt(dataLength);
    }

    @Override
    public int returnDataLength() {
        return dataLen;
    }

    @Override
    public int returnHeaderLength() {
        return 12;
    }
}
