/*
 * Holds a request to add a remark for one stock, keyed by market id and stock code, together with
 * the caller's login token and user name. Tags 0 and 3 to 6 are read as required and written
 * unconditionally. xua (tag 1) and guid (tag 2) are optional on read and written only when
 * non-null.
 */
package com.velrodor.taf.protocol.PStock;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

/**
 * 添加备注
 */
public final class AddRemarkReq extends JceStruct {
	/**
	 * 登录令牌
	 */
	public String accessToken = "";
	/**
	 * Tag 1, optional; a null value is left out of writeTo's output.
	 */
	public String xua = "";
	/**
	 * guid
	 */
	public String guid = "";
	/**
	 * 用户名
	 */
	public String username = "";
	/**
	 * 市场id
	 */
	public int marketid = 0;
	/**
	 * 股票代码
	 */
	public String scode = "";
	/**
	 * 自选备注内容
	 */
	public String remarkInfo = "";

	public AddRemarkReq() {
	}

	public AddRemarkReq(String accessToken, String xua, String guid, String username, int marketid, String scode, String remarkInfo) {
		this.accessToken = accessToken;
		this.xua = xua;
		this.guid = guid;
		this.username = username;
		this.marketid = marketid;
		this.scode = scode;
		this.remarkInfo = remarkInfo;
	}

	@Override
	public void display(StringBuilder __sb, int __level) {
	}

	@Override
	public void readFrom(JceInput __is) {
		// prepareRead runs first; the boolean on each read marks the tag as required (true) or
		// optional (false).
		__is.prepareRead();
		this.accessToken = __is.readString(0, true);
		this.xua = __is.readString(1, false);
		this.guid = __is.readString(2, false);
		this.username = __is.readString(3, true);
		// The current marketid is passed as the read's fallback.
		this.marketid = __is.readInt(this.marketid, 4, true);
		this.scode = __is.readString(5, true);
		this.remarkInfo = __is.readString(6, true);
		_jce_double_precision_ = __is.getDoublePrecision();
	}

	@Override
	public void writeTo(JceOutput __os) {
		// Precision goes onto the output before the tags, which are written in order 0 to 6.
		__os.setDoublePrecision(_jce_double_precision_);
		__os.writeString(this.accessToken, 0);
		if (this.xua != null) {
			__os.writeString(this.xua, 1);
		}
		if (this.guid != null) {
			__os.writeString(this.guid, 2);
		}
		__os.writeString(this.username, 3);
		__os.writeInt(this.marketid, 4);
		__os.writeString(this.scode, 5);
		__os.writeString(this.remarkInfo, 6);
		__os.finishWrite();
	}

}
