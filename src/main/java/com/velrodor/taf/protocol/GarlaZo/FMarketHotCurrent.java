/*
 * Carries seven doubles as JCE tags 0 to 6, with no nested structures: three rates, three weights
 * and dMarketHot. Every field is optional on read and always written. A round trip through writeTo
 * and readFrom therefore reproduces all seven values under the double precision carried across.
 */
package com.velrodor.taf.protocol.GarlaZo;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

public final class FMarketHotCurrent extends JceStruct {
   public double dPreZTWinRate = 0.0D;
   public double dZDRate = 0.0D;
   public double dLBRate = 0.0D;
   public double dWeight1 = 0.0D;
   public double dWeight2 = 0.0D;
   public double dWeight3 = 0.0D;
   public double dMarketHot = 0.0D;

   public FMarketHotCurrent() {
   }

   public FMarketHotCurrent(double dPreZTWinRate, double dZDRate, double dLBRate, double dWeight1, double dWeight2, double dWeight3, double dMarketHot) {
      this.dPreZTWinRate = dPreZTWinRate;
      this.dZDRate = dZDRate;
      this.dLBRate = dLBRate;
      this.dWeight1 = dWeight1;
      this.dWeight2 = dWeight2;
      this.dWeight3 = dWeight3;
      this.dMarketHot = dMarketHot;
   }

   @Override
   public void readFrom(JceInput _jce_is) {
      _jce_is.beginRead();
      // Each read falls back to the field's current value when its tag is missing, so on a fresh
      // instance a partial message leaves the other fields at 0.0.
      this.dPreZTWinRate = _jce_is.readDouble(this.dPreZTWinRate, 0, false);
      this.dZDRate = _jce_is.readDouble(this.dZDRate, 1, false);
      this.dLBRate = _jce_is.readDouble(this.dLBRate, 2, false);
      this.dWeight1 = _jce_is.readDouble(this.dWeight1, 3, false);
      this.dWeight2 = _jce_is.readDouble(this.dWeight2, 4, false);
      this.dWeight3 = _jce_is.readDouble(this.dWeight3, 5, false);
      this.dMarketHot = _jce_is.readDouble(this.dMarketHot, 6, false);
      // Stored so that the next writeTo encodes the seven doubles with the precision they arrived
      // in.
      this._jce_double_precision_ = _jce_is.getDoublePrecision();
   }

   @Override
   public void writeTo(JceOutput _jce_os) {
      // This must come before the first writeDouble so that all seven values are encoded with the
      // stored precision.
      _jce_os.setDoublePrecision(this._jce_double_precision_);
      _jce_os.writeDouble(this.dPreZTWinRate, 0);
      _jce_os.writeDouble(this.dZDRate, 1);
      _jce_os.writeDouble(this.dLBRate, 2);
      _jce_os.writeDouble(this.dWeight1, 3);
      _jce_os.writeDouble(this.dWeight2, 4);
      _jce_os.writeDouble(this.dWeight3, 5);
      _jce_os.writeDouble(this.dMarketHot, 6);
      // Closes the struct after tag 6; the write order matches the tag order used by readFrom.
      _jce_os.endWrite();
   }

   @Override
   public void display(StringBuilder _os, int _level) {
   }
}
