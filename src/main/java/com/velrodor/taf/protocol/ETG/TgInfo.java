/*
 * Carries one expert profile as a JCE struct: identity, contact, credential and status fields,
 * free-form custom tags and a list of UserTag content tags. readFrom fills the fields from a
 * JceInput by tags 0 to 28, and writeTo emits them to a JceOutput under the same numbers, so each
 * field's tag must stay the same in both methods. Every tag is read as optional; on write, int
 * fields are always sent, while String and array fields are sent only when non-null. Two static
 * caches, shared by all instances, are passed to the array reads.
 */
package com.velrodor.taf.protocol.ETG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 牛人信息
 */
public final class TgInfo extends JceStruct {

	/**
	 * id
	 */
	public int id = 0;

	/**
	 * 用户id
	 */
	public int userId = 0;

	/**
	 * 证券从业资格证
	 */
	public String license = "";

	/**
	 * 牛人类型
	 */
	public int type = 0;

	/**
	 * 真实姓名
	 */
	public String name = "";

	/**
	 * 身份证号
	 */
	public String idCard = "";

	/**
	 * 昵称
	 */
	public String nickName = "";

	/**
	 * 所在公司
	 */
	public String company = "";

	/**
	 * 性别
	 */
	public int sex = 0;

	/**
	 * 省
	 */
	public String province = "";

	/**
	 * 市
	 */
	public String city = "";

	/**
	 * 电话号码
	 */
	public String tel = "";

	/**
	 * 邮箱号
	 */
	public String email = "";

	/**
	 * QQ号
	 */
	public String qq = "";

	/**
	 * 个人简介
	 */
	public String intro = "";

	/**
	 * 入市年限
	 */
	public int stockAge = 0;

	/**
	 * 从事职业
	 */
	public int profession = 0;

	/**
	 * 证件照片URL
	 */
	public String credentialsUrl = "";

	/**
	 * 证明
	 */
	public String prove = "";

	/**
	 * 证明文件URL
	 */
	public String proveUrl = "";

	/**
	 * 上次更新时间
	 */
	public String updateTime = "";

	/**
	 * 头像
	 */
	public String avatar = "";

	/**
	 * 状态
	 */
	public int status = 0;

	/**
	 * 创建时间
	 */
	public String createTime = "";

	/**
	 * 描述
	 */
	public String description = "";

	/**
	 * upname
	 */
	public String upName = "";

	/**
	 * 自定义标签
	 */
	static String[] customTagsCache;

	static {
		// The static one-element array is shared by every TgInfo and is passed to readStringArray
		// for tag 26.
		customTagsCache = new String[1];
		customTagsCache[0] = "";
	}

	/**
	 * Null until readFrom or the full constructor sets it; while it is null, writeTo leaves out
	 * tag 26.
	 */
	public String[] customTags = null;

	/**
	 * 专长
	 */
	public String speciality = "";

	/**
	 * 内容标签
	 */
	static UserTag[] contentTagsCache;

	static {
		// The single UserTag is created once, when the class loads, and the array serves as the
		// readArray argument for tag 28 in every TgInfo read.
		contentTagsCache = new UserTag[1];
		UserTag tag = new UserTag();
		contentTagsCache[0] = tag;
	}

	public UserTag[] contentTags = null;

	@Override
	public void display(StringBuilder _os, int _level) {
	}

	@Override
	public void readFrom(JceInput _is) {
		// Tags are read in ascending order from 0 to 28, the same order writeTo emits them, each
		// with required set to false.
		_is.startRead();
		this.id = _is.readInt(this.id, 0, false);
		this.userId = _is.readInt(this.userId, 1, false);
		this.license = _is.readString(2, false);
		this.type = _is.readInt(this.type, 3, false);
		this.name = _is.readString(4, false);
		this.idCard = _is.readString(5, false);
		this.nickName = _is.readString(6, false);
		this.company = _is.readString(7, false);
		this.sex = _is.readInt(this.sex, 8, false);
		this.province = _is.readString(9, false);
		this.city = _is.readString(10, false);
		this.tel = _is.readString(11, false);
		this.email = _is.readString(12, false);
		this.qq = _is.readString(13, false);
		this.intro = _is.readString(14, false);
		this.stockAge = _is.readInt(this.stockAge, 15, false);
		this.profession = _is.readInt(this.profession, 16, false);
		this.credentialsUrl = _is.readString(17, false);
		this.prove = _is.readString(18, false);
		this.proveUrl = _is.readString(19, false);
		this.updateTime = _is.readString(20, false);
		this.avatar = _is.readString(21, false);
		this.status = _is.readInt(this.status, 22, false);
		this.createTime = _is.readString(23, false);
		this.description = _is.readString(24, false);
		this.upName = _is.readString(25, false);
		// The array fields are replaced by whatever the reads return, and the static caches go in
		// only as the template arguments.
		this.customTags = _is.readStringArray(customTagsCache, 26, false);
		this.speciality = _is.readString(27, false);
		this.contentTags = _is.readArray(contentTagsCache, 28, false);
		// Stores the stream's double-precision setting so that a later writeTo on this object
		// applies the same setting.
		this._jce_double_precision_ = _is.readDoublePrecision();
	}

	@Override
	public void writeTo(JceOutput _os) {
		// Applies the precision captured by readFrom before any tag is written.
		_os.setDoublePrecision(this._jce_double_precision_);
		// id, userId, type, sex, stockAge, profession and status are written unconditionally;
		// every String and array below is guarded, so a null field produces no tag at all.
		_os.writeInt(this.id, 0);
		_os.writeInt(this.userId, 1);
		if (null != this.license) {
			_os.writeString(this.license, 2);
		}
		_os.writeInt(this.type, 3);
		if (null != this.name) {
			_os.writeString(this.name, 4);
		}
		if (null != this.idCard) {
			_os.writeString(this.idCard, 5);
		}
		if (null != this.nickName) {
			_os.writeString(this.nickName, 6);
		}
		if (null != this.company) {
			_os.writeString(this.company, 7);
		}
		_os.writeInt(this.sex, 8);
		if (null != this.province) {
			_os.writeString(this.province, 9);
		}
		if (null != this.city) {
			_os.writeString(this.city, 10);
		}
		if (null != this.tel) {
			_os.writeString(this.tel, 11);
		}
		if (null != this.email) {
			_os.writeString(this.email, 12);
		}
		if (null != this.qq) {
			_os.writeString(this.qq, 13);
		}
		if (null != this.intro) {
			_os.writeString(this.intro, 14);
		}
		_os.writeInt(this.stockAge, 15);
		_os.writeInt(this.profession, 16);
		if (null != this.credentialsUrl) {
			_os.writeString(this.credentialsUrl, 17);
		}
		if (null != this.prove) {
			_os.writeString(this.prove, 18);
		}
		if (null != this.proveUrl) {
			_os.writeString(this.proveUrl, 19);
		}
		if (null != this.updateTime) {
			_os.writeString(this.updateTime, 20);
		}
		if (null != this.avatar) {
			_os.writeString(this.avatar, 21);
		}
		_os.writeInt(this.status, 22);
		if (null != this.createTime) {
			_os.writeString(this.createTime, 23);
		}
		if (null != this.description) {
			_os.writeString(this.description, 24);
		}
		if (null != this.upName) {
			_os.writeString(this.upName, 25);
		}
		if (null != this.customTags) {
			_os.writeArray(this.customTags, 26);
		}
		if (null != this.speciality) {
			_os.writeString(this.speciality, 27);
		}
		if (null != this.contentTags) {
			_os.writeArray(this.contentTags, 28);
		}
		_os.endWrite();
	}

	public TgInfo() {
	}

	/**
	 * Stores each argument as given: the arrays and the UserTag objects in them are kept by
	 * reference, not copied, and null String or array arguments are accepted because writeTo skips
	 * them.
	 */
	public TgInfo(int id, int userId, String license, int type, String name, String idCard, String nickName,
			String company, int sex, String province, String city, String tel, String email, String qq, String intro,
			int stockAge, int profession, String credentialsUrl, String prove, String proveUrl, String updateTime,
			String avatar, int status, String createTime, String description, String upName, String[] customTags,
			String speciality, UserTag[] contentTags) {
		this.id = id;
		this.userId = userId;
		this.license = license;
		this.type = type;
		this.name = name;
		this.idCard = idCard;
		this.nickName = nickName;
		this.company = company;
		this.sex = sex;
		this.province = province;
		this.city = city;
		this.tel = tel;
		this.email = email;
		this.qq = qq;
		this.intro = intro;
		this.stockAge = stockAge;
		this.profession = profession;
		this.credentialsUrl = credentialsUrl;
		this.prove = prove;
		this.proveUrl = proveUrl;
		this.updateTime = updateTime;
		this.avatar = avatar;
		this.status = status;
		this.createTime = createTime;
		this.description = description;
		this.upName = upName;
		this.customTags = customTags;
		this.speciality = speciality;
		this.contentTags = contentTags;
	}

}
