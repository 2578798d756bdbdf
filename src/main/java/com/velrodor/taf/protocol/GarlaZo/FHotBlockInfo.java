/*
 * Pairs an FBlockSimpleInfo block with a double dHot, serialized as tag 0 and tag 1. The block is
 * omitted on write when null, while dHot is always written, including its 0.0 default.
 */
package com.velrodor.taf.protocol.GarlaZo;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FHotBlockInfo extends JceStruct {
   static FBlockSimpleInfo cache_block = new FBlockSimpleInfo();
   public FBlockSimpleInfo block = null;
   public double dHot = 0.0D;

   public FHotBlockInfo() {
   }

   public FHotBlockInfo(FBlockSimpleInfo block, double dHot) {
      this.block = block;
      this.dHot = dHot;
   }

   @Override
   public void display(StringBuilder builder, int level) {
   }

   @Override
   public void readFrom(JceInput input) {
      input.beginStruct();
      this.block = (FBlockSimpleInfo)input.readStruct(cache_block, 0, false);
      // dHot is read at tag 1. The double precision is then captured into _jce_double_precision_,
      // which writeTo passes to setDoublePrecision before writing.
      this.dHot = input.readDouble(this.dHot, 1, false);
      this._jce_double_precision_ = input.getDoublePrecision();
   }

   @Override
   public void writeTo(JceOutput output) {
      output.setDoublePrecision(this._jce_double_precision_);
      if(this.block != null) {
         output.writeStruct(this.block, 0);
      }

      output.writeDouble(this.dHot, 1);
      output.endStruct();
   }
}
