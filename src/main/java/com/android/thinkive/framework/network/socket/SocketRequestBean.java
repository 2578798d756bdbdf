package com.android.thinkive.framework.network.socket;

import com.android.thinkive.framework.network.RequestBean;

/** A request over the framework's socket: the kind of socket server and the answer's packet layout. */
public class SocketRequestBean extends RequestBean {
    private SocketType socketType;
    private QuotationPacketType quotationPacketType;

    public SocketType getSocketType() {
        return socketType;
    }

    public void setSocketType(SocketType socketType) {
        this.socketType = socketType;
    }

    public QuotationPacketType getQuotationPacketType() {
        return quotationPacketType;
    }

    public void setQuotationPacketType(QuotationPacketType quotationPacketType) {
        this.quotationPacketType = quotationPacketType;
    }
}
