package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * Tag 3 is unused on both read and write, so tags run 0, 1, 2, 4, 5, 6. Keep this numbering as the
 * peer defines it.
 */
public final class HotStockData extends JceStruct {
   public short shtMarket = 0;
   public String sCode = "";
   public String sName = "";
   public String sReason = "";
   public Map<String, Double> mFiled = null;
   static Map<String, Double> cache_mFiled;
   public double dZdf = 0.0D;

   static {
      // The single entry only serves as a type template for readMap, giving the key and value
      // types of mFiled.
      cache_mFiled = new HashMap<String, Double>();
      double value = 0.0D;
      cache_mFiled.put("", value);
   }

   public HotStockData() {
   }

@Override
   public void display(StringBuilder builder, int level) {
   }

   @Override
   public void readFrom(JceInput input) {
      input.startRead();
      this.shtMarket = input.readShort(this.shtMarket, 0, false);
      this.sCode = input.readString(1, false);
      this.sName = input.readString(2, false);
      this.sReason = input.readString(4, false);
      this.mFiled = (Map)input.readMap(cache_mFiled, 5, false);
      this.dZdf = input.readDouble(this.dZdf, 6, false);
      this._jce_double_precision_ = input.isDoublePrecision();
   }



   @Override
   public void writeTo(JceOutput output) {
      output.setDoublePrecision(this._jce_double_precision_);
      output.writeShort(this.shtMarket, 0);
      if (null != this.sCode) {
         output.writeString(this.sCode, 1);
      }

      if (null != this.sName) {
         output.writeString(this.sName, 2);
      }

      if (null != this.sReason) {
         output.writeString(this.sReason, 4);
      }

      // A null map is omitted from the output, not written as an empty map.
      if (null != this.mFiled) {
         output.writeMap(this.mFiled, 5);
      }

      output.writeDouble(this.dZdf, 6);
      output.finishWrite();
   }

   /**
    * mFiled is stored by reference, so later changes by the caller show up here and in what
    * writeTo sends.
    */
   public HotStockData(short shtMarket, String sCode, String sName, String sReason, Map<String, Double> mFiled, double dZdf) {
      this.shtMarket = shtMarket;
      this.sCode = sCode;
      this.sName = sName;
      this.sReason = sReason;
      this.mFiled = mFiled;
      this.dZdf = dZdf;
   }
}
