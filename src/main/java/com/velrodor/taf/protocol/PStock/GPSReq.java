/*
 * Holds a request carrying a login token, an incremental flag, a version and device strings. The
 * token and the flag are required tags 0 and 1, while version, sXua and sGuid are optional tags 2
 * to 4.
 */
package com.velrodor.taf.protocol.PStock;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

/**
 * 组合差异性列表
 */
public final class GPSReq extends JceStruct {
	/**
	 * 用户登录令牌
	 */
	public String accessToken = "";
	/**
	 * 增量标志
	 */
	public boolean inc = true;
	/**
	 * 版本信息
	 */
	public String version = "";
	/**
	 * xUA串
	 */
	public String sXua = "";
	/**
	 * 设备guid
	 */
	public String sGuid = "";

	public GPSReq() {
	}

	public GPSReq(String accessToken, boolean inc, String version, String sXua, String sGuid) {
		this.accessToken = accessToken;
		this.inc = inc;
		this.version = version;
		this.sXua = sXua;
		this.sGuid = sGuid;
	}

	@Override
	public void display(StringBuilder __sb, int __level) {
	}

	@Override
	public void readFrom(JceInput __is) {
		__is.prepareRead();
		this.accessToken = __is.readString(0, true);
		// The flag starts as true on a new object, and its current value is passed as the read's
		// fallback.
		this.inc = __is.readBoolean(this.inc, 1, true);
		this.version = __is.readString(2, false);
		this.sXua = __is.readString(3, false);
		this.sGuid = __is.readString(4, false);
		_jce_double_precision_ = __is.getDoublePrecision();
	}

	@Override
	public void writeTo(JceOutput __os) {
		// Precision is set before the tags; the boolean is always written, and the three optional
		// strings only when non-null.
		__os.setDoublePrecision(_jce_double_precision_);
		__os.writeString(this.accessToken, 0);
		__os.writeBoolean(this.inc, 1);
		if (this.version != null) {
			__os.writeString(this.version, 2);
		}
		if (this.sXua != null) {
			__os.writeString(this.sXua, 3);
		}
		if (this.sGuid != null) {
			__os.writeString(this.sGuid, 4);
		}
		__os.finishWrite();
	}

}
