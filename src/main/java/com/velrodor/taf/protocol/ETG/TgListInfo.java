/*
 * Wraps a TgInfo with its tag list, fan count, follow status and recommendation time and reason,
 * as one list entry in a JCE struct. readFrom and writeTo handle tags 0 to 5 in the same order,
 * and the TgInfo is nested as a struct under tag 0.
 */
package com.velrodor.taf.protocol.ETG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 牛人信息
 */
public final class TgListInfo extends JceStruct {

	/**
	 * 牛人信息
	 */
	static TgInfo tgInfoCache = new TgInfo();

	/**
	 * Stays null unless tag 0 is read or the full constructor supplies it; readStruct's result is
	 * cast to TgInfo, the type of tgInfoCache.
	 */
	public TgInfo tgInfo = null;

	/**
	 * 牛人标签信息
	 */
	static UserTag[] tagInfoCache = new UserTag[1];

	static {
		UserTag tag = new UserTag();
		tagInfoCache[0] = tag;
	}

	public UserTag[] tagInfo = null;

	/**
	 * 粉丝数
	 */
	public long fans = 0;

	/**
	 * 关注状态
	 */
	public int followStatus = 0;

	/**
	 * 推荐时间
	 */
	public String recommendTime = "";

	/**
	 * 推荐理由
	 */
	public String reason = "";

	@Override
	public void display(StringBuilder _os, int _level) {
	}

	@Override
	public void readFrom(JceInput _is) {
		_is.startRead();
		this.tgInfo = (TgInfo) _is.readStruct(tgInfoCache, 0, false);
		this.tagInfo = _is.readArray(tagInfoCache, 1, false);
		this.fans = _is.readLong(this.fans, 2, false);
		this.followStatus = _is.readInt(this.followStatus, 3, false);
		this.recommendTime = _is.readString(4, false);
		this.reason = _is.readString(5, false);
		this._jce_double_precision_ = _is.readDoublePrecision();
	}

	@Override
	public void writeTo(JceOutput _os) {
		_os.setDoublePrecision(this._jce_double_precision_);
		if (null != this.tgInfo) {
			_os.writeStruct(this.tgInfo, 0);
		}
		if (null != this.tagInfo) {
			_os.writeArray(this.tagInfo, 1);
		}
		// fans goes out as a long and followStatus as an int, both always written, even when 0.
		_os.writeLong(this.fans, 2);
		_os.writeInt(this.followStatus, 3);
		if (null != this.recommendTime) {
			_os.writeString(this.recommendTime, 4);
		}
		if (null != this.reason) {
			_os.writeString(this.reason, 5);
		}
		_os.endWrite();
	}

	public TgListInfo() {
	}

	/**
	 * Arguments are stored by reference, so the caller's TgInfo and array remain shared with this
	 * object.
	 */
	public TgListInfo(TgInfo tgInfo, UserTag[] tagInfo, long fans, int followStatus, String recommendTime,
			String reason) {
		this.tgInfo = tgInfo;
		this.tagInfo = tagInfo;
		this.fans = fans;
		this.followStatus = followStatus;
		this.recommendTime = recommendTime;
		this.reason = reason;
	}

}
