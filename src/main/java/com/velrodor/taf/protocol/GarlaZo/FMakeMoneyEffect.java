/*
 * Groups a date integer with three FMakeMoneyIndexInfo records and serializes them as JCE tags 0
 * to 3. The int at tag 0 is always written, while each record is written only when it is set. On
 * read, the three static caches act as type templates for readStruct, and the stored double
 * precision links readFrom to the next writeTo.
 */
package com.velrodor.taf.protocol.GarlaZo;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

public final class FMakeMoneyEffect extends JceStruct {
   /**
    * There is one template per struct field; all three have the same type, but each tag gets its
    * own static instance.
    */
   static FMakeMoneyIndexInfo cache_SHInfo = new FMakeMoneyIndexInfo();
   static FMakeMoneyIndexInfo cache_SZInfo = new FMakeMoneyIndexInfo();
   static FMakeMoneyIndexInfo cache_SHSZInfo = new FMakeMoneyIndexInfo();
   public int nDate = 0;
   public FMakeMoneyIndexInfo SHInfo = null;
   public FMakeMoneyIndexInfo SZInfo = null;
   public FMakeMoneyIndexInfo SHSZInfo = null;

   public FMakeMoneyEffect() {
   }

   public FMakeMoneyEffect(int nDate, FMakeMoneyIndexInfo SHInfo, FMakeMoneyIndexInfo SZInfo, FMakeMoneyIndexInfo SHSZInfo) {
      this.nDate = nDate;
      this.SHInfo = SHInfo;
      this.SZInfo = SZInfo;
      this.SHSZInfo = SHSZInfo;
   }

   @Override
   public void readFrom(JceInput _jce_is) {
      _jce_is.beginRead();
      // The current nDate, which is 0 after the no-arg constructor, is the fallback when tag 0 is
      // missing.
      this.nDate = _jce_is.readInt(this.nDate, 0, false);
      this.SHInfo = (FMakeMoneyIndexInfo)_jce_is.readStruct(cache_SHInfo, 1, false);
      this.SZInfo = (FMakeMoneyIndexInfo)_jce_is.readStruct(cache_SZInfo, 2, false);
      this.SHSZInfo = (FMakeMoneyIndexInfo)_jce_is.readStruct(cache_SHSZInfo, 3, false);
      this._jce_double_precision_ = _jce_is.getDoublePrecision();
   }

   @Override
   public void writeTo(JceOutput _jce_os) {
      // Applies the precision recorded by the last readFrom before anything is written.
      _jce_os.setDoublePrecision(this._jce_double_precision_);
      _jce_os.writeInt(this.nDate, 0);
      // Null sub-records are skipped rather than written, so a reader finds that tag absent.
      if(null != this.SHInfo) {
         _jce_os.writeStruct(this.SHInfo, 1);
      }

      if(null != this.SZInfo) {
         _jce_os.writeStruct(this.SZInfo, 2);
      }

      if(null != this.SHSZInfo) {
         _jce_os.writeStruct(this.SHSZInfo, 3);
      }

      _jce_os.endWrite();
   }

   @Override
   public void display(StringBuilder _os, int _level) {
   }
}
