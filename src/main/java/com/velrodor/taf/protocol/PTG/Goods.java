/*
 * Product record stored under tags 0 to 9: an int id, six strings, an OrderInfo array at tag 4,
 * and int status and type values. Unlike the other structs in this package, its fields are
 * declared in tag order. readFrom and writeTo follow that same order.
 */
package com.velrodor.taf.protocol.PTG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 商品信息
 *
 */
public final class Goods extends JceStruct {

    /**
     * One-element array whose single OrderInfo is set in the static block; readArray receives it
     * for tag 4, and the result is cast to OrderInfo[].
     */
    static OrderInfo[] cache_orderInfos = new OrderInfo[1];
    public int id;
    public String name;
    public String img;
    public String description;
    public OrderInfo[] orderInfos;
    public String createTime;
    public String creator;
    public int status;
    public int type;
    public String tgUpName;

    static {
        // Fills the only slot, because new OrderInfo[1] on its own holds null.
        cache_orderInfos[0] = new OrderInfo();
    }

    public Goods() {
        this.id = 0;
        this.name = "";
        this.img = "";
        this.description = "";
        // orderInfos starts as null, so a default Goods omits tag 4 but still writes the other
        // nine tags.
        this.orderInfos = null;
        this.createTime = "";
        this.creator = "";
        this.status = 0;
        this.type = 0;
        this.tgUpName = "";
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {
    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.id = jceInputStream.readInt(this.id, 0, false);
        this.name = jceInputStream.readString(1, false);
        this.img = jceInputStream.readString(2, false);
        this.description = jceInputStream.readString(3, false);
        // orderInfos at tag 4 is the only array field; every tag here pairs with the same number
        // in writeTo.
        this.orderInfos = (OrderInfo[]) jceInputStream.readArray(cache_orderInfos, 4, false);
        this.createTime = jceInputStream.readString(5, false);
        this.creator = jceInputStream.readString(6, false);
        this.status = jceInputStream.readInt(this.status, 7, false);
        this.type = jceInputStream.readInt(this.type, 8, false);
        this.tgUpName = jceInputStream.readString(9, false);
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.beginWrite(this._jce_double_precision_);
        jceOutputStream.writeInt(this.id, 0);
        if (this.name != null) {
            jceOutputStream.writeString(this.name, 1);
        }
        if (this.img != null) {
            jceOutputStream.writeString(this.img, 2);
        }
        if (this.description != null) {
            jceOutputStream.writeString(this.description, 3);
        }
        if (this.orderInfos != null) {
            // The whole array is written at tag 4 in one call; an empty array that is not null
            // still passes the check and is written.
            jceOutputStream.writeArray(this.orderInfos, 4);
        }
        if (this.createTime != null) {
            jceOutputStream.writeString(this.createTime, 5);
        }
        if (this.creator != null) {
            jceOutputStream.writeString(this.creator, 6);
        }
        jceOutputStream.writeInt(this.status, 7);
        jceOutputStream.writeInt(this.type, 8);
        if (this.tgUpName != null) {
            jceOutputStream.writeString(this.tgUpName, 9);
        }
        jceOutputStream.endWrite();
    }

    /**
     * Parameters follow tag order, from id at tag 0 to tgUpName at tag 9; the array is stored as
     * given, not copied.
     */
    public Goods(int id, String name, String img, String description, OrderInfo[] orderInfos, String createTime, String creator, int status, int type, String tgUpName) {
        this.id = id;
        this.name = name;
        this.img = img;
        this.description = description;
        this.orderInfos = orderInfos;
        this.createTime = createTime;
        this.creator = creator;
        this.status = status;
        this.type = type;
        this.tgUpName = tgUpName;
    }
}
