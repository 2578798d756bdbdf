/*
 * Describes one stock as JCE tags 0 to 6: a market int, a code string, two board-related ints plus
 * iLastZTime, a board period struct and an array of FHotBlockInfo. Static templates set up in the
 * static block give readStruct and readArray the types to decode. writeTo skips the code, the
 * struct and the array when they are null, and always writes the four ints. readFrom and writeTo
 * share one tag numbering, and the precision captured on read is reapplied on write.
 */
package com.velrodor.taf.protocol.GarlaZo;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

public final class FSimpleZTStockInfo extends JceStruct {
   static FBoardPeriod cache_stBoard;
   static int cache_eType;
   static FHotBlockInfo[] cache_vecHotBlk;
   public int iMarket = 0;
   public String sCode = "";
   public int iContinueBoard = 0;
   public FBoardPeriod stBoard = null;
   public int eType = 0;
   public int iLastZTime = 0;
   public FHotBlockInfo[] vecHotBlk = null;

   public FSimpleZTStockInfo() {
   }

   public FSimpleZTStockInfo(int iMarket, String sCode, int iContinueBoard, FBoardPeriod stBoard, int eType, int iLastZTime, FHotBlockInfo[] vecHotBlk) {
      this.iMarket = iMarket;
      this.sCode = sCode;
      this.iContinueBoard = iContinueBoard;
      this.stBoard = stBoard;
      this.eType = eType;
      this.iLastZTime = iLastZTime;
      this.vecHotBlk = vecHotBlk;
   }

   @Override
   public void readFrom(JceInput _jce_is) {
      _jce_is.beginRead();
      this.iMarket = _jce_is.readInt(this.iMarket, 0, false);
      // Unlike the int reads around it, no fallback value is passed here, so sCode is taken
      // entirely from what readString returns.
      this.sCode = _jce_is.readString(1, false);
      this.iContinueBoard = _jce_is.readInt(this.iContinueBoard, 2, false);
      this.stBoard = (FBoardPeriod)_jce_is.readStruct(cache_stBoard, 3, false);
      this.eType = _jce_is.readInt(this.eType, 4, false);
      this.iLastZTime = _jce_is.readInt(this.iLastZTime, 5, false);
      // readArray uses the one-element template to learn the element type; the number of elements
      // comes from the input.
      this.vecHotBlk = _jce_is.readArray(cache_vecHotBlk, 6, false);
      this._jce_double_precision_ = _jce_is.getDoublePrecision();
   }

   @Override
   public void writeTo(JceOutput _jce_os) {
      _jce_os.setDoublePrecision(this._jce_double_precision_);
      _jce_os.writeInt(this.iMarket, 0);
      // sCode defaults to the empty string, so tag 1 is dropped only after sCode has been
      // explicitly set to null, either by assignment or through the constructor.
      if(null != this.sCode) {
         _jce_os.writeString(this.sCode, 1);
      }

      _jce_os.writeInt(this.iContinueBoard, 2);
      if(null != this.stBoard) {
         _jce_os.writeStruct(this.stBoard, 3);
      }

      // eType is written as a plain int at tag 4, the same way it is read.
      _jce_os.writeInt(this.eType, 4);
      _jce_os.writeInt(this.iLastZTime, 5);
      if(null != this.vecHotBlk) {
         _jce_os.writeArray(this.vecHotBlk, 6);
      }

      _jce_os.endWrite();
   }

   @Override
   public void display(StringBuilder _os, int _level) {
   }

   static {
      cache_stBoard = new FBoardPeriod();
      // A length of one is enough, because the array exists to carry the element type, with a
      // single FHotBlockInfo in slot 0.
      cache_vecHotBlk = new FHotBlockInfo[1];
      FHotBlockInfo info = new FHotBlockInfo();
      cache_vecHotBlk[0] = info;
   }
}
