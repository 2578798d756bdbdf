/*
 * Lists commodity search results as search_item rows, each showing a QueryCommodityInfo's CO_N
 * name and its raw CO_I code. Rows are reused through a ViewHolder kept in the view tag.
 */
package com.velrodor.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.trade.transport.querycommodity.QueryCommodityInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter{
	private static final String TAG = "SearchAdapter";
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The constructor replaces this with the caller's list by reference, so the adapter shows that
	 * list's current contents.
	 */
	private List<QueryCommodityInfo> commodityInfoList = new ArrayList<QueryCommodityInfo>();

	  public SearchAdapter(Context context, List<QueryCommodityInfo> searchInfos) {
		this.mContext = context;
		this.commodityInfoList = searchInfos;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return commodityInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return commodityInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}



	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// With an empty list no row is built, and convertView is returned as it was passed in.
		if (commodityInfoList != null && commodityInfoList.size() != 0) {
			
			ViewHolder holder = null;
			
			if (convertView == null) {
				// Passing parent with attachToRoot false lets the item's root layout attributes be
				// resolved against the list while leaving the attaching to the list itself.
				convertView = mInflater.inflate(R.layout.search_item, parent, false);

				holder = new ViewHolder();
				holder.commodityName = (TextView) convertView.findViewById(R.id.commodity_name);
				holder.commodityCode = (TextView) convertView.findViewById(R.id.commodity_code);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.commodityName.setText(commodityInfoList.get(position).getCO_N());
			// The code is set as received, not wrapped in holding_title_sign as the other adapters
			// do.
			holder.commodityCode.setText(commodityInfoList.get(position).getCO_I());
		}

		return convertView;
	}

	class ViewHolder {
		TextView commodityName;
		TextView commodityCode;
	}

}
