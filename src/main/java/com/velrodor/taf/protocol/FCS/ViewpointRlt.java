/*
 * Wraps a list of Viewpoint results and a count as tag 0 (count) and tag 1 (the vResults array).
 * count is written on every call and the array only when non-null. Nothing here ties count to
 * vResults.length.
 */
package com.velrodor.taf.protocol.FCS;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ViewpointRlt extends JceStruct {
   /**
    * One-element template array. The static block puts a default Viewpoint in it for readArray at
    * tag 1.
    */
   static Viewpoint[] cache_vResults = new Viewpoint[1];
   public int count = 0;
   public Viewpoint[] vResults = null;

   static {
      cache_vResults[0] = new Viewpoint();
   }

   public ViewpointRlt() {
   }

   public ViewpointRlt(int count, Viewpoint[] vResults) {
      this.count = count;
      this.vResults = vResults;
   }

   @Override
   public void display(StringBuilder builder, int level) {
   }

   @Override
   public void readFrom(JceInput input) {
      input.beginStruct();
      this.count = input.readInt(this.count, 0, false);
      this.vResults = input.readArray(cache_vResults, 1, false);
      this._jce_double_precision_ = input.getDoublePrecision();
   }

   @Override
   public void writeTo(JceOutput output) {
      output.setDoublePrecision(this._jce_double_precision_);
      output.writeInt(this.count, 0);
      if(this.vResults != null) {
         output.writeArray(this.vResults, 1);
      }

      output.endStruct();
   }
}
