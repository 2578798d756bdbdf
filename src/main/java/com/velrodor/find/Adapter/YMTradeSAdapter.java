/*
 * Shows a list of Trade records in yms_trade_list_item rows with name, code, direction, time,
 * price, share count and amount. The direction is colored by whether the deal type is a buy.
 * Tapping a row opens the single-stock view for that row's security code through StockUtils.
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
import com.velrodor.find.module.Trade;
import com.velrodor.fragment.util.StockUtils;

import java.util.ArrayList;
import java.util.List;

public class YMTradeSAdapter extends BaseAdapter {
	private static final String TAG = "OptionalListAdapter";
	private List<Trade> mList = new ArrayList<Trade>();
	private Context mContext;
	private LayoutInflater mInflater;
	
	/**
	 * Keeps the caller's list by reference, so later changes to it show on the next redraw.
	 */
	public YMTradeSAdapter(Context context,List<Trade> trades) {
		super();
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mList = trades;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged to redraw.
	 */
	public void setmList(List<Trade> mList) {
		this.mList = mList;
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
		// A recycled row reuses the ViewHolder in its tag, so the findViewById lookups run only
		// when a row is first inflated.
		if (convertView == null) {
			
			convertView = mInflater.inflate(R.layout.yms_trade_list_item,null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.code = (TextView) convertView.findViewById(R.id.code);
			holder.direction = (TextView) convertView.findViewById(R.id.direction);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			holder.dealAmount = (TextView) convertView.findViewById(R.id.deal_amount);
			holder.tradeLayout = (LinearLayout)convertView.findViewById(R.id.trade_layout);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	
		/*买卖方向*/
		if("买入".equals(mList.get(position).getDealType())){

			// Both branches show the deal type prefixed with "限价"; only "买入" gets the rise color,
			// and any other type, including null, gets the down color.
			holder.direction.setText("限价"+mList.get(position).getDealType());
			holder.direction.setTextColor(mContext.getResources().getColor(R.color.order_bg_rise));
		}else{

			holder.direction.setText("限价"+mList.get(position).getDealType());
			holder.direction.setTextColor(mContext.getResources().getColor(R.color.order_bg_down));
		}
		
		holder.time.setText(mList.get(position).getDatestr());
		holder.code.setText(mList.get(position).getSecCode());
		holder.name.setText(mList.get(position).getSecName());
		holder.price.setText(mList.get(position).getDealPrice());
		// The deal count is shown as it is given, with "股" appended, with no rounding.
		holder.number.setText(mList.get(position).getDealCount()+"股");
		holder.dealAmount.setText(mList.get(position).getDealAmount());
		
		// The listener reads mList when tapped, so it uses the entry at that position at click
		// time.
		holder.tradeLayout.setOnClickListener(new View.OnClickListener() {
			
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
		TextView name; // 股票名称 
		TextView code; // 股票代码
		TextView direction; //买卖方向
		TextView time; // 交易时间
		TextView price ; //交易价格
		TextView number;            //交易数量
		TextView dealAmount;        //交易金额
		LinearLayout tradeLayout;
	}

}
