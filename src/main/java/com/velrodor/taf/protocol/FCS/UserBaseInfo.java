/*
 * Carries a user's uid and guid as a tagged struct, with uid at tag 0 and guid at tag 1, both read
 * as optional. Both start as empty strings, and writeTo leaves out either one once it has been set
 * to null, in the same tag order readFrom uses.
 */
package com.velrodor.taf.protocol.FCS;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class UserBaseInfo extends JceStruct {
   public String uid = "";
   public String guid = "";

   public UserBaseInfo() {
   }

   public UserBaseInfo(String uid, String guid) {
      this.uid = uid;
      this.guid = guid;
   }

   @Override
   public void display(StringBuilder builder, int level) {
   }

   @Override
   public void readFrom(JceInput input) {
      input.beginStruct();
      this.uid = input.readString(0, false);
      this.guid = input.readString(1, false);
      this._jce_double_precision_ = input.getDoublePrecision();
   }

   @Override
   public void writeTo(JceOutput output) {
      output.setDoublePrecision(this._jce_double_precision_);
      if(this.uid != null) {
         output.writeString(this.uid, 0);
      }

      if(this.guid != null) {
         output.writeString(this.guid, 1);
      }

      output.endStruct();
   }
}
