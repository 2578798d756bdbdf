/*
 * Static helpers shared by stock detail screens: getUrl and getCt turn a message-list type (0, 1,
 * 8, 9, 10) into a request URL and a content code, and onItemClick uses getCt when opening a
 * tapped message. Other helpers restyle tab and table cells by finding children through view tags,
 * build market-prefixed codes, map flag fields to indices, and format report dates and money
 * units. getUrl reads the current code and market from static fields in StockHelper, and
 * onItemClick writes StockHelper.L4_VALUE, so both depend on that shared state.
 */
package com.velrodor.fragment.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.db.DBHelper;
import com.velrodor.entity.BsEntity;
import com.velrodor.entity.MsgEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StockMsgUtils {

	/**
	 * Page size placed in the ps= parameter of the two query-style URLs built by getUrl.
	 */
	private static int ps = 20;

	/**
	 * Tab keys; each value is the same text as its field name.
	 */
	public static String xxm_tab1 = "xxm_tab1";
	public static String xxm_tab2 = "xxm_tab2";
	public static String xxm_tab3 = "xxm_tab3";
	public static String zjm_tab1 = "zjm_tab1";
	public static String zjm_tab2 = "zjm_tab2";
	public static String zjm_tab3 = "zjm_tab3";
	public static String cwm_tab1 = "cwm_tab1";
	public static String cwm_tab2 = "cwm_tab2";
	public static String cwm_tab3 = "cwm_tab3";
	public static String cwm_tab4 = "cwm_tab4";
	public static String gk_tab1 = "gk_tab1";
	public static String gk_tab2 = "gk_tab2";
	public static String gk_tab3 = "gk_tab3";

	public static int XXM_TYPE = 0;
	public static int ZJM_TYPE = 1;
	public static int CWM_TYPE = 2;
	public static int GK_TYPE = 3;

	/**
	 * Builds the list URL for mtype from StockHelper.CODE_STR and SETCODE_STR: 0 and 1 give query
	 * URLs with ps, sc and pn=1 (1 also adds type=3), while 8, 9 and 10 append the market prefix
	 * plus code to a path, and any other mtype returns an empty string.
	 */
	public static String getUrl(int mtype) {
		String url = "";
		String pn = "1";
		String code = StockHelper.CODE_STR;
		String setcode = StockHelper.SETCODE_STR;
		// Market "0" becomes prefix "00" and every other value "01"; with code "123456" and market
		// "1" the path ends in "01123456".
		if("0".equals(setcode)){
			setcode = "00";
		}else{
			setcode = "01";
		}
		if (mtype == 0) {
			url = "http://app.quotes.example/information/page/mobilenlsz.php?"
					+ "s=jid,cid,a,s,t,u,c,abs&"
					+ "ps=" + ps
					+ "&sc=" + code
					+ "&pn=" + pn;
		} else if (mtype == 8) {//资讯
			url = "http://mobnews.quotes.example/info/news/stk_top20/"+setcode+code;
		} else if (mtype == 9) {//公告
			url = "http://mobnews.quotes.example/info/ann/stk_top20/"+setcode+code;
		} else if (mtype == 10) {//研报
			url = "http://mobnews.quotes.example/info/res/stk_top20/"+setcode+code;
		} else if (mtype == 1) {
			url = "http://app.quotes.example/information/page/mobilerli.php?"
					+ "s=jid,cid,a,s,t,u,c,abs&"
					+ "ps=" + ps
					+ "&sc=" + code
					+ "&pn=" + pn
					+ "&type=3";
		}
		return url;
	}
	
	/**
	 * Handles a tap on a message row; the adapter must hold MsgEntity items, since the item is
	 * cast without a check.
	 */
	public static void onItemClick(Context context,int mtype,BaseAdapter adapter,int position,DBHelper dbHelper,int mGroupType){
		// L4_VALUE is set before StockUtils.recordEvent() runs; for mtypes other than 8, 9 and 10
		// it keeps whatever value it already had.
		switch (mtype) {
		case 8:
			StockHelper.L4_VALUE = "65";
			break;
		case 9:
			StockHelper.L4_VALUE = "66";
			break;
		case 10:
			StockHelper.L4_VALUE = "67";
			break;

		default:
			break;
		}
		StockUtils.recordEvent();
		MsgEntity entity = (MsgEntity) adapter.getItem(position);
		// The entity is saved and flagged as read, then notifyDataSetChanged redraws the list
		// before the content screen opens with the getCt code.
		dbHelper.save(entity);
		entity.setReaded(true);
		adapter.notifyDataSetChanged();
		StockUtils.startNewContent(context, mGroupType, getCt(mtype),
				entity.getNo(), entity.getDt(), entity.getDs(),
				entity.getTn());
	}
	
	/**
	 * Maps mtype to a content code: 8 to "1", 10 to "2", 9 to "3", and any other value falls back
	 * to "1".
	 */
	private static String getCt(int mtype){
		String ct = "1";
		switch (mtype) {
		case 8://资讯
			ct = "1";
			break;
		case 9://公告
			ct = "3";
			break;
		case 10://研报
			ct = "2";
			break;
		default:
			break;
		}
		return ct;
	}
	
	
	
	/**
	 * Greys out every layout in array and hides its "block" child, then colours and shows the ones
	 * in currentLayout; each layout needs children tagged "text" and "block", since
	 * findViewWithTag returns null otherwise.
	 */
	public static void setTabStyle(RelativeLayout[] array , View currentLayout) {
		for (int i = 0; i < array.length; i++) {
			RelativeLayout layout = array[i];
			TextView tv = (TextView) layout.findViewWithTag("text");
			View block = layout.findViewWithTag("block");
			tv.setTextColor(Color.parseColor("#333333"));
			block.setVisibility(View.GONE);
		}
		TextView currentTv = (TextView) currentLayout.findViewWithTag("text");
		View currentBlock = currentLayout.findViewWithTag("block");
		currentTv.setTextColor(Color.parseColor("#ff4900"));
		currentBlock.setVisibility(View.VISIBLE);
	}

	/**
	 * Setcode 1 gives "SH" plus code, any other value "SZ"; code 123456 with setcode 0 gives
	 * "SZ123456".
	 */
	public static String getReqHead(int setcode, String code) {
		StringBuffer buffer = new StringBuffer();
		if (setcode == 1) {
			buffer.append("SH");
		} else {
			buffer.append("SZ");
		}
		buffer.append(code);
		return buffer.toString();
	}
	
	/**
	 * Numeric form of the prefix: "1" gives "01", any other number "00", and a non-numeric setcode
	 * throws NumberFormatException from Integer.parseInt.
	 */
	public static String getReqHead(String setcode, String code) {
		StringBuffer buffer = new StringBuffer();
		if (Integer.parseInt(setcode) == 1) {
			buffer.append("01");
		} else {
			buffer.append("00");
		}
		buffer.append(code);
		return buffer.toString();
	}

	/**
	 * Checks F1, F2, F3 in that order and the last field equal to "1" wins: F3 gives 0, F2 gives
	 * 1, F1 gives 2, none gives -1; with F1 and F2 both "1" the result is 1.
	 */
	public static int getZjkpRate(BsEntity entity) {
		int result = -1;
		if (entity.getF1().equals("1")) {
			result = 2;
		}
		if (entity.getF2().equals("1")) {
			result = 1;
		}
		if (entity.getF3().equals("1")) {
			result = 0;
		}
		return result;
	}

	/**
	 * Same last-wins scan but on fields not equal to "0", with the index order reversed: F1 gives
	 * 0, F2 gives 1, F3 gives 2; F1 "5" and F3 "1" yield 2, and all "0" yield -1.
	 */
	public static int getZjdlRate(BsEntity entity) {
		int result = -1;
		if (!entity.getF1().equals("0")) {
			result = 0;
		}
		if (!entity.getF2().equals("0")) {
			result = 1;
		}
		if (!entity.getF3().equals("0")) {
			result = 2;
		}
		return result;
	}

	/**
	 * Resets every cell in array to grey text and the plain border, then highlights view in orange
	 * with the checked border and shows typeNameArray[type] in text_name; type must be a valid
	 * index of that array.
	 */
	public static void cwClick(LinearLayout[] array, View view,
			TextView text_name, String[] typeNameArray, int type) {
		for (int i = 0; i < array.length; i++) {
			LinearLayout layout = array[i];
			TextView name = (TextView) layout.findViewWithTag("name");
			TextView value = (TextView) layout.findViewWithTag("value");
			name.setTextColor(Color.parseColor("#666666"));
			value.setTextColor(Color.parseColor("#666666"));
			layout.setBackgroundResource(R.drawable.cw_bd_table_boder);
		}
		TextView namechecked = (TextView) view.findViewWithTag("name");
		TextView valuechecked = (TextView) view.findViewWithTag("value");
		namechecked.setTextColor(Color.parseColor("#ff4900"));
		valuechecked.setTextColor(Color.parseColor("#ff4900"));
		view.setBackgroundResource(R.drawable.cw_bd_table_checked_boder);

		text_name.setText(typeNameArray[type]);
	}

	/**
	 * Moves the strip by scrollx from its current position: a type above 2 scrolls right,
	 * otherwise left; from scrollX 300 with scrollx 100, type 4 targets 400 and type 1 targets
	 * 200.
	 */
	public static void clickScroll(HorizontalScrollView mscrollview, int type,
			int scrollx) {
		if (type > 2) {
			mscrollview.smoothScrollTo(mscrollview.getScrollX() + scrollx, 0);
		} else {
			mscrollview.smoothScrollTo(mscrollview.getScrollX() - scrollx, 0);
		}
		// Type 0 then issues a second smoothScrollTo to the start, after the leftward one.
		if (type == 0) {
			mscrollview.smoothScrollTo(0, 0);
		}
	}

	/**
	 * Returns the year of a yyyy-MM-dd string as text, or an empty string when parsing fails.
	 */
	public static String getYear(String datestr) {
		String result = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date = sdf.parse(datestr);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			int year = calendar.get(Calendar.YEAR);
			result = String.valueOf(year);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Names the report period for a yyyy-MM-dd date, returning an empty string when parsing fails.
	 */
	public static String getReportName(String datestr) {
		String result = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date = sdf.parse(datestr);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// Calendar.MONTH is zero-based, so index 0-3 covers January to April, 4-6 May to July,
			// 7-9 August to October, and 10-11 the rest; a June date gives index 5 and "中报".
			int month = calendar.get(Calendar.MONTH);
			if (month < 4) {
				result = "一季报";
			} else if (month > 3 && month < 7) {
				result = "中报";
			} else if (month > 6 && month < 10) {
				result = "三季报";
			} else {
				result = "年报";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Chooses "万元" when the magnitude reaches 10000 and "元" below it; negatives are compared by
	 * absolute value, so -25000 gives "万元".
	 */
	public static String getUnitY(float amount) {
		String unit = "元";
		amount = amount < 0 ? Math.abs(amount) : amount;
		if (amount >= 10000) {
			unit = "万元";
		}
		return unit;
	}

	/**
	 * "-" maps to -1, the same value a real "-1" returns; other text goes to Float.parseFloat,
	 * which throws on non-numbers.
	 */
	public static float str2NumberY(String value) {
		if (value.equals("-")) {
			return -1;
		} else {
			return Float.parseFloat(value);
		}
	}

	/**
	 * Factor matching getUnitY's unit: 10000 for "万元" and 1 for anything else, so 25000 divided by
	 * it gives 2.5.
	 */
	public static int getRateY(String unit) {
		int value = 1;
		if (unit.equals("万元")) {
			value = 10000;
		}
		return value;
	}

	/**
	 * Same scheme one step up: the base unit is "万元" and magnitudes of 10000 or more switch to
	 * "亿元".
	 */
	public static String getUnit(double amount) {
		String unit = "万元";
		amount = amount < 0 ? Math.abs(amount) : amount;
		if (amount >= 10000) {
			unit = "亿元";
		}
		return unit;
	}

	/**
	 * Returns 10000 for "亿元" and 1 otherwise, pairing with getUnit.
	 */
	public static int getRate(String unit) {
		int value = 1;
		if (unit.equals("亿元")) {
			value = 10000;
		}
		return value;
	}

	/**
	 * Double version of str2NumberY with the same "-" to -1 rule.
	 */
	public static double str2Number(String value) {
		if (value.equals("-")) {
			return -1;
		} else {
			return Double.parseDouble(value);
		}
	}

}
