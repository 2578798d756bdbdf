package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HotStockRsp extends JceStruct {
   public HotStockData[] vData = null;
   static HotStockData[] cache_vData;

   static {
      // The one-element array is only a type template for readArray, marking elements as
      // HotStockData.
      cache_vData = new HotStockData[1];
      HotStockData data = new HotStockData();
      cache_vData[0] = data;
   }

   public HotStockRsp() {
   }

@Override
   public void display(StringBuilder builder, int level) {
   }

   @Override
   public void readFrom(JceInput input) {
      input.startRead();
      this.vData = input.readArray(cache_vData, 0, false);
      this._jce_double_precision_ = input.isDoublePrecision();
   }



   @Override
   public void writeTo(JceOutput output) {
      output.setDoublePrecision(this._jce_double_precision_);
      if (null != this.vData) {
         output.writeArray(this.vData, 0);
      }

      output.finishWrite();
   }

   /**
    * The array is kept by reference, not copied.
    */
   public HotStockRsp(HotStockData[] vData) {
      this.vData = vData;
   }
}
