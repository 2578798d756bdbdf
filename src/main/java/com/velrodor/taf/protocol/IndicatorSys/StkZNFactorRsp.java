/*
 * An answer to a single-stock factor query: arrays of pools, hit factors and themes at tags 0, 1
 * and 2. readFrom fills each array from its tag, and writeTo writes back only the non-null arrays
 * under the same tags.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StkZNFactorRsp extends JceStruct {
    /**
     * One-element arrays whose sole element gives readArray the element type; being static, they
     * are shared by every instance.
     */
    static PoolInfo[] cache_vecSelectedPool = new PoolInfo[]{new PoolInfo()};
    static HitFactorInfo[] cache_vecHitFactor = new HitFactorInfo[]{new HitFactorInfo()};
    static ThemeInfo[] cache_vecThemeInfo = new ThemeInfo[]{new ThemeInfo()};

    public PoolInfo[] vecSelectedPool = null;
    public HitFactorInfo[] vecHitFactor = null;
    public ThemeInfo[] vecThemeInfo = null;

    public StkZNFactorRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vecSelectedPool = is.readArray(cache_vecSelectedPool, 0, false);
        vecHitFactor = is.readArray(cache_vecHitFactor, 1, false);
        vecThemeInfo = is.readArray(cache_vecThemeInfo, 2, false);
        // This is read after the fields, so the saved precision is the one the input holds once
        // decoding is done, and writeTo later sets it back on the output.
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (vecSelectedPool != null) {
            os.writeArray(vecSelectedPool, 0);
        }
        if (vecHitFactor != null) {
            os.writeArray(vecHitFactor, 1);
        }
        if (vecThemeInfo != null) {
            os.writeArray(vecThemeInfo, 2);
        }
        os.endWrite();
    }
}
