/*
 * Immutable payment order made with UPPayOrderBuilder; its package-private fields are read
 * directly by PayManager and the payers. Builder fields left unset stay 0, 0.0 or null.
 */
package com.velrodor.sdk.open.pay;

import android.text.TextUtils;

public final class UPPayOrder {
    final int paymentType;
    final String orderNo;
    final String orderName;
    final double amount;
    final String notifyUrl;
    final String payInfo;

    public static class UPPayOrderBuilder {
        int paymentType;
        String orderNo;
        String orderName;
        double amount;
        String notifyUrl;
        String payInfo;

        public UPPayOrderBuilder amount(double amount) {
            this.amount = amount;
            return this;
        }

        public UPPayOrder build() {
            return new UPPayOrder(this);
        }

        public UPPayOrderBuilder notifyUrl(String notifyUrl) {
            this.notifyUrl = notifyUrl;
            return this;
        }

        /**
         * Trims the name, then removes every carriage return and line feed, so " Gold\r\nPack "
         * becomes "GoldPack"; null or empty names are kept as they are.
         */
        public UPPayOrderBuilder orderName(String orderName) {
            if (!TextUtils.isEmpty(orderName)) {
                orderName = orderName.trim()
                        .replace("\r", "")
                        .replace("\n", "");
            }
            this.orderName = orderName;
            return this;
        }

        public UPPayOrderBuilder orderNo(String orderNo) {
            this.orderNo = orderNo;
            return this;
        }

        public UPPayOrderBuilder payInfo(String payInfo) {
            this.payInfo = payInfo;
            return this;
        }

        public UPPayOrderBuilder paymentType(int paymentType) {
            this.paymentType = paymentType;
            return this;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(64);
        sb.append("UPPayOrder[").append(paymentType).append("|").append(orderNo)
                .append("|").append(orderName).append("|").append(amount)
                .append("|").append(notifyUrl).append("|").append(payInfo)
                .append("]");
        return sb.toString();
    }

    /**
     * Private so orders come only from build(), which copies the builder's values at that moment;
     * later builder calls do not change an order already built.
     */
    private UPPayOrder(UPPayOrderBuilder builder) {
        this.paymentType = builder.paymentType;
        this.orderNo = builder.orderNo;
        this.orderName = builder.orderName;
        this.amount = builder.amount;
        this.notifyUrl = builder.notifyUrl;
        this.payInfo = builder.payInfo;
    }
}
