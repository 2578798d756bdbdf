/*
 * Response struct with an int ret at tag 0, a message string at tag 1 and a VideoDetail at tag 2;
 * readFrom and writeTo convert it to and from the JCE streams.
 */
package com.velrodor.taf.protocol.PTG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 视频拼接
 *
 */
public final class AssembleLivingVideoRsp extends JceStruct {

    static int cache_ret = 0;
    /**
     * Static VideoDetail passed to readStruct when tag 2 is read; the result is cast back to
     * VideoDetail.
     */
    static VideoDetail cache_videoDetail = new VideoDetail();
    public String message;
    public int ret;
    public VideoDetail videoDetail;

    public AssembleLivingVideoRsp() {
        this.ret = 0;
        this.message = "";
        this.videoDetail = null;
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {
    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        // The tags here must match those in writeTo (ret 0, message 1, videoDetail 2); renumbering
        // only one side breaks the round trip.
        this.ret = jceInputStream.readInt(this.ret, 0, false);
        this.message = jceInputStream.readString(1, false);
        this.videoDetail = (VideoDetail) jceInputStream.readStruct(cache_videoDetail, 2, false);
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.beginWrite(this._jce_double_precision_);
        // ret is a primitive and is written on every call, while message and videoDetail are left
        // out when they are null.
        jceOutputStream.writeInt(this.ret, 0);
        if (this.message != null) {
            jceOutputStream.writeString(this.message, 1);
        }
        if (this.videoDetail != null) {
            jceOutputStream.writeStruct(this.videoDetail, 2);
        }
        jceOutputStream.endWrite();
    }

    /**
     * Values are stored as given, null included; any null field is then skipped by writeTo.
     */
    public AssembleLivingVideoRsp(int ret, String message, VideoDetail videoDetail) {
        this.ret = ret;
        this.message = message;
        this.videoDetail = videoDetail;
    }
}
