/*
 * Bundles fifteen trend structures and a date integer into one JCE record using tags 0 to 15, with
 * iDate at tag 12 between the struct fields. Reading uses static template instances that the
 * static block builds once. Writing emits each trend struct only when it is non-null and always
 * emits iDate. The precision read from the input is kept on the instance and restored to the
 * output before writing, so decoding and re-encoding stay consistent.
 */
package com.velrodor.taf.protocol.GarlaZo;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

public final class FMarketTrendData extends JceStruct {
   /**
    * These templates are null until the static block at the end of the class runs; that happens at
    * class initialization, before any readFrom can be called.
    */
   static FIndexTrend cache_stIndex;
   static FZDTrend cache_stZD;
   static FZDFenBuTrend cache_stZDFenBu;
   static FZTDTTrend cache_stZTDT;
   static FZTProfitTrend cache_stZTProfit;
   static FChgProfitTrend cache_stChgProfit;
   static FOpenBoardTrend cache_stOpenBoard;
   static FConBoardTrend cache_stConBoard;
   static FHitBoardTrend cache_stHitBoard;
   static FMarketVolTrend cache_stMarketVol;
   static FMarketHotTrend cache_stMarketHot;
   static FPositionRateTrend cache_stPositionRate;
   static FZDFenBuNewTrend cache_stZDFenBuNew;
   static FMarketPriceVolTrend cache_stMktPriceVol;
   static FNHFoundTrend cache_stNHFound;
   public FIndexTrend stIndex = null;
   public FZDTrend stZD = null;
   public FZDFenBuTrend stZDFenBu = null;
   public FZTDTTrend stZTDT = null;
   public FZTProfitTrend stZTProfit = null;
   public FChgProfitTrend stChgProfit = null;
   public FOpenBoardTrend stOpenBoard = null;
   public FConBoardTrend stConBoard = null;
   public FHitBoardTrend stHitBoard = null;
   public FMarketVolTrend stMarketVol = null;
   public FMarketHotTrend stMarketHot = null;
   public FPositionRateTrend stPositionRate = null;
   /**
    * This is the only scalar field. Its tag 12 sits between the struct tags, so the later structs
    * start at 13, and renumbering any of them would break messages that use the current layout.
    */
   public int iDate = 0;
   public FZDFenBuNewTrend stZDFenBuNew = null;
   public FMarketPriceVolTrend stMktPriceVol = null;
   public FNHFoundTrend stNHFound = null;

   public FMarketTrendData() {
   }

   /**
    * Stores each argument unchanged; iDate is the thirteenth parameter, which matches its tag 12.
    */
   public FMarketTrendData(FIndexTrend stIndex, FZDTrend stZD, FZDFenBuTrend stZDFenBu, FZTDTTrend stZTDT, FZTProfitTrend stZTProfit, FChgProfitTrend stChgProfit, FOpenBoardTrend stOpenBoard, FConBoardTrend stConBoard, FHitBoardTrend stHitBoard, FMarketVolTrend stMarketVol, FMarketHotTrend stMarketHot, FPositionRateTrend stPositionRate, int iDate, FZDFenBuNewTrend stZDFenBuNew, FMarketPriceVolTrend stMktPriceVol, FNHFoundTrend stNHFound) {
      this.stIndex = stIndex;
      this.stZD = stZD;
      this.stZDFenBu = stZDFenBu;
      this.stZTDT = stZTDT;
      this.stZTProfit = stZTProfit;
      this.stChgProfit = stChgProfit;
      this.stOpenBoard = stOpenBoard;
      this.stConBoard = stConBoard;
      this.stHitBoard = stHitBoard;
      this.stMarketVol = stMarketVol;
      this.stMarketHot = stMarketHot;
      this.stPositionRate = stPositionRate;
      this.iDate = iDate;
      this.stZDFenBuNew = stZDFenBuNew;
      this.stMktPriceVol = stMktPriceVol;
      this.stNHFound = stNHFound;
   }

   @Override
   public void readFrom(JceInput _jce_is) {
      // beginRead starts decoding this struct; the reads then follow tags 0 to 15 in ascending
      // order.
      _jce_is.beginRead();
      // Each trend struct is optional, read against its static template and cast to the field's
      // type.
      this.stIndex = (FIndexTrend)_jce_is.readStruct(cache_stIndex, 0, false);
      this.stZD = (FZDTrend)_jce_is.readStruct(cache_stZD, 1, false);
      this.stZDFenBu = (FZDFenBuTrend)_jce_is.readStruct(cache_stZDFenBu, 2, false);
      this.stZTDT = (FZTDTTrend)_jce_is.readStruct(cache_stZTDT, 3, false);
      this.stZTProfit = (FZTProfitTrend)_jce_is.readStruct(cache_stZTProfit, 4, false);
      this.stChgProfit = (FChgProfitTrend)_jce_is.readStruct(cache_stChgProfit, 5, false);
      this.stOpenBoard = (FOpenBoardTrend)_jce_is.readStruct(cache_stOpenBoard, 6, false);
      this.stConBoard = (FConBoardTrend)_jce_is.readStruct(cache_stConBoard, 7, false);
      this.stHitBoard = (FHitBoardTrend)_jce_is.readStruct(cache_stHitBoard, 8, false);
      this.stMarketVol = (FMarketVolTrend)_jce_is.readStruct(cache_stMarketVol, 9, false);
      this.stMarketHot = (FMarketHotTrend)_jce_is.readStruct(cache_stMarketHot, 10, false);
      this.stPositionRate = (FPositionRateTrend)_jce_is.readStruct(cache_stPositionRate, 11, false);
      // Falls back to the current iDate, which is 0 on a fresh instance, when tag 12 is absent.
      this.iDate = _jce_is.readInt(this.iDate, 12, false);
      this.stZDFenBuNew = (FZDFenBuNewTrend)_jce_is.readStruct(cache_stZDFenBuNew, 13, false);
      this.stMktPriceVol = (FMarketPriceVolTrend)_jce_is.readStruct(cache_stMktPriceVol, 14, false);
      this.stNHFound = (FNHFoundTrend)_jce_is.readStruct(cache_stNHFound, 15, false);
      // Recorded so that writeTo can reapply the same double precision to the output.
      this._jce_double_precision_ = _jce_is.getDoublePrecision();
   }

   @Override
   public void writeTo(JceOutput _jce_os) {
      // Restores the precision recorded by readFrom before any field is written.
      _jce_os.setDoublePrecision(this._jce_double_precision_);
      // Every trend struct follows the same pattern: a null field is omitted, so the output
      // carries only the trends that were filled in.
      if(null != this.stIndex) {
         _jce_os.writeStruct(this.stIndex, 0);
      }

      if(null != this.stZD) {
         _jce_os.writeStruct(this.stZD, 1);
      }

      if(null != this.stZDFenBu) {
         _jce_os.writeStruct(this.stZDFenBu, 2);
      }

      if(null != this.stZTDT) {
         _jce_os.writeStruct(this.stZTDT, 3);
      }

      if(null != this.stZTProfit) {
         _jce_os.writeStruct(this.stZTProfit, 4);
      }

      if(null != this.stChgProfit) {
         _jce_os.writeStruct(this.stChgProfit, 5);
      }

      if(null != this.stOpenBoard) {
         _jce_os.writeStruct(this.stOpenBoard, 6);
      }

      if(null != this.stConBoard) {
         _jce_os.writeStruct(this.stConBoard, 7);
      }

      if(null != this.stHitBoard) {
         _jce_os.writeStruct(this.stHitBoard, 8);
      }

      if(null != this.stMarketVol) {
         _jce_os.writeStruct(this.stMarketVol, 9);
      }

      if(null != this.stMarketHot) {
         _jce_os.writeStruct(this.stMarketHot, 10);
      }

      if(null != this.stPositionRate) {
         _jce_os.writeStruct(this.stPositionRate, 11);
      }

      // Written unconditionally, so tag 12 is present even when every trend is null; a default
      // instance encodes only iDate = 0.
      _jce_os.writeInt(this.iDate, 12);
      if(null != this.stZDFenBuNew) {
         _jce_os.writeStruct(this.stZDFenBuNew, 13);
      }

      if(null != this.stMktPriceVol) {
         _jce_os.writeStruct(this.stMktPriceVol, 14);
      }

      if(null != this.stNHFound) {
         _jce_os.writeStruct(this.stNHFound, 15);
      }

      // Closes the struct after tag 15.
      _jce_os.endWrite();
   }

   @Override
   public void display(StringBuilder _os, int _level) {
   }

   static {
      // Creates one template per trend type, so that each readStruct call in readFrom has an
      // instance of the matching class for its tag.
      cache_stIndex = new FIndexTrend();
      cache_stZD = new FZDTrend();
      cache_stZDFenBu = new FZDFenBuTrend();
      cache_stZTDT = new FZTDTTrend();
      cache_stZTProfit = new FZTProfitTrend();
      cache_stChgProfit = new FChgProfitTrend();
      cache_stOpenBoard = new FOpenBoardTrend();
      cache_stConBoard = new FConBoardTrend();
      cache_stHitBoard = new FHitBoardTrend();
      cache_stMarketVol = new FMarketVolTrend();
      cache_stMarketHot = new FMarketHotTrend();
      cache_stPositionRate = new FPositionRateTrend();
      cache_stZDFenBuNew = new FZDFenBuNewTrend();
      cache_stMktPriceVol = new FMarketPriceVolTrend();
      cache_stNHFound = new FNHFoundTrend();
   }
}
