/*
 * Holds a fixed table of market categories as a JSON string, a few shared static flags, and
 * lookups that work over a shared list of HqEntity. getGroupByNum maps a category number to a
 * group id using fixed ranges. getHqListByGoup filters hqList by group and sorts the result.
 * getStockPosition finds a number's index inside the sorted group 0. checkTime picks a
 * trading-hours schedule for each number so callers can tell whether quotes should still be
 * requested. showAlert shows a notice only when the passed flag is 0, and it records the
 * acknowledgement through SharePerfenceUtil.
 */
package com.velrodor.market.utils;

import android.content.Context;
import android.view.View;

import com.velrodor.R;
import com.velrodor.data.TimeData;
import com.velrodor.market.HqEntity;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.dialog.AlertDialog;
import com.velrodor.util.DataUtils;
import com.velrodor.util.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HqUtils {
	/**
	 * These are process-wide mutable statics, so every screen in the process reads and changes the
	 * same values, including the saved index below. Nothing in this class resets them.
	 */
	public static boolean REFRESH = false;
	public static boolean REFRESH_ZX = false;
	public static boolean FRAM_HOME = false;
	public static int STOCK_POSITION = 0;
	public static boolean AUTO_REFRESH = false;
	/**
	 * Two mode ids, 0 for the default mode and 1 for the edit mode, meant to be compared by value.
	 */
	public static final int MODE_DEFALUT = 0;
	public static final int MODE_EDIT = 1;
	/**
	 * Category table of 54 JSON objects, one for each number from 0 to 53, each with number, name,
	 * setdomain, blockid, orderid and grouptype. Entries with grouptype 0 (numbers 0 to 4 and 53)
	 * carry orderid 0 to 5, and every other entry has orderid 0. grouptype runs from 0 to 7,
	 * matching the STOCK_GROUP constants. The array is not in numeric order, since entry 53 sits
	 * between 25 and 26. A non-empty blockid appears only where several entries share a setdomain,
	 * such as 16 and 17 under 36, which then differ in blockid.
	 */
	public static final String TYPES_JSON = "[\n" +
			"    {\n" +
			"        \"number\": 0,\n" +
			"        \"name\": \"沪深\",\n" +
			"        \"setdomain\": -1,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 0\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 1,\n" +
			"        \"name\": \"港股\",\n" +
			"        \"setdomain\": -1,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 1,\n" +
			"        \"grouptype\": 0\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 2,\n" +
			"        \"name\": \"沪港通\",\n" +
			"        \"setdomain\": -1,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 2,\n" +
			"        \"grouptype\": 0\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 3,\n" +
			"        \"name\": \"美股\",\n" +
			"        \"setdomain\": -1,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 3,\n" +
			"        \"grouptype\": 0\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 4,\n" +
			"        \"name\": \"全球\",\n" +
			"        \"setdomain\": -1,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 4,\n" +
			"        \"grouptype\": 0\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 5,\n" +
			"        \"name\": \"沪深指数\",\n" +
			"        \"setdomain\": 11,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 1\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 6,\n" +
			"        \"name\": \"板块\",\n" +
			"        \"setdomain\": 30,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 1\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 7,\n" +
			"        \"name\": \"沪深A股\",\n" +
			"        \"setdomain\": 6,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 1\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 8,\n" +
			"        \"name\": \"沪深B股\",\n" +
			"        \"setdomain\": 7,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 1\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 9,\n" +
			"        \"name\": \"深A\",\n" +
			"        \"setdomain\": 2,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 1\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 10,\n" +
			"        \"name\": \"沪A\",\n" +
			"        \"setdomain\": 0,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 1\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 11,\n" +
			"        \"name\": \"中小板\",\n" +
			"        \"setdomain\": 12,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 1\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 12,\n" +
			"        \"name\": \"创业板\",\n" +
			"        \"setdomain\": 13,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 1\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 13,\n" +
			"        \"name\": \"AH股\",\n" +
			"        \"setdomain\": 0,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 2\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 14,\n" +
			"        \"name\": \"港股指数\",\n" +
			"        \"setdomain\": 49,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 2\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 15,\n" +
			"        \"name\": \"港股创业板\",\n" +
			"        \"setdomain\": 38,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 2\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 16,\n" +
			"        \"name\": \"红筹股\",\n" +
			"        \"setdomain\": 36,\n" +
			"        \"blockid\": \"5004210001\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 2\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 17,\n" +
			"        \"name\": \"国企股\",\n" +
			"        \"setdomain\": 36,\n" +
			"        \"blockid\": \"5004210003\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 2\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 18,\n" +
			"        \"name\": \"港股主板\",\n" +
			"        \"setdomain\": 37,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 2\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 19,\n" +
			"        \"name\": \"中概股\",\n" +
			"        \"setdomain\": 50,\n" +
			"        \"blockid\": \"5004310001\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 3\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 20,\n" +
			"        \"name\": \"标普500\",\n" +
			"        \"setdomain\": 50,\n" +
			"        \"blockid\": \"2060008307\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 3\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 21,\n" +
			"        \"name\": \"纳斯达克\",\n" +
			"        \"setdomain\": 51,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 3\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 22,\n" +
			"        \"name\": \"美交所\",\n" +
			"        \"setdomain\": 53,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 3\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 23,\n" +
			"        \"name\": \"道琼斯\",\n" +
			"        \"setdomain\": 50,\n" +
			"        \"blockid\": \"2060008303\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 3\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 24,\n" +
			"        \"name\": \"纽交所\",\n" +
			"        \"setdomain\": 52,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 3\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 25,\n" +
			"        \"name\": \"全球指数\",\n" +
			"        \"setdomain\": 66,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 3\n" +
			"    },\n" +
			"	{\n" +
			"        \"number\": 53,\n" +
			"        \"name\": \"期货\",\n" +
			"        \"setdomain\": -1,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 5,\n" +
			"        \"grouptype\": 0\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 26,\n" +
			"        \"name\": \"中金所\",\n" +
			"        \"setdomain\": 23,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 4\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 27,\n" +
			"        \"name\": \"上期所\",\n" +
			"        \"setdomain\": 22,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 4\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 28,\n" +
			"        \"name\": \"郑商所\",\n" +
			"        \"setdomain\": 21,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 4\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 29,\n" +
			"        \"name\": \"大商所\",\n" +
			"        \"setdomain\": 20,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 4\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 30,\n" +
			"        \"name\": \"芝加哥CBOT\",\n" +
			"        \"setdomain\": 64,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 4\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 31,\n" +
			"        \"name\": \"纽约NYMEX\",\n" +
			"        \"setdomain\": 63,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 4\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 32,\n" +
			"        \"name\": \"纽约COMEX\",\n" +
			"        \"setdomain\": 61,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 4\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 33,\n" +
			"        \"name\": \"伦敦LME\",\n" +
			"        \"setdomain\": 62,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 4\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 34,\n" +
			"        \"name\": \"伦敦IPE\",\n" +
			"        \"setdomain\": 65,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 4\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 35,\n" +
			"        \"name\": \"贵金属\",\n" +
			"        \"setdomain\": -1,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 5\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 36,\n" +
			"        \"name\": \"渤海商品\",\n" +
			"        \"setdomain\": 19,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 5\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 37,\n" +
			"        \"name\": \"天津贵金属\",\n" +
			"        \"setdomain\": 26,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 5\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 38,\n" +
			"        \"name\": \"广东贵金属\",\n" +
			"        \"setdomain\": 35,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 5\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 39,\n" +
			"        \"name\": \"大圆银泰\",\n" +
			"        \"setdomain\": 34,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 5\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 40,\n" +
			"        \"name\": \"上海黄金\",\n" +
			"        \"setdomain\": 24,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 5\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 41,\n" +
			"        \"name\": \"国际黄金\",\n" +
			"        \"setdomain\": 25,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 5\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 42,\n" +
			"        \"name\": \"沪深基金\",\n" +
			"        \"setdomain\": 90,\n" +
			"        \"blockid\": \"5004610001\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 6\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 43,\n" +
			"        \"name\": \"上证基金\",\n" +
			"        \"setdomain\": 90,\n" +
			"        \"blockid\": \"5004610002\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 6\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 44,\n" +
			"        \"name\": \"深证基金\",\n" +
			"        \"setdomain\": 90,\n" +
			"        \"blockid\": \"5004610003\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 6\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 45,\n" +
			"        \"name\": \"ETF\",\n" +
			"        \"setdomain\": 90,\n" +
			"        \"blockid\": \"5004620004\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 6\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 46,\n" +
			"        \"name\": \"LOF\",\n" +
			"        \"setdomain\": 90,\n" +
			"        \"blockid\": \"5004620005\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 6\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 47,\n" +
			"        \"name\": \"分级基金\",\n" +
			"        \"setdomain\": 90,\n" +
			"        \"blockid\": \"5004620026\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 6\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 48,\n" +
			"        \"name\": \"封闭基金\",\n" +
			"        \"setdomain\": 90,\n" +
			"        \"blockid\": \"5004620029\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 6\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 49,\n" +
			"        \"name\": \"货币基金\",\n" +
			"        \"setdomain\": 90,\n" +
			"        \"blockid\": \"5004620010\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 6\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 50,\n" +
			"        \"name\": \"分级A\",\n" +
			"        \"setdomain\": 90,\n" +
			"        \"blockid\": \"5004620027\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 6\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 51,\n" +
			"        \"name\": \"分级B\",\n" +
			"        \"setdomain\": 90,\n" +
			"        \"blockid\": \"5004620028\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 6\n" +
			"    },\n" +
			"    {\n" +
			"        \"number\": 52,\n" +
			"        \"name\": \"指数\",\n" +
			"        \"setdomain\": -1,\n" +
			"        \"blockid\": \"\",\n" +
			"        \"orderid\": 0,\n" +
			"        \"grouptype\": 7\n" +
			"    }\n" +
			"]";
	/**
	 * Group ids 0 to 7, equal to the grouptype values in TYPES_JSON and to the results of
	 * getGroupByNum. For example, getHqListByGoup(STOCK_GROUP_US) selects the entries whose
	 * grouptype is 3.
	 */
	public static final int STOCK_GROUP_MY = 0;
	public static final int STOCK_GROUP_HS = 1;
	public static final int STOCK_GROUP_HK = 2;
	public static final int STOCK_GROUP_US = 3;
	public static final int STOCK_GROUP_FUTUES = 4;
	public static final int STOCK_GROUP_GOODS = 5;
	public static final int STOCK_GROUP_FUND = 6;
	public static final int STOCK_GROUP_INDEX = 7;
	/**
	 * Shared list read by getHqListByGoup and, through it, by getStockPosition. It starts empty,
	 * so those methods return an empty list or 0 until entries are added elsewhere.
	 */
	public static List<HqEntity> hqList = new ArrayList<HqEntity>();

	/**
	 * Builds a new list on each call, so callers can reorder or trim it without changing hqList,
	 * though the HqEntity objects are the same instances. A group with no entries yields an empty
	 * list.
	 */
	public static List<HqEntity> getHqListByGoup(int group) {
		List<HqEntity> mlist = new ArrayList<HqEntity>();
		for (HqEntity entity : hqList) {
			if (group == entity.getGrouptype()) {
				mlist.add(entity);
			}
		}
		// Sorting with HqEntityCompare(0) fixes the order that getStockPosition's indexes refer
		// to, whatever order hqList happens to hold.
		Collections.sort(mlist, new HqEntityCompare(0));
		return mlist;
	}

	public static final short AH_COLTYPE_PRICE = 120;
	public static final short AH_COLTYPE_NAME = 123;
	public static final short AH_COLTYPE_A = 127;
	public static final short AH_COLTYPE_H = 128;

	/**
	 * AREA_SETDOMAIN_ALL is 30, the same setdomain as category 6 in TYPES_JSON, and the next three
	 * codes step up by one from it.
	 */
	public static final short AREA_SETDOMAIN_ALL = 30;
	public static final short AREA_SETDOMAIN_ZONE = 31;
	public static final short AREA_SETDOMAIN_INDUSTRY = 32;
	public static final short AREA_SETDOMAIN_CONCEPT = 33;

	/**
	 * Returns whether a category number is inside its trading hours by passing the TimeData
	 * schedule chosen for it to DataUtils.checktime. Some numbers skip the clock check: 1, 2 and
	 * 13 to 18 always give false, while 4, 25, 52 and 53 always give true. A number with no case,
	 * such as -1 or 54, leaves intime at false. Example: 21 passes TIMES_NASDAQ, so its result
	 * follows that schedule alone.
	 */
	public static boolean checkTime(int number) {
		boolean intime = false;
		switch (number) {
		case 0:
			intime = DataUtils.checktime(TimeData.TIMES_DEFALUT);
			break;
		// Numbers 1 and 2 are fixed to false regardless of the time, like 13 to 18 further down.
		case 1:
			intime = false;
			break;
		case 2:
			intime = false;
			break;
		case 3:
			intime = DataUtils.checktime(TimeData.TIMES_US);
			break;
		case 4:
			// 永久一直请求
			intime = true;
			break;
		case 5:
			intime = DataUtils.checktime(TimeData.TIMES_DEFALUT);
			break;
		case 6:
			intime = DataUtils.checktime(TimeData.TIMES_DEFALUT);
			break;
		case 7:
			intime = DataUtils.checktime(TimeData.TIMES_DEFALUT);
			break;
		case 8:
			intime = DataUtils.checktime(TimeData.TIMES_DEFALUT);
			break;
		case 9:
			intime = DataUtils.checktime(TimeData.TIMES_DEFALUT);
			break;
		case 10:
			intime = DataUtils.checktime(TimeData.TIMES_DEFALUT);
			break;
		case 11:
			intime = DataUtils.checktime(TimeData.TIMES_DEFALUT);
			break;
		case 12:
			intime = DataUtils.checktime(TimeData.TIMES_DEFALUT);
			break;
		case 13:
			intime = false;
			break;
		case 14:
			intime = false;
			break;
		case 15:
			intime = false;
			break;
		case 16:
			intime = false;
			break;
		case 17:
			intime = false;
			break;
		case 18:
			intime = false;
			break;
		case 19:
			intime = DataUtils.checktime(TimeData.TIMES_US);
			break;
		case 20:
			intime = DataUtils.checktime(TimeData.TIMES_US);
			break;
		case 21:
			intime = DataUtils.checktime(TimeData.TIMES_NASDAQ);
			break;
		case 22:
			intime = DataUtils.checktime(TimeData.TIMES_AMEX);
			break;
		case 23:
			intime = DataUtils.checktime(TimeData.TIMES_US);
			break;
		case 24:
			intime = DataUtils.checktime(TimeData.TIMES_NYSE);
			break;
		case 25:
			// 永久一直请求
			intime = true;
			break;
		// Numbers 26 to 41 each pick their own schedule, except that 27 and 40 share
		// TIMES_METAL_SH and 35 and 41 share TIMES_METAL_GJ.
		case 26:
			intime = DataUtils.checktime(TimeData.TIMES_FUTURES_CN);
			break;
		case 27:
			intime = DataUtils.checktime(TimeData.TIMES_METAL_SH);
			break;
		case 28:
			intime = DataUtils.checktime(TimeData.TIMES_FUTURES_ZZ);
			break;
		case 29:
			intime = DataUtils.checktime(TimeData.TIMES_FUTURES_DL);
			break;
		case 30:
			intime = DataUtils.checktime(TimeData.TIMES_CBOT);
			break;
		case 31:
			intime = DataUtils.checktime(TimeData.TIMES_NYMEX);
			break;
		case 32:
			intime = DataUtils.checktime(TimeData.TIMES_COMEX);
			break;
		case 33:
			intime = DataUtils.checktime(TimeData.TIMES_LME);
			break;
		case 34:
			intime = DataUtils.checktime(TimeData.TIMES_IPE);
			break;
		case 35:
			intime = DataUtils.checktime(TimeData.TIMES_METAL_GJ);
			break;
		case 36:
			intime = DataUtils.checktime(TimeData.TIMES_BOHAI);
			break;
		case 37:
			intime = DataUtils.checktime(TimeData.TIMES_METAL_TJ);
			break;
		case 38:
			intime = DataUtils.checktime(TimeData.TIMES_METAL_GD);
			break;
		case 39:
			intime = DataUtils.checktime(TimeData.TIMES_METAL_DY);
			break;
		case 40:
			intime = DataUtils.checktime(TimeData.TIMES_METAL_SH);
			break;
		case 41:
			intime = DataUtils.checktime(TimeData.TIMES_METAL_GJ);
			break;
		// Numbers 42 to 51 use the default schedule, the same one used by 0 and by 5 to 12.
		case 42:
			intime = DataUtils.checktime(TimeData.TIMES_DEFALUT);
			break;
		case 43:
			intime = DataUtils.checktime(TimeData.TIMES_DEFALUT);
			break;
		case 44:
			intime = DataUtils.checktime(TimeData.TIMES_DEFALUT);
			break;
		case 45:
			intime = DataUtils.checktime(TimeData.TIMES_DEFALUT);
			break;
		case 46:
			intime = DataUtils.checktime(TimeData.TIMES_DEFALUT);
			break;
		case 47:
			intime = DataUtils.checktime(TimeData.TIMES_DEFALUT);
			break;
		case 48:
			intime = DataUtils.checktime(TimeData.TIMES_DEFALUT);
			break;
		case 49:
			intime = DataUtils.checktime(TimeData.TIMES_DEFALUT);
			break;
		case 50:
			intime = DataUtils.checktime(TimeData.TIMES_DEFALUT);
			break;
		case 51:
			intime = DataUtils.checktime(TimeData.TIMES_DEFALUT);
			break;
		case 52:
			// 永久一直请求
			intime = true;
			break;
		case 53:
			// 永久一直请求
			intime = true;
			break;
		}

		return intime;
	}

	/**
	 * @Title: showAlert
	 * @Description: 弹出港股提示框
	 * @param mcontext
	 * @param isOptionalHKVisit
	 * @param tag
	 * @param spu
	 */
	public static AlertDialog showAlert(Context mcontext,int isOptionalHKVisit ,String tag,final SharePerfenceUtil spu) {
        // Stays null whenever isOptionalHKVisit is not 0, so callers must check the returned value
        // for null before using it.
        AlertDialog dialog =null;
		if (isOptionalHKVisit == 0) {
			// 10 dp converted to pixels for the current screen density, so the message margin
			// looks the same size on different devices.
			int padding = UIUtils.dip2px(mcontext, 10);
			dialog = new AlertDialog(mcontext).builder()
					.setTitle(
							mcontext.getString(R.string.open_account_gentletip))
					.setMsgPadding(padding)
					.setPositiveButton(mcontext.getString(R.string.iknow),
							new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Stores 1 under tag when the button is pressed. A caller that
                                    // later reads this value and passes it back as
                                    // isOptionalHKVisit gets null instead of a new dialog.
                                    spu.setIntValue(tag, 1);
                                }
                            });
			// The message is set after the title, padding and button are configured, and show() is
			// called before returning, so the caller receives a dialog that has already been asked
			// to display.
			dialog.setMsg(mcontext.getString(R.string.stock_market_hk_tip)).show();
		}
        return  dialog;
	}

	/**
	 * Returns the index of number within group 0 as sorted by getHqListByGoup. The result is 0
	 * both when the number comes first and when it is absent. For example, number 7 has grouptype
	 * 1, so it gives 0, as does every call while hqList is empty.
	 */
	public static int getStockPosition(int number) {
		int position = 0;
		List<HqEntity> mlist = getHqListByGoup(0);
		for(int i = 0 ; i< mlist.size(); i++){
			HqEntity entity = mlist.get(i);
			if(entity.getNumber() == number){
				position = i;
				// Stops at the first match, so if two entries share a number, the one that sorts
				// earlier wins.
				break;
			}
		}
		return position;
	}
	/**
	 * Maps a category number to a group id by fixed ranges and never reads hqList. For example, 9
	 * gives 1, 16 gives 2, 3 gives 3, 53 gives 4 and 52 gives 7. Number 0, and anything outside 1
	 * to 53, falls through to 0. For 1 to 4 and 53 this differs from the grouptype 0 they carry in
	 * TYPES_JSON, so getHqListByGoup(getGroupByNum(1)) lists the group 2 entries rather than
	 * number 1.
	 */
	public static int getGroupByNum(int number) {
		int group = 0;
		if (number >= 5 && number <= 12) {
			group = 1;
		} else if ((number >= 13 && number <= 18) || (number == 1 || number == 2)) {
			group = 2;
		} else if ((number >= 19 && number <= 25) || (number == 3)) {
			group = 3;
		} else if ((number >= 26 && number <= 34) || (number == 53)) {
			group = 4;
		} else if (number >= 35 && number <= 41) {
			group = 5;
		} else if (number >= 42 && number <= 51) {
			group = 6;
		} else if (number == 4 || number == 52) {
			group = 7;
		}
		return group;
	}

}
