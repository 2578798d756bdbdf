/*
 * Record of counters and status values: thirteen ints and two strings, stored under tags 0 to 14.
 * readFrom and writeTo handle the fields in the same tag order as the full constructor, which
 * differs from the alphabetical field declarations. The ints are written on every call; the two
 * strings, extra and recommendTime, are written only when they are not null.
 */
package com.velrodor.taf.protocol.PTG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 额外信息
 *
 */
public final class ExtraInfo extends JceStruct {

    /**
     * The declaration order is alphabetical and has no effect on the encoding; for example,
     * readCount is tag 0, buyCount is tag 5 and recommendTime is tag 14.
     */
    public int buyCount;
    public int collectCount;
    public int collectStatus;
    public int commentCount;
    public int commentStatus;
    public String extra;
    public int favCount;
    public int favStatus;
    public int isRecommend;
    public int readCount;
    public String recommendTime;
    public int realFavCount;
    public int realReadCount;
    public int rewardCount;
    public int shareCount;

    /**
     * Ints start at 0 and strings as empty strings, so a default instance writes all fifteen tags.
     */
    public ExtraInfo() {
        this.readCount = 0;
        this.favCount = 0;
        this.rewardCount = 0;
        this.shareCount = 0;
        this.commentCount = 0;
        this.buyCount = 0;
        this.favStatus = 0;
        this.collectCount = 0;
        this.collectStatus = 0;
        this.commentStatus = 0;
        this.realReadCount = 0;
        this.realFavCount = 0;
        this.extra = "";
        this.isRecommend = 0;
        this.recommendTime = "";
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {
    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.readCount = jceInputStream.readInt(this.readCount, 0, false);
        this.favCount = jceInputStream.readInt(this.favCount, 1, false);
        this.rewardCount = jceInputStream.readInt(this.rewardCount, 2, false);
        this.shareCount = jceInputStream.readInt(this.shareCount, 3, false);
        this.commentCount = jceInputStream.readInt(this.commentCount, 4, false);
        this.buyCount = jceInputStream.readInt(this.buyCount, 5, false);
        this.favStatus = jceInputStream.readInt(this.favStatus, 6, false);
        this.collectCount = jceInputStream.readInt(this.collectCount, 7, false);
        this.collectStatus = jceInputStream.readInt(this.collectStatus, 8, false);
        this.commentStatus = jceInputStream.readInt(this.commentStatus, 9, false);
        // realReadCount and realFavCount at tags 10 and 11 are separate from readCount at tag 0
        // and favCount at tag 1; each is read on its own, and nothing in this class relates the
        // two pairs.
        this.realReadCount = jceInputStream.readInt(this.realReadCount, 10, false);
        this.realFavCount = jceInputStream.readInt(this.realFavCount, 11, false);
        // Tags 12 and 14 are strings with an int at tag 13 between them, so the read calls
        // alternate types here and writeTo must keep the same sequence.
        this.extra = jceInputStream.readString(12, false);
        this.isRecommend = jceInputStream.readInt(this.isRecommend, 13, false);
        this.recommendTime = jceInputStream.readString(14, false);
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.beginWrite(this._jce_double_precision_);
        jceOutputStream.writeInt(this.readCount, 0);
        jceOutputStream.writeInt(this.favCount, 1);
        jceOutputStream.writeInt(this.rewardCount, 2);
        jceOutputStream.writeInt(this.shareCount, 3);
        jceOutputStream.writeInt(this.commentCount, 4);
        jceOutputStream.writeInt(this.buyCount, 5);
        jceOutputStream.writeInt(this.favStatus, 6);
        jceOutputStream.writeInt(this.collectCount, 7);
        jceOutputStream.writeInt(this.collectStatus, 8);
        jceOutputStream.writeInt(this.commentStatus, 9);
        jceOutputStream.writeInt(this.realReadCount, 10);
        jceOutputStream.writeInt(this.realFavCount, 11);
        // A null extra leaves out tag 12, while isRecommend at tag 13 is still written.
        if (this.extra != null) {
            jceOutputStream.writeString(this.extra, 12);
        }
        jceOutputStream.writeInt(this.isRecommend, 13);
        if (this.recommendTime != null) {
            jceOutputStream.writeString(this.recommendTime, 14);
        }
        jceOutputStream.endWrite();
    }

    /**
     * Fifteen parameters in tag order; strings and ints alternate at positions 12 to 14, so a call
     * site must match that order exactly.
     */
    public ExtraInfo(int readCount, int favCount, int rewardCount, int shareCount, int commentCount, int buyCount, int favStatus, int collectCount, int collectStatus, int commentStatus, int realReadCount, int realFavCount, String extra, int isRecommend, String recommendTime) {
        this.readCount = readCount;
        this.favCount = favCount;
        this.rewardCount = rewardCount;
        this.shareCount = shareCount;
        this.commentCount = commentCount;
        this.buyCount = buyCount;
        this.favStatus = favStatus;
        this.collectCount = collectCount;
        this.collectStatus = collectStatus;
        this.commentStatus = commentStatus;
        this.realReadCount = realReadCount;
        this.realFavCount = realFavCount;
        this.extra = extra;
        this.isRecommend = isRecommend;
        this.recommendTime = recommendTime;
    }
}
