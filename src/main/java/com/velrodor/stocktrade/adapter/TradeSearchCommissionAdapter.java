/*
 * Builds rows for a list of HisOrderEntity orders from stock_trade_search_commission_list_item.
 * isDay, fixed at construction, chooses the date column: WTTI for same-day orders, otherwise WTDA.
 * Each price and quantity goes through its own helper that blanks only that field when it fails,
 * so one bad value does not hide the rest. The direction icon comes from BSFG codes "1" to "5".
 * The status text comes from StockUtils.getWTTP and is set only when WTTP is non-empty.
 */
package com.velrodor.stocktrade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.stocktrade.entity.HisOrderEntity;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeSearchCommissionAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<HisOrderEntity> mList = new ArrayList<HisOrderEntity>();
	/**
	 * Set only by the constructor, so switching between day and history view needs a new adapter.
	 */
	private boolean isDayCommission = false;

	public TradeSearchCommissionAdapter(Context context, boolean isDay,
			List<HisOrderEntity> list) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		isDayCommission = isDay;
		mList = list;
	}

	/**
	 * Only swaps the reference, so the caller must call notifyDataSetChanged afterwards.
	 */
	public void setmList(List<HisOrderEntity> mList) {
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
						R.layout.stock_trade_search_commission_list_item, null);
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

			HisOrderEntity entity = mList.get(position);
			if (null != entity) {
				// Everything below sits in one try. A price or quantity that does not parse
				// is shown blank, and the rest of the row is still filled in.
				try {
					holder.name.setText(entity.getZQMC());
					if (isDayCommission) {
						holder.date.setText(String.valueOf(entity.getWTTI()));
					} else {
						holder.date.setText(String.valueOf(entity.getWTDA()));
					}
					String direction = entity.getBSFG();

					setPriceText(holder.commission_price, entity.getWTJG());
					setPriceText(holder.avg_price, entity.getCJJG());
					
					setQuantityText(holder.number, entity.getWTSL());
					setQuantityText(holder.deal_number, entity.getCJSL());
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
					// With an empty or null WTTP, the status view keeps whatever text the recycled
					// row last showed.
					if (StringUtils.isNotEmpty(entity.getWTTP())) {
						String wtStatus = entity.getWTTP();
						String statusTxt = StockUtils.getWTTP(mContext,
								wtStatus);
						holder.status.setText(statusTxt);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return convertView;
	}

	/**
	 * Parses the string as a double and shows it with two decimals through amount2Str2. Any
	 * exception, such as a null or non-numeric value, sets an empty string, so a failure never
	 * reaches the outer catch. For example, "12.5" gives amount2Str2(12.5, 2).
	 */
	private void setPriceText(TextView view, String value) {
		try {
			view.setText(DataUtils.amount2Str2(Double.parseDouble(value), 2));
		} catch (Exception e) {
			view.setText("");
		}
	}

	/**
	 * Quantities are parsed as float, which holds about seven significant digits. For example,
	 * "123456789" parses to 123456792 before amount2Str formats it, and an unparsable value leaves
	 * the field blank.
	 */
	private void setQuantityText(TextView view, String value) {
		try {
			view.setText(DataUtils.amount2Str(Float.parseFloat(value), 2));
		} catch (Exception e) {
			view.setText("");
		}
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
