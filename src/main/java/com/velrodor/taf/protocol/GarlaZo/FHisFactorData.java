/*
 * Bundles history factor results for one date: an nDate int plus eight optional sub-structs, each
 * serialized at its own tag from 0 to 8, with nDate at tag 2. readFrom reads every tag in
 * ascending order, using the static cache_ instances as templates. writeTo emits the same order,
 * skipping any null sub-struct while always writing nDate. Field declaration order matches tag
 * order, which keeps the two methods easy to check against each other.
 */
package com.velrodor.taf.protocol.GarlaZo;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FHisFactorData extends JceStruct {
   /**
    * Static templates, one per struct tag, passed to readStruct in readFrom. All FHisFactorData
    * instances share these same eight objects.
    */
   static FMakeMoneyEffect cache_stMakeMoneyEffect = new FMakeMoneyEffect();
   static FTrendStrength cache_stTrendStrength = new FTrendStrength();
   static FHotSubject cache_stHotSubject = new FHotSubject();
   static FMDaySubNewStock cache_stMDaySubNewStock = new FMDaySubNewStock();
   static FRecommendStockPool cache_stRecommendStockPool = new FRecommendStockPool();
   static FAttackWave cache_stAttackWave = new FAttackWave();
   static FMarketCopyWriter cache_stMarketCopyWriter = new FMarketCopyWriter();
   static FStkNatureZTNum cache_stStkNatureZTNum = new FStkNatureZTNum();
   public FMakeMoneyEffect stMakeMoneyEffect = null;
   public FTrendStrength stTrendStrength = null;
   /**
    * nDate is the only primitive field and sits at tag 2, between the first two sub-structs and
    * the other six.
    */
   public int nDate = 0;
   public FHotSubject stHotSubject = null;
   public FMDaySubNewStock stMDaySubNewStock = null;
   public FRecommendStockPool stRecommendStockPool = null;
   public FAttackWave stAttackWave = null;
   public FMarketCopyWriter stMarketCopyWriter = null;
   public FStkNatureZTNum stStkNatureZTNum = null;

   /**
    * Leaves all eight sub-structs null and nDate at 0. writeTo on a fresh instance therefore emits
    * only tag 2 with value 0.
    */
   public FHisFactorData() {
   }

   /**
    * Stores the given references as they are, so any null argument means that tag is left out on
    * write.
    */
   public FHisFactorData(FMakeMoneyEffect stMakeMoneyEffect, FTrendStrength stTrendStrength, int nDate, FHotSubject stHotSubject, FMDaySubNewStock stMDaySubNewStock, FRecommendStockPool stRecommendStockPool, FAttackWave stAttackWave, FMarketCopyWriter stMarketCopyWriter, FStkNatureZTNum stStkNatureZTNum) {
      this.stMakeMoneyEffect = stMakeMoneyEffect;
      this.stTrendStrength = stTrendStrength;
      this.nDate = nDate;
      this.stHotSubject = stHotSubject;
      this.stMDaySubNewStock = stMDaySubNewStock;
      this.stRecommendStockPool = stRecommendStockPool;
      this.stAttackWave = stAttackWave;
      this.stMarketCopyWriter = stMarketCopyWriter;
      this.stStkNatureZTNum = stStkNatureZTNum;
   }

   @Override
   public void display(StringBuilder builder, int level) {
   }

   @Override
   public void readFrom(JceInput input) {
      // Tags are read from 0 to 8 in the same order writeTo emits them. A reordering on one side
      // only would pair values with the wrong fields.
      input.beginStruct();
      this.stMakeMoneyEffect = (FMakeMoneyEffect)input.readStruct(cache_stMakeMoneyEffect, 0, false);
      this.stTrendStrength = (FTrendStrength)input.readStruct(cache_stTrendStrength, 1, false);
      // nDate is read with its current value passed in, while the sub-structs are read against the
      // shared templates.
      this.nDate = input.readInt(this.nDate, 2, false);
      this.stHotSubject = (FHotSubject)input.readStruct(cache_stHotSubject, 3, false);
      this.stMDaySubNewStock = (FMDaySubNewStock)input.readStruct(cache_stMDaySubNewStock, 4, false);
      this.stRecommendStockPool = (FRecommendStockPool)input.readStruct(cache_stRecommendStockPool, 5, false);
      this.stAttackWave = (FAttackWave)input.readStruct(cache_stAttackWave, 6, false);
      this.stMarketCopyWriter = (FMarketCopyWriter)input.readStruct(cache_stMarketCopyWriter, 7, false);
      this.stStkNatureZTNum = (FStkNatureZTNum)input.readStruct(cache_stStkNatureZTNum, 8, false);
      this._jce_double_precision_ = input.getDoublePrecision();
   }

   @Override
   public void writeTo(JceOutput output) {
      // The double precision captured by readFrom is applied before any field is written.
      output.setDoublePrecision(this._jce_double_precision_);
      if(this.stMakeMoneyEffect != null) {
         output.writeStruct(this.stMakeMoneyEffect, 0);
      }

      if(this.stTrendStrength != null) {
         output.writeStruct(this.stTrendStrength, 1);
      }

      // nDate has no null guard and is written on every call, even when 0.
      output.writeInt(this.nDate, 2);
      if(this.stHotSubject != null) {
         output.writeStruct(this.stHotSubject, 3);
      }

      if(this.stMDaySubNewStock != null) {
         output.writeStruct(this.stMDaySubNewStock, 4);
      }

      if(this.stRecommendStockPool != null) {
         output.writeStruct(this.stRecommendStockPool, 5);
      }

      if(this.stAttackWave != null) {
         output.writeStruct(this.stAttackWave, 6);
      }

      if(this.stMarketCopyWriter != null) {
         output.writeStruct(this.stMarketCopyWriter, 7);
      }

      if(this.stStkNatureZTNum != null) {
         output.writeStruct(this.stStkNatureZTNum, 8);
      }

      output.endStruct();
   }
}
