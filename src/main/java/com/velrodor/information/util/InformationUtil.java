/*
 * Fetches news-feed data and hands each result back through a callback method on the fragment or
 * activity that asked for it. Five methods issue an uncached HTTP GET through the xUtils client
 * obtained from HttpUtil. Each decodes the body with Gson and calls the matching query...Done
 * method, reporting null on a transport failure or any exception during decoding. getMarketInfo
 * works differently: on a new thread it packs each quote's market number and code into one string,
 * sends it through SocClient, and registers the activity on the static StockHelper.mHandler.
 */
package com.velrodor.information.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.DataParse;
import com.velrodor.data.SocClient;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.InformationBaseFragment;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.information.activity.ThemeDetailActivity;
import com.velrodor.information.module.HLEntity;
import com.velrodor.information.module.HLListEntity;
import com.velrodor.information.module.RollEntity;
import com.velrodor.information.module.ThemeEntity;
import com.velrodor.information.module.ThemeMain;
import com.velrodor.openaccount.util.HttpUtil;
import com.velrodor.optional.util.OptionalOperation;
import com.velrodor.trade.util.HTMLSplit;
import com.velrodor.trade.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InformationUtil {


	/**
	 * 获取题材推荐 40条数据
	 * fragment 回参
	 */
	public static void getInformationTheme(final InformationBaseFragment fragment) {
		String url = "http://news.example/mobile/conc/top40";
		HttpUtils http = HttpUtil.getDefaultHttpUtils();
		http.configDefaultHttpCacheExpiry(0); //不缓存接口

		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				fragment.queryThemeDone(null);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					List<ThemeEntity> themeList = new ArrayList<>();
					// A missing response or body yields an empty list, while failures yield null,
					// so the fragment can tell no data apart from an error.
					if (arg0 == null || arg0.result == null) {
						fragment.queryThemeDone(themeList);
					} else {
						String strStockList = arg0.result;
						Gson gson = new Gson();
						if (StringUtils.isNotEmpty(strStockList)) {
							themeList = gson.fromJson(strStockList, new TypeToken<List<ThemeEntity>>() {
							}.getType());
							fragment.queryThemeDone(themeList);
						}
					}
				} catch (Exception e) {
					// Malformed JSON makes Gson throw, and that ends here as null, the same as a
					// network failure.
					fragment.queryThemeDone(null);
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * 题材列表详情接口
	 */
	public static void getInformationThemeDetail(String no, final ThemeDetailActivity activity) {
		String url = "http://news.example/mobile/conc/detail/" + no;
		HttpUtils http = HttpUtil.getDefaultHttpUtils();
		http.configDefaultHttpCacheExpiry(0); //不缓存接口
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				activity.queryThemeDetailDone(null, null);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					List<Map<String, Object>> themeList = new ArrayList<>();
					// Unlike getInformationTheme, a missing response here reports null for both
					// results rather than empty values.
					if (arg0 == null || arg0.result == null) {
						activity.queryThemeDetailDone(null, null);
					} else {
						String strStockList = arg0.result;
						Gson gson = new Gson();
						ThemeMain themeMain = new ThemeMain();
						List<Quote> stks = new ArrayList<Quote>();
						if (StringUtils.isNotEmpty(strStockList)) {
							// Decoding into Object values makes Gson return nested objects as
							// LinkedTreeMap, arrays as ArrayList and JSON numbers as Double, which
							// the casts and parsing below rely on.
							HashMap<String, Object> result = gson.fromJson(strStockList, new TypeToken<HashMap<String, Object>>() {
							}.getType());
							LinkedTreeMap<String, Object> mainMap = (LinkedTreeMap<String, Object>) result.get("main");
							if (mainMap != null && !mainMap.isEmpty()) {
								// Each absent key falls back to a default: cn and de become empty
								// strings, and cp and cr become 0. For example, main {cp: 2.5}
								// gives cp 2.5 by way of "2.5", cr 0.0, and blank cn and de. A
								// non-numeric cp throws NumberFormatException, which lands in the
								// catch.
								themeMain.setCn(String.valueOf(mainMap.get("cn") != null ? mainMap.get("cn") : ""));
								themeMain.setCp(Double.parseDouble(String.valueOf(mainMap.get("cp") != null ? mainMap.get("cp") : "0")));
								themeMain.setCr(Double.parseDouble(String.valueOf(mainMap.get("cr") != null ? mainMap.get("cr") : "0")));
								themeMain.setDe(String.valueOf(mainMap.get("de") != null ? mainMap.get("de") : ""));
							}

							// A stk value that is not an array fails this cast with
							// ClassCastException, which is also caught below and reported as null.
							ArrayList<LinkedTreeMap<String, Object>> stklist = (ArrayList<LinkedTreeMap<String, Object>>) result.get("stk");
							if (stklist != null && !stklist.isEmpty()) {
								for (Map<String, Object> map : stklist) {
									Quote stk = new Quote();
									// sn becomes the code and sc the name; the market number comes
									// from StockUtils.getSetCode(code) and is narrowed to short.
									String code = String.valueOf(map.get("sn") != null ? map.get("sn") : "");
									int setcode = StockUtils.getSetCode(code);
									stk.setCode(code);
									stk.setName(String.valueOf(map.get("sc") != null ? map.get("sc") : ""));
									stk.setSetcode((short) setcode);
									stks.add(stk);
								}
							}
						}
						// Runs even when the body is an empty string, delivering a blank ThemeMain
						// and an empty quote list.
						activity.queryThemeDetailDone(themeMain, stks);
					}
				} catch (Exception e) {
					activity.queryThemeDetailDone(null, null);
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 资讯 - 题材列表涨跌
	 */
	public static void getMarketInfo(final SocClient socClient, final Context context, final List<Quote> themeList, final ThemeDetailActivity activity) {
		// The work runs on a fresh thread, so both queryThemeMarketDone and the socket request are
		// issued off the calling thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (StockUtils.isNetWorkConnected(context)) {
						DataParse dp = new DataParse();
						String marketInfoTemp = buildMarketPara(themeList);
						// An empty themeList packs to an empty string, so the list goes straight
						// back unchanged with no socket request; the same happens when there is no
						// network.
						if (StringUtils.isEmpty(marketInfoTemp)) {
							activity.queryThemeMarketDone(themeList);
						} else {
							// The second argument is a random int from 1000 to 9999: Math.random()
							// lies in [0, 1), so 9000 times it plus 1000 stays below 10000 before
							// truncation. The last argument is the number of quotes packed.
							socClient.reqCombSimpleJSON(99, (int) (Math.random() * 9000.0 + 1000.0), marketInfoTemp, (short) themeList.size());
							// The activity is registered on the static StockHelper.mHandler only
							// on this branch, after the request is sent.
							StockHelper.mHandler.setThemedetailactivity(activity);
						}
					} else {
						activity.queryThemeMarketDone(themeList);
					}
				} catch (Exception e) {
					// Exceptions are only printed, so no callback reaches the activity in that
					// case.
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Concatenates one entry per quote with no separator: the market number, zero-padded to two
	 * characters when it has one digit, followed by the code. For example, market 1 with code
	 * 600000 gives 01600000, and market 12 gives 12600000.
	 */
	private static String buildMarketPara(List<Quote> themeList) {
		StringBuilder marketInfo = new StringBuilder();
		for (Quote stk : themeList) {
			//setCode
			if (String.valueOf(stk.getSetcode()).length() == 1) {
				marketInfo.append("0" + stk.getSetcode());
			} else {
				marketInfo.append(stk.getSetcode());
			}
			// code
			if (stk.getCode().length() == 6) {
				marketInfo.append(stk.getCode());
			} else if (stk.getCode().length() < 6) {
				// Codes shorter than six characters go through
				// OptionalOperation.addNullForNum(code, 6); codes of six or more characters are
				// appended unchanged.
				marketInfo.append(OptionalOperation.addNullForNum(stk.getCode(), 6));
			} else {
				marketInfo.append(stk.getCode());
			}
		}
		return marketInfo.toString();
	}


	/**
	 * 获取滚动资讯list
	 */
	public static void getRollList(String uid, int num, final InformationBaseFragment fragment) {
		String url = "http://news.example/mobile/origi/" + uid + "/" + num;
		HttpUtils http = HttpUtil.getDefaultHttpUtils();
		http.configDefaultHttpCacheExpiry(0); //不缓存接口
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				fragment.queryRollDone(null);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					List<RollEntity> rollList = new ArrayList<>();
					if (arg0 == null || arg0.result == null) {
						fragment.queryRollDone(rollList);
					} else {
						String strStockList = arg0.result;
						Gson gson = new Gson();
						if (StringUtils.isNotEmpty(strStockList)) {
							rollList = gson.fromJson(strStockList, new TypeToken<List<RollEntity>>() {
							}.getType());
							RollEntity entity;
							// Each decoded entry has its txt cleaned of HTML tags and trimmed, and
							// its lineHeight set to the fragment's default height, before the list
							// is delivered.
							for (Iterator iterator = rollList.iterator(); iterator.hasNext(); ) {
								entity = (RollEntity) iterator.next();
								entity.setTxt(HTMLSplit.delHTMLTag(entity.getTxt()));
								entity.setTxt(entity.getTxt().trim());
								entity.setLineHeight(fragment.getDefaultHeight());
							}
							fragment.queryRollDone(rollList);
						}
					}
				} catch (Exception e) {
					fragment.queryRollDone(null);
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * 获取热点数据
	 */
	public static void getHighlightList(String url, final InformationBaseFragment fragment) {
		HttpUtils http = HttpUtil.getDefaultHttpUtils();
		http.configDefaultHttpCacheExpiry(0); //不缓存接口
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				fragment.queryHighlightDone(null,"");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					List<RollEntity> rollList = new ArrayList<>();
					if (arg0 == null || arg0.result == null) {
						fragment.queryHighlightDone(rollList,"");
					} else {
						String strStockList = arg0.result;
						Gson gson = new Gson();
						if (StringUtils.isNotEmpty(strStockList)) {
							// Here tags are removed from the whole raw body before decoding, not
							// field by field, and the stripped text is passed on as the second
							// argument.
							strStockList = HTMLSplit.delHTMLTag(strStockList);
							rollList = gson.fromJson(strStockList, new TypeToken<List<RollEntity>>() {
							}.getType());
							fragment.queryHighlightDone(rollList,strStockList);
						}
					}
				} catch (Exception e) {
					fragment.queryHighlightDone(null,"");
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * 获取热点数据  list2
	 */
	public static void getHighlightList2(String url, final InformationBaseFragment fragment) {
		HttpUtils http = HttpUtil.getDefaultHttpUtils();
		http.configDefaultHttpCacheExpiry(0); //不缓存接口
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				fragment.queryHighlightDone2(null,"");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					HLEntity hlEntity = new HLEntity();
					List<HLListEntity> rollList = new ArrayList<>();
					if (arg0 == null || arg0.result == null) {
						fragment.queryHighlightDone2(rollList,"");
					} else {
						String strStockList = arg0.result;
						Gson gson = new Gson();
						if (StringUtils.isNotEmpty(strStockList)) {
							// The body is decoded as one HLEntity object and its list is taken. If
							// Gson returns null, the empty list from above is delivered, with the
							// untouched body as the second argument.
							hlEntity = gson.fromJson(strStockList, HLEntity.class);
							if(hlEntity != null){
								rollList = hlEntity.getList();
							}
							fragment.queryHighlightDone2(rollList,strStockList);
						}
					}
				} catch (Exception e) {
					fragment.queryHighlightDone2(null,"");
					e.printStackTrace();
				}

			}
		});
	}

}
