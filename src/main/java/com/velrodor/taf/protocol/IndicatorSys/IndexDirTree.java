package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Eighteen fields on tags 1 to 18, read and written in ascending tag order, with tag 0 unused. A
 * new field needs a tag that is not already taken here and on the peer.
 */
public final class IndexDirTree extends JceStruct {
   public int id = 0;
   public int pid = 0;
   public String dirName = "";
   public String alias = "";
   public int sortId = 0;
   public int eBusType = 0;
   public int iType = 0;
   public String desc = "";
   public String remark = "";
   public int nodeType = 0;
   public int showType = 0;
   public String relatedData = "";
   public String tips = "";
   public String url = "";
   public int[] vPermission = null;
   public String videoName = "";
   public String videoUrl = "";
   public int level = 0;
   static int cache_eBusType;
   static int cache_nodeType;
   static int[] cache_vPermission = new int[1];
   static int cache_level;

   static {
      int permission = 0;
      cache_vPermission[0] = permission;
      cache_level = 0;
   }

   public IndexDirTree() {
   }

/**
 * Inside display, level names the parameter, not the field. Use this.level to reach the field.
 */
@Override
   public void display(StringBuilder builder, int level) {
   }

   @Override
   public void readFrom(JceInput input) {
      input.startRead();
      // Each int read passes the current value as its default. On a reused instance, a missing tag
      // keeps the previous value instead of resetting to 0.
      this.id = input.readInt(this.id, 1, false);
      this.pid = input.readInt(this.pid, 2, false);
      this.dirName = input.readString(3, false);
      this.alias = input.readString(4, false);
      this.sortId = input.readInt(this.sortId, 5, false);
      this.eBusType = input.readInt(this.eBusType, 6, false);
      this.iType = input.readInt(this.iType, 7, false);
      this.desc = input.readString(8, false);
      this.remark = input.readString(9, false);
      this.nodeType = input.readInt(this.nodeType, 10, false);
      this.showType = input.readInt(this.showType, 11, false);
      this.relatedData = input.readString(12, false);
      this.tips = input.readString(13, false);
      this.url = input.readString(14, false);
      // cache_vPermission holds one element only to act as the template for readIntArray.
      this.vPermission = input.readIntArray(cache_vPermission, 15, false);
      this.videoName = input.readString(16, false);
      this.videoUrl = input.readString(17, false);
      this.level = input.readInt(this.level, 18, false);
      this._jce_double_precision_ = input.isDoublePrecision();
   }



   @Override
   public void writeTo(JceOutput output) {
      output.setDoublePrecision(this._jce_double_precision_);
      output.writeInt(this.id, 1);
      output.writeInt(this.pid, 2);
      // The strings and vPermission are written only when non-null, so a null field is absent from
      // the stream rather than encoded as empty.
      if (null != this.dirName) {
         output.writeString(this.dirName, 3);
      }

      if (null != this.alias) {
         output.writeString(this.alias, 4);
      }

      output.writeInt(this.sortId, 5);
      output.writeInt(this.eBusType, 6);
      output.writeInt(this.iType, 7);
      if (null != this.desc) {
         output.writeString(this.desc, 8);
      }

      if (null != this.remark) {
         output.writeString(this.remark, 9);
      }

      output.writeInt(this.nodeType, 10);
      output.writeInt(this.showType, 11);
      if (null != this.relatedData) {
         output.writeString(this.relatedData, 12);
      }

      if (null != this.tips) {
         output.writeString(this.tips, 13);
      }

      if (null != this.url) {
         output.writeString(this.url, 14);
      }

      if (null != this.vPermission) {
         output.writeIntArray(this.vPermission, 15);
      }

      if (null != this.videoName) {
         output.writeString(this.videoName, 16);
      }

      if (null != this.videoUrl) {
         output.writeString(this.videoUrl, 17);
      }

      output.writeInt(this.level, 18);
      output.finishWrite();
   }

   /**
    * vPermission is stored by reference, so the caller's array and this object share contents.
    */
   public IndexDirTree(int id, int pid, String dirName, String alias, int sortId, int eBusType, int iType, String desc, String remark, int nodeType, int showType, String relatedData, String tips, String url, int[] vPermission, String videoName, String videoUrl, int level) {
      this.id = id;
      this.pid = pid;
      this.dirName = dirName;
      this.alias = alias;
      this.sortId = sortId;
      this.eBusType = eBusType;
      this.iType = iType;
      this.desc = desc;
      this.remark = remark;
      this.nodeType = nodeType;
      this.showType = showType;
      this.relatedData = relatedData;
      this.tips = tips;
      this.url = url;
      this.vPermission = vPermission;
      this.videoName = videoName;
      this.videoUrl = videoUrl;
      this.level = level;
   }
}
