/*
 * Binds a list of QueryInfo records to list rows, each made of seven text views for name, code,
 * trade type, price, quantity, profit and time. getView inflates a row once and keeps its views in
 * a ViewHolder stored as the row's tag, so recycled rows are refilled without new lookups. Text
 * fields are copied as they are, while price, quantity and profit are parsed and formatted through
 * DataUtils and MathUtil. The profit's sign picks its text colour.
 */
package com.velrodor.trade.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

public class TradeQueryAdapter extends BaseAdapter {

	private static final String TAG = "QueryAdapter";
	private Context mContext;
	// ListView中显示的数据
	private List<QueryInfo> queryInfoList = new ArrayList<QueryInfo>();
	private LayoutInflater mInflater;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			default:
				super.handleMessage(msg);
				break;
			}
		}
	};

	public TradeQueryAdapter(Context context, List<QueryInfo> holdings) {
		this.mContext = context;
		// Keeps the caller's list itself, not a copy, so later edits to that list show through
		// getCount and getView.
		this.queryInfoList = holdings;
		this.mInflater = LayoutInflater.from(mContext);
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
		// The id is just the position, so it does not stay with a record when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		ViewHolder holder = null;
		// Rows are filled only when the list has entries; otherwise convertView is returned as it
		// was passed in.
		if (queryInfoList != null && queryInfoList.size() != 0) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.query_trade_item, null);
				holder = new ViewHolder();
				holder.commodityName = (TextView) convertView.findViewById(R.id.commodity_name);
				holder.commodityCode = (TextView) convertView.findViewById(R.id.commodity_code);
				holder.type = (TextView) convertView.findViewById(R.id.type);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				holder.number = (TextView) convertView.findViewById(R.id.number);
				holder.profit = (TextView) convertView.findViewById(R.id.profit);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				// Keeping the holder as the tag lets the else branch below reuse the looked-up
				// views when a row is recycled.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.commodityName.setText(queryInfoList.get(position).getCO_N());

			// A code with a leading "99" has that prefix removed before it is put into the
			// holding_title_sign string; for example "99123" is shown through the format as "123".
			if (queryInfoList.get(position).getCO_I().startsWith("99")) {
				holder.commodityCode.setText(mContext.getResources().getString(R.string.holding_title_sign,
						queryInfoList.get(position).getCO_I().substring("99".length())));
			} else {
				holder.commodityCode.setText(
						mContext.getResources().getString(R.string.holding_title_sign, queryInfoList.get(position).getCO_I()));
			}
			// SE_F "1" selects the make strings and "2" the transfer strings; within each, TY "1"
			// gives the buy text and any other TY the sale text. Any other SE_F, for example "3",
			// falls back to sale_make.
			if ("1".equals(queryInfoList.get(position).getSE_F())) {
				if ("1".equals(queryInfoList.get(position).getTY())) {
					holder.type.setText(mContext.getResources().getText(R.string.buy_make));
				} else {
					holder.type.setText(mContext.getResources().getText(R.string.sale_make));
				}
			} else if ("2".equals(queryInfoList.get(position).getSE_F())) {
				if ("1".equals(queryInfoList.get(position).getTY())) {
					holder.type.setText(mContext.getResources().getText(R.string.buy_transfer));
				} else {
					holder.type.setText(mContext.getResources().getText(R.string.sale_transfer));
				}
			} else {
				holder.type.setText(mContext.getResources().getText(R.string.sale_make));
			}
			// The first parse or format failure skips the rest of this block, so the later fields
			// are cleared first and then stay blank.
			holder.price.setText("");
			holder.number.setText("");
			holder.profit.setText("");
			// Time is set before the try, so it still shows when a later number fails to parse.
			holder.time.setText(queryInfoList.get(position).getTI());
			try {
				// Float.parseFloat throws on a null or non-numeric PR, which sends control
				// straight to the catch below. The value is formatted with 2 decimals.
				holder.price.setText(DataUtils.rahToStr(Float.parseFloat(queryInfoList.get(position).getPR()), 2, (short) -1));
				holder.number.setText(MathUtil.formatStringVal(queryInfoList.get(position).getQTY()));
				// The sign of LIQPL picks the colour: -1 gives order_bg_down, 0 gives
				// order_bg_normal and anything else gives order_bg_rise.
				if (MathUtil.getValueSign(queryInfoList.get(position).getLIQPL()) == -1) {
					holder.profit.setTextColor(mContext.getResources().getColor(R.color.order_bg_down));
				} else if (MathUtil.getValueSign(queryInfoList.get(position).getLIQPL()) == 0) {
					holder.profit.setTextColor(mContext.getResources().getColor(R.color.order_bg_normal));
				} else {
					holder.profit.setTextColor(mContext.getResources().getColor(R.color.order_bg_rise));
				}
				String profitVal = DataUtils.rahToStr(Float.parseFloat(queryInfoList.get(position).getLIQPL()), 2, (short) -1);
				// A profit whose formatted text is exactly "0.00" shows as "--". Every other value
				// shows the same formatted text that profitVal holds.
				if ("0.00".equals(profitVal)) {
					holder.profit.setText("--");
				} else {
					holder.profit.setText(
							DataUtils.rahToStr(Float.parseFloat(queryInfoList.get(position).getLIQPL()), 2, (short) -1));
				}

				Log.e(TAG, "time----------->" + queryInfoList.get(position).getTI());

			} catch (Exception e) {
				// The exception is only printed, so the row keeps whatever fields were set before
				// the failure.
				e.printStackTrace();
			}
		}
		return convertView;
	}

	/**
	 * Holds the seven views of one inflated row so they are looked up only once per row.
	 */
	class ViewHolder {
		TextView commodityName;
		TextView commodityCode;
		TextView type;
		TextView price;
		TextView number;
		TextView profit;
		TextView time;
	}

}
