package com.velrodor.taf.login;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * One TAF server address of a type (1 WUP, 2 push, 3 https), with the servants it serves. Kept in
 * the address cache as a JCE struct; delay and failed are counted at run time only.
 */
public final class Address extends JceStruct {
    public int type;
    public String name;
    public String address;
    public String[] servants;
    public int priority;
    public String monitorPath;
    public long delay;
    public int failed;

    /**
     * 0: no match; 1: an address of the type that names no servants; 2: an address that names
     * factor among its servants.
     */
    public int match(int type, String factor) {
        if (this.type != type || address == null || address.isEmpty()) {
            return 0;
        }
        if (servants == null || servants.length == 0) {
            return 1;
        }
        if (factor != null) {
            for (String servant : servants) {
                if (factor.equals(servant)) {
                    return 2;
                }
            }
        }
        return 0;
    }

    /**
     * Lower is better: every failure counts more than any priority step.
     */
    public int weight() {
        return failed * 100 + priority;
    }

    @Override
    public void readFrom(JceInput is) {
        is.startRead();
        type = is.readInt(type, 0, true);
        name = is.readString(1, false);
        address = is.readString(2, true);
        servants = is.readStringArray(new String[]{""}, 3, false);
        priority = is.readInt(priority, 4, false);
        monitorPath = is.readString(5, false);
        _jce_double_precision_ = is.endRead();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(type, 0);
        if (name != null) {
            os.writeString(name, 1);
        }
        os.writeString(address != null ? address : "", 2);
        if (servants != null) {
            os.writeArray(servants, 3);
        }
        os.writeInt(priority, 4);
        if (monitorPath != null) {
            os.writeString(monitorPath, 5);
        }
        os.endWrite();
    }

    @Override
    public String toString() {
        return type + "_" + address;
    }
}
