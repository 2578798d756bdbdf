/*
 * Builds and sends the client certificate packet of a mutual-authentication socket handshake.
 * packingBody reads the client certificate from assets, appends a fresh random number of 32
 * decimal digits, and RSA-encrypts the whole body with the public key of the server certificate.
 * packingHeader then writes "TH", the type 4, the plain length and the encrypted length. The
 * header reads lengths that only packingBody sets, so the body must be built first, which
 * sendPacket does. The certificate names come from system config, can be overridden per socket
 * address, and may be stored AES-encrypted.
 */
package com.android.thinkive.framework.network.packet;

import android.content.Context;
import android.text.TextUtils;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.config.AddressConfigBean;
import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.network.socket.ConnectManager;
import com.android.thinkive.framework.util.AESUtil;
import com.android.thinkive.framework.util.ArrayUtil;
import com.android.thinkive.framework.util.ByteUtil;
import com.android.thinkive.framework.util.Constant;
import com.android.thinkive.framework.util.FileUtil;
import com.android.thinkive.framework.util.RSAUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.Random;

/**
 * Function: 双向认证包
 */
public class CertificateVerifyPacket implements IPacket
{
    private Context mContext;
    ConnectManager mConnectManager;

    /**
     * Set by each packingBody call and exposed by getClientRandNum; null before the first call.
     */
    String mClientRandNum;

    /**
     * Length of the plain certificate plus random-number body before RSA encryption; packingHeader
     * writes it.
     */
    int mOrigDataLen;
    /**
     * Length of the RSA-encrypted body, also written by packingHeader.
     */
    int mDataLength;

    public CertificateVerifyPacket(Context context,ConnectManager connectManager)
    {
        mContext = context;
        mConnectManager = connectManager;
    }

    /**
     * Builds a 32-character string of decimal digits, each drawn from SecureRandom in the range
     * 0–9, for example "0481…".
     */
    private String get32UUID()
    {
        StringBuffer stringBuffer = new StringBuffer();

        Random random = new SecureRandom();

        for(int i=0;i<32;i++)
        {
            stringBuffer.append(random.nextInt(10));
        }

        return stringBuffer.toString();
    }

    /**
     * Starts from the system config value of the same name, and replaces it with the per-address
     * client or server path when the socket has a URL name and that path is non-empty.
     */
    private String getAssetCertPath(String configName)
    {
        String certName = ConfigManager.getInstance().getSystemConfigValue(configName);

        String urlName = mConnectManager.getUrlName();

        if(!TextUtils.isEmpty(urlName)) {
            AddressConfigBean addressConfigBean = ConfigManager.getInstance().getSrcSocketAddressConfigBean(urlName);
            if(addressConfigBean != null) {
                //clientCer, serverCer
                if(configName.equals("clientCer") && !TextUtils.isEmpty(addressConfigBean.getClientCerPath())) {
                    certName = addressConfigBean.getClientCerPath();
                } else if(configName.equals("serverCer") && !TextUtils.isEmpty(addressConfigBean.getServerCerPath())) {
                    certName = addressConfigBean.getServerCerPath();
                }
            }
        }

        return certName;
    }

    /**
     * Reads the whole asset in 1 KB chunks; when the system config "isEncrytCer" is "1" the bytes
     * are AES-decrypted before they are returned, otherwise they are returned unchanged.
     */
    private byte[] getCerBytes(String certName) throws Exception
    {

        InputStream inputStream = mContext.getAssets().open(certName);

        // 创建一个输出流对象
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(1024);

        // 定义一个缓冲区
        byte[] buffer = new byte[1024];
        int length;
        // 开始读取数据
        while ((length = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, length);
        }

        inputStream.close();
        outputStream.close();
        //证书原始字节流
        byte[] certBytes = outputStream.toByteArray();
        String encryCer = ConfigManager.getInstance().getSystemConfigValue("isEncrytCer");
        //证书加密方式：1：aes 其他：不加密
        if(!TextUtils.isEmpty(encryCer) && encryCer.equals("1")) {
            certBytes = AESUtil.decrypt(certBytes, Constant.AES_KEY.getBytes());
        }
        return certBytes;
    }

    public String getClientRandNum(){
        return mClientRandNum;
    }

    @Override
    public int getFlowNo() {
        return 0;
    }

    /**
     * An encrypted certificate is decrypted and written to the app files directory under its asset
     * name, and the X.509 parser reads that file; a plain one is parsed straight from assets.
     */
    public  PublicKey getPubKeyByCer(String certPath)throws Exception
    {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");

        InputStream inputStream = null;

        String encryCer = ConfigManager.getInstance().getSystemConfigValue("isEncrytCer");
        //证书加密方式：1：aes 其他：不加密
        if(!TextUtils.isEmpty(encryCer) && encryCer.equals("1")) {
            byte[] certBytes = getCerBytes(certPath);

            String cachePath = JalvirexInitializer.getInstance().getContext().getFilesDir().getPath()
                    + File.separator + certPath;
            FileUtil.writeFileByteArray(cachePath, certBytes);

            //从解密后写入的文件中读取证书
            inputStream = new FileInputStream(cachePath);
        } else {
            inputStream = mContext.getAssets().open(certPath);
        }
        java.security.cert.Certificate certificate = factory.generateCertificate(inputStream);

        inputStream.close();

        PublicKey publicKey = certificate.getPublicKey();

        return publicKey;
    }

    @Override
    public byte[] packingBody() throws Exception
    {
        // Each call picks a new random number and overwrites both length fields.
        byte[] clientCer = getCerBytes(getAssetCertPath("clientCer"));

        mClientRandNum = get32UUID();

        // Body layout: client certificate bytes followed directly by the 32 digit characters.
        byte[] body = ArrayUtil.addArray(clientCer, mClientRandNum.getBytes());

        mOrigDataLen = body.length;

        byte[] encryData = RSAUtil.encrypt(getPubKeyByCer(getAssetCertPath("serverCer")),
                body, RSAUtil.PKCS1Padding);

        mDataLength = encryData.length;

        return encryData;
    }

    @Override
    public byte[] packingHeader()
    {
        // Header layout: "TH", the type 4, then the plain and encrypted lengths from the last
        // packingBody call, each integer encoded by ByteUtil.intToBytes.
        byte[] headTag = "TH".getBytes();

        byte[] verifyType = ByteUtil.intToBytes(4);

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
        // A null stream returns before anything is built, so the random number and lengths are
        // left as they were.
        if(outputStream == null)
            return;

        // The body is built first because packingHeader depends on the lengths it sets.
        byte[] body = packingBody();
        byte[] header = packingHeader();

        byte[] bytes = ArrayUtil.addArray(header,body);

        outputStream.write(bytes);
        outputStream.flush();
    }
}
