/*
 * Turns a list of ShareEntity holdings into list rows built from stock_trade_list_item, one row
 * per entry. getView reuses a recycled row through the holder in its tag, blanks every text field,
 * then parses the entry's string fields into numbers and formats them with DataUtils. FDYK is the
 * profit shown and coloured by sign, and it is also divided by CBJ times ZQSL to give a percentage
 * that is coloured the same way. The list comes from a constructor or from setmList.
 */
package com.velrodor.stocktrade.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.stocktrade.entity.ShareEntity;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeBuySaleAdapter extends BaseAdapter {
	private static final String TAG = "TradeBuySaleAdapter";
	private Context mContext;
	private Resources mResources;
	private LayoutInflater mInflater;
	/**
	 * Replaced by the constructor argument, so a null list passed in makes getCount throw.
	 */
	private List<ShareEntity> mList = new ArrayList<ShareEntity>();

	public TradeBuySaleAdapter(Context context, List<ShareEntity> list) {
		mContext = context;
		mResources = mContext.getResources();
		mInflater = LayoutInflater.from(mContext);
		mList = list;
	}

	public TradeBuySaleAdapter(Context context, List<ShareEntity> list,
			Handler handler) {
		mContext = context;
		mResources = mContext.getResources();
		mInflater = LayoutInflater.from(mContext);
		mList = list;
	}

	/**
	 * Only swaps the reference and does not notify observers, so the caller must call
	 * notifyDataSetChanged for the rows to refresh.
	 */
	public void setmList(List<ShareEntity> mList) {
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
		// The id is just the position, so an entry's id changes when entries before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// When the list is null or empty, the incoming convertView is returned unchanged and may
		// be null.
		if (null != mList && mList.size() != 0) {
			// A fresh holder is made first and is replaced by the tagged one when a row is reused,
			// so the setTag below writes back that same holder for recycled rows.
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				// With a null parent, the layout parameters on the item's root element are not
				// applied.
				convertView = mInflater.inflate(R.layout.stock_trade_list_item,
						null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.assets = (TextView) convertView
						.findViewById(R.id.assets);
				holder.profit = (TextView) convertView
						.findViewById(R.id.profit);
				holder.profit_percent = (TextView) convertView
						.findViewById(R.id.profit_percent);
				holder.number = (TextView) convertView.findViewById(R.id.number);
				holder.hold = (TextView) convertView
						.findViewById(R.id.hold_percent);
				holder.cost = (TextView) convertView.findViewById(R.id.cost);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				holder.mNodataLayout = (LinearLayout) convertView
						.findViewById(R.id.no_data_layout);
				holder.mDataLayout = (LinearLayout) convertView
						.findViewById(R.id.data_layout);
			} else
				holder = (ViewHolder) convertView.getTag();
			convertView.setTag(holder);
			// Any parse failure is only logged and stops filling at that field. Fields after it
			// stay blank.
			try {

				ShareEntity entity = mList.get(position);
				// A lone entry with neither ZQMC nor ZXSZ means there is nothing to list, so the
				// placeholder is shown and the row is left unfilled. The data layout is shown by
				// default and the placeholder only in this single-entry case.
				holder.mNodataLayout.setVisibility(View.GONE);
				holder.mDataLayout.setVisibility(View.VISIBLE);
				if (mList.size() == 1) {
					if (StringUtils.isEmpty(entity.getZQMC())
							&& StringUtils.isEmpty(entity.getZXSZ())) {
						holder.mNodataLayout.setVisibility(View.VISIBLE);
						holder.mDataLayout.setVisibility(View.GONE);
						return convertView;
					} else {
						holder.mNodataLayout.setVisibility(View.GONE);
						holder.mDataLayout.setVisibility(View.VISIBLE);
					}
				}
				if (entity != null) {
					// Every field is cleared first, so a recycled row never keeps another
					// holding's numbers when a parse fails partway through.
					holder.assets.setText("");
					holder.profit.setText("");
					holder.profit_percent.setText("");
					holder.number.setText("");
					holder.hold.setText("");
					holder.cost.setText("");
					holder.price.setText("");
					holder.name.setText(entity.getZQMC());
					// assets, profit and cost keep 0 unless their field parses, and the percentage
					// block below reads them.
					double assets = 0;
					if (entity.getZXSZ() != null) {
						assets = Double.parseDouble(entity.getZXSZ());
						String assetsStr = DataUtils.amount2Str3(assets, 2, 9);
						holder.assets.setText(assetsStr);
					}
					double profit = 0;
					if (null != entity.getFDYK()) {
						profit = Double.parseDouble(entity.getFDYK());
						String profitStr = entity.getFDYK();
						holder.profit.setText(DataUtils.amount2Str3(profit, 2,
								7));
						if (StringUtils.isNotEmpty(profitStr)) {
							if (profit < 0) {
								holder.profit
										.setTextColor(mResources
												.getColor(R.color.common_font_fall));
							} else if (profit == 0) {
								holder.profit
										.setTextColor(mResources
												.getColor(R.color.common_font_nomal));
							} else {
								holder.profit
										.setTextColor(mResources
												.getColor(R.color.common_font_rise));
							}
						}
					}
					// Quantities are cut at the decimal point before being formatted with zero
					// decimals, so "1200.00" becomes "1200".
					String number = entity.getKMSL();
					if (StringUtils.isNotEmpty(number)
							&& number.indexOf(".") != -1) {
						number = number.substring(0, number.indexOf("."));
					}
					String hold = entity.getZQSL();
					double holdNum = 0;
					if (StringUtils.isNotEmpty(hold)) {
						// holdNum is parsed from the full ZQSL string before it is truncated, so
						// "1200.5" gives 1200.5 for the percentage while the row shows 1200.
						holdNum = Double.parseDouble(hold);
					}
					if (StringUtils.isNotEmpty(hold)
							&& hold.indexOf(".") != -1) {
						hold = hold.substring(0, hold.indexOf("."));
					}
					// A non-null but empty KMSL reaches Double.parseDouble(""), which throws and
					// ends filling the row here.
					if (null != number) {
						holder.number
								.setText(DataUtils.amount2Str3(Double.parseDouble(number), 0, 9));
					}
					if (null != hold) {
						holder.hold.setText(DataUtils.amount2Str3(Double.parseDouble(hold), 0, 9));
					}
					double cost = 0;
					if (entity.getCBJ() != null) {
						cost = Double.parseDouble(entity.getCBJ());
						holder.cost.setText(DataUtils.amount2Str3(cost, 3, 5));
					}
					if (entity.getDQJG() != null) {
						double nowPrice = Double.parseDouble(entity.getDQJG());
						holder.price.setText(DataUtils.amount2Str3(nowPrice, 2,
								5));
					}
					// The percentage is computed only when the market value is nonzero, and its
					// base is cost times holding. For example, FDYK 150, CBJ 10 and ZQSL 100 give
					// profitV 0.15 and profitPercent 15, which goes to rahToStr2 with 2 and is
					// followed by "%".
					if (assets != 0) {
						double profitV = (profit) / (cost * holdNum);
						double profitPercent = (profit) / (cost * holdNum)
								* 100;
						String profitS = DataUtils.rahToStr2(profitPercent, 2);
						// The bound applies to the ratio, not the percent. A zero cost or holding
						// makes the double division give Infinity, which takes this branch, or
						// NaN, which fails both comparisons and gets "%".
						if (profitV < -1000000 || profitV > 1000000) {
							profitS = DataUtils.amount2Str2(profitV, 2);
							holder.profit_percent.setText(profitS
									+ mResources
											.getString(R.string.stock_trade_unit));
						} else {
							holder.profit_percent.setText(profitS + "%");
						}
						// NaN fails both comparisons and gets the rise colour.
						if (profitPercent == 0) {
							holder.profit_percent
									.setTextColor(mResources
											.getColor(R.color.common_font_nomal));
						} else if (profitPercent < 0) {
							holder.profit_percent
									.setTextColor(mResources
											.getColor(R.color.common_font_fall));
						} else {
							holder.profit_percent
									.setTextColor(mResources
											.getColor(R.color.common_font_rise));
						}
					} else {
						// With zero market value the row shows a fixed "0.00%" in the normal
						// colour, whatever FDYK says.
						holder.profit_percent.setText("0.00%");
						holder.profit_percent.setTextColor(mResources
								.getColor(R.color.common_font_nomal));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}

	/**
	 * Holds the views found once per inflated row. It is attached as the row's tag so that reused
	 * rows skip findViewById.
	 */
	class ViewHolder {
		TextView name;
		TextView assets;
		TextView profit;
		TextView profit_percent;
		TextView number;
		TextView hold;
		TextView cost;
		TextView price;
		LinearLayout mNodataLayout;
		LinearLayout mDataLayout;
	}

}
