package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * The defaults mode 1 and ePeriodType 7 match IndexSerialData's. Since readFrom uses current
 * values as defaults, a request missing tag 3 or 6 decodes with them.
 */
public final class RegIndexReq extends JceStruct {
   public IndexHeaderInfo stHeader = null;
   public int eBusType = 0;
   public int iType = 0;
   public int mode = 1;
   public int ePushFlag = 0;
   public int iDate = 0;
   public int ePeriodType = 7;
   /**
    * One static template instance serves readStruct for every RegIndexReq.
    */
   static IndexHeaderInfo cache_stHeader = new IndexHeaderInfo();
   static int cache_eBusType = 0;
   static int cache_mode = 0;
   static int cache_ePushFlag = 0;
   static int cache_ePeriodType = 0;

   public RegIndexReq() {
   }

@Override
   public void display(StringBuilder builder, int level) {
   }

   @Override
   public void readFrom(JceInput input) {
      input.startRead();
      this.stHeader = (IndexHeaderInfo)input.readStruct(cache_stHeader, 0, false);
      this.eBusType = input.readInt(this.eBusType, 1, false);
      this.iType = input.readInt(this.iType, 2, false);
      this.mode = input.readInt(this.mode, 3, false);
      this.ePushFlag = input.readInt(this.ePushFlag, 4, false);
      this.iDate = input.readInt(this.iDate, 5, false);
      this.ePeriodType = input.readInt(this.ePeriodType, 6, false);
      this._jce_double_precision_ = input.isDoublePrecision();
   }



   @Override
   public void writeTo(JceOutput output) {
      output.setDoublePrecision(this._jce_double_precision_);
      // A null header is omitted, so tag 0 is absent while tags 1 to 6 are always written.
      if (null != this.stHeader) {
         output.writeStruct(this.stHeader, 0);
      }

      output.writeInt(this.eBusType, 1);
      output.writeInt(this.iType, 2);
      output.writeInt(this.mode, 3);
      output.writeInt(this.ePushFlag, 4);
      output.writeInt(this.iDate, 5);
      output.writeInt(this.ePeriodType, 6);
      output.finishWrite();
   }

   public RegIndexReq(IndexHeaderInfo stHeader, int eBusType, int iType, int mode, int ePushFlag, int iDate, int ePeriodType) {
      this.stHeader = stHeader;
      this.eBusType = eBusType;
      this.iType = iType;
      this.mode = mode;
      this.ePushFlag = ePushFlag;
      this.iDate = iDate;
      this.ePeriodType = ePeriodType;
   }
}
