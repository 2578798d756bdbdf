/*
 * Backs a list of sales departments, showing each department's name and a check mark whose
 * visibility follows the entity's checked flag. The flag is read on every bind, so selection state
 * lives in the DeptEntity objects, not in the row views. Rows are reused through a holder kept in
 * the view tag.
 */
package com.velrodor.openaccount.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.openaccount.entity.DeptEntity;

import java.util.ArrayList;

public class SalesDeptAdapter extends BaseAdapter {

	private ArrayList<DeptEntity> depts;
	private Context mContext;

	public SalesDeptAdapter(ArrayList<DeptEntity> depts, Context mContext) {
		this.depts = depts;
		this.mContext = mContext;
	}

	/**
	 * Only swaps the reference: visible rows show the new list after the caller invokes
	 * notifyDataSetChanged.
	 */
	public void setDepts(ArrayList<DeptEntity> depts) {
		this.depts = depts;
	}

	@Override
	public int getCount() {
		return depts.size();
	}

	@Override
	public Object getItem(int position) {
		return depts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeptEntity entity = depts.get(position);
		String deptname = entity.getBranch_name();
		boolean checked = entity.isChecked();
		DeptView mview;
		if (convertView == null) {
			mview = new DeptView();
			// Passing parent with attachToRoot false applies the parent's layout params without
			// adding the row, which the list does itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sales_dept_list_item, parent, false);
			mview.deptname = (TextView) convertView.findViewById(R.id.dept_name);
			mview.checked = (ImageView) convertView.findViewById(R.id.dept_checked);
			convertView.setTag(mview);
		} else {
			mview = (DeptView) convertView.getTag();
		}
		mview.deptname.setText(deptname);

		// Both branches are needed because a recycled row keeps the previous entry's visibility;
		// GONE also removes the icon's space rather than leaving a blank gap.
		if (checked) {
			mview.checked.setVisibility(View.VISIBLE);

		} else {
			mview.checked.setVisibility(View.GONE);
		}
		return convertView;
	}

	class DeptView {
		TextView deptname;
		ImageView checked;

	}

}
