/*
 * Carries eight strings describing one share event (user, module, item id, title, platform,
 * channel, author and author nickname) under tags 0 to 7 in that order. Read and write use
 * matching tags, every field is optional on read, and writeTo skips a field that is null.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 分享统计
 */
public final class ShareStatReq extends JceStruct {

	public String userName;

	/**
	 * 模块标识
	 */
	public String business;

	/**
	 * 唯一标识
	 */
	public String id;

	/**
	 * 标题
	 */
	public String title;

	public String platform;

	/**
	 * 频道
	 */
	public String channel;

	/**
	 * 作者
	 */
	public String author;

	/**
	 * 作者呢称
	 */
	public String authorNickname;

	/**
	 * All fields start as empty strings rather than null, so a default-built request writes all
	 * eight tags.
	 */
	public ShareStatReq() {
		this.userName = "";
		this.business = "";
		this.id = "";
		this.title = "";
		this.platform = "";
		this.channel = "";
		this.author = "";
		this.authorNickname = "";
	}

	@Override
	public void display(StringBuilder display, int indent) {

	}

	@Override
	public void readFrom(JceInput JceIs) {
		JceIs.beginRead();
		this.userName = JceIs.readString(0, false);
		this.business = JceIs.readString(1, false);
		this.id = JceIs.readString(2, false);
		this.title = JceIs.readString(3, false);
		this.platform = JceIs.readString(4, false);
		this.channel = JceIs.readString(5, false);
		this.author = JceIs.readString(6, false);
		this.authorNickname = JceIs.readString(7, false);
		_jce_double_precision_ = JceIs.getDoublePrecision();
	}

	@Override
	public void writeTo(JceOutput JceOs) {
		JceOs.setDoublePrecision(_jce_double_precision_);
		// A null field emits no tag at all, and the receiver then sees that tag as absent; for
		// example, setting channel to null drops tag 5 only.
		if (this.userName != null) {
			JceOs.writeString(this.userName, 0);
		}
		if (this.business != null) {
			JceOs.writeString(this.business, 1);
		}
		if (this.id != null) {
			JceOs.writeString(this.id, 2);
		}
		if (this.title != null) {
			JceOs.writeString(this.title, 3);
		}
		if (this.platform != null) {
			JceOs.writeString(this.platform, 4);
		}
		if (this.channel != null) {
			JceOs.writeString(this.channel, 5);
		}
		if (this.author != null) {
			JceOs.writeString(this.author, 6);
		}
		if (this.authorNickname != null) {
			JceOs.writeString(this.authorNickname, 7);
		}
		JceOs.endWrite();
	}

	/**
	 * Stores the arguments as given, nulls included, so any null passed here becomes an omitted
	 * tag in writeTo.
	 */
	public ShareStatReq(String userName, String business, String id, String title, String platform, String channel, String author, String authorNickname) {
		this.userName = userName;
		this.business = business;
		this.id = id;
		this.title = title;
		this.platform = platform;
		this.channel = channel;
		this.author = author;
		this.authorNickname = authorNickname;
	}
}
