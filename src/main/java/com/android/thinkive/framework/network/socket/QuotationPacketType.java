package com.android.thinkive.framework.network.socket;

/** The packet layout of a quotation socket answer. */
public enum QuotationPacketType {
    A_Q
}
