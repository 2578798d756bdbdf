/*
 * Holds a text string and the keyword hits found in it, as a tagged struct with text at tag 0 and
 * the HitKeywordInfo array at tag 1. writeTo leaves out a null field instead of writing an empty
 * one.
 */
package com.velrodor.taf.protocol.FCS;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class TextInfo extends JceStruct {
   /**
    * A one-element array whose element is the template handed to readArray for tag 1. The static
    * block fills it before any read.
    */
   static HitKeywordInfo[] cache_keywords = new HitKeywordInfo[1];
   public String text = "";
   public HitKeywordInfo[] keywords = null;

   static {
      cache_keywords[0] = new HitKeywordInfo();
   }

   public TextInfo() {
   }

   public TextInfo(String text, HitKeywordInfo[] keywords) {
      this.text = text;
      this.keywords = keywords;
   }

   @Override
   public void display(StringBuilder builder, int level) {
   }

   @Override
   public void readFrom(JceInput input) {
      input.beginStruct();
      this.text = input.readString(0, false);
      this.keywords = input.readArray(cache_keywords, 1, false);
      this._jce_double_precision_ = input.getDoublePrecision();
   }

   @Override
   public void writeTo(JceOutput output) {
      output.setDoublePrecision(this._jce_double_precision_);
      if(this.text != null) {
         output.writeString(this.text, 0);
      }

      if(this.keywords != null) {
         output.writeArray(this.keywords, 1);
      }

      output.endStruct();
   }
}
