/*
 * Builds a market "more" screen of five labelled groups (stock, goods, metal, futures, fund), each
 * a table of tappable items read from resource arrays. onCreateView inflates the layout and calls
 * initdata before initview, because initview reads the arrays that initdata loads. The shared
 * click listener reads the integer tag stored on each item and opens a list activity with it. For
 * the values it checks, the listener also records a UMeng event.
 */
package com.velrodor.market.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.activity.StockAreaListActivityBAK;
import com.velrodor.activity.StockListActivity;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.util.UMengUtil;

public class ChildMoreFregment extends Fragment{


	
	private View rootview;
	private String[] names;
	private String[] stockgroups;
	private String[] fundgroups;
	private String[] futuresgroups;
	private String[] goodsgroups;
	private String[] metalgroups;
	private int[] stocksetdomain;
	private int[] fundsetdomain;
	private int[] futuressetdomain;
	private int[] goodssetdomain;
	private int[] metalsetdomain;
	private int mwidth;
	
	LinearLayout stocklayout;
	LinearLayout goodslayout;
	LinearLayout metallayout;
	LinearLayout futureslayout;
	LinearLayout fundlayout;
	private String[] grouptagcolor; 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootview = inflater.inflate(R.layout.market_child_more_layout, container, false);
		initdata();
		initview();
		UMengUtil.onEvent(getActivity(), "0305");
		return rootview;
	}
	
	/**
	 * Loads parallel arrays. For each group, the domain array must be at least as long as its name
	 * array, because initview indexes both with the same j.
	 */
	private void initdata(){
		names = getResources().getStringArray(R.array.marketmoretags);
		stockgroups = getResources().getStringArray(R.array.more_stock_goup);
		fundgroups = getResources().getStringArray(R.array.more_fund_group);
		futuresgroups = getResources().getStringArray(R.array.more_futures_group);
		goodsgroups = getResources().getStringArray(R.array.more_goods_group);
		metalgroups = getResources().getStringArray(R.array.more_metal_group);
		stocksetdomain = getResources().getIntArray(R.array.more_stock_setdomain);
		fundsetdomain = getResources().getIntArray(R.array.more_fund_setdomain);
		futuressetdomain = getResources().getIntArray(R.array.more_futures_setdomain);
		goodssetdomain = getResources().getIntArray(R.array.more_goods_setdomain);
		metalsetdomain = getResources().getIntArray(R.array.more_metal_setdomain);
		grouptagcolor =  getResources().getStringArray(R.array.stock_more_group_tag);
	}
	
	/**
	 * Fills the five group layouts in a fixed order: stock, goods, metal, futures, fund. names and
	 * grouptagcolor must follow that order, and names may hold at most five entries, since layouts
	 * has only five.
	 */
	private void initview(){
		// Index 0 of the values returned by StockUtils.getScreenParam is the width that every cell
		// size below is derived from.
		mwidth = StockUtils.getScreenParam(getActivity())[0];
		stocklayout = (LinearLayout) rootview.findViewById(R.id.more_group_stock);
		goodslayout = (LinearLayout) rootview.findViewById(R.id.more_group_goods);
		metallayout = (LinearLayout) rootview.findViewById(R.id.more_group_metal);
		futureslayout = (LinearLayout) rootview.findViewById(R.id.more_group_futures);
		fundlayout = (LinearLayout) rootview.findViewById(R.id.more_group_fund);
		String[][] groups = {stockgroups,goodsgroups,metalgroups,futuresgroups,fundgroups};
		int[][] setdomains = {stocksetdomain,goodssetdomain,metalsetdomain,futuressetdomain,fundsetdomain};
		LinearLayout[] layouts = {stocklayout,goodslayout,metallayout,futureslayout,fundlayout};
		for(int i = 0; i < names.length; i++){
			TextView name = (TextView) layouts[i].findViewById(R.id.goup_tag_name);
			View tag = layouts[i].findViewById(R.id.left_tag);
			// Color.parseColor throws IllegalArgumentException if a color string in the resource
			// array is malformed.
			tag.setBackgroundColor(Color.parseColor(grouptagcolor[i]));
			layouts[i].findViewById(R.id.more_btn).setVisibility(View.GONE);
			name.setText(names[i]);
			String[] arraynames = groups[i];
			int[] domains = setdomains[i];
			// Each group layout must contain a view tagged "table_view"; if it does not, the next
			// line fails with a NullPointerException.
			TableLayout tablelayout = (TableLayout) layouts[i].findViewWithTag("table_view");
			TableRow row = new TableRow(tablelayout.getContext());
			TableLayout.LayoutParams rowparams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			row.setLayoutParams(rowparams);
			// Only the first row gets bottom padding; a row made later reuses rowparams but gets
			// no padding.
			row.setPadding(0, 0, 0, 10);
			tablelayout.addView(row);
			// Items 0–3 go in the first row and items from 4 on go in the second. No third row is
			// ever made, so items 8 and beyond also land in the second row.
			for(int j = 0; j < arraynames.length; j++){
				// the fifth item starts a second row
				if(j==4){
					row = new TableRow(tablelayout.getContext());
					row.setLayoutParams(rowparams);
					tablelayout.addView(row);
				}
				String item = arraynames[j];
				LinearLayout layout = new LinearLayout(getActivity());
				// Cells are sized from the width. For mwidth 1080, each cell is 270 by 108 and the
				// text inside is 240 wide (1080/4.5), which leaves a gap between items.
				layout.setLayoutParams(new TableRow.LayoutParams(mwidth/4,mwidth/10));
				TextView text = new TextView(row.getContext());
				text.setLayoutParams(new TableRow.LayoutParams((int)(mwidth/4.5),ViewGroup.LayoutParams.MATCH_PARENT));
				text.setGravity(Gravity.CENTER);
				text.setPadding(0, 0, 5, 0);
				text.setSingleLine();
				text.setText(item);
				// The int is autoboxed to an Integer; onClick casts it back, so the tag type must
				// stay Integer.
				text.setTag(domains[j]);
				text.setOnClickListener(mOnClickListener);
				text.setBackgroundResource(R.drawable.child_more_tab_background);
				layout.addView(text);
				row.addView(layout);
			}
		}
	}
	
	/**
	 * The field is set when the fragment is created, so it is already non-null when initview
	 * attaches it.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int setdomain = (Integer) v.getTag();
			// This cast holds because the listener is only attached to the TextViews built in
			// initview.
			TextView textview = (TextView) v;
			Class<?> obj;
			// Value 30 opens StockAreaListActivityBAK; every other value opens StockListActivity.
			if(setdomain==30){
				UMengUtil.onEvent(getActivity(), "030502");
				obj = StockAreaListActivityBAK.class;
			}else{
				obj = StockListActivity.class;
			}
			Intent intent = new Intent(getActivity(),obj ); 
			intent.putExtra("STOCK_LIST_TAG", 6);
			intent.putExtra("setdomain", setdomain);
			// The title extra is a fixed string for 11 and 30; for any other value it is the label
			// of the tapped item.
			if(setdomain == 11){
				UMengUtil.onEvent(getActivity(), "030501");
				intent.putExtra("name", getResources().getString(R.string.stock_area_index));
			}else if (setdomain == 30){
				intent.putExtra("name", getResources().getString(R.string.title_hot_area));
			}else{
				intent.putExtra("name", textview.getText());
			}
			
			// Only the listed values log an event here. Any other value starts the activity
			// without an extra event, apart from those already logged above for 11 and 30.
			if(setdomain == 19){
				UMengUtil.onEvent(getActivity(), "030503");
			}else if(setdomain == 26){
				UMengUtil.onEvent(getActivity(), "030504");
			}else if(setdomain == 24){
				UMengUtil.onEvent(getActivity(), "030505");
			}else if(setdomain == 25){
				UMengUtil.onEvent(getActivity(), "030506");
			}else if(setdomain == 23){
				UMengUtil.onEvent(getActivity(), "030507");
			}else if(setdomain == 22){
				UMengUtil.onEvent(getActivity(), "030508");
			}else if(setdomain == 21){
				UMengUtil.onEvent(getActivity(), "030509");
			}else if(setdomain == 20){
				UMengUtil.onEvent(getActivity(), "030510");
			}else if(setdomain == 9){
				UMengUtil.onEvent(getActivity(), "030511");
			}else if(setdomain == 34){
				UMengUtil.onEvent(getActivity(), "030512");
			}else if(setdomain == 35){
				UMengUtil.onEvent(getActivity(), "030513");
			}
			
			startActivity(intent);
		}
	};

}
