/*
 * Holds the server-list reply: an array of server configurations at tag 0 and an MD5 string at tag
 * 1. readFrom reads both tags as optional. writeTo omits either field when it is null, so a reply
 * with both fields null writes neither tag, only the double-precision setting.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 服务器列表应答包
 */
public final class HServerListRsp extends JceStruct {
	static HServerConfig[] cache_vSvr = new HServerConfig[1];
	static {
		cache_vSvr[0] = new HServerConfig();
	}
	public HServerConfig[] vSvr = null; // 服务器列表
	public String sMD5 = ""; // MD5

	public HServerListRsp() {

	}

	public HServerListRsp(HServerConfig[] vSvr, String sMD5) {
		this.vSvr = vSvr;
		this.sMD5 = sMD5;
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}

	@Override
	public void readFrom(JceInput _is) {
		_is.beginRead();
		vSvr = _is.readArray(cache_vSvr, 0, false);
		sMD5 = _is.readString(1, false);
		_jce_double_precision_ = _is.getDoublePrecision();
	}

	@Override
	public void writeTo(JceOutput _os) {
		_os.setDoublePrecision(_jce_double_precision_);
		if (null != vSvr) {
			_os.writeArray(vSvr, 0);
		}
		if (null != sMD5) {
			_os.writeString(sMD5, 1);
		}
		_os.endWrite();
	}

}
