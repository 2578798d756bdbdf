/*
 * Holds two PayOrder references, detail and stock, with integer status fields; state starts at 0.
 */
package app.model;

import app.market.PayOrder;

public class OrderInfo {
    public PayOrder detail;
    public int state = 0;
    public int code;
    public int anomalyType;
    public PayOrder stock;
    public int type;
}
