/*
 * Request carrying an access token and stock code together with platform, app id, market id, a
 * long time value and two client strings, encoded as tags 0 to 7. The token and code are the only
 * required tags on read and the only strings written without a null guard. The four other strings
 * are written when non-null and read as optional; marketid and stime are primitives and always
 * written.
 */
package com.velrodor.taf.protocol.PStock;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class RHSReq extends JceStruct {
    public String accessToken;
    public String scode;
    public String platform;
    public String appid;
    public int marketid;
    public long stime;
    public String sXua;
    public String sGuid;

    public RHSReq() {
        this.accessToken = "";
        this.scode = "";
        this.platform = "";
        this.appid = "";
        this.marketid = 0;
        this.stime = 0L;
        this.sXua = "";
        this.sGuid = "";
    }

    @Override
    public void writeTo(final JceOutput jceOutputStream) {
        jceOutputStream.startWrite(this._jce_double_precision_);
        // Tags 0 and 1 are emitted unconditionally so that this writer's output carries both tags
        // readFrom requires.
        jceOutputStream.writeString(this.accessToken, 0);
        jceOutputStream.writeString(this.scode, 1);
        if (this.platform != null) {
            jceOutputStream.writeString(this.platform, 2);
        }
        if (this.appid != null) {
            jceOutputStream.writeString(this.appid, 3);
        }
        jceOutputStream.writeInt(this.marketid, 4);
        jceOutputStream.writeLong(this.stime, 5);
        if (this.sXua != null) {
            jceOutputStream.writeString(this.sXua, 6);
        }
        if (this.sGuid != null) {
            jceOutputStream.writeString(this.sGuid, 7);
        }
        jceOutputStream.endWrite();
    }

    @Override
    public void readFrom(final JceInput jceInputStream) {
        jceInputStream.startRead();
        this.accessToken = jceInputStream.readString(0, true);
        this.scode = jceInputStream.readString(1, true);
        this.platform = jceInputStream.readString(2, false);
        this.appid = jceInputStream.readString(3, false);
        // marketid and stime pass their current values, so an absent tag 4 or 5 keeps what the
        // object held before the read: 0 and 0L on a fresh instance.
        this.marketid = jceInputStream.readInt(this.marketid, 4, false);
        this.stime = jceInputStream.readLong(this.stime, 5, false);
        this.sXua = jceInputStream.readString(6, false);
        this.sGuid = jceInputStream.readString(7, false);
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
    }

    /**
     * Defaults are assigned and then overwritten one for one; new RHSReq(t, c, null, null, 2, 0L,
     * null, null) encodes tags 0, 1, 4 and 5 only.
     */
    public RHSReq(final String accessToken, final String scode, final String platform, final String appid, final int marketid, final long stime, final String sXua, final String sGuid) {
        this.accessToken = "";
        this.scode = "";
        this.platform = "";
        this.appid = "";
        this.marketid = 0;
        this.stime = 0L;
        this.sXua = "";
        this.sGuid = "";
        this.accessToken = accessToken;
        this.scode = scode;
        this.platform = platform;
        this.appid = appid;
        this.marketid = marketid;
        this.stime = stime;
        this.sXua = sXua;
        this.sGuid = sGuid;
    }
}
