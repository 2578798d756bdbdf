/*
 * Wraps a map from String keys to FZDStockInfo values, together with a long refresh time,
 * serialized as JCE tags 0 and 1. The static map holds a single sample entry so that readMap can
 * tell which key and value types to expect at tag 0. The map is written only when it is non-null.
 */
package com.velrodor.taf.protocol.GarlaZo;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

import java.util.HashMap;
import java.util.Map;

public final class FPoolMapInfo extends JceStruct {
   static Map<String, FZDStockInfo> cache_stockMap;
   public Map<String, FZDStockInfo> stockMap = null;
   public long lRefreshTime = 0L;

   public FPoolMapInfo() {
   }

   public FPoolMapInfo(Map<String, FZDStockInfo> stockMap, long lRefreshTime) {
      this.stockMap = stockMap;
      this.lRefreshTime = lRefreshTime;
   }

   @Override
   public void readFrom(JceInput _jce_is) {
      _jce_is.beginRead();
      // The result is cast to the raw Map type, so the declared generic types depend on the
      // template entry matching what was written.
      this.stockMap = (Map)_jce_is.readMap(cache_stockMap, 0, false);
      this.lRefreshTime = _jce_is.readLong(this.lRefreshTime, 1, false);
      this._jce_double_precision_ = _jce_is.getDoublePrecision();
   }

   @Override
   public void writeTo(JceOutput _jce_os) {
      _jce_os.setDoublePrecision(this._jce_double_precision_);
      // A null map is left out; lRefreshTime at tag 1 is always written.
      if(null != this.stockMap) {
         _jce_os.writeMap(this.stockMap, 0);
      }

      // lRefreshTime is a 64-bit long on both the write and the read side, so values beyond the
      // int range are kept.
      _jce_os.writeLong(this.lRefreshTime, 1);
      _jce_os.endWrite();
   }

   @Override
   public void display(StringBuilder _os, int _level) {
   }

   static {
      // The single entry pairs a String key with an FZDStockInfo value, which gives readMap the
      // two types to expect.
      cache_stockMap = new HashMap();
      FZDStockInfo info = new FZDStockInfo();
      cache_stockMap.put("", info);
   }
}
