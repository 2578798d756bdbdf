/*
 * Builds a header-only packet: "TH", a message number (98 unless the constructor gives another)
 * and a data length of 0. sendPacket writes only this header, and each getFlowNo call draws a new
 * number from the shared FlowNoGenerater.
 */
package com.android.thinkive.framework.network.packet;

import com.android.thinkive.framework.util.ArrayUtil;
import com.android.thinkive.framework.util.ByteUtil;
import com.android.thinkive.framework.util.FlowNoGenerater;

import java.io.OutputStream;

/**
 * Function: 不带包体的消息包封装
 */
public class SpeedPacket implements IPacket
{
    private int msgNo = 98;

    @Override
    public int getFlowNo(){
        return FlowNoGenerater.getInstance().generaterFlowNo();
    }


    public SpeedPacket() {}

    public SpeedPacket(int msgNo) {
        this.msgNo = msgNo;
    }


    @Override
    public byte[] packingBody() throws Exception
    {
        // There is no body; sendPacket never calls this method.
        return null;
    }

    @Override
    public byte[] packingHeader()
    {
        byte[] headTag = "TH".getBytes();

        byte[] msgTypeNo = ByteUtil.intToBytes(msgNo);

        byte[] dataLen = ByteUtil.intToBytes(0);

        byte[] header = ArrayUtil.addArray(headTag,msgTypeNo);
        header = ArrayUtil.addArray(header,dataLen);

        return header;
    }

    @Override
    public void sendPacket(OutputStream outputStream) throws  Exception
    {
        outputStream.write(packingHeader());
        outputStream.flush();
    }
}
