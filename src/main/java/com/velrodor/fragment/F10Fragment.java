/*
 * Shows fundamental-data panels for the quote passed in the activity intent, as up to five
 * collapsible sections whose content is fetched over HTTP. On first view creation it fetches the
 * section titles (reqdata, then setMenuTitle) and the first section's content. Any other section
 * loads when a click finds its cache empty. Responses are parsed with Gson, their fields
 * Base64-decoded and rendered as views appended to the matching content layout. When isa is true,
 * content arrives as entry or shareholder lists; otherwise it is one GoodsF10 with HTML text. The
 * shared mF10Type field tells the handlers which cache and panel a response belongs to.
 */
package com.velrodor.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.entity.F10Entity;
import com.velrodor.entity.GoodsF10;
import com.velrodor.entity.Quote;
import com.velrodor.entity.Shareholder;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.trade.util.Base64Util;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class F10Fragment extends BaseFragment {
	private LayoutInflater inflater;
	/**
	 * Supplies mGroupType in initview, which decides which URL family getF10Url and getUrl build.
	 */
	private WebViewUtil webUtil = new WebViewUtil();
	private int  mGroupType;
	/**
	 * The per-section caches hold the last parsed response; a null cache, or an empty list, makes
	 * viewclick send a request for that section.
	 */
	private ArrayList<F10Entity> cpbdListCache;
	private ArrayList<F10Entity> gsgkListCache;
	private ArrayList<Shareholder> gdqkListCache;
	private ArrayList<F10Entity> cwsjListCache;
	/**
	 * Filled by handleGoodsF10; some are written by more than one type code, so one cache can
	 * cover a section whichever of its alternative titles the server supplied.
	 */
	private GoodsF10 bzhyF10Cache;
	private GoodsF10 pzgkF10Cache;
	private GoodsF10 cyltF10Cache;
	private GoodsF10 yxysF10Cache;
	private GoodsF10 qhcsF10Cache;
	@ViewInject(R.id.layout1)
	LinearLayout layout1;
	@ViewInject(R.id.layout2)
	LinearLayout layout2;
	@ViewInject(R.id.layout3)
	LinearLayout layout3;
	@ViewInject(R.id.layout4)
	LinearLayout layout4;
	@ViewInject(R.id.layout5)
	LinearLayout layout5;

	@ViewInject(R.id.layout1_title)
	TextView layout1_title;
	@ViewInject(R.id.layout2_title)
	TextView layout2_title;
	@ViewInject(R.id.layout3_title)
	TextView layout3_title;
	@ViewInject(R.id.layout4_title)
	TextView layout4_title;
	@ViewInject(R.id.layout5_title)
	TextView layout5_title;

	@ViewInject(R.id.layout1_content)
	LinearLayout layout1_content;
	@ViewInject(R.id.layout2_content)
	LinearLayout layout2_content;
	@ViewInject(R.id.layout3_content)
	LinearLayout layout3_content;
	@ViewInject(R.id.layout4_content)
	LinearLayout layout4_content;
	@ViewInject(R.id.layout5_content)
	LinearLayout layout5_content;

	@ViewInject(R.id.layout_4_title_menu)
	LinearLayout layout_4_title_menu;
	private View rootview;
	/**
	 * Section titles decoded from the reqdata response, in panel order; setMenuTitle reads index i
	 * for panel i.
	 */
	private ArrayList<String> namearray = new ArrayList<String>();

	private String mF10Type= "cpbd";
	/**
	 * True for quotes that StockUtils classifies as A or B shares; it selects list parsing in
	 * reqMsg and which cache viewclick checks.
	 */
	private boolean isa = true;
	private int setcode;
	/**
	 * Each click toggles the panel's content between VISIBLE and GONE and swaps the title
	 * background to match. A request is then sent whenever that panel's cache is still empty,
	 * whether the click opened or closed it. The type code comes from the title text, which
	 * setMenuTitle may have replaced with a server name.
	 */
	@OnClick({R.id.layout1, R.id.layout2, R.id.layout3,R.id.layout4,R.id.layout5})
	public void viewclick(View view) {
		if(view == layout1) {
			layout1_content.setVisibility(layout1_content.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			changeTitle(layout1_content.getVisibility() == View.VISIBLE ? true : false, layout1_title);
			if(isa) {
				if(cpbdListCache == null || cpbdListCache.isEmpty()) {
					reqMsg(getF10Type(layout1_title));
				}
			}else {
				if(bzhyF10Cache == null) {
					reqMsg(getF10Type(layout1_title));
				}
			}

		}else if(view == layout2) {
			layout2_content.setVisibility(layout2_content.getVisibility() == View.VISIBLE ? View.GONE: View.VISIBLE);
			changeTitle(layout2_content.getVisibility() == View.VISIBLE ? true: false,layout2_title);
			if(isa) {
				if(gsgkListCache == null || gsgkListCache.isEmpty()) {
					reqMsg(getF10Type(layout2_title));
				}
			}else {
				if(pzgkF10Cache == null) {
					reqMsg(getF10Type(layout2_title));
				}
			}
		}else if(view == layout3) {
			layout3_content.setVisibility(layout3_content.getVisibility() == View.VISIBLE ? View.GONE: View.VISIBLE);
			changeTitle(layout3_content.getVisibility() == View.VISIBLE ? true: false,layout3_title);
			if(isa) {
				if(cwsjListCache== null || cwsjListCache.isEmpty()) {
					reqMsg(getF10Type(layout3_title));
				}
			}else {
				if(cyltF10Cache == null) {
					reqMsg(getF10Type(layout3_title));
				}
			}
		} else if(view == layout4) {
			layout4_content.setVisibility(layout4_content.getVisibility() == View.VISIBLE ? View.GONE: View.VISIBLE);
			changeTitle(layout4_content.getVisibility() == View.VISIBLE? true: false,layout4_title);
			if(isa) {
				if(gdqkListCache== null || gdqkListCache.isEmpty()) {
					reqMsg(getF10Type(layout4_title));
				}
			}else {
				if(yxysF10Cache == null) {
					reqMsg(getF10Type(layout4_title));
				}
			}
		}else if(view == layout5) {
			layout5_content.setVisibility(layout5_content.getVisibility() == View.VISIBLE ? View.GONE: View.VISIBLE);
			changeTitle(layout5_content.getVisibility() == View.VISIBLE? true: false,layout5_title);
			// The fifth panel is hidden for isa quotes in onCreateView, so only the other mode
			// fetches here.
			if(!isa) {
				if(qhcsF10Cache == null) {
					reqMsg(getF10Type(layout5_title));
				}
			}
		}
	}
	/**
	 * Maps a known panel title to its type code and also stores it in mF10Type as a side effect;
	 * an unknown title yields "", which getUrl still appends to the query.
	 */
	private String getF10Type(TextView textView) {
		String type = "";
		String title = textView.getText().toString();
		if(title.equals("操盘必读")) {
			type = "cpbd";
		}else if(title.equals("公司概况")) {
			type = "gsgk";
		}else if(title.equals("财务数据")) {
			type = "cwsj";
		}else if(title.equals("股东情况")) {
			type = "gdqk";
		}else if(title.equals("标准合约")) {
			type = "bzhy";
		}else if(title.equals("品种概况")) {
			type = "pzgk";
		}else if(title.equals("产业链条")) {
			type = "cylt";
		}else if(title.equals("影响因素")) {
			type = "yxys";
		}else if(title.equals("品种问答")) {
			type = "pzwd";
		}else if(title.equals("外盘合约")) {
			type = "wphy";
		}else if(title.equals("期货常识")) {
			type = "qhcs";
		}else if(title.equals("交收规则")) {
			type = "jsgz";
		}
		mF10Type = type;
		return type;
	}
	private void changeTitle(boolean visible, TextView view) {
		if(visible) {
			view.setBackgroundResource(R.mipmap.f10_expand);
		}else {
			view.setBackgroundResource(R.mipmap.f10_default);
		}
	}
	/**
	 * The inflated view is kept in rootview and reused, so injection and the initial requests run
	 * only once per fragment instance.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		this.inflater = inflater;
		if(rootview == null){
			rootview = inflater.inflate(R.layout.stock_f10_layout,container,false);
			initview();
			Quote quote = (Quote)  getActivity().getIntent().
				    getSerializableExtra("bean");
			// Data is loaded only when the intent's quote matches StockHelper's current code and
			// setcode; otherwise the layout is returned empty.
			if(quote.getCode().equals(StockHelper.CODE_STR) && (String.valueOf(quote.getSetcode()).equals(StockHelper.SETCODE_STR) || 
					quote.getSetcode() == Short.parseShort(StockHelper.SETCODE_STR))) {
				isa = StockUtils.isA(quote.getSetcode(),quote.getCode()) || StockUtils.isB(quote.getSetcode(),quote.getCode()) ;
				setcode = quote.getSetcode();
				reqdata();
				if(isa) {
					reqMsg("cpbd");
					// isa quotes use four panels, so the fifth is hidden and the fourth panel's
					// title menu shown; otherwise the first section starts as "bzhy".
					layout5.setVisibility(View.GONE);
					layout_4_title_menu.setVisibility(View.VISIBLE);
				}else {
					mF10Type = "bzhy";
					reqMsg("bzhy");
					layout_4_title_menu.setVisibility(View.GONE);
				}
			}
		}else{
			// A reused view may still be attached to the previous container, and Android refuses
			// to add a view that already has a parent, so it is detached first.
			ViewGroup parent = (ViewGroup) rootview.getParent();
			if(parent != null) {
				parent.removeView(rootview);
			}
		}
		return rootview;
	}
	private void initview(){
		// Injection must precede any use of the annotated fields, and mGroupType must be set
		// before getF10Url or getUrl run.
		ViewUtils.inject(this, rootview);
		mGroupType = webUtil.getGroupType();
	}
	/**
	 * Fetches the list of section titles. An empty URL, which happens for group types without a
	 * title endpoint, skips the request and leaves the default titles.
	 */
	public void reqdata(){
		String url = getF10Url();
		if(!"".equals(url)) {
			HttpUtils http = new HttpUtils();
			// A cache expiry of 0 keeps xUtils from answering with a cached response, so each
			// request reaches the server.
			http.configDefaultHttpCacheExpiry(0);
			http.send(HttpRequest.HttpMethod.GET,
					url,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								if(responseInfo != null && responseInfo.result != null){
									Gson gson = new Gson();
									// Expects a JSON array of objects; each object's "t" value is
									// Base64-decoded and appended to namearray in response order.
									ArrayList<HashMap<String, Object>> resultlist =gson.fromJson(responseInfo.result, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
									if(resultlist != null && !resultlist.isEmpty()) {
										String name;
										for(HashMap<String, Object> map : resultlist) {
											name = String.valueOf(map.get("t"));
											namearray.add(Base64Util.decoderBASE64(name));
										}
									}
									// Called even when the array is empty, which then hides all
									// five panels.
									setMenuTitle();
								}
							}catch (Exception e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(HttpException error,String msg){

						}
					}
					);
		}
	}
	/**
	 * Fetches one section's content; the callback decides by isa whether the body is a map holding
	 * a "content" list or a single GoodsF10 object.
	 */
	public void reqMsg(final String type){
		String url = getUrl(type);
		if(!"".equals(url)) {
			HttpUtils http = new HttpUtils();
			http.configDefaultHttpCacheExpiry(0);
			http.send(HttpRequest.HttpMethod.GET,
					url,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								if(responseInfo != null && responseInfo.result != null){
									Gson gson = new Gson();
									// Reset from the captured type because a click may have
									// changed mF10Type while this request was pending, and the
									// handlers choose cache and panel from the field.
									mF10Type = type;
									if(isa){
										HashMap<String,Object> resultmap = gson.fromJson(responseInfo.result, new TypeToken<HashMap<String, Object>>(){}.getType());
										if(resultmap != null){
											if(mF10Type.equals("gdqk")) {
												// The "content" value is re-serialized with toJson
												// and parsed again to obtain typed objects from the
												// generic map.
												ArrayList<Shareholder> holderlist = gson.fromJson(gson.toJson( resultmap.get("content")), new TypeToken<ArrayList<Shareholder>>(){}.getType());
												// An empty or missing list leaves the cache unset,
												// so the next click on that panel requests again.
												if(holderlist != null && !holderlist.isEmpty()){
													handleHolderData(holderlist);
												}
											}else {
												ArrayList<F10Entity> mlist = gson.fromJson(gson.toJson( resultmap.get("content")), new TypeToken<ArrayList<F10Entity>>(){}.getType());
												if(mlist != null && !mlist.isEmpty()){
													handleData(mlist);
												}
											}

										}
									}else{
										GoodsF10 entity = gson.fromJson(responseInfo.result, new TypeToken<GoodsF10>(){}.getType());
										if(entity != null){
											handleGoodsF10(entity);
										}
									}

								}
							}catch (Exception e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(HttpException error,String msg){

						}
					}
					);
		}
	}

	/**
	 * Renders each shareholder as a four-column row in the fourth panel and stores the list as its
	 * cache.
	 */
	private void handleHolderData(ArrayList<Shareholder> mlist) {
		if(mF10Type.equals("gdqk")) {
			gdqkListCache = mlist;
			for(int i = 0; i < mlist.size(); i++) {
				Shareholder entity = mlist.get(i);
				View view = inflater.inflate(R.layout.stock_f10_holder_item, layout4_content,false);
				TextView textview1 = (TextView)view.findViewById(R.id.textview1);
				TextView textview2 = (TextView)view.findViewById(R.id.textview2);
				TextView textview3 = (TextView)view.findViewById(R.id.textview3);
				TextView textview4 = (TextView)view.findViewById(R.id.textview4);
				textview1.setText(Base64Util.decoderBASE64(entity.getCname()));
				// The decoded share ratio must parse as a float; it is shown with 2 decimals plus
				// a percent sign.
				textview2.setText(DataUtils.rahToStr(Float.parseFloat(Base64Util.decoderBASE64(entity.getShareRatio())),2, (short)  -1) + "%");
				textview3.setText(Base64Util.decoderBASE64(entity.getChange()));
				textview4.setText(Base64Util.decoderBASE64(entity.getDate()));
				layout4_content.addView(view);
			}
		}
	}

	/**
	 * Renders title/value rows for list sections; an unmatched type code falls back to the first
	 * panel without caching. Rows are appended, never cleared.
	 */
	private void handleData(ArrayList<F10Entity> mlist) {
		if(!mF10Type.equals("gdqk")) {
			LinearLayout contentlayout = layout1_content;
			if(mF10Type.equals("cpbd")) {
				cpbdListCache = mlist;
				contentlayout = layout1_content;
			} else if(mF10Type.equals("gsgk")) {
				gsgkListCache = mlist;
				contentlayout = layout2_content;
			} else if(mF10Type.equals("cwsj")) {
				cwsjListCache = mlist;
				contentlayout = layout3_content;
			}
			for(int i = 0; i < mlist.size(); i++) {
				F10Entity entity = mlist.get(i);
				// layout1_content is only the parent used for layout parameters; the row is added
				// to contentlayout below.
				View view = inflater.inflate(R.layout.stock_f10_item, layout1_content,false);
				TextView title = (TextView)view.findViewById(R.id.title);
				TextView value = (TextView)view.findViewById(R.id.value);
				String valuestr = Base64Util.decoderBASE64(entity.getValue()) ;
				String titlestr = Base64Util.decoderBASE64(entity.getTitle());
				title.setText(titlestr);
				value.setText(formatVaule(valuestr, titlestr));
				// The first row of "cpbd" and "cwsj" gets a grey background and dark text, so it
				// stands apart from the blue-valued rows that follow.
				if(i == 0 && (mF10Type.equals("cpbd") || mF10Type.equals("cwsj"))) {
					view.setBackgroundColor(Color.parseColor("#d0cecf"));
					value.setTextColor(Color.parseColor("#323232"));
				}else {
					value.setTextColor(Color.parseColor("#0e7cc1"));
					view.setBackgroundColor(Color.parseColor("#00000000"));
				}
				contentlayout.addView(view);
			}
			// A dashed separator closes each rendered batch.
			View view = inflater.inflate(R.layout.dashed_line_layout, contentlayout,false);
			contentlayout.addView(view);
		}
	}
	/**
	 * Chooses cache and panel by type code, with the first panel as fallback, then shows the
	 * decoded HTML body as one TextView.
	 */
	private void handleGoodsF10(GoodsF10 entity) {
		LinearLayout contentlayout = layout1_content;
		if(mF10Type.equals("bzhy")) {
			bzhyF10Cache = entity;
			contentlayout = layout1_content;
		}else if(mF10Type.equals("pzgk") || mF10Type.equals("pzwd")) {
			pzgkF10Cache = entity;
			contentlayout = layout2_content;
		}else if(mF10Type.equals("cylt")) {
			cyltF10Cache = entity;
			contentlayout = layout3_content;
		}else if(mF10Type.equals("wphy")) {
			// "wphy" shares the fourth panel and its cache with "yxys".
			yxysF10Cache = entity;
			contentlayout = layout4_content;
		}else if(mF10Type.equals("yxys")) {
			// With setcode 3, "yxys" content belongs to the third panel and cyltF10Cache instead
			// of the fourth.
			if(setcode == 3) {
				cyltF10Cache = entity;
				contentlayout = layout3_content;
			}else {
				yxysF10Cache = entity;
				contentlayout = layout4_content;
			}
		}else if(mF10Type.equals("qhcs") || mF10Type.equals("jsgz")) {
			qhcsF10Cache = entity;
			contentlayout = layout5_content;
		}
		TextView textView = new TextView(contentlayout.getContext());
		// "</br>" tags are rewritten to "<br/>" before Html.fromHtml parses the decoded text.
		textView.setText(Html.fromHtml(Base64Util.decoderBASE64(entity.getC()).replace("</br>", "<br/>")));
		contentlayout.addView(textView);
		View view = inflater.inflate(R.layout.dashed_line_layout, contentlayout,false);
		contentlayout.addView(view);
	}

	/**
	 * Applies server titles to the panels in order; a missing index is caught and treated as "",
	 * which hides that panel. With three names, for example, panels 4 and 5 become GONE.
	 */
	private void setMenuTitle() {
		TextView[] textarray = {layout1_title, layout2_title, layout3_title, layout4_title, layout5_title};
		LinearLayout[] layoutarray = {layout1, layout2, layout3, layout4, layout5};
		String title = "";
		for(int i = 0; i < textarray.length; i++) {
			try {
				title = namearray.get(i);
			}catch (Exception e) {
				title = "";
			}
			if(!title.equals("")) {
				textarray[i].setText(title);
				layoutarray[i].setVisibility(View.VISIBLE);
			}else {
				layoutarray[i].setVisibility(View.GONE);
			}
		}

	}
	/**
	 * Empty values become "0" before parsing. Per-share figures are shown with 3 decimals and a
	 * currency suffix; totals go through DataUtils.amount2Str with 3. Other titles pass through
	 * unchanged.
	 */
	private String formatVaule(String value,String title) {
		String temp = "";
		if(title.equals("每股收益") || title.equals("每股净资产") || title.equals("基本每股收益")
				|| title.equals("扣非每股收益") || title.equals("每股公积金") || title.equals("每股经营性现金流")) {
			temp = DataUtils.rahToStr(Float.parseFloat("".equals(value) ? "0" : value),3, (short)  -1) + "元";
		}else if(title.equals("总股本") || title.equals("流通股本") || title.equals("营业收入")
				|| title.equals("净利润") || title.equals("资产总计") || title.equals("负债合计")
				|| title.equals("股东权益合计") || title.equals("经营性现金流") || title.equals("投资性现金流")
				|| title.equals("融资性现金流") || title.equals("净现金流")) {
			temp = DataUtils.amount2Str(Double.parseDouble("".equals(value) ? "0" : value), 3);
		}else {
			temp = value;
		}
		return temp;
	}
	/**
	 * Returns "" for group types other than 1, 2, 3, 6 and 7, which makes reqdata skip the
	 * request.
	 */
	private String getF10Url(){
		String url="";
		if (mGroupType == 1)
			url ="http://app.quotes.example/information/f10/scol.php";
		else if (mGroupType == 2)
			url = "http://app.quotes.example/information/f10/pmlf10.php";
		else if (mGroupType == 3){
			// For group 3 the market comes from StockHelper.SETCODE_STR; for example "4" selects
			// the dc=111301 endpoint, and unknown markets fall back to the same endpoint as market
			// 3.
			int metelMk = Integer.parseInt(StockHelper.SETCODE_STR);
			switch (metelMk) {
				case 3:
					url = "http://app.quotes.example/information/f10/sffuturescolumnf10.php" ;
					break;
				case 4:
					url = "http://app.quotes.example/information/f10/dcfuturescolumnf10.php?dc=111301";
					break;
				case 5:
					url = "http://app.quotes.example/information/f10/dcfuturescolumnf10.php?dc=116301";
					break;
				case 6:
					url = "http://app.quotes.example/information/f10/dcfuturescolumnf10.php?dc=111222";
					break;
				default:
					url = "http://app.quotes.example/information/f10/sffuturescolumnf10.php" ;
					break;
			}
		}else if (mGroupType == 6) {
			url ="http://app.quotes.example/information/f10/jdf10.php";
		}else if (mGroupType == 7) {
			url ="http://app.quotes.example/information/f10/sffuturescolumnf10.php";
		}
		return url;

	}
	/**
	 * The parameter shadows the field, so the URL always uses the type passed in by reqMsg.
	 */
	private String getUrl(String mF10Type){
		String url="";
		if (mGroupType == 1)
			url ="http://app.quotes.example/information/f10/spotf10.php?bh="+StockHelper.CODE_STR + "&type=" + mF10Type;
		else if (mGroupType == 2){
			// Setcodes 8 to 12 select an mk value; any other setcode leaves mk empty, but the
			// request is still built and sent.
			String mk="";
			int metelMk = Integer.parseInt(StockHelper.SETCODE_STR);
			switch (metelMk) {
				case 8:
					mk="sj";
					break;
				case 9:
					mk="ld";
					break;
				case 10:
					mk="tj";
					break;
				case 11:
					mk="dy";
					break;
				case 12:
					mk="gd";
					break;
				default:
					break;
			}
			url = "http://app.quotes.example/information/f10/pmcf10.php?bh="+StockHelper.CODE_STR+"&type=" + mF10Type + "&mk=" + mk;
		}else if (mGroupType == 3 || mGroupType == 7) {
			int metelMk = Integer.parseInt(StockHelper.SETCODE_STR);
			switch (metelMk) {
				case 3:
					url = "http://app.quotes.example/information/f10/sffuturesf10.php?sf="+StockHelper.CODE_STR + "&type=" + mF10Type ;
					break;
				case 4:
					url = "http://app.quotes.example/information/f10/dcfuturesf10.php?code="+StockHelper.CODE_STR+"&type=" + mF10Type + "&dc=111301";
					break;
				case 5:
					url = "http://app.quotes.example/information/f10/dcfuturesf10.php?code="+StockHelper.CODE_STR+"&type=" + mF10Type + "&dc=116301";
					break;
				case 6:
					url = "http://app.quotes.example/information/f10/dcfuturesf10.php?code="+StockHelper.CODE_STR+"&type=" + mF10Type + "&dc=111222";
					break;
				default:
					url = "http://app.quotes.example/information/f10/sffuturesf10.php?sf="+StockHelper.CODE_STR + "&type=" + mF10Type ;
					break;
			}
		}else if (mGroupType == 6) {
			// Any group type not handled above leaves url as "", so reqMsg sends nothing.
			url ="http://app.quotes.example/information/f10/stockf10.php?sc="+StockHelper.CODE_STR+"&type=" + mF10Type;
		}
		return url;

	}
}
