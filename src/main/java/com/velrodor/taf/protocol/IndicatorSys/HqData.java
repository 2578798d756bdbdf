package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Tags start at 1, and nothing is written under tag 0. Doubles are encoded with the precision flag
 * saved by the last read.
 */
public final class HqData extends JceStruct {
   public DateTime stDateTime = null;
   public double fOpen = 0.0D;
   public double fHigh = 0.0D;
   public double fLow = 0.0D;
   public double fClose = 0.0D;
   public long lVolume = 0L;
   public double fAmount = 0.0D;
   static DateTime cache_stDateTime = new DateTime();

   public HqData() {
   }

@Override
   public void display(StringBuilder builder, int level) {
   }

   @Override
   public void readFrom(JceInput input) {
      input.startRead();
      // cache_stDateTime is a static template for readStruct and is shared across all HqData
      // instances.
      this.stDateTime = (DateTime)input.readStruct(cache_stDateTime, 1, false);
      this.fOpen = input.readDouble(this.fOpen, 2, false);
      this.fHigh = input.readDouble(this.fHigh, 3, false);
      this.fLow = input.readDouble(this.fLow, 4, false);
      this.fClose = input.readDouble(this.fClose, 5, false);
      this.lVolume = input.readLong(this.lVolume, 6, false);
      this.fAmount = input.readDouble(this.fAmount, 7, false);
      this._jce_double_precision_ = input.isDoublePrecision();
   }



   @Override
   public void writeTo(JceOutput output) {
      // Applying the flag captured in readFrom makes re-encoded doubles use the precision they
      // arrived with.
      output.setDoublePrecision(this._jce_double_precision_);
      if (null != this.stDateTime) {
         output.writeStruct(this.stDateTime, 1);
      }

      output.writeDouble(this.fOpen, 2);
      output.writeDouble(this.fHigh, 3);
      output.writeDouble(this.fLow, 4);
      output.writeDouble(this.fClose, 5);
      output.writeLong(this.lVolume, 6);
      output.writeDouble(this.fAmount, 7);
      output.finishWrite();
   }

   public HqData(DateTime stDateTime, double fOpen, double fHigh, double fLow, double fClose, long lVolume, double fAmount) {
      this.stDateTime = stDateTime;
      this.fOpen = fOpen;
      this.fHigh = fHigh;
      this.fLow = fLow;
      this.fClose = fClose;
      this.lVolume = lVolume;
      this.fAmount = fAmount;
   }
}
