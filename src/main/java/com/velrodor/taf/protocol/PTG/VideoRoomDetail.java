/*
 * Bundles a VideoRoomInfo, a TgDetail, a Goods and a VideoBasicInfo as nested structs under Jce
 * tags 0 to 3. writeTo writes only the non-null ones, and readFrom reads all four back with the
 * static cache instances as templates. Both methods use the same tag order.
 */
package com.velrodor.taf.protocol.PTG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class VideoRoomDetail extends JceStruct {
    /**
     * Templates created once when the class loads and shared by every readFrom call on any
     * instance.
     */
    static VideoRoomInfo cache_videoRoomInfo = new VideoRoomInfo();
    static TgDetail cache_tgDetail = new TgDetail();
    static Goods cache_goods = new Goods();
    static VideoBasicInfo cache_videoBasicInfo = new VideoBasicInfo();
    public VideoRoomInfo videoRoomInfo;
    public TgDetail tgDetail;
    public Goods goods;
    public VideoBasicInfo videoBasicInfo;
    
    /**
     * Members start null, so an unfilled instance serializes with no tags inside it.
     */
    public VideoRoomDetail() {
        this.videoRoomInfo = null;
        this.tgDetail = null;
        this.goods = null;
        this.videoBasicInfo = null;
    }

    public VideoRoomDetail(VideoRoomInfo videoRoomInfo, TgDetail tgDetail, Goods goods, VideoBasicInfo videoBasicInfo) {
        this.videoRoomInfo = videoRoomInfo;
        this.tgDetail = tgDetail;
        this.goods = goods;
        this.videoBasicInfo = videoBasicInfo;
    }

    @Override
    public void writeTo(JceOutput output) {
        output.startWrite(this._jce_double_precision_);
        if (null != this.videoRoomInfo) {
            output.writeStruct(this.videoRoomInfo, 0);
        }
        if (null != this.tgDetail) {
            output.writeStruct(this.tgDetail, 1);
        }
        if (null != this.goods) {
            output.writeStruct(this.goods, 2);
        }
        if (null != this.videoBasicInfo) {
            output.writeStruct(this.videoBasicInfo, 3);
        }
        output.endWrite();
    }

    @Override
    public void display(StringBuilder display, int level) {
    }

    @Override
    public void readFrom(JceInput jis) {
        jis.startRead();
        // Each readStruct result is cast to its template's class. Tag 0 pairs with videoRoomInfo
        // here exactly as it does in writeTo.
        this.videoRoomInfo = (VideoRoomInfo) jis.readStruct(cache_videoRoomInfo, 0, false);
        this.tgDetail = (TgDetail) jis.readStruct(cache_tgDetail, 1, false);
        this.goods = (Goods) jis.readStruct(cache_goods, 2, false);
        this.videoBasicInfo = (VideoBasicInfo) jis.readStruct(cache_videoBasicInfo, 3, false);
        // Stored so the next writeTo on this object passes it to startWrite.
        this._jce_double_precision_ = jis.endRead();
    }
}
