/*
 * A per-user record of three timestamps, eleven maps and one array, serialized in the JCE format
 * under tags 0 through 14. readFrom and writeTo go through the same fields in the same tag order.
 * The longs are always written, while each map or array is written only when non-null. Decoding
 * relies on the static cache_ templates, built once in the static block, to tell the reader the
 * element types of each collection.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class UserTempVal extends JceStruct {
   /**
    * Each cache_ field is a read template holding one sample entry of its collection's shape;
    * readFrom passes it to readMap or readArray, and every instance shares it.
    */
   static Map<String, UserAttr> cache_simUid = new HashMap();
   static Map<Integer, Map<String, TagBasic>> cache_recomTag = new HashMap();
   /**
    * These templates are declared without a value and assigned in the static block, which runs
    * before any instance can call readFrom.
    */
   static Map<String, StockAttr> cache_privStock;
   static Map<String, StockAttr> cache_keySearch;
   static Map<String, NewsAttr> cache_likedID;
   static Map<String, NewsAttr> cache_recomID;
   static Map<Integer, Map<String, TagBasic>> cache_forbidTag;
   static Map<Integer, Map<String, TagBasic>> cache_topNTag;
   static Map<String, UserOpInfo> cache_clickOps;
   static Map<Integer, String[]> cache_historicID;
   static Map<String, TgTeacherAttr> cache_privTeacher;
   static FocusColumnInfo[] cache_vColumnInfo;
   public long offStamp = 0L;
   public Map<String, UserAttr> simUid = null;
   public Map<Integer, Map<String, TagBasic>> recomTag = null;
   public long privStamp = 0L;
   public Map<String, StockAttr> privStock = null;
   public Map<String, StockAttr> keySearch = null;
   public long lastOpStamp = 0L;
   public Map<String, NewsAttr> likedID = null;
   public Map<String, NewsAttr> recomID = null;
   public Map<Integer, Map<String, TagBasic>> forbidTag = null;
   public Map<Integer, Map<String, TagBasic>> topNTag = null;
   public Map<String, UserOpInfo> clickOps = null;
   public Map<Integer, String[]> historicID = null;
   public Map<String, TgTeacherAttr> privTeacher = null;
   public FocusColumnInfo[] vColumnInfo = null;

   static {
      UserAttr userAttr = new UserAttr();
      cache_simUid.put("", userAttr);
      Integer key = Integer.valueOf(0);
      HashMap recomTags = new HashMap();
      recomTags.put("", new TagBasic());
      cache_recomTag.put(key, recomTags);
      cache_privStock = new HashMap();
      StockAttr privStockAttr = new StockAttr();
      cache_privStock.put("", privStockAttr);
      cache_keySearch = new HashMap();
      StockAttr keySearchAttr = new StockAttr();
      cache_keySearch.put("", keySearchAttr);
      cache_likedID = new HashMap();
      NewsAttr likedAttr = new NewsAttr();
      cache_likedID.put("", likedAttr);
      cache_recomID = new HashMap();
      NewsAttr recomAttr = new NewsAttr();
      cache_recomID.put("", recomAttr);
      cache_forbidTag = new HashMap();
      Integer forbidKey = Integer.valueOf(0);
      HashMap forbidTags = new HashMap();
      forbidTags.put("", new TagBasic());
      cache_forbidTag.put(forbidKey, forbidTags);
      cache_topNTag = new HashMap();
      Integer topNKey = Integer.valueOf(0);
      HashMap topNTags = new HashMap();
      topNTags.put("", new TagBasic());
      cache_topNTag.put(topNKey, topNTags);
      cache_clickOps = new HashMap();
      UserOpInfo opInfo = new UserOpInfo();
      cache_clickOps.put("", opInfo);
      cache_historicID = new HashMap();
      Integer historicKey = Integer.valueOf(0);
      String[] historicIds = new String[]{""};
      cache_historicID.put(historicKey, historicIds);
      cache_privTeacher = new HashMap();
      TgTeacherAttr teacherAttr = new TgTeacherAttr();
      cache_privTeacher.put("", teacherAttr);
      cache_vColumnInfo = new FocusColumnInfo[1];
      FocusColumnInfo columnInfo = new FocusColumnInfo();
      cache_vColumnInfo[0] = columnInfo;
   }

   public UserTempVal() {
   }

   @Override
   public void display(StringBuilder builder, int level) {
   }

   @Override
   public void readFrom(JceInput input) {
      input.beginRead();
      // Long fields pass their current value as the fallback, so a missing tag keeps what the
      // instance already holds.
      this.offStamp = input.readLong(this.offStamp, 0, false);
      // Tag numbers here must equal those in writeTo. For example, simUid is tag 1 on both sides;
      // a mismatch would decode data into the wrong field.
      this.simUid = (Map)input.readMap(cache_simUid, 1, false);
      this.recomTag = (Map)input.readMap(cache_recomTag, 2, false);
      this.privStamp = input.readLong(this.privStamp, 3, false);
      this.privStock = (Map)input.readMap(cache_privStock, 4, false);
      this.keySearch = (Map)input.readMap(cache_keySearch, 5, false);
      this.lastOpStamp = input.readLong(this.lastOpStamp, 6, false);
      this.likedID = (Map)input.readMap(cache_likedID, 7, false);
      this.recomID = (Map)input.readMap(cache_recomID, 8, false);
      this.forbidTag = (Map)input.readMap(cache_forbidTag, 9, false);
      this.topNTag = (Map)input.readMap(cache_topNTag, 10, false);
      this.clickOps = (Map)input.readMap(cache_clickOps, 11, false);
      this.historicID = (Map)input.readMap(cache_historicID, 12, false);
      this.privTeacher = (Map)input.readMap(cache_privTeacher, 13, false);
      // The template array's single element gives readArray the component type; vColumnInfo is tag
      // 14, the last field.
      FocusColumnInfo[] columnTemplate = cache_vColumnInfo;
      this.vColumnInfo = input.readArray(columnTemplate, 14, false);
      this._jce_double_precision_ = input.endRead();
   }

   @Override
   public void writeTo(JceOutput output) {
      output.beginWrite(this._jce_double_precision_);
      // offStamp, privStamp and lastOpStamp (tags 0, 3 and 6) are written even when 0, so every
      // encoded record carries those three tags.
      output.writeLong(this.offStamp, 0);
      // Each collection after this point is skipped when null, so a record with only offStamp set
      // encodes just tags 0, 3 and 6.
      if(this.simUid != null) {
         output.writeMap(this.simUid, 1);
      }

      if(this.recomTag != null) {
         output.writeMap(this.recomTag, 2);
      }

      output.writeLong(this.privStamp, 3);
      if(this.privStock != null) {
         output.writeMap(this.privStock, 4);
      }

      if(this.keySearch != null) {
         output.writeMap(this.keySearch, 5);
      }

      output.writeLong(this.lastOpStamp, 6);
      if(this.likedID != null) {
         output.writeMap(this.likedID, 7);
      }

      if(this.recomID != null) {
         output.writeMap(this.recomID, 8);
      }

      if(this.forbidTag != null) {
         output.writeMap(this.forbidTag, 9);
      }

      if(this.topNTag != null) {
         output.writeMap(this.topNTag, 10);
      }

      if(this.clickOps != null) {
         output.writeMap(this.clickOps, 11);
      }

      if(this.historicID != null) {
         output.writeMap(this.historicID, 12);
      }

      if(this.privTeacher != null) {
         output.writeMap(this.privTeacher, 13);
      }

      if(this.vColumnInfo != null) {
         output.writeArray(this.vColumnInfo, 14);
      }

      output.endWrite();
   }

   /**
    * Stores every argument by reference with no copying or null checks; passing null for a
    * collection makes writeTo omit that tag.
    */
   public UserTempVal(long offStamp, Map<String, UserAttr> simUid, Map<Integer, Map<String, TagBasic>> recomTag, long privStamp, Map<String, StockAttr> privStock, Map<String, StockAttr> keySearch, long lastOpStamp, Map<String, NewsAttr> likedID, Map<String, NewsAttr> recomID, Map<Integer, Map<String, TagBasic>> forbidTag, Map<Integer, Map<String, TagBasic>> topNTag, Map<String, UserOpInfo> clickOps, Map<Integer, String[]> historicID, Map<String, TgTeacherAttr> privTeacher, FocusColumnInfo[] vColumnInfo) {
      this.offStamp = offStamp;
      this.simUid = simUid;
      this.recomTag = recomTag;
      this.privStamp = privStamp;
      this.privStock = privStock;
      this.keySearch = keySearch;
      this.lastOpStamp = lastOpStamp;
      this.likedID = likedID;
      this.recomID = recomID;
      this.forbidTag = forbidTag;
      this.topNTag = topNTag;
      this.clickOps = clickOps;
      this.historicID = historicID;
      this.privTeacher = privTeacher;
      this.vColumnInfo = vColumnInfo;
   }
}
