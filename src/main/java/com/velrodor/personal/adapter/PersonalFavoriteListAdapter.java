/*
 * Turns a list of Optional items into rows, each with a name, a label code, a checkbox and a "top"
 * button. Tapping the top area or the button sends message 1005 with the row position to the
 * parent Handler. A checkbox change updates the caller's position-to-checked map and rebuilds a
 * selected list shared by every adapter instance, then sends 1006. setList replaces the data and
 * clears that selection.
 */
package com.velrodor.personal.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.optional.module.Optional;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PersonalFavoriteListAdapter extends ArrayAdapter {

	public static final String TAG = "DragListAdapter";
	/**
	 * Keyed by row position; it decides each checkbox's state and which items are in the selected
	 * list.
	 */
	private Map<Integer, Boolean> mIsCheckedMap;
	private List<Optional> mList = new ArrayList<Optional>();
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Static, so every adapter instance shares it and it outlives any one of them; setList clears
	 * it.
	 */
	private static List<Optional> mSelectedList = new ArrayList<Optional>();
	private Handler mParentHandler;
	public boolean isSelected;
	public boolean isHidden;

	public PersonalFavoriteListAdapter(Context context, int textViewResourceId, List<Optional> list, Map<Integer, Boolean> isCheckedMap,Handler mHandler) {
		// ArrayAdapter inflates rows and writes item text into R.id.name, which getView overwrites
		// below. Rows come from mList, which stays empty until setList runs.
		super(context, textViewResourceId, R.id.name, list);

		Log.e(TAG, "DragListAdapter create..");
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mIsCheckedMap = isCheckedMap;
		this.mParentHandler = mHandler;
	}

	/**
	 * A null list is ignored and the old data and map are kept. The map is swapped, not cleared;
	 * the selection is rebuilt from it on the next checkbox change.
	 */
	public void setList(ArrayList<Optional> list, Map<Integer, Boolean> isCheckedMap) {
		if (null != list) {
			this.mList = list;
			this.mIsCheckedMap = isCheckedMap;
			mSelectedList.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View view = super.getView(position, convertView, parent);
		ViewHolder holder;
		if (mList == null || mList.size() == 0) {
			return view;
		}

		// A fresh holder is built only when super returned a new row rather than the recycled
		// convertView; otherwise the holder comes from the tag.
		if (view != convertView && view != null) {
			holder = new ViewHolder();
			holder.commodityName = (TextView) view
					.findViewById(R.id.name);
			holder.commodityCode = (TextView) view
					.findViewById(R.id.code);
			holder.checkBox = (CheckBox) view
					.findViewById(R.id.select_checkbox);
			holder.topBtn = (ImageView) view
					.findViewById(R.id.top_btn);
			holder.dragBtn = (ImageView) view
					.findViewById(R.id.drag_handle);
			holder.topLayout = (LinearLayout) view
					.findViewById(R.id.top_layout);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		try {
			// Listeners are set again on every bind, so they capture the current position of a
			// recycled row.
			holder.topLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					UMengUtil.onEvent(mContext, "0209");
					Message msg = mParentHandler.obtainMessage();
					msg.arg1 = position;
					msg.what = 1005;
					mParentHandler.sendMessage(msg);
				}
			});
			holder.topBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UMengUtil.onEvent(mContext, "0209");
					Message msg = mParentHandler.obtainMessage();
					msg.arg1 = position;
					msg.what = 1005;
					mParentHandler.sendMessage(msg);
				}
			});
			if (!StringUtils.isEmpty(mList.get(position).getSzName())) {
				holder.commodityName.setText(String.valueOf(mList.get(position).getSzName()));
			}else {
				holder.commodityName.setText("--");
			}
			holder.commodityCode.setText(mList.get(position).getSzLable());
			// This listener is attached before setChecked below, so restoring a recycled row fires
			// it whenever the state differs. That rewrites the same map entry and sends 1006.
			holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					try{
						if (isChecked) {
							mIsCheckedMap.put(position, true);
						} else {
							mIsCheckedMap.put(position, false);
						}
						// Every map entry is walked so the list mirrors the map, and the contains
						// checks stop duplicates. For example, {0:true, 2:false} adds item 0 and
						// removes item 2 if present.
						Set<Integer> keys = mIsCheckedMap.keySet();
						Iterator<Integer> it = keys.iterator();
						while (it.hasNext()) {
							Integer key = it.next();
							if (mIsCheckedMap.get(key)) {
								if(!mSelectedList.contains(mList.get(key)))
									mSelectedList.add(mList.get(key));
							} else {
								if(mSelectedList.contains(mList.get(key)))
									mSelectedList.remove(mList.get(key));
							}
						}
						Message msg = mParentHandler.obtainMessage();
						msg.arg1 = position;
						msg.what = 1006;
						mParentHandler.sendMessage(msg);
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			});
			if (mIsCheckedMap != null) {
				try {
					// A position missing from the map unboxes a null and throws. The catch then
					// leaves the box unchecked, so position 3 with no entry shows false.
					holder.checkBox.setChecked(mIsCheckedMap.get(position));
				} catch (Exception e) {
					e.printStackTrace();
					holder.checkBox.setChecked(false);
				}
			} else {
				holder.checkBox.setChecked(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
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

	/**
	 * Caches the child views of an inflated row once; it is stored as the row's tag.
	 */
	class ViewHolder {
		TextView commodityName;
		TextView commodityCode;
		CheckBox checkBox;
		ImageView topBtn;
		ImageView dragBtn;
		LinearLayout topLayout;
	}

	/**
	 * Returns the shared static list itself, so changes the caller makes affect every adapter.
	 */
	public List<Optional> getSelectedOptionals(){
		return mSelectedList;
	}

	public int getSelectSize(){
		if(mSelectedList != null)
			return mSelectedList.size();
		else
			return 0;
	}
}
