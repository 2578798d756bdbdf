/*
 * Holds six int share counters, a total plus five per-target counts, and moves them to and from a
 * JCE stream under tag numbers 0 to 5. readFrom and writeTo use the same tag for each field, so a
 * written object reads back with equal values, and the double-precision setting captured on read
 * is reapplied on the next write.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ShareStat extends JceStruct {

    public int total;

    public int wechat;

    public int circle;

    public int qq;

    public int qzone;

    public int weibo;

    public ShareStat() {
        this.total = 0;
        this.wechat = 0;
        this.circle = 0;
        this.qq = 0;
        this.qzone = 0;
        this.weibo = 0;
    }

    @Override
    public void display(StringBuilder display, int indent) {

    }

    @Override
    public void readFrom(JceInput JceIs) {
        JceIs.beginRead();
        // Each field's current value is the default passed to readInt, so a tag missing from the
        // stream leaves the field as it was, 0 after the no-arg constructor.
        this.total = JceIs.readInt(this.total, 0, false);
        this.wechat = JceIs.readInt(this.wechat, 1, false);
        this.circle = JceIs.readInt(this.circle, 2, false);
        this.qq = JceIs.readInt(this.qq, 3, false);
        this.qzone = JceIs.readInt(this.qzone, 4, false);
        this.weibo = JceIs.readInt(this.weibo, 5, false);
        _jce_double_precision_ = JceIs.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput JceOs) {
        JceOs.setDoublePrecision(_jce_double_precision_);
        // All six ints are written every time, zeros included, since primitives cannot be null.
        JceOs.writeInt(this.total, 0);
        JceOs.writeInt(this.wechat, 1);
        JceOs.writeInt(this.circle, 2);
        JceOs.writeInt(this.qq, 3);
        JceOs.writeInt(this.qzone, 4);
        JceOs.writeInt(this.weibo, 5);
        JceOs.endWrite();
    }

    public ShareStat(int total, int wechat, int circle, int qq, int qzone, int weibo) {

        this.total = total;
        this.wechat = wechat;
        this.circle = circle;
        this.qq = qq;
        this.qzone = qzone;
        this.weibo = weibo;
    }

}
