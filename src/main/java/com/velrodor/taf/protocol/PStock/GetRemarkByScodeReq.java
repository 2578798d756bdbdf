/*
 * Holds a request for the remark on one stock. The token, user name and market id are required
 * tags 0 to 2. The stock code, xua and guid are optional string tags 3 to 5.
 */
package com.velrodor.taf.protocol.PStock;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

/**
 * 根据股票代码获取备注
 */
public final class GetRemarkByScodeReq extends JceStruct {
	/**
	 * 登录令牌
	 */
	public String accessToken = "";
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
	 * Tag 4, optional.
	 */
	public String xua = "";
	/**
	 * guid
	 */
	public String guid = "";

	public GetRemarkByScodeReq() {
	}

	public GetRemarkByScodeReq(String accessToken, String username, int marketid, String scode, String xua, String guid) {
		this.accessToken = accessToken;
		this.username = username;
		this.marketid = marketid;
		this.scode = scode;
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
		// marketid is required here, but scode on tag 3 is read as optional, unlike in
		// AddRemarkReq, where the stock code is required.
		this.marketid = __is.readInt(this.marketid, 2, true);
		this.scode = __is.readString(3, false);
		this.xua = __is.readString(4, false);
		this.guid = __is.readString(5, false);
		_jce_double_precision_ = __is.getDoublePrecision();
	}

	@Override
	public void writeTo(JceOutput __os) {
		__os.setDoublePrecision(_jce_double_precision_);
		__os.writeString(this.accessToken, 0);
		__os.writeString(this.username, 1);
		__os.writeInt(this.marketid, 2);
		// A null scode, xua or guid leaves its tag out; the first three tags are always written.
		if (this.scode != null) {
			__os.writeString(this.scode, 3);
		}
		if (this.xua != null) {
			__os.writeString(this.xua, 4);
		}
		if (this.guid != null) {
			__os.writeString(this.guid, 5);
		}
		__os.finishWrite();
	}

}
