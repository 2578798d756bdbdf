/*
 * A JCE struct holding one optional map at tag 0, from string keys to UserOpInfo values; a null
 * map is omitted on write.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class UserOpsVal extends JceStruct {
   /**
    * Shared by all instances, this map's single sample entry tells readMap which key and value
    * types to decode into.
    */
   static Map<String, UserOpInfo> cache_newsOp = new HashMap();
   public Map<String, UserOpInfo> newsOp = null;

   static {
      UserOpInfo opInfo = new UserOpInfo();
      cache_newsOp.put("", opInfo);
   }

   public UserOpsVal() {
   }

   @Override
   public void display(StringBuilder builder, int level) {
   }

   @Override
   public void readFrom(JceInput input) {
      input.beginRead();
      this.newsOp = (Map)input.readMap(cache_newsOp, 0, false);
      this._jce_double_precision_ = input.endRead();
   }

   @Override
   public void writeTo(JceOutput output) {
      output.beginWrite(this._jce_double_precision_);
      if(this.newsOp != null) {
         output.writeMap(this.newsOp, 0);
      }

      output.endWrite();
   }

   public UserOpsVal(Map<String, UserOpInfo> newsOp) {
      this.newsOp = newsOp;
   }
}
