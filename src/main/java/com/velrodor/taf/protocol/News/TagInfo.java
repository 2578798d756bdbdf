/*
 * Holds a type code, an int value and a string as a three-tag JCE struct. type at tag 0 is
 * required on read; the other two tags are optional.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class TagInfo extends JceStruct {
    public int type = 0;
    public int value = 0;
    public String tittle = "";

    @Override
    public void display(StringBuilder builder, int level) {
    }

    @Override
    public void readFrom(JceInput jceInput) {
        jceInput.beginRead();
        this.type = jceInput.readInt(this.type, 0, true);
        this.value = jceInput.readInt(this.value, 1, false);
        this.tittle = jceInput.readString(2, false);
        this._jce_double_precision_ = jceInput.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput jceOutput) {
        jceOutput.setDoublePrecision(this._jce_double_precision_);
        // Both ints are always written; the string at tag 2 is skipped when null.
        jceOutput.writeInt(this.type, 0);
        jceOutput.writeInt(this.value, 1);
        if (this.tittle != null) {
            jceOutput.writeString(this.tittle, 2);
        }
        jceOutput.endWrite();
    }

    /**
     * Repeats the field initialisers, so a default instance encodes as type 0, value 0 and an
     * empty string.
     */
    public TagInfo() {
        this.type = 0;
        this.value = 0;
        this.tittle = "";
    }

    public TagInfo(final int type, final int value, final String tittle) {
        this.type = type;
        this.value = value;
        this.tittle = tittle;
    }
}
