package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Wire struct with two optional fields: sName under tag 0 and iType under tag 1. Both sides must
 * keep these tag numbers.
 */
public final class HitFactorBatchInfo extends JceStruct {
   public String sName = "";
   public int iType = 0;

   public HitFactorBatchInfo() {
   }

@Override
   public void display(StringBuilder builder, int level) {
   }

   @Override
   public void readFrom(JceInput input) {
      input.startRead();
      this.sName = input.readString(0, false);
      // The current iType is passed as the default, so it stays 0 when tag 1 is absent.
      this.iType = input.readInt(this.iType, 1, false);
      this._jce_double_precision_ = input.isDoublePrecision();
   }



   @Override
   public void writeTo(JceOutput output) {
      output.setDoublePrecision(this._jce_double_precision_);
      if (null != this.sName) {
         output.writeString(this.sName, 0);
      }

      output.writeInt(this.iType, 1);
      output.finishWrite();
   }

   public HitFactorBatchInfo(String sName, int iType) {
      this.sName = sName;
      this.iType = iType;
   }
}
