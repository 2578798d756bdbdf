/*
 * Shows order query results as read-only query_order_item rows with no click handling. getView
 * reuses rows through a ViewHolder kept in the tag. It fills name, code, order type, price,
 * quantity, time, remaining balance and status from the QueryInfo strings. Code, type and status
 * go through fixed mappings, and numeric fields go through DataUtils.rahToStr or
 * MathUtil.formatStringVal.
 */
package com.velrodor.trade.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.trade.transport.query.QueryInfo;
import com.velrodor.trade.util.MathUtil;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderQueryAdapter extends BaseAdapter {
	private static final String TAG = "QueryAdapter";
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The constructor replaces this with the caller's list, which is held by reference, so the
	 * rows reflect that list's current contents.
	 */
	private List<QueryInfo> queryInfoList = new ArrayList<QueryInfo>();

	  private Handler mHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	        }
	    };
	public OrderQueryAdapter(Context context, List<QueryInfo> holdInfos) {
		this.mContext = context;
		this.queryInfoList = holdInfos;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return queryInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return queryInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}



	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// An empty list builds no row and returns convertView exactly as it was passed in.
		if (queryInfoList != null && queryInfoList.size() != 0) {
			
			ViewHolder holder = null;
			
			// Inflation and view lookup happen only for a new row. Recycled rows reuse the holder
			// stored in their tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.query_order_item, null);

				holder = new ViewHolder();
				holder.commodityName = (TextView) convertView.findViewById(R.id.commodity_name);
				holder.commodityCode = (TextView) convertView.findViewById(R.id.commodity_code);
				holder.type = (TextView) convertView.findViewById(R.id.type);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				holder.number = (TextView) convertView.findViewById(R.id.number);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.status = (TextView) convertView.findViewById(R.id.status);
				holder.remain = (TextView) convertView.findViewById(R.id.remain);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.commodityName.setText(queryInfoList.get(position).getCO_N());
			// A CO_I that starts with "99" is shown without that prefix; for example, "99600"
			// becomes "600" inside holding_title_sign. CO_I must not be null at this point.
			if(queryInfoList.get(position).getCO_I().startsWith("99")){
				holder.commodityCode.setText(mContext.getResources().getString(R.string.holding_title_sign,queryInfoList.get(position).getCO_I().substring("99".length())));
			}else{
				holder.commodityCode.setText(mContext.getResources().getString(R.string.holding_title_sign,queryInfoList.get(position).getCO_I()));
			}
			// This uses the same mapping as the cancel list. SE_F "1" with TYPE "1" gives
			// buy_make, and SE_F "1" with TYPE "2" gives sale_make. Any SE_F other than "1" or "2"
			// shows sale_make.
			if("1".equals(queryInfoList.get(position).getSE_F())){
				if("1".equals(queryInfoList.get(position).getTYPE())){
					holder.type.setText(mContext.getResources().getText(R.string.buy_make));
				}else{
					holder.type.setText(mContext.getResources().getText(R.string.sale_make));
				}
			}else if("2".equals(queryInfoList.get(position).getSE_F())){
				if("1".equals(queryInfoList.get(position).getTYPE())){
					holder.type.setText(mContext.getResources().getText(R.string.buy_transfer));
				}else{
					holder.type.setText(mContext.getResources().getText(R.string.sale_transfer));
				}
			}else{
				holder.type.setText(mContext.getResources().getText(R.string.sale_make));
			}
			// PRI must be numeric text, because Float.parseFloat throws on null or non-numeric
			// strings.
			holder.price.setText(DataUtils.rahToStr(Float.parseFloat(queryInfoList.get(position).getPRI()),2,(short)-1));
			// Quantity and remaining balance both pass through MathUtil.formatStringVal, unlike
			// BAL in the cancel list, which is shown raw.
			holder.number.setText(MathUtil.formatStringVal(queryInfoList.get(position).getQTY()));
			holder.time.setText(queryInfoList.get(position).getTIME());
			holder.remain.setText(MathUtil.formatStringVal(queryInfoList.get(position).getBAL()));
			// "1", "2", "3", "5" and "6" each have their own string. Any other value falls back to
			// status_1. A null getSTA() clears the status text.
			if(queryInfoList.get(position).getSTA()!=null){
				if("1".equals(queryInfoList.get(position).getSTA())){
					holder.status.setText(mContext.getResources().getText(R.string.status_1));
				}else if("2".equals(queryInfoList.get(position).getSTA())){
					holder.status.setText(mContext.getResources().getText(R.string.status_2));
				}else if("3".equals(queryInfoList.get(position).getSTA())){
					holder.status.setText(mContext.getResources().getText(R.string.status_3));
				}else if("5".equals(queryInfoList.get(position).getSTA())){
					holder.status.setText(mContext.getResources().getText(R.string.status_5));
				}else if("6".equals(queryInfoList.get(position).getSTA())){
					holder.status.setText(mContext.getResources().getText(R.string.status_6));
				}else{
					holder.status.setText(mContext.getResources().getText(R.string.status_1));
				}
			}else{
				holder.status.setText("");
			}
			
		}

		return convertView;
	}

	/**
	 * Holds the row's eight text views. Every field is set on each bind, so recycled rows show no
	 * stale values.
	 */
	class ViewHolder {
		TextView commodityName;
		TextView commodityCode;
		TextView type;
		TextView price;
		TextView number;
		TextView time;
		TextView remain;
		TextView status;
	}

}
