/*
 * Response message for the upgrade check: a result code, download URL, package size and MD5,
 * display texts, version data, an upgrade type and an extra string map. readFrom and writeTo give
 * each field a fixed tag from 0 to 10 and treat every tag as optional. Both methods must use the
 * same tag for each field, or encoded data will not read back.
 */
package com.velrodor.taf.protocol.upgrade;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class CheckUpgradeRsp extends JceStruct {
    /**
     * Built once in the static block and passed to readMap for tag 10, so no new sample map is
     * made on each read.
     */
    static Map<String, String> cache_exInfo;
    /**
     * Result code: E_UPGRADE_ERR_CODE defines 0 as success, 1 as no new version, and negative
     * numbers as errors.
     */
    public int ret = 0;
    public String upgradeInfo = "";
    public String verName = "";
    public String title = "";
    public byte upgradeType = (byte) 0;
    public Map<String, String> exInfo = null;
    public long packageSize = 0;
    public long verCode = 0;
    public long verTime = 0;
    public String packageMd5 = "";
    public String downURL = "";

    @Override
    public void display(StringBuilder sb, int level) {
        
    }

    @Override
    public void readFrom(JceInput jceInput) {
        jceInput.beginRead();
        // Tags are read in ascending order from 0 to 10, the same order in which writeTo emits
        // them.
        this.ret = jceInput.readInt(this.ret, 0, false);
        this.downURL = jceInput.readString(1, false);
        this.packageSize = jceInput.readLong(this.packageSize, 2, false);
        this.packageMd5 = jceInput.readString(3, false);
        this.title = jceInput.readString(4, false);
        this.upgradeInfo = jceInput.readString(5, false);
        this.verTime = jceInput.readLong(this.verTime, 6, false);
        this.verCode = jceInput.readLong(this.verCode, 7, false);
        this.verName = jceInput.readString(8, false);
        this.upgradeType = jceInput.readByte(this.upgradeType, 9, false);
        this.exInfo = (Map) jceInput.readMap(cache_exInfo, 10, false);
        // The precision value from endRead is kept so that writeTo can pass it back to beginWrite.
        this._jce_double_precision_ = jceInput.endRead();
    }

    @Override
    public void writeTo(JceOutput jceOutput) {
        jceOutput.beginWrite(this._jce_double_precision_);
        // Primitive fields are always written. String and map fields are skipped when null, so a
        // response built with null strings leaves those tags out.
        jceOutput.writeInt(this.ret, 0);
        if (this.downURL != null) {
            jceOutput.writeString(this.downURL, 1);
        }
        jceOutput.writeLong(this.packageSize, 2);
        if (this.packageMd5 != null) {
            jceOutput.writeString(this.packageMd5, 3);
        }
        if (this.title != null) {
            jceOutput.writeString(this.title, 4);
        }
        if (this.upgradeInfo != null) {
            jceOutput.writeString(this.upgradeInfo, 5);
        }
        jceOutput.writeLong(this.verTime, 6);
        jceOutput.writeLong(this.verCode, 7);
        if (this.verName != null) {
            jceOutput.writeString(this.verName, 8);
        }
        jceOutput.writeByte(this.upgradeType, 9);
        if (this.exInfo != null) {
            jceOutput.writeMap(this.exInfo, 10);
        }
        jceOutput.endWrite();
    }

    public CheckUpgradeRsp(int ret, String downURL, long packageSize, String packageMd5, String title, String upgradeInfo, long verTime, long verCode, String verName, byte upgradeType, Map<String, String> exInfo) {
        this.ret = ret;
        this.downURL = downURL;
        this.packageSize = packageSize;
        this.packageMd5 = packageMd5;
        this.title = title;
        this.upgradeInfo = upgradeInfo;
        this.verTime = verTime;
        this.verCode = verCode;
        this.verName = verName;
        this.upgradeType = upgradeType;
        this.exInfo = exInfo;
    }

    public CheckUpgradeRsp() {

    }

    static {
        cache_exInfo = new HashMap();
        cache_exInfo.put("", "");
    }
}
