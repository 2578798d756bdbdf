/*
 * Represents one tag attached to a user, with a record id, user id, tag id, tag name and status,
 * serialized as JCE tags 0 to 4 in the same order by readFrom and writeTo.
 */
package com.velrodor.taf.protocol.ETG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 标签信息
 */
public final class UserTag extends JceStruct {

	/**
	 * id
	 */
	public int id = 0;

	/**
	 * 用户id
	 */
	public int userId = 0;

	/**
	 * 标签id
	 */
	public int tagId = 0;

	/**
	 * 标签名字
	 */
	public String tagName = "";

	/**
	 * 状态
	 */
	public int status = 0;

	@Override
	public void display(StringBuilder _os, int _level) {
	}

	@Override
	public void readFrom(JceInput _is) {
		_is.startRead();
		this.id = _is.readInt(this.id, 0, false);
		this.userId = _is.readInt(this.userId, 1, false);
		this.tagId = _is.readInt(this.tagId, 2, false);
		this.tagName = _is.readString(3, false);
		this.status = _is.readInt(this.status, 4, false);
		this._jce_double_precision_ = _is.readDoublePrecision();
	}

	@Override
	public void writeTo(JceOutput _os) {
		_os.setDoublePrecision(this._jce_double_precision_);
		_os.writeInt(this.id, 0);
		_os.writeInt(this.userId, 1);
		_os.writeInt(this.tagId, 2);
		// tagName is the only field that can be left out on write; the four ints are always sent.
		if (null != this.tagName) {
			_os.writeString(this.tagName, 3);
		}
		_os.writeInt(this.status, 4);
		_os.endWrite();
	}

	public UserTag() {
	}

	/**
	 * tagName may be null here, in which case writeTo omits tag 3.
	 */
	public UserTag(int id, int userId, int tagId, String tagName, int status) {
		this.id = id;
		this.userId = userId;
		this.tagId = tagId;
		this.tagName = tagName;
		this.status = status;
	}

}
