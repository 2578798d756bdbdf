/*
 * A JCE struct holding at tag 0 a two-level map, from an integer to a map of string to TagBasic;
 * it is omitted on write when null.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class UserTagsVal extends JceStruct {
   /**
    * Read template shared by all instances: one integer key mapped to a one-entry inner map, which
    * gives readMap the types at both nesting levels.
    */
   static Map<Integer, Map<String, TagBasic>> cache_usrTags = new HashMap();
   public Map<Integer, Map<String, TagBasic>> usrTags = null;

   static {
      Integer key = Integer.valueOf(0);
      HashMap tags = new HashMap();
      tags.put("", new TagBasic());
      cache_usrTags.put(key, tags);
   }

   public UserTagsVal() {
   }

   @Override
   public void display(StringBuilder builder, int level) {
   }

   @Override
   public void readFrom(JceInput input) {
      input.beginRead();
      this.usrTags = (Map)input.readMap(cache_usrTags, 0, false);
      this._jce_double_precision_ = input.endRead();
   }

   @Override
   public void writeTo(JceOutput output) {
      output.beginWrite(this._jce_double_precision_);
      if(this.usrTags != null) {
         output.writeMap(this.usrTags, 0);
      }

      output.endWrite();
   }

   public UserTagsVal(Map<Integer, Map<String, TagBasic>> usrTags) {
      this.usrTags = usrTags;
   }
}
