/*
 * Builds a scrollable menu of market categories, grouped by market, from resource arrays. onCreate
 * loads the per-group arrays first, because showMarketType (run from onCreateView through
 * initView) reads them by the same group index. Each group gets a colored header, a divider and
 * rows of four buttons. Each button's tag joins its market id and two event ids. A click splits
 * that tag, reports both events, and parses the id into an optional block id and a domain number,
 * which choose the list activity to open or the parent's callback.
 */
package com.velrodor.market;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.activity.StockAreaListActivityBAK;
import com.velrodor.activity.StockListActivity;
import com.velrodor.fragment.BaseFragment;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UIUtils;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;
import java.util.List;

public final class MarketTypeFragment extends BaseFragment {

	/**
	 * Container that showMarketType appends to; it is set only once rootView has been inflated in
	 * initView.
	 */
	private LinearLayout layout_content;
	/**
	 * Group header texts and header strip colors, indexed by group position; each needs at least
	 * as many entries as titleList has groups.
	 */
	private String[] typeTitle;
	private int[] typeTitleColor;

	private String[] hsTitleList, hkTitleList, usTitleList,futuresTitleList, spotTitleList, fundsTitleList ;
	/**
	 * Button labels per group, in the order hs, hk, us, futures, spot, funds; idList, eventIDList
	 * and eventMIDList use the same order.
	 */
	private List<String[]> titleList;

	private String[] hsIDList,hkIDList, usIDList,futuresIDList, spotIDList, fundsIDList ;
	/**
	 * Market ids per group, parallel to titleList: entry k of each inner array belongs to the
	 * button labelled titleList.get(i)[k], so it must be at least as long.
	 */
	private List<String[]> idList;

	private String[] hsEventIDList,hkEventIDList, usEventIDList,futuresEventIDList, spotEventIDList, fundsEventIDList ;
	private List<String[]> eventIDList;

	private String[] hsMEventIDList,hkMEventIDList, usMEventIDList,futuresMEventIDList, spotMEventIDList, fundsMEventIDList ;
	/**
	 * Second set of event ids per group, parallel to titleList; it becomes the third field of each
	 * button tag.
	 */
	private List<String[]> eventMIDList;

	/**
	 * Loads the resource arrays here rather than in onCreateView, so they are ready before the
	 * first layout pass.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	/**
	 * Inflates and fills the layout only on the first call and returns the same rootView
	 * afterwards, so the buttons are never added twice.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			initView();
		} else {
			// A view can have only one parent, so a reused rootView is detached from its old
			// container before it is returned for a new attach.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		// Reports this event every time the view is handed out, including reuse.
		EventUtil.onEvent("6002");
		return rootView;
	}

	/**
	 * Must run after initData, because showMarketType reads the loaded arrays.
	 */
	private void initView() {
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_market_type, null);
		layout_content = (LinearLayout) findViewById(R.id.layout_content);
		showMarketType();
	}

	/**
	 * Each group's four arrays are gathered into four lists with the same group order, so one
	 * index i selects matching titles, ids and event ids.
	 */
	private void initData(){
		typeTitle = getResources().getStringArray(R.array.market_title);
		typeTitleColor = getResources().getIntArray(R.array.market_title_color);

		hsTitleList = getResources().getStringArray(R.array.hs_market_title);
		hkTitleList = getResources().getStringArray(R.array.hk_market_title);
		usTitleList = getResources().getStringArray(R.array.us_market_title);
		futuresTitleList = getResources().getStringArray(R.array.futures_market_title);
		spotTitleList = getResources().getStringArray(R.array.spot_market_title);
		fundsTitleList = getResources().getStringArray(R.array.funds_market_title);
		titleList = new ArrayList<>();
		titleList.add(hsTitleList);
		titleList.add(hkTitleList);
		titleList.add(usTitleList);
		titleList.add(futuresTitleList);
		titleList.add(spotTitleList);
		titleList.add(fundsTitleList);


		hsIDList = getResources().getStringArray(R.array.hs_market_id);
		hkIDList = getResources().getStringArray(R.array.hk_market_id);
		usIDList = getResources().getStringArray(R.array.us_market_id);
		futuresIDList = getResources().getStringArray(R.array.futures_market_id);
		spotIDList = getResources().getStringArray(R.array.spot_market_id);
		fundsIDList = getResources().getStringArray(R.array.funds_market_id);

		idList = new ArrayList<>();
		idList.add(hsIDList);
		idList.add(hkIDList);
		idList.add(usIDList);
		idList.add(futuresIDList);
		idList.add(spotIDList);
		idList.add(fundsIDList);


		hsEventIDList = getResources().getStringArray(R.array.hs_event_id);
		hkEventIDList = getResources().getStringArray(R.array.hk_event_id);
		usEventIDList = getResources().getStringArray(R.array.us_event_id);
		futuresEventIDList = getResources().getStringArray(R.array.futures_event_id);
		spotEventIDList = getResources().getStringArray(R.array.spot_event_id);
		fundsEventIDList = getResources().getStringArray(R.array.funds_event_id);

		eventIDList = new ArrayList<>();
		eventIDList.add(hsEventIDList);
		eventIDList.add(hkEventIDList);
		eventIDList.add(usEventIDList);
		eventIDList.add(futuresEventIDList);
		eventIDList.add(spotEventIDList);
		eventIDList.add(fundsEventIDList);

		hsMEventIDList = getResources().getStringArray(R.array.hs_mevent_id);
		hkMEventIDList = getResources().getStringArray(R.array.hk_mevent_id);
		usMEventIDList = getResources().getStringArray(R.array.us_mevent_id);
		futuresMEventIDList = getResources().getStringArray(R.array.futures_mevent_id);
		spotMEventIDList = getResources().getStringArray(R.array.spot_mevent_id);
		fundsMEventIDList = getResources().getStringArray(R.array.funds_mevent_id);
		eventMIDList = new ArrayList<>();
		eventMIDList.add(hsMEventIDList);
		eventMIDList.add(hkMEventIDList);
		eventMIDList.add(usMEventIDList);
		eventMIDList.add(futuresMEventIDList);
		eventMIDList.add(spotMEventIDList);
		eventMIDList.add(fundsMEventIDList);


	}

	/**
	 * Builds each group as a header, then a 0.5dp divider, then ceil(n/4) button rows, all
	 * appended to layout_content in group order.
	 */
	private void showMarketType(){
		final int count = titleList.size();
		// One LayoutParams instance is shared by every divider.
		LinearLayout.LayoutParams line_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(getActivity(), 0.5F));
		for (int i = 0; i < count; i++) {
			LinearLayout title = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.market_type_title, null);
			View image_title = title.findViewById(R.id.image_title);
			image_title.setBackgroundColor(typeTitleColor[i]);
			TextView tv_title = (TextView) title.findViewById(R.id.tv_title);
			tv_title.setText(typeTitle[i]);
			LinearLayout.LayoutParams parent_params;
			// Both branches give a 30dp header; only groups after the first get a 10dp top margin
			// that separates them from the previous group's rows.
			if (i == 0) {
				parent_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(getActivity(), 30F));
			} else {
				parent_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(getActivity(), 30F));
				parent_params.topMargin = UIUtils.dip2px(getActivity(), 10F);
			}
			layout_content.addView(title, parent_params);
			View view = new View(getActivity());
			view.setBackgroundColor(0xFFD6D6D6);
			layout_content.addView(view, line_params);

			// All button rows in a group share this 30dp-high, 10dp-top-margin LayoutParams.
			LinearLayout.LayoutParams child_params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(getActivity(), 30F));
			child_params.topMargin = UIUtils.dip2px(getActivity(), 10F);
			String[] childrenList = titleList.get(i);
			String[] childIDList = idList.get(i);
			String[] childEventIDList = eventIDList.get(i);
			String[] childMEventIDList = eventMIDList.get(i);
			// four buttons per row, the last row may be partly filled
			int size = childrenList.length / 4;
			int left = childrenList.length % 4;
			// Example: 10 labels give 10/4 = 2 and left = 2, so size = 3; rows 0 and 1 are full
			// and row 2 goes through case 2.
			size = size + (left > 0 ? 1 : 0);
			for(int m = 0; m < size; m++) {
				LinearLayout booktype_line = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.market_type_line, null);
				Button btn_1 = (Button) booktype_line.findViewById(R.id.btn_type_1);
				Button btn_2 = (Button) booktype_line.findViewById(R.id.btn_type_2);
				Button btn_3 = (Button) booktype_line.findViewById(R.id.btn_type_3);
				Button btn_4 = (Button) booktype_line.findViewById(R.id.btn_type_4);
				// tag format: "marketID|eventID|meventID"
				if(left > 0){
					// When there is a remainder, every row except the last is full; when left is
					// 0, the else branch fills all four buttons on every row.
					if (m < size - 1) {
						btn_1.setText(childrenList[m * 4]);
						btn_2.setText(childrenList[m * 4 + 1]);
						btn_3.setText(childrenList[m * 4 + 2]);
						btn_4.setText(childrenList[m * 4 + 3]);
						btn_1.setTag(childIDList[m * 4] + "|" + childEventIDList[m * 4] + "|" + childMEventIDList[m * 4]);
						btn_2.setTag(childIDList[m * 4 + 1] + "|" + childEventIDList[m * 4 + 1] + "|" + childMEventIDList[m * 4 + 1]);
						btn_3.setTag(childIDList[m * 4 + 2] + "|" + childEventIDList[m * 4 + 2] + "|" + childMEventIDList[m * 4 + 2]);
						btn_4.setTag(childIDList[m * 4 + 3] + "|" + childEventIDList[m * 4 + 3] + "|" + childMEventIDList[m * 4 + 3]);
					} else {		// 多余的个数
						// left can only be 1, 2 or 3 here, so default never runs.
						switch (left) {
							case 1:
								btn_1.setText(childrenList[m * 4]);
								btn_1.setTag(childIDList[m * 4] + "|" + childEventIDList[m * 4] + "|" + childMEventIDList[m * 4]);
								// INVISIBLE rather than GONE keeps the empty slots' space, so the
								// buttons in the last row line up with the columns above.
								btn_2.setVisibility(View.INVISIBLE);
								btn_3.setVisibility(View.INVISIBLE);
								btn_4.setVisibility(View.INVISIBLE);
								break;
							case 2:
								btn_1.setText(childrenList[m * 4]);
								btn_2.setText(childrenList[m * 4 + 1]);
								btn_1.setTag(childIDList[m * 4] + "|" + childEventIDList[m * 4] + "|" + childMEventIDList[m * 4]);
								btn_2.setTag(childIDList[m * 4 + 1] + "|" + childEventIDList[m * 4 + 1] + "|" + childMEventIDList[m * 4 + 1]);
								btn_3.setVisibility(View.INVISIBLE);
								btn_4.setVisibility(View.INVISIBLE);

								break;
							case 3:
								btn_1.setText(childrenList[m * 4]);
								btn_2.setText(childrenList[m * 4 + 1]);
								btn_3.setText(childrenList[m * 4 + 2]);
								btn_1.setTag(childIDList[m * 4] + "|" + childEventIDList[m * 4] + "|" + childMEventIDList[m * 4]);
								btn_2.setTag(childIDList[m * 4 + 1] + "|" + childEventIDList[m * 4 + 1] + "|" + childMEventIDList[m * 4 + 1]);
								btn_3.setTag(childIDList[m * 4 + 2] + "|" + childEventIDList[m * 4 + 2] + "|" + childMEventIDList[m * 4 + 2]);
								btn_4.setVisibility(View.INVISIBLE);
								break;
							default:
								break;
						}
					}
				}else {
					btn_1.setText(childrenList[m * 4]);
					btn_2.setText(childrenList[m * 4 + 1]);
					btn_3.setText(childrenList[m * 4 + 2]);
					btn_4.setText(childrenList[m * 4 + 3]);
					btn_1.setTag(childIDList[m * 4] + "|" + childEventIDList[m * 4] + "|" + childMEventIDList[m * 4]);
					btn_2.setTag(childIDList[m * 4 + 1] + "|" + childEventIDList[m * 4 + 1] + "|" + childMEventIDList[m * 4 + 1]);
					btn_3.setTag(childIDList[m * 4 + 2] + "|" + childEventIDList[m * 4 + 2] + "|" + childMEventIDList[m * 4 + 2]);
					btn_4.setTag(childIDList[m * 4 + 3] + "|" + childEventIDList[m * 4 + 3] + "|" + childMEventIDList[m * 4 + 3]);
				}
				// Only visible buttons get a listener, because hidden ones have no tag and
				// getTag().toString() would fail on them.
				if(btn_1.getVisibility() == View.VISIBLE){
					btn_1.setOnClickListener(new TypeOnClickListener(btn_1.getTag().toString()));
					// Labels longer than four characters are shrunk to 12sp to fit the button
					// width.
					if(btn_1.getText().toString().length() > 4){
						btn_1.setTextSize(TypedValue.COMPLEX_UNIT_SP,12f);
					}
				}
				if(btn_2.getVisibility() == View.VISIBLE){
					btn_2.setOnClickListener(new TypeOnClickListener(btn_2.getTag().toString()));
					if(btn_2.getText().toString().length() > 4){
						btn_2.setTextSize(TypedValue.COMPLEX_UNIT_SP,12f);
					}
				}
				if(btn_3.getVisibility() == View.VISIBLE){
					btn_3.setOnClickListener(new TypeOnClickListener(btn_3.getTag().toString()));
					if(btn_3.getText().toString().length() > 4){
						btn_3.setTextSize(TypedValue.COMPLEX_UNIT_SP,12f);
					}
				}
				if(btn_4.getVisibility() == View.VISIBLE){
					btn_4.setOnClickListener(new TypeOnClickListener(btn_4.getTag().toString()));
					if(btn_4.getText().toString().length() > 4){
						btn_4.setTextSize(TypedValue.COMPLEX_UNIT_SP,12f);
					}
				}
				layout_content.addView(booktype_line,child_params);
			}
		}
	}
	/**
	 * Holds the "id|event|mevent" tag string and acts on it when its button is clicked.
	 */
	public class TypeOnClickListener implements View.OnClickListener {
		private String marketID;

		/**
		 * The argument is the whole three-part tag, not only the market id.
		 */
		public TypeOnClickListener(String marketID) {
			this.marketID = marketID;
		}

		@Override
		public void onClick(View v) {
			Button  textview = (Button) v;
			// The pipe is escaped because split takes a regex; "abc|e1|m1" yields three parts.
			String[] temp = marketID.split("\\|");
			// Tags with fewer than three parts are ignored: no events are reported and no
			// navigation happens.
			if(temp != null && temp.length > 2 ){
				String eventID = temp[1];
				String meventId = temp[2];

				UMengUtil.onEvent(getActivity(), eventID);
				EventUtil.onEvent(meventId);
				String market = temp[0];
				String blockID = "";
				int setdomain;
				// An id longer than five characters must be "block_domain" with an integer after
				// the underscore, or split/parseInt throws; for example "ABCDEF_12" gives blockID
				// "ABCDEF" and setdomain 12.
				if(market.length()>5) {
					blockID = market.split("_")[0];
					setdomain =Integer.parseInt(market.split("_")[1]);
				}
				else
				{
					// Short ids are a bare domain number, and blockID stays empty, so neither of
					// the two block checks below can match.
					setdomain =Integer.parseInt(market);
				}
				// The two block id checks come before the domain checks, so a matching block opens
				// its own activity whatever its domain number is.
				if("5004230002".equals(blockID)){
					goActivity(StockHKListActivity.class);
				}
				else if("5004210004".equals(blockID)){
					//AH股(特殊)
					goActivity(StockAHListActivity.class);
				}
				else if (setdomain < 0) {
					// A negative domain hands control to the parent through callback, which must
					// have been set with setCallBack before such a button is clicked.
					callback.doCallBack();
				} else {
					Class<?> obj;
					// Domain 30 opens StockAreaListActivityBAK; every other non-negative domain
					// opens StockListActivity.
					if (setdomain == 30)
						obj = StockAreaListActivityBAK.class;
					else
						obj = StockListActivity.class;

					Intent intent = new Intent(getActivity(), obj);
					if (setdomain < 0)
					{}
					else intent.putExtra("setdomain", setdomain);
					intent.putExtra("STOCK_LIST_TAG", 6);
					intent.putExtra("blockID",blockID);

					// The screen title comes from a fixed string for domains 11 and 30; every
					// other domain uses the clicked button's label.
					if (setdomain == 11) {
						intent.putExtra("name", getResources().getString(R.string.stock_area_index));
					} else if (setdomain == 30) {
						intent.putExtra("name", getResources().getString(R.string.title_hot_area));
					} else {
						intent.putExtra("name", textview.getText());
					}
					startActivity(intent);
				}
			}
		}
	}



	/**
	 * The lifecycle methods below log at error level.
	 */
	@Override
	public void onStart() {
		super.onStart();
		Log.e(MarketTypeFragment.class.getSimpleName(), "onStart");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.e(MarketTypeFragment.class.getSimpleName(), "onDestroyView");
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.e(MarketTypeFragment.class.getSimpleName(), "onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports this event on every resume.
		EventUtil.onEvent("02050000");
		Log.e(MarketTypeFragment.class.getSimpleName(), "onResume");
	}

	
	/**
	 * Callback supplied by the host through setCallBack; it is used only for negative domains.
	 */
	private MarketFragment.Callback callback;
	
	public void setCallBack(MarketFragment.Callback callback) {
		this.callback = callback;
	}
}
