/*
 * Holds one stock entry (market, code, name, change rate, several time and reason strings, a
 * limit-up type and a URL) and moves it to and from the tagged binary form of the JceStruct base.
 * readFrom and writeTo use the same tag numbers, 1 through 9, in the same ascending order, so
 * adding or renumbering a field means changing both together. Numbering starts at 1 here, not at 0
 * as in the other structs of this package.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceOutput;

public final class NewsSIndexDataNew extends JceStruct {

	public short shtMarket = 0;
	public String sCode = "";
	public String sStockName = "";
	public double dChangeRate = 0.0;
	public String sSignalLastTime = "";
	public String sChoseReason = "";
	public String sChoseTime = "";
	public int iLimitUpType = 0;
	public String sUrl = "";

	public NewsSIndexDataNew() {
	}

	public NewsSIndexDataNew(short shtMarket, String sCode, String sStockName, double dChangeRate, String sSignalLastTime, String sChoseReason, String sChoseTime, int iLimitUpType, String sUrl) {
		this.shtMarket = shtMarket;
		this.sCode = sCode;
		this.sStockName = sStockName;
		this.dChangeRate = dChangeRate;
		this.sSignalLastTime = sSignalLastTime;
		this.sChoseReason = sChoseReason;
		this.sChoseTime = sChoseTime;
		this.iLimitUpType = iLimitUpType;
		this.sUrl = sUrl;
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}

	@Override
	public void readFrom(JceInput _is) {
		// readTag and readFlag bracket the field reads, and the flag read last is stored in the
		// inherited _jce_double_precision_, which writeTo later hands to resetTag.
		_is.readTag();
		this.shtMarket = _is.readInt16(this.shtMarket, 1, false);
		this.sCode = _is.readString(2, false);
		this.sStockName = _is.readString(3, false);
		this.dChangeRate = _is.readDouble(this.dChangeRate, 4, false);
		this.sSignalLastTime = _is.readString(5, false);
		this.sChoseReason = _is.readString(6, false);
		this.sChoseTime = _is.readString(7, false);
		this.iLimitUpType = _is.readInt32(this.iLimitUpType, 8, false);
		this.sUrl = _is.readString(9, false);
		_jce_double_precision_ = _is.readFlag();
	}

	@Override
	public void writeTo(JceOutput _os) {
		_os.resetTag(_jce_double_precision_);
		_os.write(this.shtMarket, 1);
		// String fields are written only when non-null, while shtMarket, dChangeRate and
		// iLimitUpType are written every time, so a null string is left out of the output rather
		// than sent as empty.
		if (null != this.sCode) {
			_os.write(this.sCode, 2);
		}
		if (null != this.sStockName) {
			_os.write(this.sStockName, 3);
		}
		_os.write(this.dChangeRate, 4);
		if (null != this.sSignalLastTime) {
			_os.write(this.sSignalLastTime, 5);
		}
		if (null != this.sChoseReason) {
			_os.write(this.sChoseReason, 6);
		}
		if (null != this.sChoseTime) {
			_os.write(this.sChoseTime, 7);
		}
		_os.write(this.iLimitUpType, 8);
		if (null != this.sUrl) {
			_os.write(this.sUrl, 9);
		}
		_os.sync();
	}

}
