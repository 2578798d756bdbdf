/*
 * Carries a trend reply: return code, message, a single nested Trend struct and update time at
 * tags 0 to 3. Reading marks only the return code as required, and writing omits any null
 * reference field, so null and absent look the same on the wire.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 趋势应答
 * 
 **/
public final class TrendRsp extends JceStruct {

	public int iRet = 0;
	public String iMsg = "";
	public Trend trend = null;
	public String updateTime = "";

	public TrendRsp() {
	}

	public TrendRsp(int iRet, String iMsg, Trend trend, String updateTime) {
		this.iRet = iRet;
		this.iMsg = iMsg;
		this.trend = trend;
		this.updateTime = updateTime;
	}

	@Override
	public void display(StringBuilder sb, int level) {
	}

	/**
	 * Shared template instance given to readStruct to select the nested type; the cast on the
	 * result relies on it being a Trend.
	 */
	static Trend cache_trend = new Trend();

	@Override
	public void readFrom(JceInput ji) {
		ji.beginRead();
		iRet = ji.readInt(iRet, 0, true);
		iMsg = ji.readString(1, false);
		trend = (Trend) ji.readStruct(cache_trend, 2, false);
		updateTime = ji.readString(3, false);
		_jce_double_precision_ = ji.isDoublePrecision();
	}

	@Override
	public void writeTo(JceOutput jo) {
		jo.beginWrite(_jce_double_precision_);
		jo.writeInt(iRet, 0);
		if (null != iMsg) {
			jo.writeString(iMsg, 1);
		}
		if (null != trend) {
			jo.writeStruct(trend, 2);
		}
		if (null != updateTime) {
			jo.writeString(updateTime, 3);
		}
		jo.endWrite();
	}
}
