/*
 * Holds one record of seventeen fields and serializes it through JceStruct under tags 0 to 16,
 * with writeTo and readFrom walking the tags in the same ascending order. The five int fields are
 * always written; the eight strings and the four arrays are written only when non-null. The static
 * block builds one-element templates for the string, struct and int array reads. readFrom ends by
 * saving the precision value that the next writeTo hands to startWrite.
 */
package com.velrodor.taf.protocol.PTG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class VideoRoomInfo extends JceStruct {
	/**
	 * Templates for the array reads at tags 6, 11, 15 and 16. The static block gives each one a
	 * single element.
	 */
	static String[] cache_tagIds;
	static DisCountConfig[] cache_configs;
	static int[] cache_platformIds;
	static String[] cache_mnlist;
	public int id = 0;
	public String tgUpName = "";
	public String name = "";
	public String intro = "";
	public String img = "";
	public int status = 0;
	public String[] tagIds = null;
	public String orderId = "";
	public String createTime = "";
	public String updateTime = "";
	public String companyId = "";
	public DisCountConfig[] configs = null;
	public int type = 0;
	public int oneMonthCost = 0;
	public int iosOneMonthCost = 0;
	public int[] platformIds = null;
	public String[] mnlist = null;

    static {
        // cache_configs holds an actual DisCountConfig instance, which readStructArray receives
        // for tag 11. The other three templates hold an empty string or zero.
        cache_tagIds = new String[1];
        cache_tagIds[0] = "";
        cache_configs = new DisCountConfig[1];
        DisCountConfig config = new DisCountConfig();
        cache_configs[0] = config;
        cache_platformIds = new int[1];
        cache_platformIds[0] = 0;
        cache_mnlist = new String[1];
        cache_mnlist[0] = "";
    }
    
	public VideoRoomInfo() {
    }
	
    /**
     * Keeps tagIds, configs, platformIds and mnlist by reference, so the caller's later edits to
     * those arrays change what writeTo emits.
     */
    public VideoRoomInfo(int id, String tgUpName, String name, String intro, String img, int status, String[] tagIds, String orderId, String createTime, String updateTime, String companyId, DisCountConfig[] configs, int type, int oneMonthCost, int iosOneMonthCost, int[] platformIds, String[] mnlist) {
        this.id = id;
        this.tgUpName = tgUpName;
        this.name = name;
        this.intro = intro;
        this.img = img;
        this.status = status;
        this.tagIds = tagIds;
        this.orderId = orderId;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.companyId = companyId;
        this.configs = configs;
        this.type = type;
        this.oneMonthCost = oneMonthCost;
        this.iosOneMonthCost = iosOneMonthCost;
        this.platformIds = platformIds;
        this.mnlist = mnlist;
    }

    @Override
    public void writeTo(JceOutput output) {
        output.startWrite(this._jce_double_precision_);
        output.writeInt(this.id, 0);
        if (null != this.tgUpName) {
            output.writeString(this.tgUpName, 1);
        }
        if (null != this.name) {
            output.writeString(this.name, 2);
        }
        if (null != this.intro) {
            output.writeString(this.intro, 3);
        }
        if (null != this.img) {
            output.writeString(this.img, 4);
        }
        // status is written at tag 5 even when zero, and tags 0 and 12 to 14 are handled the same
        // way.
        output.writeInt(this.status, 5);
        if (null != this.tagIds) {
            output.writeArray(this.tagIds, 6);
        }
        if (null != this.orderId) {
            output.writeString(this.orderId, 7);
        }
        if (null != this.createTime) {
            output.writeString(this.createTime, 8);
        }
        if (null != this.updateTime) {
            output.writeString(this.updateTime, 9);
        }
        if (null != this.companyId) {
            output.writeString(this.companyId, 10);
        }
        // The DisCountConfig array goes through writeArray, the same call used for the String
        // arrays at tags 6 and 16, while platformIds uses writeIntArray.
        if (null != this.configs) {
            output.writeArray(this.configs, 11);
        }
        output.writeInt(this.type, 12);
        output.writeInt(this.oneMonthCost, 13);
        output.writeInt(this.iosOneMonthCost, 14);
        if (null != this.platformIds) {
            output.writeIntArray(this.platformIds, 15);
        }
        if (null != this.mnlist) {
            output.writeArray(this.mnlist, 16);
        }
        output.endWrite();
    }

    @Override
    public void display(StringBuilder display, int level) {
    }

    @Override
    public void readFrom(JceInput jis) {
        jis.startRead();
        // Int reads pass the field's current value and false for the required flag; string reads
        // pass only the tag and the flag.
        this.id = jis.readInt(this.id, 0, false);
        this.tgUpName = jis.readString(1, false);
        this.name = jis.readString(2, false);
        this.intro = jis.readString(3, false);
        this.img = jis.readString(4, false);
        this.status = jis.readInt(this.status, 5, false);
        this.tagIds = jis.readStringArray(cache_tagIds, 6, false);
        this.orderId = jis.readString(7, false);
        this.createTime = jis.readString(8, false);
        this.updateTime = jis.readString(9, false);
        this.companyId = jis.readString(10, false);
        // The readStructArray result is cast to DisCountConfig[] here, whereas TgRankingList and
        // VideoDetail store their readStructArray results without a cast.
        this.configs = (DisCountConfig[]) jis.readStructArray(cache_configs, 11, false);
        this.type = jis.readInt(this.type, 12, false);
        this.oneMonthCost = jis.readInt(this.oneMonthCost, 13, false);
        this.iosOneMonthCost = jis.readInt(this.iosOneMonthCost, 14, false);
        this.platformIds = jis.readIntArray(cache_platformIds, 15, false);
        this.mnlist = jis.readStringArray(cache_mnlist, 16, false);
        // Saved so that the next writeTo on this object passes it to startWrite.
        this._jce_double_precision_ = jis.endRead();
    }
}
