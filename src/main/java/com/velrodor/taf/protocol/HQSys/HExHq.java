/*
 * Record of thirteen scalar fields at tags 0 to 12 followed by six arrays at tags 13 to 18, three
 * for the buy side and three for the sell side. Scalars are always written, while each array is
 * written only when non-null. readFrom and writeTo use the same tag for each field, and the six
 * static arrays are shared one-element prototypes that give the reader each array's element type.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HExHq extends JceStruct {
    static double[] cache_vBuyp = new double[]{0.0D};
    static long[] cache_vBuyv = new long[]{0L};
    static int[] cache_vBuyNum = new int[]{0};
    static double[] cache_vSellp = new double[]{0.0D};
    static long[] cache_vSellv = new long[]{0L};
    static int[] cache_vSellNum = new int[]{0};

    public int bTransactionStatus = 0;
    public boolean bZDMark = false;
    public double fAveragePrice = 0.0D;
    public double fDTPrice = 0.0D;
    public double fZTPrice = 0.0D;
    public double fTurnoverRate = 0.0D;
    public int iBSFlag = 0;
    public int iTradeDate = 0;
    public int iTradeMin = 0;
    public int iTradeTime = 0;
    public long lInside = 0L;
    public long lOutside = 0L;
    public long lNowVol = 0L;
    /**
     * Each side's price, volume and count arrays are encoded under separate tags with their own
     * lengths, so nothing in this class keeps vBuyp, vBuyv and vBuyNum the same length; code
     * pairing them by index must not assume equal lengths.
     */
    public double[] vBuyp = null;
    public long[] vBuyv = null;
    public int[] vBuyNum = null;
    public double[] vSellp = null;
    public long[] vSellv = null;
    public int[] vSellNum = null;

    public HExHq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        bTransactionStatus = is.readInt(bTransactionStatus, 0, false);
        bZDMark = is.readBoolean(bZDMark, 1, false);
        fAveragePrice = is.readDouble(fAveragePrice, 2, false);
        fDTPrice = is.readDouble(fDTPrice, 3, false);
        fZTPrice = is.readDouble(fZTPrice, 4, false);
        fTurnoverRate = is.readDouble(fTurnoverRate, 5, false);
        iBSFlag = is.readInt(iBSFlag, 6, false);
        iTradeDate = is.readInt(iTradeDate, 7, false);
        iTradeMin = is.readInt(iTradeMin, 8, false);
        iTradeTime = is.readInt(iTradeTime, 9, false);
        lInside = is.readLong(lInside, 10, false);
        lOutside = is.readLong(lOutside, 11, false);
        lNowVol = is.readLong(lNowVol, 12, false);
        // Double and long arrays go through the overloaded read and write methods chosen by the
        // array type, while the int arrays use readIntArray and writeIntArray.
        vBuyp = is.read(cache_vBuyp, 13, false);
        vBuyv = is.read(cache_vBuyv, 14, false);
        vBuyNum = is.readIntArray(cache_vBuyNum, 15, false);
        vSellp = is.read(cache_vSellp, 16, false);
        vSellv = is.read(cache_vSellv, 17, false);
        vSellNum = is.readIntArray(cache_vSellNum, 18, false);
        // Kept so writeTo applies the same precision setting when this instance is encoded again.
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(bTransactionStatus, 0);
        os.writeBoolean(bZDMark, 1);
        os.writeDouble(fAveragePrice, 2);
        os.writeDouble(fDTPrice, 3);
        os.writeDouble(fZTPrice, 4);
        os.writeDouble(fTurnoverRate, 5);
        os.writeInt(iBSFlag, 6);
        os.writeInt(iTradeDate, 7);
        os.writeInt(iTradeMin, 8);
        os.writeInt(iTradeTime, 9);
        os.writeLong(lInside, 10);
        os.writeLong(lOutside, 11);
        os.writeLong(lNowVol, 12);
        // A null array leaves its tag out of the stream; an empty array is still written.
        if (vBuyp != null) {
            os.write(vBuyp, 13);
        }
        if (vBuyv != null) {
            os.write(vBuyv, 14);
        }
        if (vBuyNum != null) {
            os.writeIntArray(vBuyNum, 15);
        }
        if (vSellp != null) {
            os.write(vSellp, 16);
        }
        if (vSellv != null) {
            os.write(vSellv, 17);
        }
        if (vSellNum != null) {
            os.writeIntArray(vSellNum, 18);
        }
        os.endWrite();
    }
}
