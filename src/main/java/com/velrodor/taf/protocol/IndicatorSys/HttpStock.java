package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * Tags start at 1 and tag 0 is unused. Keep this numbering so the peer still matches it.
 */
public final class HttpStock extends JceStruct {
   public short market = 0;
   public String code = "";
   public Map<String, Double> field = null;
   static Map<String, Double> cache_field;

   static {
      // The empty-key entry only supplies the key and value types for readMap.
      cache_field = new HashMap<String, Double>();
      double value = 0.0D;
      cache_field.put("", value);
   }

   public HttpStock() {
   }

@Override
   public void display(StringBuilder builder, int level) {
   }

   @Override
   public void readFrom(JceInput input) {
      input.startRead();
      this.market = input.readShort(this.market, 1, false);
      this.code = input.readString(2, false);
      this.field = (Map)input.readMap(cache_field, 3, false);
      this._jce_double_precision_ = input.isDoublePrecision();
   }



   @Override
   public void writeTo(JceOutput output) {
      output.setDoublePrecision(this._jce_double_precision_);
      output.writeShort(this.market, 1);
      if (null != this.code) {
         output.writeString(this.code, 2);
      }

      // A null map leaves tag 3 out of the stream.
      if (null != this.field) {
         output.writeMap(this.field, 3);
      }

      output.finishWrite();
   }

   public HttpStock(short market, String code, Map<String, Double> field) {
      this.market = market;
      this.code = code;
      this.field = field;
   }
}
