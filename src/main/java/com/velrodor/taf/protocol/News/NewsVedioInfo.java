/*
 * Carries one video or multimedia item as a JCE struct with thirteen tagged fields, tags 0 to 12.
 * readFrom decodes every tag as optional, in ascending order, and writeTo encodes them in the same
 * order. writeTo writes ints unconditionally and writes strings only when they are non-null. The
 * tag numbers are the wire contract, so reordering or renumbering a field breaks decoding on the
 * other side.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NewsVedioInfo extends JceStruct {
    public int multiMediaStyle = 0;
    public int multiMediaStatus = 0;
    public String fileUrl = "";
    public String videoUrl = "";
    public String title = "";
    public String teacherName = "";
    public String toUrl = "";
    public int type = 0;
    public int playCount = 0;
    public String vedioId = "";
    public int startTime = 0;
    public int endTime = 0;
    public int chargeType = 0;

    @Override
    public void display(StringBuilder builder, int level) {
    }

    @Override
    public void readFrom(JceInput jceInput) {
        jceInput.beginRead();
        // Int reads pass the field's current value as the fallback, so an absent tag leaves the
        // initial 0, or whatever a constructor set, in place.
        this.multiMediaStyle = jceInput.readInt(this.multiMediaStyle, 0, false);
        this.multiMediaStatus = jceInput.readInt(this.multiMediaStatus, 1, false);
        this.fileUrl = jceInput.readString(2, false);
        this.videoUrl = jceInput.readString(3, false);
        this.title = jceInput.readString(4, false);
        this.teacherName = jceInput.readString(5, false);
        this.toUrl = jceInput.readString(6, false);
        this.type = jceInput.readInt(this.type, 7, false);
        this.playCount = jceInput.readInt(this.playCount, 8, false);
        this.vedioId = jceInput.readString(9, false);
        this.startTime = jceInput.readInt(this.startTime, 10, false);
        this.endTime = jceInput.readInt(this.endTime, 11, false);
        this.chargeType = jceInput.readInt(this.chargeType, 12, false);
        this._jce_double_precision_ = jceInput.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput jceOutput) {
        // Restores the precision setting captured by readFrom before any field is written.
        jceOutput.setDoublePrecision(this._jce_double_precision_);
        // Ints go out even at zero, so tags 0, 1, 7, 8 and 10 to 12 are always present, while each
        // string tag appears only when its field is non-null.
        jceOutput.writeInt(this.multiMediaStyle, 0);
        jceOutput.writeInt(this.multiMediaStatus, 1);
        if (this.fileUrl != null) {
            jceOutput.writeString(this.fileUrl, 2);
        }
        if (this.videoUrl != null) {
            jceOutput.writeString(this.videoUrl, 3);
        }
        if (this.title != null) {
            jceOutput.writeString(this.title, 4);
        }
        if (this.teacherName != null) {
            jceOutput.writeString(this.teacherName, 5);
        }
        if (this.toUrl != null) {
            jceOutput.writeString(this.toUrl, 6);
        }
        jceOutput.writeInt(this.type, 7);
        jceOutput.writeInt(this.playCount, 8);
        if (this.vedioId != null) {
            jceOutput.writeString(this.vedioId, 9);
        }
        jceOutput.writeInt(this.startTime, 10);
        jceOutput.writeInt(this.endTime, 11);
        jceOutput.writeInt(this.chargeType, 12);
        jceOutput.endWrite();
    }

    public NewsVedioInfo() {
    }

    /**
     * Stores the arguments as given; a null string argument is accepted and simply omits its tag
     * in writeTo.
     */
    public NewsVedioInfo(final int multiMediaStyle, final int multiMediaStatus, final String fileUrl, final String videoUrl, final String title, final String teacherName, final String toUrl, final int type, final int playCount, final String vedioId, final int startTime, final int endTime, final int chargeType) {
        this.multiMediaStyle = multiMediaStyle;
        this.multiMediaStatus = multiMediaStatus;
        this.fileUrl = fileUrl;
        this.videoUrl = videoUrl;
        this.title = title;
        this.teacherName = teacherName;
        this.toUrl = toUrl;
        this.type = type;
        this.playCount = playCount;
        this.vedioId = vedioId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.chargeType = chargeType;
    }
}
