/*
 * Request for history factor data: a HeaderInfo at tag 0, the factor kind at tag 1, start and end
 * dates at tags 2 and 3, and a day count at tag 4. writeTo always writes the four ints and omits
 * the header when it is null. readFrom reads the same five tags in the same order.
 */
package com.velrodor.taf.protocol.GarlaZo;

import com.velrodor.taf.protocol.HQSys.HeaderInfo;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FHisFactorReq extends JceStruct {
   static HeaderInfo cache_stHeader = new HeaderInfo();
   static int cache_eHisFactorType = 0;
   public HeaderInfo stHeader = null;
   /**
    * Defaults to 3, _E_HIS_FACTOR_HOT_SUBJECT in E_HIS_FACTOR_TYPE. With nDayNum at 1, a
    * default-built request asks for hot subject with a day count of 1, zero start and end dates,
    * and no header written.
    */
   public int eHisFactorType = 3;
   public int nStartDate = 0;
   public int nEndDate = 0;
   public int nDayNum = 1;

   public FHisFactorReq() {
   }

   public FHisFactorReq(HeaderInfo stHeader, int eHisFactorType, int nStartDate, int nEndDate, int nDayNum) {
      this.stHeader = stHeader;
      this.eHisFactorType = eHisFactorType;
      this.nStartDate = nStartDate;
      this.nEndDate = nEndDate;
      this.nDayNum = nDayNum;
   }

   @Override
   public void display(StringBuilder builder, int level) {
   }

   @Override
   public void readFrom(JceInput input) {
      input.beginStruct();
      this.stHeader = (HeaderInfo)input.readStruct(cache_stHeader, 0, false);
      this.eHisFactorType = input.readInt(this.eHisFactorType, 1, false);
      this.nStartDate = input.readInt(this.nStartDate, 2, false);
      this.nEndDate = input.readInt(this.nEndDate, 3, false);
      this.nDayNum = input.readInt(this.nDayNum, 4, false);
      this._jce_double_precision_ = input.getDoublePrecision();
   }

   @Override
   public void writeTo(JceOutput output) {
      output.setDoublePrecision(this._jce_double_precision_);
      if(this.stHeader != null) {
         output.writeStruct(this.stHeader, 0);
      }

      output.writeInt(this.eHisFactorType, 1);
      output.writeInt(this.nStartDate, 2);
      output.writeInt(this.nEndDate, 3);
      output.writeInt(this.nDayNum, 4);
      output.endStruct();
   }
}
