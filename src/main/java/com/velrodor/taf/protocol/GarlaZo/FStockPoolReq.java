/*
 * Request record encoded as JCE tags 0 to 6: a HeaderInfo, an eStockType int, a bGetDetail flag,
 * iBeg and iWantNum, a date and a refresh time. Only the header is conditional on write; every
 * scalar is always sent. readFrom falls back to the current field values for any tags that are
 * missing.
 */
package com.velrodor.taf.protocol.GarlaZo;

import com.velrodor.taf.protocol.HQSys.HeaderInfo;
import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

public final class FStockPoolReq extends JceStruct {
   /**
    * Template for reading tag 0; HeaderInfo comes from the HQSys package, not from this one.
    */
   static HeaderInfo cache_stHeader = new HeaderInfo();
   static int cache_eStockType = 0;
   public HeaderInfo stHeader = null;
   public int eStockType = 0;
   public boolean bGetDetail = false;
   public int iBeg = 0;
   /**
    * This is the only non-zero default. A request built with the no-arg constructor still sends -1
    * at tag 4, and a fresh instance that decodes a message without tag 4 keeps -1.
    */
   public int iWantNum = -1;
   public int iDate = 0;
   public long lRefreshTime = 0L;

   public FStockPoolReq() {
   }

   public FStockPoolReq(HeaderInfo stHeader, int eStockType, boolean bGetDetail, int iBeg, int iWantNum, int iDate, long lRefreshTime) {
      this.stHeader = stHeader;
      this.eStockType = eStockType;
      this.bGetDetail = bGetDetail;
      this.iBeg = iBeg;
      this.iWantNum = iWantNum;
      this.iDate = iDate;
      this.lRefreshTime = lRefreshTime;
   }

   @Override
   public void readFrom(JceInput _jce_is) {
      _jce_is.beginRead();
      // The header is optional on read and is decoded against the static template.
      this.stHeader = (HeaderInfo)_jce_is.readStruct(cache_stHeader, 0, false);
      this.eStockType = _jce_is.readInt(this.eStockType, 1, false);
      this.bGetDetail = _jce_is.readBoolean(this.bGetDetail, 2, false);
      this.iBeg = _jce_is.readInt(this.iBeg, 3, false);
      this.iWantNum = _jce_is.readInt(this.iWantNum, 4, false);
      this.iDate = _jce_is.readInt(this.iDate, 5, false);
      this.lRefreshTime = _jce_is.readLong(this.lRefreshTime, 6, false);
      // Recorded so that writeTo applies the same double precision when this request is encoded
      // again.
      this._jce_double_precision_ = _jce_is.getDoublePrecision();
   }

   @Override
   public void writeTo(JceOutput _jce_os) {
      _jce_os.setDoublePrecision(this._jce_double_precision_);
      // Without a header, tag 0 is omitted and the encoded request begins at tag 1.
      if(null != this.stHeader) {
         _jce_os.writeStruct(this.stHeader, 0);
      }

      _jce_os.writeInt(this.eStockType, 1);
      _jce_os.writeBoolean(this.bGetDetail, 2);
      _jce_os.writeInt(this.iBeg, 3);
      _jce_os.writeInt(this.iWantNum, 4);
      _jce_os.writeInt(this.iDate, 5);
      _jce_os.writeLong(this.lRefreshTime, 6);
      // Closes the struct after tag 6.
      _jce_os.endWrite();
   }

   @Override
   public void display(StringBuilder _os, int _level) {
   }
}
