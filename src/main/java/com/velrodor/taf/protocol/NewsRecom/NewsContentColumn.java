/*
 * Holds one news column's summary, title and link strings and converts them to and from tagged JCE
 * fields. readFrom fills the strings from tags 0, 1 and 2, and writeTo emits them under the same
 * tags.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NewsContentColumn extends JceStruct {
    public String summary = "";
    public String title = "";
    public String toUrl = "";

    public NewsContentColumn() {
    }

    public NewsContentColumn(String summary, String title, String toUrl) {
        this.summary = summary;
        this.title = title;
        this.toUrl = toUrl;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();
        // All three tags are read with the false flag. writeTo emits no tag for a null string, but
        // the fields default to non-null values, so a new column writes all three tags.
        this.summary = _is.readString(0, false);
        this.title = _is.readString(1, false);
        this.toUrl = _is.readString(2, false);
        this._jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput _os) {
        // Precision is set before any field is written, reusing the value readFrom captured, so a
        // struct that is read and then written again keeps the input's setting.
        _os.setDoublePrecision(this._jce_double_precision_);
        if (this.summary != null) {
            _os.writeString(this.summary, 0);
        }
        if (this.title != null) {
            _os.writeString(this.title, 1);
        }
        if (this.toUrl != null) {
            _os.writeString(this.toUrl, 2);
        }
        _os.endWrite();
    }
}
