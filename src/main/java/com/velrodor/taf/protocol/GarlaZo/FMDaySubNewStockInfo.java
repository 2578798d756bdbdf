/*
 * Holds one stock entry made of a nested StockInfo, two flags, an int and three doubles, and
 * converts it to and from the JCE tagged binary format. readFrom and writeTo use the same tags, 0
 * through 6, so a value written by one is restored by the other. The double precision captured on
 * read is applied again on write.
 */
package com.velrodor.taf.protocol.GarlaZo;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

public final class FMDaySubNewStockInfo extends JceStruct {
   /**
    * Shared static template passed to readStruct so the reader knows which struct class belongs at
    * tag 0.
    */
   static StockInfo cache_stock = new StockInfo();
   public StockInfo stock = null;
   public boolean bUnOpenNewStock = false;
   public boolean bIsST = false;
   public int nMaxConBoard = 0;
   public double dNowPrice = 0.0D;
   public double dIncrease = 0.0D;
   public double dTurnOver = 0.0D;

   public FMDaySubNewStockInfo() {
   }

   public FMDaySubNewStockInfo(StockInfo stock, boolean bUnOpenNewStock, boolean bIsST, int nMaxConBoard, double dNowPrice, double dIncrease, double dTurnOver) {
      this.stock = stock;
      this.bUnOpenNewStock = bUnOpenNewStock;
      this.bIsST = bIsST;
      this.nMaxConBoard = nMaxConBoard;
      this.dNowPrice = dNowPrice;
      this.dIncrease = dIncrease;
      this.dTurnOver = dTurnOver;
   }

   @Override
   public void readFrom(JceInput _jce_is) {
      _jce_is.beginRead();
      this.stock = (StockInfo)_jce_is.readStruct(cache_stock, 0, false);
      // Each scalar read passes the field's current value as the fallback and false as the
      // required flag, so a missing tag keeps the constructor default instead of failing.
      this.bUnOpenNewStock = _jce_is.readBoolean(this.bUnOpenNewStock, 1, false);
      this.bIsST = _jce_is.readBoolean(this.bIsST, 2, false);
      this.nMaxConBoard = _jce_is.readInt(this.nMaxConBoard, 3, false);
      this.dNowPrice = _jce_is.readDouble(this.dNowPrice, 4, false);
      this.dIncrease = _jce_is.readDouble(this.dIncrease, 5, false);
      this.dTurnOver = _jce_is.readDouble(this.dTurnOver, 6, false);
      // Stores the input's double precision so that writeTo can encode the three doubles the same
      // way.
      this._jce_double_precision_ = _jce_is.getDoublePrecision();
   }

   @Override
   public void writeTo(JceOutput _jce_os) {
      // This runs before the writeDouble calls at tags 4 to 6, so the stored precision applies to
      // them.
      _jce_os.setDoublePrecision(this._jce_double_precision_);
      // A null stock is not written, which leaves tag 0 absent from the output; the scalar tags 1
      // to 6 are always written.
      if(null != this.stock) {
         _jce_os.writeStruct(this.stock, 0);
      }

      _jce_os.writeBoolean(this.bUnOpenNewStock, 1);
      _jce_os.writeBoolean(this.bIsST, 2);
      _jce_os.writeInt(this.nMaxConBoard, 3);
      _jce_os.writeDouble(this.dNowPrice, 4);
      _jce_os.writeDouble(this.dIncrease, 5);
      _jce_os.writeDouble(this.dTurnOver, 6);
      _jce_os.endWrite();
   }

   @Override
   public void display(StringBuilder _os, int _level) {
   }
}
