package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * iWantNum starts at 3. Because readFrom passes the current value as the default, a request
 * without tag 2 decodes with 3.
 */
public final class HotStockReq extends JceStruct {
   public IndexHeaderInfo stHeader = null;
   public int iOfst = 0;
   public int iWantNum = 3;
   public boolean bRand = false;
   static IndexHeaderInfo cache_stHeader = new IndexHeaderInfo();

   public HotStockReq() {
   }

@Override
   public void display(StringBuilder builder, int level) {
   }

   @Override
   public void readFrom(JceInput input) {
      input.startRead();
      // cache_stHeader is a static template that tells readStruct the type. One instance is shared
      // by all requests.
      this.stHeader = (IndexHeaderInfo)input.readStruct(cache_stHeader, 0, false);
      this.iOfst = input.readInt(this.iOfst, 1, false);
      this.iWantNum = input.readInt(this.iWantNum, 2, false);
      this.bRand = input.readBoolean(this.bRand, 3, false);
      this._jce_double_precision_ = input.isDoublePrecision();
   }



   @Override
   public void writeTo(JceOutput output) {
      output.setDoublePrecision(this._jce_double_precision_);
      // A null header is omitted, which leaves tag 0 out of the request.
      if (null != this.stHeader) {
         output.writeStruct(this.stHeader, 0);
      }

      output.writeInt(this.iOfst, 1);
      output.writeInt(this.iWantNum, 2);
      output.writeBoolean(this.bRand, 3);
      output.finishWrite();
   }

   public HotStockReq(IndexHeaderInfo stHeader, int iOfst, int iWantNum, boolean bRand) {
      this.stHeader = stHeader;
      this.iOfst = iOfst;
      this.iWantNum = iWantNum;
      this.bRand = bRand;
   }
}
