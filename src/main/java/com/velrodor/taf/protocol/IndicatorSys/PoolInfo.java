package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * type and iformulaId are always written under tags 0 and 1. The three strings under tags 2 to 4
 * are written only when non-null.
 */
public final class PoolInfo extends JceStruct {
   public int type = 0;
   public int iformulaId = 0;
   public String sPoolName = "";
   public String sUrl = "";
   public String sText = "";
   static int cache_type;

   public PoolInfo() {
   }

@Override
   public void display(StringBuilder builder, int level) {
   }

   @Override
   public void readFrom(JceInput input) {
      input.startRead();
      // The current type is the default, so a missing tag 0 leaves it unchanged. Nothing here
      // checks it against a set of values.
      this.type = input.readInt(this.type, 0, false);
      this.iformulaId = input.readInt(this.iformulaId, 1, false);
      this.sPoolName = input.readString(2, false);
      this.sUrl = input.readString(3, false);
      this.sText = input.readString(4, false);
      this._jce_double_precision_ = input.isDoublePrecision();
   }



   @Override
   public void writeTo(JceOutput output) {
      output.setDoublePrecision(this._jce_double_precision_);
      output.writeInt(this.type, 0);
      output.writeInt(this.iformulaId, 1);
      if (null != this.sPoolName) {
         output.writeString(this.sPoolName, 2);
      }

      if (null != this.sUrl) {
         output.writeString(this.sUrl, 3);
      }

      if (null != this.sText) {
         output.writeString(this.sText, 4);
      }

      output.finishWrite();
   }

   public PoolInfo(int type, int iformulaId, String sPoolName, String sUrl, String sText) {
      this.type = type;
      this.iformulaId = iformulaId;
      this.sPoolName = sPoolName;
      this.sUrl = sUrl;
      this.sText = sText;
   }
}
