/*
 * A JCE struct of two strings and a long, read and written as tags 0, 1 and 2 in that order.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class UserOpStamp extends JceStruct {
   public String prefix = "";
   public String id = "";
   public long stamp = 0L;

   public UserOpStamp() {
   }

   @Override
   public void display(StringBuilder builder, int level) {
   }

   @Override
   public void readFrom(JceInput input) {
      input.beginRead();
      this.prefix = input.readString(0, false);
      this.id = input.readString(1, false);
      // The current stamp is passed as the fallback, so a missing tag 2 leaves it as it was (0 on
      // a fresh instance).
      this.stamp = input.readLong(this.stamp, 2, false);
      // The value from endRead is kept and later passed to beginWrite, so the next write of this
      // struct uses what the last read produced.
      this._jce_double_precision_ = input.endRead();
   }

   @Override
   public void writeTo(JceOutput output) {
      output.beginWrite(this._jce_double_precision_);
      // Null strings are left out of the output; the long is always written.
      if(this.prefix != null) {
         output.writeString(this.prefix, 0);
      }

      if(this.id != null) {
         output.writeString(this.id, 1);
      }

      output.writeLong(this.stamp, 2);
      output.endWrite();
   }

   public UserOpStamp(String prefix, String id, long stamp) {
      this.prefix = prefix;
      this.id = id;
      this.stamp = stamp;
   }
}
