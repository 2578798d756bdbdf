/*
 * Builds rows for a list of CancelEntity orders from stock_trade_search_cancel_item, each with the
 * security name, order time, prices, quantities, a direction icon and a status text. Prices are
 * parsed as doubles and formatted with amount2Str2, and quantities are parsed as floats and
 * formatted with amount2Str, both to two places. BSFG codes "1" to "5" each pick one direction
 * drawable. StockUtils.getWTTP turns the WTTP code into text using the context. The list comes
 * from the constructor or from setmList.
 */
package com.velrodor.stocktrade.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.stocktrade.entity.CancelEntity;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeSearchCancelAdapter extends BaseAdapter {
	private Context mContext;
	private Resources mResources;
	private LayoutInflater mInflater;
	/**
	 * Replaced by the constructor argument, so a null list makes getCount throw.
	 */
	private List<CancelEntity> mList = new ArrayList<CancelEntity>();

	public TradeSearchCancelAdapter(Context context, List<CancelEntity> list) {
		mContext = context;
		mResources = mContext.getResources();
		mInflater = LayoutInflater.from(mContext);
		mList = list;
	}

	/**
	 * Only swaps the reference, so the caller must call notifyDataSetChanged afterwards.
	 */
	public void setmList(List<CancelEntity> mList) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// For a null or empty list, the incoming convertView is returned unchanged.
		if (null != mList && mList.size() != 0) {
			ViewHolder holder;
			if (convertView == null) {
				// With a null parent, the root's layout parameters from the item layout are not
				// applied.
				convertView = mInflater.inflate(
						R.layout.stock_trade_search_cancel_item, null);
				holder = new ViewHolder();
				holder.directionImg = (ImageView) convertView
						.findViewById(R.id.directionImg);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.commission_price = (TextView) convertView
						.findViewById(R.id.commission_price);
				holder.avg_price = (TextView) convertView
						.findViewById(R.id.avg_price);
				holder.number = (TextView) convertView
						.findViewById(R.id.number);
				holder.deal_number = (TextView) convertView
						.findViewById(R.id.deal_number);
				holder.status = (TextView) convertView
						.findViewById(R.id.status);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();
			CancelEntity entity = mList.get(position);
			if (null != entity) {
				holder.name.setText(entity.getZQMC());
				holder.date.setText(entity.getWTTI());
				String direction = entity.getBSFG();
				// Prices and quantities arrive as strings, and a null or non-numeric value throws.
				// That leaves the remaining numeric fields in this block blank; direction and status
				// below are still set.
				holder.commission_price.setText("");
				holder.avg_price.setText("");
				holder.number.setText("");
				holder.deal_number.setText("");
				// The four fields are parsed in order and parsing stops at the first failure. For
				// example, a null CJJG makes Double.parseDouble throw, so commission_price is set
				// and avg_price, number and deal_number stay blank.
				try {
					holder.commission_price.setText(DataUtils.amount2Str2(
							Double.parseDouble(entity.getWTJG()), 2));
					holder.avg_price.setText(DataUtils.amount2Str2(
							Double.parseDouble(entity.getCJJG()), 2));
					holder.number.setText(DataUtils.amount2Str(
							Float.parseFloat(entity.getWTSL()), 2));
					holder.deal_number.setText(DataUtils.amount2Str(
							Float.parseFloat(entity.getCJSL()), 2));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Any other BSFG value, null included, leaves the icon's background as the row
				// last had it.
				if ("1".equals(direction)) {
					holder.directionImg
							.setBackgroundResource(R.drawable.direction_buy);
				} else if ("2".equals(direction)) {
					holder.directionImg
							.setBackgroundResource(R.drawable.direction_sale);
				} else if ("3".equals(direction)) {
					holder.directionImg
							.setBackgroundResource(R.drawable.direction_apply);
				} else if ("4".equals(direction)) {
					holder.directionImg
							.setBackgroundResource(R.drawable.direction_back);
				} else if ("5".equals(direction)) {
					holder.directionImg
							.setBackgroundResource(R.drawable.direction_order);
				}
				// WTTP goes to StockUtils.getWTTP with no emptiness check, unlike the commission
				// adapter.
				String wtStatus = entity.getWTTP();
				String statusTxt = StockUtils.getWTTP(mContext, wtStatus);
				holder.status.setText(statusTxt);
			}
		}
		return convertView;
	}

	/**
	 * Caches the row's views once per inflation, kept in the row's tag.
	 */
	class ViewHolder {
		ImageView directionImg;
		TextView name;
		TextView date;
		TextView commission_price;
		TextView avg_price;
		TextView number;
		TextView deal_number;
		TextView status;
	}
}
