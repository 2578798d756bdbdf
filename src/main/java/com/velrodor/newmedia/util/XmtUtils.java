/*
 * Static helpers for the media screens: image loader setup, stock code strings for quote requests,
 * opening the article screen, list paging cursors, view resizing and read-state checks. Each
 * method works only on its arguments, apart from the image loader singleton.
 */
package com.velrodor.newmedia.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.velrodor.information.activity.MessageShowActivity;
import com.velrodor.newmedia.entity.StockList;
import com.velrodor.trade.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 工具类
 */
public class XmtUtils {

	/**
	 * @param context
	 * @return
	 *         返回ImageLoader，调用displayImage方法，或者loadImage（异步）
	 */
	public static ImageLoader getImageLoader(Context context) {

		// Configures the ImageLoader singleton to name its disk cache files by hash code; each
		// call passes a fresh configuration to init.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.build();
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		return imageLoader;
	}

	/**
	 * @param resid
	 * @param corner
	 * @return
	 *         配置 options
	 */
	public static DisplayImageOptions getOptions(int resid, int corner) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(corner))
				.showImageOnFail(resid).showImageOnLoading(resid)
				.cacheInMemory(true).cacheOnDisc(true).build();
		return options;
	}
	
	/**
	 * 为代码添加前缀
	 * 
	 * @param list
	 * @return
	 */
	public static String buildMarketPara(List<StockList> list) {
		StringBuilder marketInfo = new StringBuilder();
		for (StockList op : list) {
			// Each item becomes a two-digit market prefix followed by a six-character code.
			// Shorter codes are padded by addNullForNum, and codes longer than six are skipped.
			// Example: market 1 with code 600000 gives 01600000.
			if (op.getSCode().length() == 6) {
				if (String.valueOf(op.getSmarket()).length() == 1) {
					marketInfo.append("0" + op.getSmarket());
				} else {
					marketInfo.append(op.getSmarket());
				}
				marketInfo.append(op.getSCode());
			} else if (op.getSCode().length() < 6) {
				if (String.valueOf(op.getSmarket()).length() == 1) {
					marketInfo.append("0" + op.getSmarket());
				} else {
					marketInfo.append(op.getSmarket());
				}
				marketInfo.append(addNullForNum(op.getSCode(), 6));
			}

		}
		return marketInfo.toString();
	}

	public static String addNullForNum(String str, int strLength) {
		int strLen = str.length();
		// Appends spaces until the string reaches strLength, and returns longer strings unchanged;
		// for example, "123" with 6 gives "123" followed by three spaces.
		while (strLen < strLength) {
			StringBuffer sb = new StringBuffer();
			sb.append(str).append(" ");
			str = sb.toString();
			strLen = str.length();
		}
		return str;
	}

	public static String buildMarketPara2(List<StockList> list) {

		StringBuffer marketInfo = new StringBuffer();
		// Builds comma-separated entries, each a two-digit market followed by an eight-digit code.
		// Six-digit codes get "00" in front, shorter codes are zero-padded to eight digits, and
		// longer ones are kept as they are. Example: market 1 with code 600000 gives 0100600000. A
		// non-numeric market makes parseInt throw.
		for (int j = 0; j < list.size(); j++) {

			String code = list.get(j).getSCode();
			int secode = Integer.parseInt(list.get(j).getSmarket());
			if (String.valueOf(secode).length() == 1)
				marketInfo.append("0" + secode);
			else
				marketInfo.append(secode);

			// 拼接股票代码
			if (code.length() == 6)
				marketInfo.append("00" + code);
			else if (code.length() < 6) {
				int len = code.length();
				int de = 8 - len;
				for (int i = 0; i < de; i++)
					marketInfo.append("0");
				marketInfo.append(code);
			} else {
				marketInfo.append(code);
			}

			if (j < list.size() - 1)
				marketInfo.append(",");
		}
		return marketInfo.toString();
	}

	/**
	 * Joins the market and code as market@code; for example, 1 and 600000 give 1@600000.
	 */
	public static String buildSignStock(String code, int setcode) {
		StringBuffer marketInfo = new StringBuffer();
		marketInfo.append(setcode);
		marketInfo.append("@");
		marketInfo.append(code);
		return marketInfo.toString();
	}
	
	/**
	 * mType is fixed at 11, while the caller supplies topicId and mediaType.
	 */
	public static void showMsg(Context context,String topicId,int mediaType){
		Intent intent = new Intent(context,MessageShowActivity.class);
		intent.putExtra("topicId", topicId);
		intent.putExtra("mediaType", mediaType);
		intent.putExtra("mType", 11);
		context.startActivity(intent);
	}
	
	public static long getLast(String publish_Time,String id){
		long last =0;
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = simpleDateFormat.parse(publish_Time);
			// Milliseconds times 10 plus the id's last four digits; for example, id 12345 adds
			// 2345. An unparseable time returns 0, and a non-numeric id throws
			// NumberFormatException, which this method does not catch.
			last = date.getTime()*10 + Integer.parseInt(id)%10000;
		} catch (final ParseException e) {
			e.printStackTrace();
		}
		return last;
	}
	

	/**
	 * 动态设置View的高度
	 * 
	 * @param view
	 * @param height
	 */
	public static void setLayoutHeight(final View view, final int height) {
		// Changes the view's existing layout params and sets them again so that the new height
		// takes effect; the view must already have layout params.
		final ViewGroup.LayoutParams linearParams = view.getLayoutParams();
		linearParams.height = height;
		view.setLayoutParams(linearParams);
	}
	
	public static int getReadStatus(String value, String pre, String id) {
		int isRead = 0;
		if (StringUtils.isNotEmpty(value)) {
			// Returns 1 when value contains pre immediately followed by id, and 0 otherwise; for
			// example, value "a1,a2" with pre "a" and id "2" gives 1.
			if (value.contains(pre + id)) {
				isRead = 1;
			}
		}
		return isRead;
	}
}
