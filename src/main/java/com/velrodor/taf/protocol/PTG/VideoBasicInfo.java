/*
 * Carries one record of twenty-four fields and serializes it through JceStruct under tags 0 to 23.
 * writeTo and readFrom walk the same tags in the same ascending order. The nine int fields are
 * always written; the eleven strings and the four arrays are written only when non-null. Arrays
 * are read using the static one-element caches as templates, and readFrom ends by saving the
 * precision value from endRead, which the next writeTo passes to startWrite.
 */
package com.velrodor.taf.protocol.PTG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class VideoBasicInfo extends JceStruct {
	/**
	 * These four arrays are templates for the array reads at tags 7, 14, 15 and 19, in declaration
	 * order. Each holds one placeholder element, and nothing else in the shown code assigns them.
	 */
	static int[] cache_platformIds = {0};
	static int[] cache_platformTypes = {0};
	static String[] cache_mnlist = {""};
	static int[] cache_homeTypes = {0};
	public int id = 0;
	public String title = "";
	public String url = "";
	public String coverImg = "";
	public String liveStartTime = "";
	public String liveEndTime = "";
	public int teacherId = 0;
	/**
	 * The four array fields start null, so a default instance emits none of tags 7, 14, 15 or 19,
	 * while its empty strings are still written.
	 */
	public int[] platformIds = null;
	public String intro = "";
	public int status = 0;
	public int videoType = 0;
	public String creator = "";
	public String createTime = "";
	public String updateTime = "";
	public int[] platformTypes = null;
	public String[] mnlist = null;
	public int chargeType = 0;
	public int chargeGoodsId = 0;
	public String detailUrl = "";
	public int[] homeTypes = null;
	public int androidPrice = 0;
	public int iosPrice = 0;
	public String iosAppleProductId = "";
	public int roomId = 0;
    
	public VideoBasicInfo() {
    }
	
    /**
     * Takes all twenty-four values in tag order and keeps the array arguments by reference, so the
     * caller and this object share them.
     */
    public VideoBasicInfo(int id, String title, String url, String coverImg, String liveStartTime, String liveEndTime, int teacherId, int[] platformIds, String intro, int status, int videoType, String creator, String createTime, String updateTime, int[] platformTypes, String[] mnlist, int chargeType, int chargeGoodsId, String detailUrl, int[] homeTypes, int androidPrice, int iosPrice, String iosAppleProductId, int roomId) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.coverImg = coverImg;
        this.liveStartTime = liveStartTime;
        this.liveEndTime = liveEndTime;
        this.teacherId = teacherId;
        this.platformIds = platformIds;
        this.intro = intro;
        this.status = status;
        this.videoType = videoType;
        this.creator = creator;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.platformTypes = platformTypes;
        this.mnlist = mnlist;
        this.chargeType = chargeType;
        this.chargeGoodsId = chargeGoodsId;
        this.detailUrl = detailUrl;
        this.homeTypes = homeTypes;
        this.androidPrice = androidPrice;
        this.iosPrice = iosPrice;
        this.iosAppleProductId = iosAppleProductId;
        this.roomId = roomId;
    }

    @Override
    public void writeTo(JceOutput output) {
        output.startWrite(this._jce_double_precision_);
        // Tag numbers here must match readFrom one for one. For example, teacherId is int tag 6 in
        // both methods, and swapping a number in only one method would put a value into the wrong
        // field.
        output.writeInt(this.id, 0);
        if (null != this.title) {
            output.writeString(this.title, 1);
        }
        if (null != this.url) {
            output.writeString(this.url, 2);
        }
        if (null != this.coverImg) {
            output.writeString(this.coverImg, 3);
        }
        if (null != this.liveStartTime) {
            output.writeString(this.liveStartTime, 4);
        }
        if (null != this.liveEndTime) {
            output.writeString(this.liveEndTime, 5);
        }
        output.writeInt(this.teacherId, 6);
        // The int arrays go through writeIntArray and the String array at tag 15 through
        // writeArray. readFrom pairs them with readIntArray and readStringArray on the same tags.
        if (null != this.platformIds) {
            output.writeIntArray(this.platformIds, 7);
        }
        if (null != this.intro) {
            output.writeString(this.intro, 8);
        }
        output.writeInt(this.status, 9);
        output.writeInt(this.videoType, 10);
        if (null != this.creator) {
            output.writeString(this.creator, 11);
        }
        if (null != this.createTime) {
            output.writeString(this.createTime, 12);
        }
        if (null != this.updateTime) {
            output.writeString(this.updateTime, 13);
        }
        if (null != this.platformTypes) {
            output.writeIntArray(this.platformTypes, 14);
        }
        if (null != this.mnlist) {
            output.writeArray(this.mnlist, 15);
        }
        // Tags 16, 17, 20, 21 and 23 hold ints and, like the other int fields, are written even
        // when zero.
        output.writeInt(this.chargeType, 16);
        output.writeInt(this.chargeGoodsId, 17);
        if (null != this.detailUrl) {
            output.writeString(this.detailUrl, 18);
        }
        if (null != this.homeTypes) {
            output.writeIntArray(this.homeTypes, 19);
        }
        output.writeInt(this.androidPrice, 20);
        output.writeInt(this.iosPrice, 21);
        if (null != this.iosAppleProductId) {
            output.writeString(this.iosAppleProductId, 22);
        }
        output.writeInt(this.roomId, 23);
        output.endWrite();
    }

    @Override
    public void display(StringBuilder display, int level) {
    }

    @Override
    public void readFrom(JceInput jis) {
        jis.startRead();
        // Each int read passes the field's current value and false for the required flag, while
        // the string reads pass only the tag and the flag.
        this.id = jis.readInt(this.id, 0, false);
        this.title = jis.readString(1, false);
        this.url = jis.readString(2, false);
        this.coverImg = jis.readString(3, false);
        this.liveStartTime = jis.readString(4, false);
        this.liveEndTime = jis.readString(5, false);
        this.teacherId = jis.readInt(this.teacherId, 6, false);
        // The cache array is handed to readIntArray as a template, and the returned array is what
        // gets stored in platformIds. The same pattern applies at tags 14, 15 and 19.
        this.platformIds = jis.readIntArray(cache_platformIds, 7, false);
        this.intro = jis.readString(8, false);
        this.status = jis.readInt(this.status, 9, false);
        this.videoType = jis.readInt(this.videoType, 10, false);
        this.creator = jis.readString(11, false);
        this.createTime = jis.readString(12, false);
        this.updateTime = jis.readString(13, false);
        this.platformTypes = jis.readIntArray(cache_platformTypes, 14, false);
        this.mnlist = jis.readStringArray(cache_mnlist, 15, false);
        this.chargeType = jis.readInt(this.chargeType, 16, false);
        this.chargeGoodsId = jis.readInt(this.chargeGoodsId, 17, false);
        this.detailUrl = jis.readString(18, false);
        this.homeTypes = jis.readIntArray(cache_homeTypes, 19, false);
        this.androidPrice = jis.readInt(this.androidPrice, 20, false);
        this.iosPrice = jis.readInt(this.iosPrice, 21, false);
        this.iosAppleProductId = jis.readString(22, false);
        this.roomId = jis.readInt(this.roomId, 23, false);
        // Saved so that the next writeTo on this object passes it to startWrite.
        this._jce_double_precision_ = jis.endRead();
    }
}
