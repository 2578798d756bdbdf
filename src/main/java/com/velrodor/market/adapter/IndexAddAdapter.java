/*
 * Backs a ListView of quotes in which each row shows a name and code, plus a check mark when the
 * quote's code appears in the chosen-code list. getView reuses recycled rows through a ViewHolder
 * stored as the view's tag. Membership is tested against choosedList on every bind, so changes to
 * that list appear once the adapter is redrawn.
 */
package com.velrodor.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.entity.Quote;

import java.util.ArrayList;

public class IndexAddAdapter extends BaseAdapter {
	private ArrayList<Quote> quoteList;
	private ArrayList<String> choosedList;
	private Context mContext;

	public IndexAddAdapter(ArrayList<Quote> depts,ArrayList<String> choosedList,Context mContext) {
		quoteList = depts;
		this.choosedList = choosedList;
		this.mContext = mContext;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the list view to
	 * refresh.
	 */
	public void setQuoteList(ArrayList<Quote> depts) {
		quoteList = depts;
	}

	@Override
	public int getCount() {
		return quoteList.size();
	}

	@Override
	public Object getItem(int position) {
		return quoteList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mview = null;
		Quote entity = quoteList.get(position);
		String name = entity.getName();
		if (convertView == null) {
			mview = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.index_add_list_item, parent,false);
			mview.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			mview.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
			mview.quote_checked = (ImageView) convertView.findViewById(R.id.quote_checked);

			convertView.setTag(mview);
		} else {
			mview = (ViewHolder) convertView.getTag();
		}

		mview.tv_name.setText(name);
		mview.tv_code.setText(entity.getCode());

		// Visibility is set in both branches because a recycled row may still carry the previous
		// item's state.
		if(isChoosed(entity)){
			mview.quote_checked.setVisibility(View.VISIBLE);
		}else{
			mview.quote_checked.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Matches by code string only, through contains and equals.
	 */
	private boolean isChoosed(Quote entity){
		return choosedList.contains(entity.getCode());
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_code;
		ImageView quote_checked;
	}
}
