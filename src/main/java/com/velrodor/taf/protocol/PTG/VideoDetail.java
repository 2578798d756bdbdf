/*
 * Groups a VideoBasicInfo, an array of PlatformInfo, a TgDetail, an ExtraInfo, a Goods and a
 * VideoRoomDetail into one Jce struct under tags 0 to 5. writeTo nests each non-null member with
 * writeStruct or writeArray. readFrom reads the same tags in the same order, using the static
 * cache instances as templates and casting each readStruct result back to its type.
 */
package com.velrodor.taf.protocol.PTG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class VideoDetail extends JceStruct {
    /**
     * Static templates shared by every instance and every readFrom call. Loading this class also
     * constructs a VideoRoomDetail, whose own class loading builds its nested templates in turn.
     */
    static VideoBasicInfo cache_videoBasicInfo = new VideoBasicInfo();
    static PlatformInfo[] cache_platformInfos;
    static TgDetail cache_tgDetail;
    static ExtraInfo cache_extraInfo;
    static Goods cache_goods;
    static VideoRoomDetail cache_videoRoomDetail;
    public VideoBasicInfo videoBasicInfo;
    public PlatformInfo[] platformInfos;
    public TgDetail tgDetail;
    public ExtraInfo extraInfo;
    public Goods goods;
    public VideoRoomDetail videoRoomDetail;

    static {
        // The PlatformInfo array gets one real instance so that readStructArray has an element to
        // work from for tag 1.
        cache_platformInfos = new PlatformInfo[1];
        PlatformInfo info = new PlatformInfo();
        cache_platformInfos[0] = info;
        cache_tgDetail = new TgDetail();
        cache_extraInfo = new ExtraInfo();
        cache_goods = new Goods();
        cache_videoRoomDetail = new VideoRoomDetail();
    }
    
    /**
     * All six members start null, so writeTo on a fresh instance emits no tags between startWrite
     * and endWrite.
     */
    public VideoDetail() {
        this.videoBasicInfo = null;
        this.platformInfos = null;
        this.tgDetail = null;
        this.extraInfo = null;
        this.goods = null;
        this.videoRoomDetail = null;
    }

    public VideoDetail(VideoBasicInfo videoBasicInfo, PlatformInfo[] platformInfos, TgDetail tgDetail, ExtraInfo extraInfo, Goods goods, VideoRoomDetail videoRoomDetail) {
        this.videoBasicInfo = videoBasicInfo;
        this.platformInfos = platformInfos;
        this.tgDetail = tgDetail;
        this.extraInfo = extraInfo;
        this.goods = goods;
        this.videoRoomDetail = videoRoomDetail;
    }

    @Override
    public void writeTo(JceOutput output) {
        output.startWrite(this._jce_double_precision_);
        if (null != this.videoBasicInfo) {
            output.writeStruct(this.videoBasicInfo, 0);
        }
        if (null != this.platformInfos) {
            output.writeArray(this.platformInfos, 1);
        }
        if (null != this.tgDetail) {
            output.writeStruct(this.tgDetail, 2);
        }
        if (null != this.extraInfo) {
            output.writeStruct(this.extraInfo, 3);
        }
        if (null != this.goods) {
            output.writeStruct(this.goods, 4);
        }
        if (null != this.videoRoomDetail) {
            output.writeStruct(this.videoRoomDetail, 5);
        }
        output.endWrite();
    }

    @Override
    public void display(StringBuilder display, int level) {
    }

    @Override
    public void readFrom(JceInput jis) {
        jis.startRead();
        // readStruct's result is cast back to VideoBasicInfo, matching the class of the template
        // passed in. The same pairing holds for tags 2 to 5.
        this.videoBasicInfo = (VideoBasicInfo) jis.readStruct(cache_videoBasicInfo, 0, false);
        // readStructArray takes the one-element PlatformInfo template, and the array it returns is
        // stored without a cast.
        this.platformInfos = jis.readStructArray(cache_platformInfos, 1, false);
        this.tgDetail = (TgDetail) jis.readStruct(cache_tgDetail, 2, false);
        this.extraInfo = (ExtraInfo) jis.readStruct(cache_extraInfo, 3, false);
        this.goods = (Goods) jis.readStruct(cache_goods, 4, false);
        this.videoRoomDetail = (VideoRoomDetail) jis.readStruct(cache_videoRoomDetail, 5, false);
        this._jce_double_precision_ = jis.endRead();
    }
}
