/*
 * Fetches financial indicator records for the current stock over HTTP. It shows the latest
 * record's seven values as text and charts one indicator across all records. reqdata builds the
 * URL from BD_URL plus StockMsgUtils.getReqHead, parses the "list" array into CwEntity objects,
 * then calls handleData and getChartData in that order. handleData sorts the records, fills
 * text1–text7 and sets unitArray; getChartData turns each record into a chart point for the
 * selected type. The seven layouts and a tap on the chart change type, and handleClick redraws the
 * chart and scrolls the tab strip.
 */
package com.velrodor.fragment.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.entity.CwChartEntity;
import com.velrodor.entity.CwEntity;
import com.velrodor.fragment.util.CwCompare;
import com.velrodor.fragment.util.StockMsgUtils;
import com.velrodor.util.DataUtils;
import com.velrodor.view.CwChart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BdFragment extends StockBaseFragment {
	/**
	 * type is an index from 0 to 6 into typeNameArray, unitArray and the inherited array of
	 * layouts.
	 */
	private int type = 0;
	/**
	 * Stays null until a successful response, and is sorted in place by handleData.
	 */
	private ArrayList<CwEntity> entitys;
	@ViewInject(R.id.mscrollview)
	HorizontalScrollView mscrollview;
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
	@ViewInject(R.id.layout6)
	LinearLayout layout6;
	@ViewInject(R.id.layout7)
	LinearLayout layout7;
	@ViewInject(R.id.text1)
	TextView text1;
	@ViewInject(R.id.text2)
	TextView text2;
	@ViewInject(R.id.text3)
	TextView text3;
	@ViewInject(R.id.text4)
	TextView text4;
	@ViewInject(R.id.text5)
	TextView text5;
	@ViewInject(R.id.text6)
	TextView text6;
	@ViewInject(R.id.text7)
	TextView text7;
	@ViewInject(R.id.cwchart)
	CwChart cwchart;
	@ViewInject(R.id.unit_text)
	TextView unit_text;
	@ViewInject(R.id.text_name)
	TextView text_name;
	/**
	 * The clicked view is matched by identity against layout1–layout7. A view matching none leaves
	 * type unchanged but still runs handleClick.
	 */
	@OnClick({ 2131689754, 2131689979, 2131689981, 2131691229, 2131691230, 2131691231, 2131691232 })
	public void btnclick(View view) {
		if (view == layout1) {
			type = 0;
		} else if (view == layout2) {
			type = 1;
		} else if (view == layout3) {
			type = 2;
		} else if (view == layout4) {
			type = 3;
		} else if (view == layout5) {
			type = 4;
		} else if (view == layout6) {
			type = 5;
		} else if (view == layout7) {
			type = 6;
		}
		handleClick(view);
	}

	private void handleClick(View view) {
		// cwClick receives the layouts, the name view, the labels and the current type.
		StockMsgUtils.cwClick(array, view, text_name, typeNameArray, type);
		// Before data arrives, or when it is empty, only the tabs and the scroll position change.
		if (entitys != null && !entitys.isEmpty()) {
			cwchart.setList(getChartData(entitys));
		}
		// scrollx is truncated to int before scrolling.
		StockMsgUtils.clickScroll(mscrollview, type, (int) scrollx);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated once and reused. A reused view is detached from its previous
		// parent, since Android throws IllegalStateException when a view that already has a parent
		// is added again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.stock_bd_layout, container, false);
			initview();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	@Override
	public void initview() {
		super.initview();
		// Layout order matches the type numbers used in btnclick.
		array = new LinearLayout[] { layout1, layout2, layout3, layout4, layout5, layout6, layout7 };
		scrollx = getResources().getDimension(R.dimen.common_85);
		// tapping the chart cycles to the next indicator
		cwchart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Wraps around: from type 6 it becomes 7, which exceeds the last index 6, so it
				// resets to 0.
				type++;
				type = type > typeNameArray.length - 1 ? 0 : type;
				handleClick(array[type]);
			}
		});
	}

	@Override
	public void reqdata() {
		super.reqdata();
		HttpUtils http = new HttpUtils();
		// A default cache expiry of 0 makes each request go to the network.
		http.configDefaultHttpCacheExpiry(0);
		String temp = BD_URL + StockMsgUtils.getReqHead(StockHelper.SETCODE_STR, StockHelper.CODE_STR);
		String url = "http://mobile-news.example/" + temp;
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					showLoading(false);
					// A missing response or the literal text "null" shows the no-data state.
					if (arg0 == null || arg0.result == null || "null".equals(arg0.result)) {
						showNoData(true);
						return;
					}
					Gson gson = new Gson();
					// The body is parsed into a generic map, and its "list" value is re-serialized
					// and parsed again into typed CwEntity objects. If "list" is absent, the
					// result is null and the no-data state is shown.
					Map<String, Object> retdata = gson.fromJson(arg0.result, new TypeToken<LinkedTreeMap<String, Object>>() {
					}.getType());
					entitys = gson.fromJson(gson.toJson(retdata.get("list")), new TypeToken<ArrayList<CwEntity>>() {
					}.getType());
					if (entitys == null || entitys.isEmpty()) {
						showNoData(true);
						return;
					}
					// handleData must run first because it sets unitArray, which getChartData
					// indexes. Reversed, getChartData's exception would be caught and an empty
					// list charted.
					handleData(entitys);
					cwchart.setList(getChartData(entitys));
					showNoData(false);
				} catch (Exception e) {
					e.printStackTrace();
					showNoData(true);
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				// On failure the loading indicator is hidden but the no-data state is not shown.
				showLoading(false);
			}
		});
	}

	/**
	 * The first five units come from getUnitY applied to the latest record's values; the last two
	 * are always "%".
	 */
	private String[] unitArray;
	private void handleData(ArrayList<CwEntity> list) {
		// After sorting with CwCompare, the last element is the one whose values fill the text
		// views.
		Collections.sort(list, new CwCompare());
		CwEntity newEntity = list.get(list.size() - 1);
		// This local array of text views hides the inherited array of layouts within this method.
		TextView[] array = new TextView[] { text1, text2, text3, text4, text5, text6, text7 };
		try {
			float beps = StockMsgUtils.str2NumberY(newEntity.getBeps());
			float bps = StockMsgUtils.str2NumberY(newEntity.getBps());
			float ps_cr = StockMsgUtils.str2NumberY(newEntity.getPs_cr());
			float ps_up = StockMsgUtils.str2NumberY(newEntity.getPs_up());
			float ps_cn = StockMsgUtils.str2NumberY(newEntity.getPs_cn());
			float roew = StockMsgUtils.str2NumberY(newEntity.getRoew());
			float roa = StockMsgUtils.str2NumberY(newEntity.getRoa());
			Float[] values = new Float[] { beps, bps, ps_cr, ps_up, ps_cn, roew, roa };
			String unit_beps = StockMsgUtils.getUnitY(beps);
			String unit_bps = StockMsgUtils.getUnitY(bps);
			String unit_ps_cr = StockMsgUtils.getUnitY(ps_cr);
			String unit_ps_up = StockMsgUtils.getUnitY(ps_up);
			String unit_ps_cn = StockMsgUtils.getUnitY(ps_cn);
			String unit_roew = "%";
			String unit_roa = "%";
			unitArray = new String[] { unit_beps, unit_bps, unit_ps_cr, unit_ps_up, unit_ps_cn, unit_roew, unit_roa };
			for (int i = 0; i < array.length; i++) {
				TextView text = array[i];
				// A -1 value is skipped, and that text view keeps whatever it showed before.
				if (-1 != values[i]) {
					// Values use rahToStr with 4 and -1, while percentage values use the
					// single-argument form.
					String value = DataUtils.rahToStr(values[i], 4, (short) -1);
					if(unitArray[i].equals("%")) {
						value = DataUtils.rahToStr(values[i]);
					}
					text.setText(value + unitArray[i]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Seven labels, one per type; their count sets where the chart tap wraps back to 0.
	 */
	private String[] typeNameArray = new String[] { "每股收益", "每股净资产", "每股公积金", "未分配利润", "每股现金流", "净资产收益率", "总资产报酬率" };

	private List<CwChartEntity> getChartData(ArrayList<CwEntity> entitys) {
		List<CwChartEntity> result = new ArrayList<CwChartEntity>();
		try {
			for (int i = 0; i < entitys.size(); i++) {
				CwEntity entity = entitys.get(i);
				CwChartEntity bean = new CwChartEntity();
				bean.setTitle(entity.getEnd_date());
				// Each value is divided by the rate that getRateY returns for the latest record's
				// unit, so every point is on the scale shown in unit_text.
				int rate = StockMsgUtils.getRateY(unitArray[type]);
				switch (type) {
				case 0:
					float beps = StockMsgUtils.str2NumberY(entity.getBeps());
					// A missing value leaves the point without a value, but it is still added, so
					// every record keeps its title on the chart.
					if (-1 != beps) {
						bean.setValue(DataUtils.rahToStr(beps / rate, 4, (short) -1));
					}
					break;
				case 1:
					float bps = StockMsgUtils.str2NumberY(entity.getBps());
					if (-1 != bps) {
						bean.setValue(DataUtils.rahToStr(bps / rate, 4, (short) -1));
					}
					break;
				case 2:
					float ps_cr = StockMsgUtils.str2NumberY(entity.getPs_cr());
					if (-1 != ps_cr) {
						bean.setValue(DataUtils.rahToStr(ps_cr / rate , 4, (short) -1));
					}
					break;
				case 3:
					float ps_up = StockMsgUtils.str2NumberY(entity.getPs_up());
					if (-1 != ps_up) {
						bean.setValue(DataUtils.rahToStr(ps_up / rate, 4, (short) -1));
					}
					break;
				case 4:
					float ps_cn = StockMsgUtils.str2NumberY(entity.getPs_cn());
					if (-1 != ps_cn) {
						bean.setValue(DataUtils.rahToStr(ps_cn / rate, 4, (short) -1));
					}
					break;
				case 5:
					float roew = StockMsgUtils.str2NumberY(entity.getRoew());
					if (-1 != roew) {
						bean.setValue(DataUtils.rahToStr(roew / rate));
					}
					break;
				case 6:
					float roa = StockMsgUtils.str2NumberY(entity.getRoa());
					if (-1 != roa) {
						bean.setValue(DataUtils.rahToStr(roa / rate));
					}
					break;
				default:
					break;
				}
				result.add(bean);
			}
			// The unit label is set only after all points are built. An exception here skips it
			// and returns the points collected so far.
			unit_text.setText(unitArray[type]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
