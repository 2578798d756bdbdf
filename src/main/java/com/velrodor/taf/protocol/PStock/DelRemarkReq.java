/*
 * Holds a request to delete one remark by id, along with the caller's login token. The token and
 * remark id are required tags 0 and 1, and xua and guid are optional tags 2 and 3.
 */
package com.velrodor.taf.protocol.PStock;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

/**
 * 删除备注
 */
public final class DelRemarkReq extends JceStruct {
	/**
	 * 登录令牌
	 */
	public String accessToken = "";
	/**
	 * 备注id
	 */
	public String remarkid = "";
	/**
	 * Tag 2; here xua comes after remarkid, unlike AddRemarkReq, where xua is tag 1.
	 */
	public String xua = "";
	/**
	 * guid
	 */
	public String guid = "";

	public DelRemarkReq() {
	}

	public DelRemarkReq(String accessToken, String remarkid, String xua, String guid) {
		this.accessToken = accessToken;
		this.remarkid = remarkid;
		this.xua = xua;
		this.guid = guid;
	}

	@Override
	public void display(StringBuilder __sb, int __level) {
	}

	@Override
	public void readFrom(JceInput __is) {
		// Reads run in tag order 0 to 3, with true marking the two required tags.
		__is.prepareRead();
		this.accessToken = __is.readString(0, true);
		this.remarkid = __is.readString(1, true);
		this.xua = __is.readString(2, false);
		this.guid = __is.readString(3, false);
		_jce_double_precision_ = __is.getDoublePrecision();
	}

	@Override
	public void writeTo(JceOutput __os) {
		__os.setDoublePrecision(_jce_double_precision_);
		__os.writeString(this.accessToken, 0);
		__os.writeString(this.remarkid, 1);
		// The optional xua and guid are written only when non-null, so nulls leave tags 2 and 3
		// out.
		if (this.xua != null) {
			__os.writeString(this.xua, 2);
		}
		if (this.guid != null) {
			__os.writeString(this.guid, 3);
		}
		__os.finishWrite();
	}

}
