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

/**
 * One row per HisOrderEntity. isDayCommission chooses which date field fills the date column.
 */
public class TradeSearchCommissionAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<HisOrderEntity> mList = new ArrayList<HisOrderEntity>();
	private boolean isDayCommission = false;

	public TradeSearchCommissionAdapter(Context context, boolean isDay,
			List<HisOrderEntity> list) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		isDayCommission = isDay;
		mList = list;
	}

	/**
	 * Only swaps the backing list. It does not call notifyDataSetChanged.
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
		if (null != mList && mList.size() != 0) {
			ViewHolder holder;
			if (convertView == null) {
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
				// Everything below sits in one try. A parse failure on a price or quantity also
				// skips the direction icon and the status for this row, and both keep what the
				// reused view showed.
				try {
					holder.name.setText(entity.getZQMC());
					// The day view shows WTTI and the other view shows WTDA. String.valueOf
					// renders a null value as the text "null".
					if (isDayCommission) {
						holder.date.setText(String.valueOf(entity.getWTTI()));
					} else {
						holder.date.setText(String.valueOf(entity.getWTDA()));
					}
					String direction = entity.getBSFG();

					holder.commission_price.setText(DataUtils.amount2Str2(
							Double.parseDouble(entity.getWTJG()), 2));
					holder.avg_price.setText(DataUtils.amount2Str2(
							Double.parseDouble(entity.getCJJG()), 2));
					
					holder.number.setText(DataUtils.amount2Str(
							Float.parseFloat(entity.getWTSL()), 2));
					holder.deal_number.setText(DataUtils.amount2Str(
							Float.parseFloat(entity.getCJSL()), 2));
					// Same BSFG codes as the cancel list. An unmatched code leaves the previous
					// icon in place.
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
					// Status is updated only for a non-empty WTTP. An empty one keeps the previous
					// text on a reused view.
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
