/*
 * Holds a plate's code, name, market, parent name, an event title and time, and an optional nested
 * SimHq quote, and converts them to and from the JCE tagged format. readFrom and writeTo walk tags
 * 0 to 6 in the same order. The nested SimHq is encoded as a struct under tag 6 with its own tags
 * inside it.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class PlateInfo extends JceStruct {
    /**
     * Shared, never changed here; it tells readStruct which struct type to decode for tag 6, and
     * the result still needs the cast back to SimHq.
     */
    static SimHq cache_stSimHq = new SimHq();

    public String sPlateCode = "";
    public String sName = "";
    public int iMarket = 0;
    public String sParentName = "";
    public String sDriveEventTitle = "";
    public int iDriveEventTime = 0;
    public SimHq stSimHq = null;

    public PlateInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        sPlateCode = is.readString(0, false);
        sName = is.readString(1, false);
        iMarket = is.readInt(iMarket, 2, false);
        sParentName = is.readString(3, false);
        sDriveEventTitle = is.readString(4, false);
        iDriveEventTime = is.readInt(iDriveEventTime, 5, false);
        stSimHq = (SimHq) is.readStruct(cache_stSimHq, 6, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (sPlateCode != null) {
            os.writeString(sPlateCode, 0);
        }
        if (sName != null) {
            os.writeString(sName, 1);
        }
        os.writeInt(iMarket, 2);
        if (sParentName != null) {
            os.writeString(sParentName, 3);
        }
        if (sDriveEventTitle != null) {
            os.writeString(sDriveEventTitle, 4);
        }
        os.writeInt(iDriveEventTime, 5);
        // Strings and the nested struct are skipped when null, while both ints are written every
        // time, so a fresh object sends all seven tags but one with stSimHq null sends six.
        if (stSimHq != null) {
            os.writeStruct(stSimHq, 6);
        }
        os.endWrite();
    }
}
