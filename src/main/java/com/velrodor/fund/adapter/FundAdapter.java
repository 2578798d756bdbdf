/*
 * Adapter that draws each FundFlow as a row with an image, a type label and two tappable in/out
 * areas, and turns a tap into a launch of FundFlowDetailActivity. On a tap, click maps the row's
 * type text to a set code by its position in fund_flow_type. It then takes the direction from
 * which area was tapped and the type from FundFlowActivity.SHOW_TYPE. setUMeng logs the matching
 * analytics events, and showFundDetail starts the detail screen with the DIRECTION, TYPE and
 * SETCODE extras it reads back.
 */
package com.velrodor.fund.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.fund.activity.FundFlowActivity;
import com.velrodor.fund.activity.FundFlowDetailActivity;
import com.velrodor.fund.module.FundFlow;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import java.util.List;

/** 
 *  资金流向adapter
 */
public class FundAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContex;
	private List<FundFlow> mList;
	private Resources resources;

	public FundAdapter(Context context, List<FundFlow> list) {
		mContex = context;
		mInflater = LayoutInflater.from(context);
		resources=context.getResources();
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With an empty list, convertView is returned unchanged instead of inflating a row.
		if (mList==null||mList.size() == 0) {
			return convertView;
		}

		ViewHolder holder;
		// Views are looked up only when a row is first inflated and then cached in its tag;
		// recycled rows reuse the cached holder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.fund_flow_listitem, null);
			holder = new ViewHolder();
			holder.typeImg = (ImageView) convertView.findViewById(R.id.type_img);
			holder.type = (TextView) convertView.findViewById(R.id.type_txt);
			holder.fund_in = (TextView) convertView.findViewById(R.id.fund_in);
			holder.fund_out = (TextView) convertView.findViewById(R.id.fund_out);
			holder.fundInLayout = (RelativeLayout) convertView.findViewById(R.id.fund_in_layout);
			holder.fundOutLayout = (RelativeLayout) convertView.findViewById(R.id.fund_out_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listeners below can capture the entity of this position.
		final FundFlow entity = mList.get(position);

		holder.type.setText(entity.getType());
		
		// Resolves the stored image name to a drawable id at run time; an unknown name yields 0,
		// which setBackgroundResource treats as no background.
		int resid=resources.getIdentifier(entity.getTypeImg(), "drawable", mContex.getPackageName());
		holder.typeImg.setBackgroundResource(resid);
		
		holder.fund_in.setText(entity.getFundIn());
		holder.fund_out.setText(entity.getFundOut());
		
		// Listeners are replaced on every bind, so a recycled row reports the entity it currently
		// shows and not the one it was first built for.
		holder.fundInLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				click(v,entity.getType());
			}
		});
		holder.fundOutLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				click(v,entity.getType());
			}
		});
		
		return convertView;
	}

	class ViewHolder {// 优化listview

		ImageView typeImg;
		TextView type;
		TextView fund_in;
		TextView fund_out;
		RelativeLayout fundInLayout;
		RelativeLayout fundOutLayout;
	}
	
	/**
	 * Compares against the same array FundFlowActivity used for the row labels: position 0 gives
	 * 6, 1 gives 32, 2 gives 33 and 3 gives 31, and any unmatched text gives 6. For example, text
	 * equal to mTypes[2] returns 33. Reaching the later checks needs at least four array entries.
	 */
	private int getSetCode(String type) {
		String[] mTypes=resources.getStringArray(R.array.fund_flow_type);
		
		int setCode;
		if (type.equals(mTypes[0])) {
			setCode=6;
		} else if (type.equals(mTypes[1])) {
			setCode=32;
		}else if (type.equals(mTypes[2])) {
			setCode=33;
		}else if (type.equals(mTypes[3])) {
			setCode=31;
		}else {
			setCode=6;
		}
		return setCode;
	}
	
	/**
	 * These extra keys must match the ones FundFlowDetailActivity reads in onCreate.
	 */
	private void showFundDetail(int direction,int type,int setcode) {
		Intent in = new Intent(mContex,FundFlowDetailActivity.class);
		in.putExtra("DIRECTION", direction);
		in.putExtra("TYPE", type);
		in.putExtra("SETCODE", setcode);
		mContex.startActivity(in);
	}
	
	/**
	 * Logs one UMeng event and one EventUtil event per combination of type, direction and setcode;
	 * a setcode other than 6, 31, 32 or 33 logs nothing.
	 */
	private void setUMeng(int direction,int type,int setcode) {
		if (type==0) {
			if (direction==0) {
				switch (setcode) {
				case 6:
					UMengUtil.onEvent(mContex, "1401");
					EventUtil.onEvent("11010000");
					break;
				case 31:
					UMengUtil.onEvent(mContex, "1407");
					EventUtil.onEvent("11070000");
					break;
				case 32:
					UMengUtil.onEvent(mContex, "1403");
					EventUtil.onEvent("11030000");
					break;
				case 33:
					UMengUtil.onEvent(mContex, "1405");
					EventUtil.onEvent("11050000");
					break;
				}
			}else {
				switch (setcode) {
				case 6:
					UMengUtil.onEvent(mContex, "1402");
					EventUtil.onEvent("11020000");
					break;
				case 31:
					UMengUtil.onEvent(mContex, "1408");
					EventUtil.onEvent("11080000");
					break;
				case 32:
					UMengUtil.onEvent(mContex, "1404");
					EventUtil.onEvent("11040000");
					break;
				case 33:
					UMengUtil.onEvent(mContex, "1406");
					EventUtil.onEvent("11060000");
					break;
				}
			}
		}else {
			if (direction==0) {
				switch (setcode) {
				case 6:
					UMengUtil.onEvent(mContex, "1501");
					EventUtil.onEvent("12010000");
					break;
				case 31:
					UMengUtil.onEvent(mContex, "1507");
					EventUtil.onEvent("12070000");
					break;
				case 32:
					UMengUtil.onEvent(mContex, "1503");
					EventUtil.onEvent("12030000");
					break;
				case 33:
					UMengUtil.onEvent(mContex, "1505");
					EventUtil.onEvent("12050000");
					break;
				}
			}else {
				switch (setcode) {
				case 6:
					UMengUtil.onEvent(mContex, "1502");
					EventUtil.onEvent("12020000");
					break;
				case 31:
					UMengUtil.onEvent(mContex, "1508");
					EventUtil.onEvent("12080000");
					break;
				case 32:
					UMengUtil.onEvent(mContex, "1504");
					EventUtil.onEvent("12040000");
					break;
				case 33:
					UMengUtil.onEvent(mContex, "1506");
					EventUtil.onEvent("12060000");
					break;
				}
			}
		}
	}
	
	/**
	 * The in area gives direction 0, and any other view (the out area) gives 1. SHOW_TYPE
	 * collapses to type 0 or 1. For example, tapping the out area of the mTypes[1] row while
	 * SHOW_TYPE is 0 gives direction 1, type 0 and setCode 32, so the detail title becomes
	 * fundFlowTitles[3].
	 */
	private void click(View v,String t) {
		int setCode = getSetCode(t);
		
		int type,direction;
		if (v.getId()==R.id.fund_in_layout) {
			direction=0;
			if (FundFlowActivity.SHOW_TYPE==0) {
				type=0;
			}else {
				type=1;
			}
		}else {
			direction=1;
			if (FundFlowActivity.SHOW_TYPE==0) {
				type=0;
			}else {
				type=1;
			}
		}
		
		// Events are logged before the detail screen starts.
		setUMeng(direction, type, setCode);
		
		showFundDetail(direction,type,setCode);
	}
}
