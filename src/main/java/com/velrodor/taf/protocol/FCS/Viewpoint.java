/*
 * Describes one viewpoint item and maps its fields to tags 0 through 10: id, type, title and
 * content as TextInfo, the adviser name and URL strings, pubTime, skipUrl, related stock strings,
 * charge and adviserUrl. readFrom and writeTo walk the fields in the same tag order. The three int
 * fields are written on every call, while a null reference field is omitted. The static cache_
 * objects are templates shared by every instance and passed to the reader for the struct and array
 * tags.
 */
package com.velrodor.taf.protocol.FCS;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class Viewpoint extends JceStruct {
   static int cache_type;
   static TextInfo cache_title = new TextInfo();
   static TextInfo cache_content = new TextInfo();
   /**
    * One-element template array holding an empty string, passed to readStringArray for tag 8.
    */
   static String[] cache_relateStock = new String[1];
   public String id = "";
   public int type;
   public TextInfo title = null;
   public TextInfo content = null;
   public String adviserName = "";
   public String adviserPortrailUrl = "";
   public int pubTime;
   public String skipUrl = "";
   public String[] relateStock = null;
   public int charge;
   public String adviserUrl = "";

   static {
      cache_relateStock[0] = "";
   }

   /**
    * Leaves title, content and relateStock null. A freshly built Viewpoint therefore writes only
    * its six strings and its three ints, each int being 0.
    */
   public Viewpoint() {
      this.type = 0;
      this.pubTime = 0;
      this.charge = 0;
   }

   public Viewpoint(String id, int type, TextInfo title, TextInfo content, String adviserName, String adviserPortrailUrl, int pubTime, String skipUrl, String[] relateStock, int charge, String adviserUrl) {
      this.id = id;
      this.type = type;
      this.title = title;
      this.content = content;
      this.adviserName = adviserName;
      this.adviserPortrailUrl = adviserPortrailUrl;
      this.pubTime = pubTime;
      this.skipUrl = skipUrl;
      this.relateStock = relateStock;
      this.charge = charge;
      this.adviserUrl = adviserUrl;
   }

   @Override
   public void display(StringBuilder builder, int level) {
   }

   @Override
   public void readFrom(JceInput input) {
      input.beginStruct();
      this.id = input.readString(0, false);
      this.type = input.readInt(this.type, 1, false);
      // title and content are read against the static cache_title and cache_content, which every
      // Viewpoint shares.
      this.title = (TextInfo)input.readStruct(cache_title, 2, false);
      this.content = (TextInfo)input.readStruct(cache_content, 3, false);
      this.adviserName = input.readString(4, false);
      this.adviserPortrailUrl = input.readString(5, false);
      this.pubTime = input.readInt(this.pubTime, 6, false);
      this.skipUrl = input.readString(7, false);
      this.relateStock = input.readStringArray(cache_relateStock, 8, false);
      this.charge = input.readInt(this.charge, 9, false);
      this.adviserUrl = input.readString(10, false);
      this._jce_double_precision_ = input.getDoublePrecision();
   }

   @Override
   public void writeTo(JceOutput output) {
      output.setDoublePrecision(this._jce_double_precision_);
      if(this.id != null) {
         output.writeString(this.id, 0);
      }

      // Unlike the reference fields, type, pubTime and charge have no null guard and are written
      // even when 0.
      output.writeInt(this.type, 1);
      if(this.title != null) {
         output.writeStruct(this.title, 2);
      }

      if(this.content != null) {
         output.writeStruct(this.content, 3);
      }

      if(this.adviserName != null) {
         output.writeString(this.adviserName, 4);
      }

      if(this.adviserPortrailUrl != null) {
         output.writeString(this.adviserPortrailUrl, 5);
      }

      output.writeInt(this.pubTime, 6);
      if(this.skipUrl != null) {
         output.writeString(this.skipUrl, 7);
      }

      if(this.relateStock != null) {
         // relateStock goes out through writeArray and comes back through readStringArray at the
         // same tag 8.
         output.writeArray(this.relateStock, 8);
      }

      output.writeInt(this.charge, 9);
      if(this.adviserUrl != null) {
         output.writeString(this.adviserUrl, 10);
      }

      output.endStruct();
   }
}
