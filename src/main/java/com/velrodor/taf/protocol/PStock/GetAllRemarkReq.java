/*
 * Holds a paged request for a user's remarks. The token and user name are required tags 0 and 1,
 * offset and size are optional ints on tags 2 and 3, and xua and guid are optional strings on tags
 * 4 and 5.
 */
package com.velrodor.taf.protocol.PStock;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

/**
 * 获取所有备注
 */
public final class GetAllRemarkReq extends JceStruct {
	/**
	 * 登录令牌
	 */
	public String accessToken = "";
	/**
	 * 用户名
	 */
	public String username = "";
	/**
	 * Both paging fields start at 0 and are always written, even when left at 0.
	 */
	public int offset = 0;
	public int size = 0;
	public String xua = "";
	/**
	 * guid
	 */
	public String guid = "";

	public GetAllRemarkReq() {
	}

	public GetAllRemarkReq(String accessToken, String username, int offset, int size, String xua, String guid) {
		this.accessToken = accessToken;
		this.username = username;
		this.offset = offset;
		this.size = size;
		this.xua = xua;
		this.guid = guid;
	}

	@Override
	public void display(StringBuilder __sb, int __level) {
	}

	@Override
	public void readFrom(JceInput __is) {
		__is.prepareRead();
		this.accessToken = __is.readString(0, true);
		this.username = __is.readString(1, true);
		// offset and size are optional on read and fall back to their current values.
		this.offset = __is.readInt(this.offset, 2, false);
		this.size = __is.readInt(this.size, 3, false);
		this.xua = __is.readString(4, false);
		this.guid = __is.readString(5, false);
		_jce_double_precision_ = __is.getDoublePrecision();
	}

	@Override
	public void writeTo(JceOutput __os) {
		__os.setDoublePrecision(_jce_double_precision_);
		__os.writeString(this.accessToken, 0);
		__os.writeString(this.username, 1);
		__os.writeInt(this.offset, 2);
		__os.writeInt(this.size, 3);
		// Only the two trailing strings are null-checked before writing; a null one drops its tag.
		if (this.xua != null) {
			__os.writeString(this.xua, 4);
		}
		if (this.guid != null) {
			__os.writeString(this.guid, 5);
		}
		__os.finishWrite();
	}

}
