package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * mode starts at 1, iDataFlag at -1 and ePeriodType at 7. readFrom passes current values as
 * defaults, so a message missing those tags decodes with these numbers.
 */
public final class IndexSerialData extends JceStruct {
   public int eBusType = 0;
   public int iType = 0;
   public int iDate = 0;
   public int mode = 1;
   public byte[] data = null;
   public boolean bReset = false;
   public int iDataFlag = -1;
   public int ePeriodType = 7;
   static int cache_eBusType;
   static int cache_ePeriodType;
   static int cache_mode;
   static byte[] cache_data;

   static {
      // The one-byte array only serves as the type template for readBytes.
      cache_data = new byte[1];
      byte value = 0;
      cache_data[0] = value;
   }

   public IndexSerialData() {
   }

@Override
   public void display(StringBuilder builder, int level) {
   }

   @Override
   public void readFrom(JceInput input) {
      input.startRead();
      this.eBusType = input.readInt(this.eBusType, 1, false);
      this.iType = input.readInt(this.iType, 2, false);
      this.iDate = input.readInt(this.iDate, 3, false);
      this.mode = input.readInt(this.mode, 4, false);
      this.data = input.readBytes(cache_data, 5, false);
      this.bReset = input.readBoolean(this.bReset, 6, false);
      this.iDataFlag = input.readInt(this.iDataFlag, 7, false);
      this.ePeriodType = input.readInt(this.ePeriodType, 8, false);
      this._jce_double_precision_ = input.isDoublePrecision();
   }



   @Override
   public void writeTo(JceOutput output) {
      output.setDoublePrecision(this._jce_double_precision_);
      output.writeInt(this.eBusType, 1);
      output.writeInt(this.iType, 2);
      output.writeInt(this.iDate, 3);
      output.writeInt(this.mode, 4);
      // A null data leaves tag 5 out. bReset, iDataFlag and ePeriodType are always written.
      if (null != this.data) {
         output.writeBytes(this.data, 5);
      }

      output.writeBoolean(this.bReset, 6);
      output.writeInt(this.iDataFlag, 7);
      output.writeInt(this.ePeriodType, 8);
      output.finishWrite();
   }

   /**
    * data keeps the caller's array itself, not a copy.
    */
   public IndexSerialData(int eBusType, int iType, int iDate, int mode, byte[] data, boolean bReset, int iDataFlag, int ePeriodType) {
      this.eBusType = eBusType;
      this.iType = iType;
      this.iDate = iDate;
      this.mode = mode;
      this.data = data;
      this.bReset = bReset;
      this.iDataFlag = iDataFlag;
      this.ePeriodType = ePeriodType;
   }
}
