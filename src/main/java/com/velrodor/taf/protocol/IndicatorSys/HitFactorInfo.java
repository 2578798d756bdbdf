package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Tags 0 to 4 follow the declaration order of the fields. Reads and writes go in ascending tag
 * order and must match the peer's numbering.
 */
public final class HitFactorInfo extends JceStruct {
   public String sFactorName = "";
   public String sUrl = "";
   public String sFactorType = "";
   public String sText = "";
   public int iFactorId = 0;

   public HitFactorInfo() {
   }

@Override
   public void display(StringBuilder builder, int level) {
   }

   @Override
   public void readFrom(JceInput input) {
      input.startRead();
      this.sFactorName = input.readString(0, false);
      this.sUrl = input.readString(1, false);
      this.sFactorType = input.readString(2, false);
      this.sText = input.readString(3, false);
      // iFactorId keeps its current value when tag 4 is missing from the input.
      this.iFactorId = input.readInt(this.iFactorId, 4, false);
      this._jce_double_precision_ = input.isDoublePrecision();
   }



   @Override
   public void writeTo(JceOutput output) {
      output.setDoublePrecision(this._jce_double_precision_);
      // A null string is left out of the stream, not written as empty, so the reader finds the tag
      // absent.
      if (null != this.sFactorName) {
         output.writeString(this.sFactorName, 0);
      }

      if (null != this.sUrl) {
         output.writeString(this.sUrl, 1);
      }

      if (null != this.sFactorType) {
         output.writeString(this.sFactorType, 2);
      }

      if (null != this.sText) {
         output.writeString(this.sText, 3);
      }

      output.writeInt(this.iFactorId, 4);
      output.finishWrite();
   }

   public HitFactorInfo(String sFactorName, String sUrl, String sFactorType, String sText, int iFactorId) {
      this.sFactorName = sFactorName;
      this.sUrl = sUrl;
      this.sFactorType = sFactorType;
      this.sText = sText;
      this.iFactorId = iFactorId;
   }
}
