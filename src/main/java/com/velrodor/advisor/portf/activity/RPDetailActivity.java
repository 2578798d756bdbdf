/*
 * Shows a portfolio's detail screen. It reads the portfolio id from the launching intent, posts a
 * portfolio request, and fills the advisor header, return figures, net-value chart and notice from
 * the parsed response. Parsing the portfolio ends by requesting holdings, whose response fills the
 * asset labels, the holding list and, on a background thread, an industry breakdown for the
 * circular chart. Daily K-line closes are looked up off the main thread and turned into changes
 * from a base day, so the line chart can draw them beside the portfolio curve. Each network call
 * retries itself on failure, and the follow button, portrait and trade-record row start further
 * requests or screens.
 */
package com.velrodor.advisor.portf.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.velrodor.R;
import com.velrodor.advisor.base.activity.AdvBaseFragActivity;
import com.velrodor.advisor.base.http.XUtils;
import com.velrodor.advisor.base.util.L;
import com.velrodor.advisor.base.view.RoundImageView;
import com.velrodor.advisor.genius.activity.AdvDetailActivity;
import com.velrodor.advisor.portf.adapter.PortfPosiAdapter;
import com.velrodor.advisor.portf.entity.AddFriendResp;
import com.velrodor.advisor.portf.entity.IndustryEntity;
import com.velrodor.advisor.portf.entity.PortfDataEntity;
import com.velrodor.advisor.portf.entity.PortfDetailResp;
import com.velrodor.advisor.portf.entity.PortfInfoEntity;
import com.velrodor.advisor.portf.entity.PosiFundEntity;
import com.velrodor.advisor.portf.entity.PosiHoldEntity;
import com.velrodor.advisor.portf.entity.PositionResp;
import com.velrodor.advisor.portf.industry.IndusUtil;
import com.velrodor.advisor.portf.industry.Industry;
import com.velrodor.advisor.portf.kline.KLineUtil;
import com.velrodor.advisor.portf.util.PortfUtils;
import com.velrodor.advisor.portf.view.CircularView;
import com.velrodor.advisor.portf.view.LineChartView;
import com.velrodor.entity.QuoteSimple;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.activity.PersonalCenterLoginActivity;
import com.velrodor.trade.listview.NoScrollListView;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.trade.util.DensityUtil;
import com.velrodor.util.SsoEncrypts;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 
 * 描述：投顾组合详情
 */
@ContentView(R.layout.adv_rpdetail_activity)
public class RPDetailActivity extends AdvBaseFragActivity implements View.OnClickListener {
	
	@ViewInject(R.id.iv_back)
	private ImageView iv_back;
	
	@ViewInject(R.id.tv_attention)
	private TextView tv_attention;
	
	@ViewInject(R.id.rl_position)
	private RelativeLayout rl_position;
	
	@ViewInject(R.id.rl_advisor_info)
	private RelativeLayout rl_advisor_info;
	
	@ViewInject(R.id.ll_notice)
	private LinearLayout ll_notice;
	
	@ViewInject(R.id.tv_notice)
	private TextView tv_notice;
	
	// 投顾信息
	@ViewInject(R.id.iv_portrait)
	private RoundImageView iv_portrait;
	
	@ViewInject(R.id.tv_username)
	private TextView username;
	
	@ViewInject(R.id.tv_intro)
	private TextView intro;
	
	// 收益
	@ViewInject(R.id.tv_name)
	private TextView portfName;
	
	@ViewInject(R.id.tv_subscrible)
	private TextView subscriNum;
	
	@ViewInject(R.id.tv_expiration)
	private TextView expiration;
	
	@ViewInject(R.id.tv_rank)
	private TextView portfExceed;
	
	@ViewInject(R.id.tv_total_profit)
	private TextView totalProfit;
	
	@ViewInject(R.id.tv_target)
	private TextView portfTarget;
	
	// 净值曲线图
	@ViewInject(R.id.rl_lcv)
	private RelativeLayout rl_lcv;
	
	@ViewInject(R.id.lcv)
	private LineChartView lcv;
	
	@ViewInject(R.id.tv_monthprofit)
	private TextView monthprofit;
	
	@ViewInject(R.id.tv_weekprofit)
	private TextView weekprofit;
	
	@ViewInject(R.id.tv_dayprofit)
	private TextView dayprofit;
	
	@ViewInject(R.id.tv_netvalue)
	private TextView netvalue;
	
	@ViewInject(R.id.tv_retracement)
	private TextView retracement;
	
	@ViewInject(R.id.tv_rate)
	private TextView rate;
	
	@ViewInject(R.id.rl_stock_record)
	private RelativeLayout rl_stock_record;
	
	@ViewInject(R.id.tv_portf_intro)
	private TextView portf_intro;
	
	@ViewInject(R.id.tv_apply)
	private TextView apply;
	
	// 仓位
	@ViewInject(R.id.tv_totalassets)
	private TextView tv_totalassets;
	
	@ViewInject(R.id.tv_totalposition)
	private TextView tv_totalposition;
	
	@ViewInject(R.id.tv_cash)
	private TextView tv_cash;
	
	@ViewInject(R.id.cv)
	private CircularView cv;
	
	@ViewInject(R.id.lv_stock)
	private NoScrollListView nslv;
	
	@ViewInject(R.id.sv_detail)
	private ScrollView mScrollView;
	
	/**
	 * Taken from the "portfid" intent extra; it keys both the portfolio and holdings requests and
	 * is passed on to the trade-record screen.
	 */
	private String mPortfid;
	
	private Gson gson = new Gson();
	
	/**
	 * Up to two decimals as a percent; DecimalFormat multiplies by 100, so 0.1234 prints as
	 * "12.34%". Used for most return figures.
	 */
	private DecimalFormat mDFormat1 = new DecimalFormat("#.##%");
	
	/**
	 * Whole percent, so 0.856 prints as "86%"; used for the exceed figure.
	 */
	private DecimalFormat mDFormat2 = new DecimalFormat("#%");
	
	/**
	 * Up to four decimals without a percent sign, used for the latest net value.
	 */
	private DecimalFormat mDFormat3 = new DecimalFormat("#.####");
	
	/**
	 * One decimal as a percent, used only for targets of 100 or more.
	 */
	private DecimalFormat mDFormat4 = new DecimalFormat("#.#%");
	
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
	
	private DateFormat sdf = SimpleDateFormat.getDateInstance();
	
	/**
	 * Reassigned each time the portfolio request succeeds, including the reload after login.
	 */
	private PortfDetailResp mPortfDetailResp;
	
	/**
	 * Last parsed holdings response; the same object is handed to the industry thread.
	 */
	private PositionResp positionResp;
	
	/**
	 * True when the portfolio type is "1" or the user has subscribed. The holdings adapter, the
	 * row click and the trade-record screen read it, and it stays false if the portfolio response
	 * carries no portfolio.
	 */
	private boolean isDataShow;
	
	/**
	 * Advisor user id from the portfolio response; the portrait click and the follow request both
	 * use it, so it is null until the portfolio has been parsed.
	 */
	private String advisorId;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        initView();
	}
	
	/**
	 * 
	 * 描述：初始化UI
	 */
	private void initView() {
		// Shows "0%" in the large-number, small-sign style before the response arrives, and it
		// stays that way when capital is zero.
		totalProfit.setText(formatSpannable("0%"));
		mPortfid = getIntent().getStringExtra("portfid");
		// With no id, no request is made and the screen keeps its layout defaults.
		if (!TextUtils.isEmpty(mPortfid)) {
			// The current user's id goes with the request; the attempt count starts at 0.
			reqPortfData(mPortfid, PersonalCenterApp.getUSER().getCid(), 0);
		}
		// Rounds the portrait corners to 3dp, converted to pixels for the current density.
		iv_portrait.setRectAdius(DensityUtil.dip2px(this, 3));
		iv_back.setOnClickListener(this);
	}
	
	/**
	 * 
	 * 描述：请求组合数据
	 */
	private void reqPortfData(final String portfid, final String userId, final int number) {
        // Parameters go as a plain map here, while the holdings and follow requests pass theirs
        // through SsoEncrypts.encryptParams3.
        String url = "https://api.advisor.example/portfolio/viewRunning";
		Map<String, String> map = new HashMap<String, String>();
		map.put("portfolioId", portfid);
		map.put("userId", userId);
		XUtils.send(HttpRequest.HttpMethod.POST, url, map, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo != null && responseInfo.result != null) {
					L.e("reqPortfData:", responseInfo.result);
					// Any parse or view error is caught here, so a bad response leaves the screen
					// partly filled instead of crashing.
					try {
						dealPortfResult(responseInfo.result);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				L.e("reqPortfData", "请求失败");
				// Retries with the same arguments; counts 0 through 3 give one first attempt plus
				// three retries, and only the fourth failure shows the notice toast.
				if (number < 3) {
					reqPortfData(portfid, userId, number + 1);
				} else {
					showToast(R.string.adv_notice);
				}
			}
		});
	}
	
	/**
	 * 
	 * 描述：解析组合数据
	 */
	private void dealPortfResult(String result) {
		mPortfDetailResp = gson.fromJson(result, PortfDetailResp.class);
		// A code other than "0000" shows the server message, but parsing still continues when
		// result data is present; only when data is absent does it jump straight to loading
		// holdings.
		if (!"0000".equals(mPortfDetailResp.getResultCode())) {
			showToast(mPortfDetailResp.getResultMsg());
			if (mPortfDetailResp.getResultData() == null) {
				reqPosiData(mPortfid, 0);
				return;
			}
		}
		List<PortfDataEntity> netValueList = mPortfDetailResp.getResultData().getNetValue();
		PortfInfoEntity portfEntity = mPortfDetailResp.getResultData().getPortfolio();
		PortfDataEntity rankEntity = mPortfDetailResp.getResultData().getRank();
		// 投顾信息
		if (portfEntity != null) {
			if ("1".equals(portfEntity.getType()) || "1".equals(portfEntity.getSubscribed())) {
				isDataShow = true;
			} else {
				isDataShow = false;
			}
			// The notice naming the advisor as a source of material appears only when both type
			// and adviser type are "2".
			if ("2".equals(portfEntity.getType()) && "2".equals(portfEntity.getAdviserType())) {
				tv_notice.setText("【" + portfEntity.getUserName() + "】 提供部分素材");
				ll_notice.setVisibility(View.VISIBLE);
			} else {
				ll_notice.setVisibility(View.GONE);
			}
			portf_intro.setText(portfEntity.getIntro());
			apply.setText(getString(R.string.portfolio_suit, portfEntity.getFitInvestor()));
			// An empty avatar and the literal text "null" both fall back to the default head;
			// Picasso's error image covers failed loads.
			if (TextUtils.isEmpty(portfEntity.getAvatar()) || "null".equals(portfEntity.getAvatar())) {
				iv_portrait.setImageResource(R.mipmap.default_head);
			} else {
				Picasso.with(this).load(portfEntity.getAvatar()).error(R.mipmap.default_head).into(iv_portrait);
			}
			advisorId = portfEntity.getUserId();
			iv_portrait.setOnClickListener(this);
			username.setText(portfEntity.getUserName());
			intro.setText(portfEntity.getUserIntro());
			// The follow button is shown and wired only when relation is "0"; otherwise it stays
			// hidden and gets no click listener.
			if ("0".equals(portfEntity.getRelation())) {
				tv_attention.setOnClickListener(this);
				tv_attention.setVisibility(View.VISIBLE);
			} else {
				tv_attention.setVisibility(View.GONE);
			}
			portfName.setText(portfEntity.getPortfolioName());
			// Type "1" hides the subscriber count but keeps its space, since INVISIBLE still takes
			// up layout room.
			if ("1".equals(portfEntity.getType())) {
				subscriNum.setVisibility(View.INVISIBLE);
			} else {
				subscriNum.setText(getString(R.string.portfolio_subscribe_count, portfEntity.getSubscribeCount()));
			}
			// The target is divided by 100 because the percent patterns multiply by 100: a target
			// of 200 becomes 2 and prints "200%" with the one-decimal pattern, while targets below
			// 100 use two decimals.
			if (portfEntity.getTarget() >= 100) {
				portfTarget.setText(formatSpannable(mDFormat4.format(portfEntity.getTarget() / 100)));
			} else {
				portfTarget.setText(formatSpannable(mDFormat1.format(portfEntity.getTarget() / 100)));
			}
			// Keeps the text before the last space, appends "到期" and turns hyphens into slashes.
			// An end time with no space makes substring throw, which the onSuccess catch absorbs,
			// so nothing after this line is filled.
			expiration.setText(portfEntity.getEndTime().substring(0, portfEntity.getEndTime().lastIndexOf(" ")).concat("到期").replaceAll("-", "/"));
		}
		// 净值曲线图
		if (netValueList != null && netValueList.size() > 1 && portfEntity != null && portfEntity.getCapital() != 0) {
			initLCV(netValueList, portfEntity.getCapital());
		}
		// 净值详情
		if (rankEntity != null) {
			// The same three-way choice recurs for month, week and day values: one color above
			// zero, a neutral one at exactly zero, another below.
			if (rankEntity.getTotalprofit() > 0) {
				totalProfit.setTextColor(0xffe74524);
			} else if (rankEntity.getTotalprofit() == 0) {
				totalProfit.setTextColor(0xff999999);
			} else {
				totalProfit.setTextColor(0xff0f9920);
			}
			if (portfEntity != null && portfEntity.getCapital() != 0) {
				// Total return is cumulative profit over starting capital; when capital is zero
				// the "0%" placeholder remains.
				totalProfit.setText(formatSpannable(mDFormat1.format(rankEntity.getTotalprofit() / portfEntity.getCapital())));
			}
			// A zero exceed value, like a zero success rate below, leaves the layout's default
			// text instead of showing "0%".
			if (rankEntity.getExceed() != 0) {
				portfExceed.setText(getString(R.string.portfolio_exceed, mDFormat2.format(rankEntity.getExceed())));
			}
			if (rankEntity.getMonthnetvalue() > 0) {
				monthprofit.setTextColor(0xffe74524);
			} else if (rankEntity.getMonthnetvalue() == 0) {
				monthprofit.setTextColor(0xff999999);
			} else {
				monthprofit.setTextColor(0xff0f9920);
			}
			monthprofit.setText(mDFormat1.format(rankEntity.getMonthnetvalue()));
			if (rankEntity.getWeeknetvalue() > 0) {
				weekprofit.setTextColor(0xffe74524);
			} else if (rankEntity.getWeeknetvalue() == 0) {
				weekprofit.setTextColor(0xff999999);
			} else {
				weekprofit.setTextColor(0xff0f9920);
			}
			weekprofit.setText(mDFormat1.format(rankEntity.getWeeknetvalue()));
			if (rankEntity.getDaynetvalue() > 0) {
				dayprofit.setTextColor(0xffe74524);
			} else if (rankEntity.getDaynetvalue() == 0) {
				dayprofit.setTextColor(0xff999999);
			} else {
				dayprofit.setTextColor(0xff0f9920);
			}
			dayprofit.setText(mDFormat1.format(rankEntity.getDaynetvalue()));
			netvalue.setText(mDFormat3.format(rankEntity.getNewnetvalue()));
			// Drawdown is shown as a positive percent whatever its sign.
			retracement.setText(mDFormat1.format(Math.abs(rankEntity.getMaxdrawdown())));
			if (rankEntity.getSuccessRate() != 0) {
				rate.setText(mDFormat1.format(rankEntity.getSuccessRate()));
			}
		}
		// 股票操作记录
		rl_stock_record.setOnClickListener(this);
		// 日K线
		if (netValueList != null && netValueList.size() > 1) {
			getDayKLineData(netValueList);
		}
		// 持仓
		reqPosiData(mPortfid, 0);
	}
	
	/**
	 * 
	 * 描述：获取日K线数据，未初始化时先初始化
	 */
	private void getDayKLineData(final List<PortfDataEntity> netValueList) {
		// Probes the K-line table with the date of the first net-value entry. A zero close there
		// means the table is not loaded, so initKLineList runs first and dealKLineData waits for
		// its callback.
		final KLineUtil kLineUtil = KLineUtil.getInstance(this);
		if (kLineUtil.queryKData(PortfUtils.dateExtractFromStr2(netValueList.get(0).getUpdatetime())) == 0) { // 第一个收盘价为0，说明没初始化
			kLineUtil.initKLineList(new KLineUtil.OnDataInitOver() {
				@Override
				public void initOver() {
					dealKLineData(kLineUtil, netValueList);
				}
			});
		} else {
			dealKLineData(kLineUtil, netValueList);
		}
	}
	
	/**
	 * 
	 * 描述：计算日K线相对基准日的涨跌幅
	 */
	private void dealKLineData(final KLineUtil kLineUtil, final List<PortfDataEntity> netValueList) {
		// The per-date K-line lookups run on a new thread, and lcv.setHsData is called from that
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					float kVal;
					List<Float> hSData = new ArrayList<Float>();
					// Entry size-2 is the second point from the chart's start, because the chart
					// reads the list back to front.
					String kdate = PortfUtils.dateExtractFromStr2(netValueList.get(netValueList.size() - 2).getUpdatetime()); // 转化为跟K线表一样的日期格式
					// The base close is the K-line row just before that date's row (id - 1),
					// standing for the chart's first point; if the date is not found, the base is
					// 0 and no series is sent.
					int id = kLineUtil.queryKDataId(kdate);
					if (id > 0) {
						kVal = kLineUtil.queryKData(id - 1);
					} else {
						kVal = 0;
					}
					L.e(kdate + " : " + kVal);
					// A zero base would divide by zero, so the comparison series is skipped.
					if (kVal != 0) {
						float standPrice = kVal; // 第一个收盘价为基准日
						// The first point is 0 and the loop adds one value for each remaining
						// entry, so the series has as many values as net-value entries; 3 entries
						// give 0 plus two changes.
						hSData.add(0f); // 基准日为0
						for (int i = netValueList.size() - 2; i >= 0; i--) {
							kdate = PortfUtils.dateExtractFromStr2(netValueList.get(i).getUpdatetime());
							kVal = kLineUtil.queryKData(kdate);
							L.e(kdate + " : " + kVal);
							// Change relative to the base close: a base of 10 and a close of 11
							// give 0.1.
							hSData.add((kVal - standPrice) / standPrice);
						}
						lcv.setHsData(hSData);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * 
	 * 描述：格式化百分比，数字大字号，百分号小字号
	 */
	private Spannable formatSpannable(String percentStr) {
		// All characters but the last get 30dp and the last (the percent sign) 15dp, so "12.34%"
		// shows "12.34" large and "%" small. The string must be non-empty, since the first span
		// ends at length - 1.
		Spannable spanProfit = new SpannableString(percentStr);
		spanProfit.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(this, 30)), 0, percentStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanProfit.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(this, 15)), percentStr.length() - 1, percentStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanProfit;
	}
	
	/**
	 * 
	 * 描述：初始化净值曲线图
	 */
	private void initLCV(List<PortfDataEntity> netValueList, long capital) {
		List<Float> portfData = new ArrayList<Float>();
		String[] XLabel = new String[netValueList.size()];
		// Reverses the list for display: label j and value j come from entry size-1-j.
		for (int i = netValueList.size() - 1, j = 0; i >= 0; i--, j++) { // 反向显示
			XLabel[j] = PortfUtils.dateExtractFromStr(netValueList.get(i).getUpdatetime());
			// Each point is cumulative profit over capital, the same ratio the total-return text
			// uses.
			portfData.add((float)(netValueList.get(i).getTotalprofit() / capital));
		}
		try {
			lcv.setPortfData(portfData, XLabel);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * 
	 * 描述：请求持仓数据
	 */
	private void reqPosiData(final String portfid, final int number) {
        String url = "https://api.advisor.example/portfolioStock/hold";
		final Map<String, Object> map = new HashMap<String, Object>();
		map.put("portfolioId", portfid);
		// Parameters are encrypted here, and the response body is decoded with
		// SsoEncrypts.decodeResult before parsing.
		XUtils.send(HttpRequest.HttpMethod.POST, url, SsoEncrypts.encryptParams3(map), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo != null && responseInfo.result != null) {
					try {
						String result = SsoEncrypts.decodeResult(responseInfo.result);
						L.e("reqPosiData:", result);
						dealPosiResult(result);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				L.e("reqPosiData", "请求失败");
				if (number < 3) {
					reqPosiData(portfid, number + 1);
				} else {
					showToast(R.string.adv_notice);
				}
			}
		});
	}
	
	/**
	 * 
	 * 描述：解析持仓数据
	 */
	private void dealPosiResult(String result) {
		positionResp = gson.fromJson(result, PositionResp.class);
		// Only "0000" fills the holdings section; any other code just shows the message.
		if (!positionResp.getResultCode().equals("0000")) {
			showToast(positionResp.getResultMsg());
		} else {
			if (positionResp.getResultData() != null) {
				PosiFundEntity mFundEntity = positionResp.getResultData().getFund();
				final List<PosiHoldEntity> mHoldList = positionResp.getResultData().getHold();
				if (mFundEntity != null) {
					// Fills the three asset labels from ZCZZ, ZSZ and KYZJ through
					// PortfUtils.formatAssets.
					tv_totalassets.setText(PortfUtils.formatAssets(mFundEntity.getZCZZ()));
					tv_totalposition.setText(PortfUtils.formatAssets(mFundEntity.getZSZ()));
					tv_cash.setText(PortfUtils.formatAssets(mFundEntity.getKYZJ()));
					cv.setVisibility(View.VISIBLE);
					// The industry breakdown runs on MyThread, using the application context and
					// this same response.
					MyThread myThread = new MyThread(getApplicationContext(), positionResp);
					myThread.start();
					if (mHoldList != null) {
						rl_position.setVisibility(View.VISIBLE);
						// Making the list unfocusable and then scrolling to the top keeps the
						// surrounding scroll view from jumping down when the list is filled.
						nslv.setFocusable(false);
						mScrollView.scrollTo(0, 0);
						// ZCZZ parsed as a float is passed to the adapter; a non-numeric value
						// throws out to the catch in onSuccess.
						nslv.setAdapter(new PortfPosiAdapter(getApplicationContext(), mHoldList, Float.valueOf(mFundEntity.getZCZZ()), isDataShow));
						nslv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								if (CommonUtil.isFastDoubleClick()) {
					                return;
					            }
								// Rows open the quote screen only when isDataShow is true. The
								// whole holding list is converted, so the screen receives every
								// holding's code and set code together with the tapped position.
								if (isDataShow && !mHoldList.isEmpty()) {
									try {
										ArrayList<QuoteSimple> stockList = new ArrayList<QuoteSimple>();
										for (int i = 0; i < mHoldList.size(); i++) {
											QuoteSimple quoteSimple = new QuoteSimple();
											PosiHoldEntity posiEntity = mHoldList.get(i);
											quoteSimple.setCode(posiEntity.getZQDM());
											quoteSimple.setSetcode(StockUtils.getSetCode(posiEntity
													.getZQDM()));
											stockList.add(quoteSimple);
										}
										StockUtils.startPortfStock(RPDetailActivity.this, stockList, position);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						});
					}
				}
			}
		}
	}
	
	/**
     * {@inheritDoc}
     */
	@Override
	public void onClick(View v) {
        // Ignores rapid repeat taps for every view handled here.
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }
		try {
			Intent mIntent = null;
			switch (v.getId()) {
			case R.id.iv_portrait:
				Intent mIntent2 = new Intent(getApplicationContext(), AdvDetailActivity.class);
				mIntent2.putExtra("advisorId", String.valueOf(advisorId));
                startActivity(mIntent2);
				break;
			case R.id.tv_attention:
				// Visitors are sent to login with request code 10 instead of following;
				// onActivityResult handles that code.
				if (1 == PersonalCenterApp.getUSER().getIs_visitor()) {
					showToast(R.string.portfolio_notice3);
					mIntent = new Intent(getApplicationContext(), PersonalCenterLoginActivity.class);
					startActivityForResult(mIntent, 10);
				} else {
					// The button stays disabled while the follow request and its retries run;
					// reqAddFriend enables it again.
					reqAddFriend(advisorId, 0);
					tv_attention.setEnabled(false);
				}
				break;
			case R.id.iv_back:
				finish();
				break;
			case R.id.rl_stock_record:
				mIntent = new Intent(getApplicationContext(), StockRecordActivity.class);
				mIntent.putExtra("portfid", mPortfid);
				mIntent.putExtra("isDataShow", isDataShow);
				startActivity(mIntent);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
        	// After login, a non-visitor reloads the portfolio with the new user id, which
        	// refreshes relation and the follow button.
        	if (1 != PersonalCenterApp.getUSER().getIs_visitor()) { // 登录的逻辑
        		reqPortfData(mPortfid, PersonalCenterApp.getUSER().getCid(), 0);
        	}
        }
    }
	
	/**
	 * 
	 * 描述：添加投顾为好友的网络请求
	 */
	private void reqAddFriend(final String userId, final int number) {
		String url = "https://api.advisor.example/userFriend/add";
		final Map<String, Object> map = new HashMap<String, Object>();
		// Sends the current user's id and the advisor id wrapped in a one-element JSON array;
		// unlike the holdings response, this response is parsed without decoding.
		map.put("userId", PersonalCenterApp.getUSER().getCid());
		JSONArray arr = new JSONArray();
		arr.put(userId);
		map.put("friendId", arr);
		XUtils.send(HttpRequest.HttpMethod.POST, url, SsoEncrypts.encryptParams3(map), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo != null && responseInfo.result != null) {
					L.e("reqAddFriend:", responseInfo.result);
					try {
						dealAddFriendResult(responseInfo.result);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Enabled again whether parsing succeeded or threw; on network failure
						// this happens only after the last retry.
						tv_attention.setEnabled(true);
					}
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				L.e("reqAddFriend", "请求失败");
				if (number < 3) {
					reqAddFriend(userId, number + 1);
				} else {
					showToast(R.string.adv_notice);
					tv_attention.setEnabled(true);
				}
			}
		});
	}
	
	/**
	 * 
	 * 描述：解析关注投顾的数据
	 */
	private void dealAddFriendResult(final String result) {
		AddFriendResp mResp = gson.fromJson(result, AddFriendResp.class);
		if ("0000".equals(mResp.getResultCode())) {
			// The toast names the first entry of the result data, then the follow button hides.
			showToast(getString(R.string.advisor_notice1, mResp.getResultData().get(0).getUserName()));
			tv_attention.setVisibility(View.GONE);
		} else {
			showToast(mResp.getResultMsg());
		}
	}

	/**
	 * 
	 * @Description: 根据行业查找后行业重复的多只股票的比例做累加
	 */
    private class MyThread extends Thread {
		private Context mContext;
		private PositionResp mPositionResp;
		/**
		 * Pairs of industry name and share of total assets.
		 */
		private List<IndustryEntity> mIndustryList = new ArrayList<IndustryEntity>();
		/**
		 * Reset for each holding; set once that holding's industry is already in the list.
		 */
		private boolean isContain;
		
		public MyThread(final Context context, final PositionResp positionResp) {
			mContext = context;
			mPositionResp = positionResp;
		}
		
		@Override
		public void run() {
			try {
				float a = 0l;
				PosiFundEntity fundEntity = mPositionResp.getResultData().getFund();
				List<PosiHoldEntity> holdList = mPositionResp.getResultData().getHold();
				// Cash share is KYZJ over ZCZZ, so 20000 over 100000 gives 0.2.
				mIndustryList.add(new IndustryEntity("现金", Float.parseFloat(fundEntity.getKYZJ()) / Float.parseFloat(fundEntity.getZCZZ())));
				if (holdList != null && holdList.size() > 0) {
					IndusUtil indusUtil = IndusUtil.getInstance(mContext);
					// Without a loaded industry table, only the cash entry is drawn.
					if (indusUtil.getFirst() == null) {
						cv.setData(mIndustryList);
						return;
					}
					for (int i = 0; i < holdList.size(); i++) {
						PosiHoldEntity holdEntity = holdList.get(i);
						if (holdEntity != null) {
							// Looks up the industry by set code and security code; holdings with
							// no match or an empty name are left out, so the shares can add up to
							// less than 1.
							Industry indus = indusUtil.query(StockUtils.getSetCode(holdEntity.getZQDM()), holdEntity.getZQDM());
							if (indus != null) {
								L.e("getSc : " + indus.getSc() + " getIna : " + indus.getIna());
								String indusStr = indus.getIna();
								if (!TextUtils.isEmpty(indusStr)) {
									isContain = false;
									for (int j = 0; j < mIndustryList.size(); j++) {
										// Holdings in one industry are added together: with ZCZZ
										// at 100000, values of 30000 and 10000 give that entry
										// 0.4.
										if (mIndustryList.get(j).industryName.equals(indusStr)) {
											isContain = true;
											a = mIndustryList.get(j).proportion;
											a += Float.parseFloat(holdEntity.getZXSZ()) / Float.parseFloat(fundEntity.getZCZZ());
											mIndustryList.get(j).proportion = a;
											break;
										}
									}
									if (!isContain) {
										mIndustryList.add(new IndustryEntity(indusStr, Float.parseFloat(holdEntity.getZXSZ()) / Float.parseFloat(fundEntity.getZCZZ())));
									}	
								}
							}
						}
					}
					// Order comes from IndustryEntity's compareTo, so the cash entry may not stay
					// first.
					Collections.sort(mIndustryList);
				}
				// cv.setData is called from this background thread.
				cv.setData(mIndustryList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
