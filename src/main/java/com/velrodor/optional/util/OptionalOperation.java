/*
 * Keeps the local watchlist rows in DBHelper in step with remote services. The setCode overload
 * checks limits on a background thread, then sends request 109 through StockHelper.client after
 * storing its type and toast flag on StockHelper.mHandler. The Quote overload builds an Optional
 * and runs updateData on the caller's thread. updateData posts each item, changes the database,
 * reports through StockHandler and then calls sorUpdate to upload the full stored order.
 * getTimeInterval measures the local clock against the server's, and two helpers pad codes with
 * spaces.
 */
package com.velrodor.optional.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.DataParse;
import com.velrodor.db.DBHelper;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockHandler;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.httpclient.HttpTransportClient;
import com.velrodor.market.utils.HqUtils;
import com.velrodor.optional.fragment.OptionalHomeFragment;
import com.velrodor.optional.module.Optional;
import com.velrodor.optional.module.OptionalSort;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.trade.util.Base64Util;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加、删除、更新自选
 */
public class OptionalOperation {

	public static final String TAG = "OptionalOperation";
	public static DataParse parse = new DataParse();

	/**
	 * 获取自选的状态
	 * 
	 * @param mContext
	 * @param setCode
	 * @param code
	 * @return 已自选返回1，未自选返回0
	 */
	public static int getOptionalStatus(Context mContext, int setCode,
			String code) {
		// Scans every stored row, and a match needs both the market id and the code, so the same
		// code in another market still gives 0; a null list gives 0.
		int status = 0;
		List<Optional> list = DBHelper.getInstance(mContext).queryAll();
		if (list != null) {
			for (Optional op : list) {
				if (op.getIMarketID() == setCode && op.getSzLable().equals(code)) {
					status = 1;
					break;
				}
			}
		}
		return status;
	}

	/**
	 * 从服务器获取数据，调用接口为push
	 * 
	 * @param mContext
	 * @param setCode
	 * @param code
	 * @param updateType
	 * @param isShowToast
	 *            是否显示操作结果值
	 */
	public static void updateOptional(final Context mContext,
			final int setCode, final String code, final String updateType,
			final boolean isShowToast) {
		// 0:删除，1:添加

		// 添加时处理
		// 1.处理自选数量
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// The flag is raised before any check, so a rejected add or a failed request
					// still leaves it set.
					HqUtils.REFRESH_ZX = true;
					if ("1".equals(updateType)) {
						List<Optional> list = DBHelper.getInstance(mContext)
								.queryAll();
						// Counts rows whose market id is 2, because only adds to market 2 are
						// capped, at 20 such rows.
						int count = 0;
						// ------直接取总数 >= 100 返回-2
						for (Optional bean : list) {
							if (bean.getIMarketID() == 2) {
								count = count + 1;
							}
						}
						// Rejections go through StockHandler with arg1 28: -3 for the market-2 cap
						// and -2 for the overall cap of 100 rows; the request is skipped even when
						// no message is sent.
						if (setCode == 2 && count >= 20) {
							if (isShowToast) {
								Message msg = Message.obtain();
								msg.obj = -3;
								msg.arg1 = 28;
								StockHandler.getInstance().sendMessage(msg);
							}
							return;
						}

						if (list != null && !list.isEmpty()) {
							int size = list.size();
							if (size >= 100) {
								if (isShowToast) {
									Message msg = Message.obtain();
									msg.obj = -2;
									msg.arg1 = 28;
									StockHandler.getInstance().sendMessage(msg);
								}
								return;
							}
						}
					}
					// 2.调用添加自选接口
					StringBuilder marketInfo = new StringBuilder();
					// Pads the market id to two digits, e.g. 5 gives "05" and 12 stays "12".
					if (String.valueOf(setCode).length() == 1) {
						marketInfo.append("0" + setCode);
					} else {
						marketInfo.append(setCode);
					}
					// A code shorter than 6 is padded on the right with spaces before the header
					// is built, e.g. "123" becomes "123   "; a code of 6 or more passes unchanged.
					if (code.length() == 6) {
						marketInfo.append(StockUtils.buildCodeHeader(code));
					} else if (code.length() < 6) {
						marketInfo.append(StockUtils.buildCodeHeader(addNullForNum(
								code, 6)));
					} else {
						marketInfo.append(StockUtils.buildCodeHeader(code));
					}
					String marketStr = marketInfo.toString();
					// Both values are set on the shared handler before the request goes out.
					StockHelper.mHandler.setUpdateType(updateType);
					StockHelper.mHandler.setIsShowToast(isShowToast);
					// The id is random in 1000 to 9999; no result is read here.
					StockHelper.client.reqCombSimpleJSON(109, (int) (Math
							.random() * 9000 + 1000), marketStr, (short) 1);
				} catch (Exception e) {
					// Any failure, including one from the count loop, is only printed, and no
					// rejection message is sent.
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * 单个操作,更新服务器或者wap时不能使用此方法，dialigo,edite中点击自选都需要走这个方法
	 * 
	 * @param mContext
	 * @param quote
	 * @param updateType
	 * @param isShowToast
	 *            是否显示操作结果值
	 */
	public static void updateOptional(Context mContext, Quote quote,
			String updateType, boolean isShowToast) {
		List<Optional> selectList = new ArrayList<Optional>();
		Optional optional = new Optional();
		optional.setIMarketID(quote.getSetcode());
		optional.setSzLable(quote.getCode());
		// Only adds get a time here, in milliseconds; a delete keeps 0, so updateData stamps the
		// current time in seconds.
		if("1".equals(updateType)){
			optional.setTCtime(new Date().getTime());
		}
		optional.setSzName(quote.getName());
		optional.setPrice(quote.getNow());
		// Percent change from the close, e.g. now 11, close 10 gives 10; a close of 0 leaves 0.
		optional.setUpDown(quote.getClose() == 0 ? 0 : (quote.getNow() - quote.getClose()) / quote.getClose() * 100f);
		selectList.add(optional);
		// Runs on the caller's thread, so the remote calls in updateData and sorUpdate block it.
		updateData(mContext, selectList, updateType, isShowToast);
	}

	/**
	 * 从push服务器获取数据后，更新本地数据库
	 * 
	 * @param mContext
	 * @param selectList
	 * @param updateType
	 * @param isShowToast
	 *            是否显示操作结果值
	 */
	private static void updateData(Context mContext,
			List<Optional> selectList, String updateType,
			boolean isShowToast) {

		// A null or empty list does nothing: no remote call, no message and no sort upload.
		if (selectList == null || selectList.size() < 1) {
			return;
		}
		// Holds only the last item's status, which is what the result message reports when several
		// items are passed.
		String updateStr = "0";
		try {
			Gson gson = new Gson();
			for (Optional op : selectList) {
				Map<String, Object> map = new HashMap<String, Object>();
				// Each item's parameters become JSON, then Base64, then UTF-8 URL encoding.
				map.put("user_id", PersonalCenterApp.getUSER().getUid());
				map.put("iMarketID", op.getIMarketID());
				map.put("szLable", op.getSzLable());
				if (op.getTCtime() == 0) {// 传当前时间，搜索结果列表不能设置时间
					op.setTCtime(new Date().getTime() / 1000);
					map.put("tCtime", new Date().getTime() / 1000);
				} else {
					map.put("tCtime", op.getTCtime() / 1000);
				}
				map.put("platform", "mobile");
				map.put("status", updateType);
				String params = gson.toJson(map);
				try {
					params = URLEncoder.encode(Base64Util.encoderBASE64(params),
							"utf-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				// The operation time is stored in milliseconds before any remote call, for
				// visitors too.
				OptionalUtil.setmOperTime(mContext, new Date().getTime());
				// Only non-visitors (Is_visitor 0) reach the server; visitors get "1" with no
				// request. A reply such as "...result=1" yields "1", and a reply without "result"
				// is kept whole.
				if (PersonalCenterApp.getUSER().getIs_visitor() == 0) {
					updateStr = HttpTransportClient
							.optionalUpdate(mContext, params);
					if (updateStr != null && updateStr.indexOf("result") != -1) {
						updateStr = updateStr.substring(updateStr
								.indexOf("result")
								+ "result".length()
								+ "=".length());
					}
				} else {
					updateStr = "1";
				}
				// 0:删除，1:添加
				if ("0".equals(updateType)) {
					Optional  opt = DBHelper.getInstance(mContext).queryBySZ(
							op);
					if (opt != null) {
						DBHelper.getInstance(mContext).delete(op);
					}
				} else {
					Optional  opt = DBHelper.getInstance(mContext).queryBySZ(
							op);
					if (opt == null) {
						OptionalUtil.setMType(op);
						DBHelper dbHelper = DBHelper.getInstance(mContext);
						// A new row gets an index one below the current minimum, e.g. 3 gives 2.
						op.setMIndex(dbHelper.getMinIndex() - 1);
						DBHelper.getInstance(mContext).save(op);
					}
				}
			}
			// Set only when the whole loop finishes without an exception.
			OptionalHomeFragment.isNeedReload = true;
			if (isShowToast) {
				Message msg = Message.obtain();
				msg.obj = updateStr;
				msg.arg1 = 28;
				// Unlike the threaded overload's sendMessage, this calls handleMessage directly
				// and also sets what to 28.
				msg.arg2 = Integer.parseInt(updateType);
				msg.what = 28;
				StockHandler.getInstance().handleMessage(msg);
			}
			// Runs after every finished batch, for visitors as well.
			sorUpdate(mContext);
		} catch (Exception e) {
			// Any exception reports status "2" with the same type in arg2, and the sort upload is
			// skipped.
			if (isShowToast) {
				Message msg = Message.obtain();
				msg.obj = "2";
				msg.arg1 = 28;
				msg.arg2 = Integer.parseInt(updateType);
				msg.what = 28;
				StockHandler.getInstance().handleMessage(msg);
			}
			e.printStackTrace();
		}
	}

	/**
	 * 自选排序
	 * 
	 * @param context
	 */
	public synchronized static void sorUpdate(Context context) {
		Gson gson = new Gson();
		StringBuffer reqParams = new StringBuffer();
		List<OptionalSort> reqSortList = new ArrayList<OptionalSort>();
		OptionalSort reqSort = new OptionalSort();
		// Synchronized on the class, so concurrent uploads run one at a time; each entry is
		// DataUtils.intToChar of the market id followed by the code.
		List<Optional> dbSortList = DBHelper.getInstance(context).queryAll();

		if (dbSortList != null && !dbSortList.isEmpty()) {
			for (int i = 0; i < dbSortList.size(); i++) {
				int setcode = dbSortList.get(i).getIMarketID();
				String s = setcode + "";
				String setcodeStr = DataUtils.intToChar(setcode);
				reqParams.append(setcodeStr + dbSortList.get(i).getSzLable());
				// Commas go only between entries, so there is no trailing comma.
				if (i != dbSortList.size() - 1) {
					reqParams.append(",");
				}
			}
		}
		// An empty database still sends one entry with an empty GPS string and plate id "0".
		reqSort.setGPS(reqParams.toString());
		reqSort.setPlateID("0");
		reqSortList.add(reqSort);
		String params = gson.toJson(reqSortList);
		// Sent as a one-element JSON array together with the user id.
		HttpTransportClient.optionalSortUpdate(context, params,
				PersonalCenterApp.getUSER().getUid());
	}

	/**
	 * Pads on the right with spaces up to strLength, e.g. ("12", 4) gives "12  "; longer strings
	 * return unchanged, and null throws on length().
	 */
	public static String addNullForNum(String str, int strLength) {
		// 获取str长度
		int strLen = str.length();
		// 如果字符串长度小于给定长度，后补空格
		while (strLen < strLength) {
			StringBuffer sb = new StringBuffer();
			sb.append(str).append(" ");
			str = sb.toString();
			strLen = str.length();
		}
		return str;
	}

	/**
	 * Pads on the left the same way, e.g. ("12", 4) gives "  12".
	 */
	public static String addNullForNumBefore(String str, int strLength) {
		// 获取str长度
		int strLen = str.length();
		// 如果字符串长度小于给定长度，前补空格
		while (strLen < strLength) {
			StringBuffer sb = new StringBuffer();
			sb.append(" ").append(str);
			str = sb.toString();
			strLen = str.length();
		}
		return str;
	}

	public static void getTimeInterval(final Context context,
			final Handler mHandler) {
		// Posts 1007 with now minus the server's value as a Long, or 1008 when the reply is empty.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String receive = HttpTransportClient
							.getTime(context);
					if (StringUtils.isEmpty(receive)) {
						mHandler.sendEmptyMessage(1008);
						return;
					}
					// Without "param=", indexOf gives -1, so the substring starts at index 5.
					String encodeStr = receive
							.substring(receive.indexOf("param=")
									+ "param=".length());
					String decodeStr = "";
					try {
						decodeStr = URLDecoder.decode(encodeStr, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// The URL-decoded text is Base64-decoded and parsed as a long.
					String jsonStr = Base64Util
							.decoderBASE64(decodeStr);
					long serverDate = Long.parseLong(jsonStr);
					long now = new Date().getTime();
					Log.e(TAG, "now-serverDate:"
							+ String.valueOf(now - serverDate));
					Message msg = mHandler.obtainMessage();
					msg.what = 1007;
					msg.obj = now - serverDate;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
	}
}
