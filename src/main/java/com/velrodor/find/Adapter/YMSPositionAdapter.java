/*
 * Shows a list of Position holdings in yms_position_list_item rows: name, code, current and cost
 * price, share count, holding ratio, floating profit and profit ratio. The prices and the two
 * profit texts are colored by the sign of the floating profit text. Tapping a row opens the
 * single-stock view for that row's security code through StockUtils.
 */
package com.velrodor.find.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.find.module.Position;
import com.velrodor.fragment.util.StockUtils;

import java.util.ArrayList;
import java.util.List;

public class YMSPositionAdapter extends BaseAdapter {
	private static final String TAG = "YMSPositionAdapter";
	private List<Position> mList = new ArrayList<Position>();
	private Context mContext;
	private LayoutInflater mInflater;
	
	/**
	 * Keeps the caller's list by reference, so later changes to it show on the next redraw.
	 */
	public YMSPositionAdapter(Context context,List<Position> position) {
		super();
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mList = position;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// On a null or empty list, getView returns convertView as given, without binding anything.
		if (null == mList || mList.size() == 0) {
			return convertView;
		}
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.yms_position_list_item,null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.code = (TextView) convertView.findViewById(R.id.code);
			holder.currentPrice = (TextView) convertView.findViewById(R.id.current_price);
			holder.costPrice = (TextView) convertView.findViewById(R.id.cost_price);
			holder.currentPosition = (TextView)convertView.findViewById(R.id.current_hold);
			holder.positionPercent = (TextView)convertView.findViewById(R.id.hold_percent);
			holder.floatProfit = (TextView)convertView.findViewById(R.id.float_profit);
			holder.profitPercent = (TextView)convertView.findViewById(R.id.profit_percent);
			holder.holdLayout = (LinearLayout) convertView.findViewById(R.id.holding_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Any exception while filling the row is printed and the rest of the binding is skipped,
		// but the click listener below is still attached.
		try {
			holder.currentPrice.setText(mList.get(position).getPrice());
			holder.costPrice.setText(mList.get(position).getCostPrice());
			
			holder.code.setText(mList.get(position).getSecCode());
			holder.name.setText(mList.get(position).getSecName());
			// 持有数量只显示整数部分
			String secBal = mList.get(position).getSecBal();
			// Only the part before the first dot is shown; "1200.00" becomes "1200股", and a value
			// with no dot is shown whole.
			int dotIndex = secBal.indexOf(".");
			holder.currentPosition.setText((dotIndex >= 0 ? secBal.substring(0, dotIndex) : secBal)+"股");
			holder.positionPercent.setText(mList.get(position).getHoldingPercent());
			holder.floatProfit.setText(mList.get(position).getProfit());
			holder.profitPercent.setText(mList.get(position).getProfitPercent());
			
			// Floating-profit text of "--" or a zero percentage ("0.0%", "0.00%", "0.000%") gets
			// the neutral color.
			if("--".trim().equals(holder.floatProfit.getText().toString())|| "0.0%".equals((holder.floatProfit.getText().toString())) || "0.00%".equals((holder.floatProfit.getText().toString())) || "0.000%".equals((holder.floatProfit.getText().toString()))){
				
				holder.currentPrice.setTextColor(mContext.getResources().getColor(R.color.common_font_nomal));
				holder.floatProfit.setTextColor(mContext.getResources().getColor(R.color.common_font_nomal));
				holder.profitPercent.setTextColor(mContext.getResources().getColor(R.color.common_font_nomal));
			}else{
				// The color is chosen from the leading minus sign of the displayed text: "-12.50"
				// gets the fall color and "12.50" gets the rise color.
				if(holder.floatProfit.getText().toString().startsWith("-")){
					holder.currentPrice.setTextColor(mContext.getResources().getColor(R.color.common_font_fall));
					holder.floatProfit.setTextColor(mContext.getResources().getColor(R.color.common_font_fall));
					holder.profitPercent.setTextColor(mContext.getResources().getColor(R.color.common_font_fall));
				}else{
					holder.currentPrice.setTextColor(mContext.getResources().getColor(R.color.common_font_rise));
					holder.floatProfit.setTextColor(mContext.getResources().getColor(R.color.common_font_rise));
					holder.profitPercent.setTextColor(mContext.getResources().getColor(R.color.common_font_rise));
				}
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The listener reads mList when tapped, so it uses whatever entry sits at that position at
		// click time.
		holder.holdLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 股票类型为 9 时使用市场代码 1，否则为 0
				int setcode ;
				if(StockUtils.getStockType(0, mList.get(position).getSecCode()) == 9){
					setcode = 1 ;
					
				}else{
					setcode = 0 ;
				}
				
				// The market code is passed as a string, "1" or "0".
				StockUtils.startStockSingle(mContext, mList.get(position).getSecCode(), String.valueOf(setcode), 0);
				
			}
		});
		
		
		return convertView;   
	} 

	class ViewHolder {
		TextView name; // 证券名称 
		TextView code ;  //证券代码
		TextView currentPrice; // 当前价格
		TextView costPrice;//成本价格
		TextView currentPosition;	//持有数量
		TextView positionPercent;	//持仓比例
		TextView floatProfit;		//浮动盈亏
		TextView profitPercent;		//盈亏比例
		LinearLayout holdLayout;
		
	}
}
