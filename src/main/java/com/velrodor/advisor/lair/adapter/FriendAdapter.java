/*
 * Shows a friend list in sections by the first letter of each entry's pyShort, for a sticky-header
 * list view. getHeaderId groups rows by that first character and getHeaderView draws it. getView
 * fills each row and draws a divider only between rows of the same section. When the constructor
 * flag is true, each row shows a check box whose state is kept per position in mCheckedMap.
 */
package com.velrodor.advisor.lair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.advisor.base.util.AdvUtils;
import com.velrodor.advisor.lair.entity.AdvisorRowsEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 我的好友列表的Adapter
 */
public class FriendAdapter extends BaseAdapter implements StickyListHeadersAdapter{
	private List<AdvisorRowsEntity> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	private boolean iShow = false;
	/**
	 * Checked state is keyed by row position, not by entry; a position that was never written has
	 * no key.
	 */
	private Map<Integer,Boolean> mCheckedMap;
	


	/**
	 * 
	 * @param mContext 上下文环境
	 * @param mList 顾问集合
	 * @param b	是否显示单选按钮
	 */
	public FriendAdapter(Context mContext,List<AdvisorRowsEntity> mList,boolean b) {
		this.mContext = mContext;
		this.mList = mList;
		this.mInflater = LayoutInflater.from(mContext);
		this.iShow = b;
		mCheckedMap = new HashMap<>();
	}

	public void setList(List<AdvisorRowsEntity> list) {
		this.mList = list;
	}

	public List<AdvisorRowsEntity> getList() {
		return this.mList;
	}


	@Override
	public int getCount() {
		return mList!=null?mList.size():0;
	}

	@Override
	public Object getItem(int i) {
		return mList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		Holder h;
		if (view == null) {
			h = new Holder();
			view = mInflater.inflate(R.layout.friend_item, null);
			h.head = (ImageView) view.findViewById(R.id.head);
			h.name = (TextView) view.findViewById(R.id.name);
			h.check = (CheckBox) view.findViewById(R.id.check);
			h.line = view.findViewById(R.id.line);
			view.setTag(h);
		} else {
			h = (Holder) view.getTag();
		}
		AdvisorRowsEntity bean = mList.get(i);
		h.name.setText(bean.getUserName());
		AdvUtils.setImg(h.head, bean.getAvatar(), mContext);
		// A divider shows only when this row's first pyShort letter matches the previous row's, so
		// the first row of each section has none.
		if(i > 0 && mList.get(i).getPyShort().substring(0,1)
				.equals(mList.get(i-1).getPyShort().substring(0,1))){
			h.line.setVisibility(View.VISIBLE);
		}else{
			h.line.setVisibility(View.GONE);
		}
		if(true == iShow){
			h.check.setVisibility(View.VISIBLE);
		}else{
			h.check.setVisibility(View.GONE);
		}
		
		// The listener is replaced on every bind so a recycled check box records changes under its
		// current position. It is set before setChecked, so restoring a state can also write it
		// back to the map.
		h.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if(isChecked){
					mCheckedMap.put(i, true);
				}else{
					mCheckedMap.put(i, false);
				}	
			}
		});
		if(mCheckedMap != null){
			try{
				// For a position never written, get returns null and unboxing it throws. The catch
				// then unchecks the box, which stores false through the listener if the box had
				// been checked.
				h.check.setChecked(mCheckedMap.get(i));
			}catch(Exception e){
				e.printStackTrace();
				h.check.setChecked(false);
			}
		}else{
			h.check.setChecked(false);
		}
		return view;
	}

	class Holder {
		public CheckBox check;
		public ImageView head;
		public TextView name;
		public View line;
		
	}

	class GroupHolder {
		public TextView name;

	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		GroupHolder h;
		if (convertView == null) {
			h = new GroupHolder();
			convertView = mInflater.inflate(R.layout.friend_group_item, null);
			h.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(h);
		} else {
			h = (GroupHolder) convertView.getTag();
		}
		// The header text is the first pyShort character; with a null pyShort the recycled header
		// keeps its old text.
		AdvisorRowsEntity bean = mList.get(position);
		if(bean.getPyShort()!=null){
			h.name.setText(bean.getPyShort().substring(0,1));
		}
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// The header id is the first pyShort character widened to long, so 'z' gives 122, and rows
		// sharing that character share one header. A null pyShort gives 0.
		return mList.get(position).getPyShort()!=null?mList.get(position).getPyShort().charAt(0):0;
	}
}
