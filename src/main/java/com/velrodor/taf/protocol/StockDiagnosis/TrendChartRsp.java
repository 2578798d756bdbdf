/*
 * Carries a trend chart reply as a JCE struct: a return code, a message, an array of TrendChart
 * entries and an update time. readFrom and writeTo map the fields to tags 0 to 3 in the same
 * order, so these tag numbers are the wire contract and must match on both sides.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 趋势图应答结构体
 * 
 **/
public final class TrendChartRsp extends JceStruct {

	public int iRet = 0;
	public String iMsg = "";
	public TrendChart[] trendChartList = null;
	public String updateTime = "";

	public TrendChartRsp() {
	}

	public TrendChartRsp(int iRet, String iMsg, TrendChart[] trendChartList, String updateTime) {
		this.iRet = iRet;
		this.iMsg = iMsg;
		this.trendChartList = trendChartList;
		this.updateTime = updateTime;
	}

	@Override
	public void display(StringBuilder sb, int level) {
	}

	/**
	 * One-element prototype array shared by all instances; readArray takes it as the element
	 * template, and the decoded array replaces trendChartList.
	 */
	static TrendChart[] cache_trendChartList = new TrendChart[1];
	static {
		cache_trendChartList[0] = new TrendChart();
	}

	@Override
	public void readFrom(JceInput ji) {
		ji.beginRead();
		// Only tag 0 is marked required, and the field's current value is passed to readInt as its
		// default.
		iRet = ji.readInt(iRet, 0, true);
		iMsg = ji.readString(1, false);
		trendChartList = ji.readArray(cache_trendChartList, 2, false);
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
		// Null reference fields are skipped, so a reader sees them as absent tags; iRet is always
		// written.
		if (null != trendChartList) {
			jo.writeArray(trendChartList, 2);
		}
		if (null != updateTime) {
			jo.writeString(updateTime, 3);
		}
		jo.endWrite();
	}
}
