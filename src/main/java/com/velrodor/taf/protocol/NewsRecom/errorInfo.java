/*
 * A JCE struct carrying an int error code at tag 0 and a message string at tag 1.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class errorInfo extends JceStruct {
   public int errCode = 0;
   public String errMsg = "";

   public errorInfo() {
   }

   @Override
   public void display(StringBuilder builder, int level) {
   }

   @Override
   public void readFrom(JceInput input) {
      input.beginRead();
      // The current code is the fallback, so an absent tag 0 keeps 0 on a fresh instance.
      this.errCode = input.readInt(this.errCode, 0, false);
      this.errMsg = input.readString(1, false);
      this._jce_double_precision_ = input.endRead();
   }

   @Override
   public void writeTo(JceOutput output) {
      output.beginWrite(this._jce_double_precision_);
      output.writeInt(this.errCode, 0);
      // A null message is left out of the output, while the code is always written.
      if(this.errMsg != null) {
         output.writeString(this.errMsg, 1);
      }

      output.endWrite();
   }

   public errorInfo(int errCode, String errMsg) {
      this.errCode = errCode;
      this.errMsg = errMsg;
   }
}
