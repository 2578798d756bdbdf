/*
 * Binds the name and code of each WinBean into the left-hand rows of a split list, inflating a row
 * once and reusing its cached views through a ViewHolder tag.
 */
package com.velrodor.stockpool.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.stockpool.bean.WinBean;

import java.util.List;

/**
 * 左侧列表适配器（名称、代码）
 */
public class WinLeftAdapter extends ArrayAdapter<WinBean> {
	private List<WinBean> mList;
	public WinLeftAdapter(Context context, int resource, List<WinBean> objects) {
		super(context, resource,objects);
		this.mList = objects;
	}
	public List<WinBean> getmList() {
		return mList;
	}

	public void setmList(List<WinBean> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// The count comes from mList, which setmList can replace; ArrayAdapter's own getItem still
		// reads the list passed to the constructor.
		return mList.size();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.l2_left_list_item, null);
			viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
			viewHolder.name = (TextView) convertView.findViewById(R.id.stock_list_name);
			viewHolder.code = (TextView) convertView.findViewById(R.id.stock_list_code);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// position must lie within mList, since the row is bound straight from it.
		WinBean winBean = mList.get(position);
		viewHolder.name.setText(setStr(winBean.getName()));
		viewHolder.code.setText(setStr(winBean.getCode()));
		return convertView;
	}
	
	class ViewHolder{
		TextView name,code;
		LinearLayout layout;
	}
	
	/**
	 * Null or empty strings display as "--".
	 */
	private String setStr(String str){
		return str==null||"".equalsIgnoreCase(str)?"--":str;
	}
}
