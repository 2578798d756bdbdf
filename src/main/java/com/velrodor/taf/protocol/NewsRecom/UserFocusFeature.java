/*
 * Describes a feature entry with four strings, url, name, brif and iconUrl, as tags 0 to 3. Both
 * directions treat every field as optional. writeTo drops null strings, and readFrom reads each
 * tag with the false flag. UserFocusRsp uses it as the element type of its recommended-feature
 * array.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class UserFocusFeature extends JceStruct {
    public String url = "";
    public String name = "";
    public String brif = "";
    public String iconUrl = "";

    public UserFocusFeature() {
    }

    public UserFocusFeature(String url, String name, String brif, String iconUrl) {
        this.url = url;
        this.name = name;
        this.brif = brif;
        this.iconUrl = iconUrl;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Each field has its own null guard, so any mix of set and unset strings can be written.
        // For example, url and name alone give tags 0 and 1.
        jceOutputStream.beginWrite(this._jce_double_precision_);
        if (null != this.url) {
            jceOutputStream.write(this.url, 0);
        }

        if (null != this.name) {
            jceOutputStream.write(this.name, 1);
        }

        if (null != this.brif) {
            jceOutputStream.write(this.brif, 2);
        }

        if (null != this.iconUrl) {
            jceOutputStream.write(this.iconUrl, 3);
        }

        jceOutputStream.endWrite();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginRead();
        // Each tag is read in the order it was written, and none is required.
        this.url = jceInputStream.readString(0, false);
        this.name = jceInputStream.readString(1, false);
        this.brif = jceInputStream.readString(2, false);
        this.iconUrl = jceInputStream.readString(3, false);
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
