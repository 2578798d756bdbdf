/*
 * Builds the random-number check packet of the mutual-authentication handshake. packingBody
 * derives a session key from an MD5 digest of the local and server random numbers, with a
 * two-letter prefix chosen by socket type, then encrypts the server random number with that key
 * using AES or SM4. packingHeader writes "TH", a type matching the cipher (6 for AES, 8 for SM4),
 * the key length and the encrypted length. Because the header reads fields set by the body,
 * sendPacket builds the body first.
 */
package com.android.thinkive.framework.network.packet;

import android.text.TextUtils;

import com.android.thinkive.framework.network.socket.ConnectManager;
import com.android.thinkive.framework.network.socket.SocketType;
import com.android.thinkive.framework.util.AESUtil;
import com.android.thinkive.framework.util.ArrayUtil;
import com.android.thinkive.framework.util.ByteUtil;
import com.android.thinkive.framework.util.EncryptUtil;
import com.android.thinkive.framework.util.SM4Util;
import com.android.thinkive.framework.util.StringUtils;

import java.io.OutputStream;

/**
 * Function: 双向认证随机数校验包
 */
public class VerifyRandNumPacket implements IPacket
{
    String mLocalRandNum;
    String mServerRandNum;

    /**
     * Derived key, also returned by getEncryptKey; null until packingBody has run.
     */
    String mEncryptKey;

    /**
     * Holds the length of the derived key, not of the plain data, and is written into the header.
     */
    int mOrigDataLen;
    int mDataLength;

    /**
     * "3" selects SM4, while "2" and any other value select AES.
     */
    String mVityifyMode;

    ConnectManager mConnectManager;

    public VerifyRandNumPacket(String localRandNum,String serverRandNum,ConnectManager connectManager)
    {
        mLocalRandNum = localRandNum;
        mServerRandNum = serverRandNum;

        mConnectManager = connectManager;

        mVityifyMode = mConnectManager.getVityifyMode();

        //未配置校验方式时默认使用 AES
        if(TextUtils.isEmpty(mVityifyMode)){
            mVityifyMode = "2";
        }
    }

    public String getEncryptKey(){
        return mEncryptKey;
    }

    @Override
    public int getFlowNo() {
        return 0;
    }

    @Override
    public byte[] packingBody() throws Exception
    {
        String encrypText = EncryptUtil.encryptToMD5(mLocalRandNum+mServerRandNum+"1111");

        String preStr = "TF";

        // "TF" is the default and is used for T_TRADE; the five listed socket types use "TK".
        if(SocketType.T_TRADE == mConnectManager.getSocketType())   {
            preStr = "TF";
        } else if (   (SocketType.TK_SOCKET == mConnectManager.getSocketType())
                || (SocketType.A_2        == mConnectManager.getSocketType())
                || (SocketType.BF_2       == mConnectManager.getSocketType())
                || (SocketType.BF_3       == mConnectManager.getSocketType())
                || (SocketType.HK_2       == mConnectManager.getSocketType()) ) {
            preStr = "TK";
        }

        // Drops the first and last characters of the digest string and puts the prefix in front,
        // so a digest of length n gives a key of length n.
        mEncryptKey = preStr + encrypText.substring(1,encrypText.length()-1);

        mOrigDataLen = mEncryptKey.length();

        //加密后的随机数
        byte[] encrypRandStr;

        // The same mode switch appears in packingHeader; adding a mode means changing both so that
        // the header type matches the cipher.
        switch (mVityifyMode){
            case "2":
                encrypRandStr = AESUtil.encrypt(mServerRandNum.getBytes(),mEncryptKey.getBytes());
                break;
            case "3":
                encrypRandStr = SM4Util.builder(mEncryptKey).encryptData_ECB_Bytes(mServerRandNum.getBytes());
                break;
            default:
                encrypRandStr = AESUtil.encrypt(mServerRandNum.getBytes(),mEncryptKey.getBytes());
                break;
        }

        mDataLength = encrypRandStr.length;

        return encrypRandStr;
    }

    @Override
    public byte[] packingHeader()
    {
        byte[] headTag = StringUtils.getBytesGBK("TH");

        byte[] verifyType ;

        switch (mVityifyMode){
            case "2":
                verifyType = ByteUtil.intToBytes(6);
                break;
            case "3":
                verifyType = ByteUtil.intToBytes(8);
                break;
            default:
                verifyType = ByteUtil.intToBytes(6);
                break;
        }

        byte[] origDataLen = ByteUtil.intToBytes(mOrigDataLen);

        byte[] dataLen = ByteUtil.intToBytes(mDataLength);

        byte[] header = ArrayUtil.addArray(headTag,verifyType);
        header = ArrayUtil.addArray(header,origDataLen);
        header = ArrayUtil.addArray(header,dataLen);

        return header;
    }

    @Override
    public void sendPacket(OutputStream outputStream) throws Exception
    {
        // The order matters: packingBody sets the key and both lengths that packingHeader writes.
        byte[] body = packingBody();
        byte[] header = packingHeader();

        byte[] bytes = ArrayUtil.addArray(header,body);

        outputStream.write(bytes);
        outputStream.flush();
    }
}
