/*
 * Lets the user reorder, pin to top, multi-select and delete a list of Optional entries read from
 * the hosting activity's intent, and open a warning-settings screen for one entry. onCreateView
 * calls initData before initView, so the list and the position-keyed isCheckedMap exist when the
 * adapter is built. Every handler shares four pieces of state. optionalList is the same list
 * object the adapter displays and mutates, isCheckedMap is keyed by row position, mSelectList
 * holds the selected entries themselves, and selectSize is the count shown in the label. Deletion
 * goes through OptionalUtil.deleteOptionals, which reports back through deleteOptionalDone.
 */
package com.velrodor.optional.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.fragment.OptionalBaseFragment;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.optional.module.Optional;
import com.velrodor.optional.util.OptionalUtil;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.activity.WarningSettingActivity;
import com.velrodor.trade.dialog.AlertDialog;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 自选股编辑页面
 */
public class OptionalEditFragment extends OptionalBaseFragment {

	private View mRootView;
	private ProgressBar mProgressBar;

	private ImageButton mDeleteBtn;
	private CheckBox allCheckBox;

	private TextView mSelectTextView;
	/**
	 * Cached size of mSelectList; it is shown in mSelectTextView and compared with
	 * optionalList.size() to decide whether the select-all box is checked.
	 */
	private int selectSize;

	private DragSortListView mDragListView;
	private DragListAdapter2 mDragListAdapter;

	private DragSortController mController;
	public int dragStartMode = 0;

	public int removeMode = 1;

	public boolean removeEnabled = true;
	public boolean sortEnabled = true;
	public boolean dragEnabled = true;

	/**
	 * The adapter is built on this same object, so ArrayAdapter.remove/insert during a drop and
	 * the direct edits in setTop and deleteOptionalDone all change it in place.
	 */
	private ArrayList<Optional> optionalList;
	/**
	 * Entries currently selected for deletion, kept in step with isCheckedMap by the row checkbox
	 * listener in getView.
	 */
	private List<Optional> mSelectList;
	/**
	 * Checked state by row position, not by entry; whenever rows move it has to be rebuilt from
	 * mSelectList, as drop and setTop do.
	 */
	private Map<Integer, Boolean> isCheckedMap;

	/**
	 * 如果有过排序
	 */
	private boolean isChangedSort = false;

	public ArrayList<Optional> getOptionalList() {
		return optionalList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		mRootView = inflater.inflate(R.layout.optional_edit, container, false);
		// initData must run first: initView hands optionalList to the adapter and reads selectSize
		// for the label.
		initData();
		initView(mRootView);
		EventUtil.onEvent("5009");
		StockHelper.LV1 = "02";
		StockHelper.LV2 = "38";
		return mRootView;

	}

	private void initView(View v) {
		mProgressBar = (ProgressBar) v.findViewById(R.id.progressbar_loading);
		mDeleteBtn = (ImageButton) v.findViewById(R.id.delete_btn);
		mDeleteBtn.setOnClickListener(clickListener);

		mSelectTextView = (TextView) v.findViewById(R.id.select_text);
		mSelectTextView.setText(mResources.getString(R.string.optional_select, selectSize + ""));

		mDragListView = (DragSortListView) v.findViewById(R.id.drag_list_view);
		// The adapter holds optionalList twice: as the ArrayAdapter's own list, used by
		// remove/insert, and as mList, used by getCount, getItem and getView.
		mDragListAdapter = new DragListAdapter2(mContext, R.layout.optional_edit_list_item, optionalList);
		mDragListAdapter.setmList(optionalList);

		// The controller serves as both touch listener and float-view manager, so drags begin from
		// the handle view set in buildController.
		mController = buildController(mDragListView);
		mDragListView.setDropListener(onDrop);
		mDragListView.setOnTouchListener(mController);
		mDragListView.setFloatViewManager(mController);
		mDragListView.setAdapter(mDragListAdapter);
		mDragListView.setOnItemClickListener(itemClickListener);
		allCheckBox = (CheckBox) v.findViewById(R.id.selectall_checkbox);
		// 全选按钮
		allCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			// Checking sets every map entry true. notifyDataSetChanged then rebinds the rows, and
			// a row checkbox that changes state fires its listener, which rescans the whole map
			// into mSelectList.
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				StockHelper.LV3 = "03";
				StockUtils.record(mContext, 3);
				Set<Integer> set = isCheckedMap.keySet();
				Iterator<Integer> iterator = set.iterator();
				if (isChecked) {
					while (iterator.hasNext()) {
						Integer keyId = iterator.next();
						isCheckedMap.put(keyId, true);
					}

				} else {
					// Unchecking clears everything only when all entries are selected, which is
					// the case when the user unchecks the box itself. When a row listener unchecks
					// it because one row was deselected, the count is already lower and the other
					// selections survive. Example: 5 entries are all selected and row 2 is
					// unchecked. selectSize becomes 4 and the row listener calls
					// setChecked(false). Here 5 != 4, so the other four stay checked.
					if (optionalList.size() == selectSize) {
						// 全选选中
						while (iterator.hasNext()) {
							Integer keyId = iterator.next();
							isCheckedMap.put(keyId, false);

						}
						mSelectTextView.setText(mResources.getString(R.string.optional_select, "0"));

					}
				}
				mDragListAdapter.setmList(optionalList);
				mDragListAdapter.notifyDataSetChanged();
			}
		});
	}

	private void initData() {
		try {
			Bundle bundle = getActivity().getIntent().getExtras();
			if (bundle != null) {
				optionalList = (ArrayList<Optional>) bundle.getSerializable("OptionaList");
			}
			isCheckedMap = new HashMap<Integer, Boolean>();
			// Every entry starts unchecked, with one map key per position 0..size-1.
			resetCheckedMap(optionalList);
			mSelectList = new ArrayList<Optional>();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 重新设置选中的CheckBoxMap
	 */
	private void resetCheckedMap(ArrayList<Optional> list) {
		// Clears and refills the map so its keys are exactly the positions of list; after a delete
		// this drops the keys beyond the new size.
		if (isCheckedMap != null) {
			isCheckedMap.clear();
			for (int i = 0; i < list.size(); i++) {
				Optional optional = list.get(i);
				isCheckedMap.put(i, false);
			}
		}
	}

	/**
	 * 拖拽排序相关
	 */
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		// Moves the dragged entry from index from to index to through the adapter, which edits
		// optionalList in place, then realigns the position-keyed check map. A drop that
		// CommonUtil.isFastDoubleClick reports as a fast repeat is ignored.
		@Override
		public synchronized void drop(int from, int to) {
			if (!CommonUtil.isFastDoubleClick()) {
				EventUtil.onEvent("01030200");
				UMengUtil.onEvent(mContext, "0210");
				StockHelper.LV3 = "02";
				StockUtils.record(mContext, 3);
				Optional fromItem = (Optional) mDragListAdapter.getItem(from);
				Optional toItem = (Optional) mDragListAdapter.getItem(to);
				// Removing first and then inserting at to gives the final index to. Example: with
				// A,B,C,D and from 0, to 2, removal leaves B,C,D and insertion yields B,C,A,D.
				mDragListAdapter.remove(fromItem);
				mDragListAdapter.insert(fromItem, to);

				// Positions have shifted, so each row is re-marked by comparing its entry with
				// mSelectList through equals; with no selection the map is left as it is.
				if (mSelectList != null && mSelectList.size() > 0) {
					isCheckedMap.clear();
					for (int i = 0; i < optionalList.size(); i++) {
						isCheckedMap.put(i, false);
						for (Optional item : mSelectList) {
							if (optionalList.get(i).equals(item)) {
								isCheckedMap.put(i, true);
							}
						}
					}
				}
				mDragListAdapter.setmList(optionalList);
				mDragListAdapter.notifyDataSetChanged();
				isChangedSort = true;
			}
		};
	};
	/**
	 * 选择删除的按钮
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 删除
			if (v == mDeleteBtn) {
				// The confirm dialog appears only when something is selected; otherwise a prompt
				// toast is shown.
				if (mSelectList != null && mSelectList.size() > 0) {
					AlertDialog dialog = new AlertDialog(mContext).builder();
					dialog.setMsg(mContext.getResources().getString(R.string.optional_delete_prompt2))
							.setPositiveButton(mContext.getResources().getString(R.string.yes), new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									mProgressBar.setVisibility(View.VISIBLE);
									// The progress bar stays visible until deleteOptionalDone
									// hides it; this fragment is passed as the callback.
									OptionalUtil.deleteOptionals(mContext, PersonalCenterApp.getUSER(), mSelectList,
											OptionalEditFragment.this);

								}
							}).setNegativeButton(mContext.getResources().getString(R.string.no), new View.OnClickListener() {

								@Override
								public void onClick(View v) {
								}
							}).show();
				} else {
					showToast(mContext.getResources().getString(R.string.optional_delete_prompt));

				}

			}

		}
	};

	/**
	 * 列表项点击时切换选中状态
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

			// Rebuilds an all-false map when its size no longer matches the list, so every
			// position has a key before the lookup below.
			if (isCheckedMap.size() != optionalList.size()) {
				isCheckedMap = new HashMap<Integer, Boolean>();
				for (int i = 0; i < optionalList.size(); i++) {
					isCheckedMap.put(i, false);
				}
			}
			boolean isChecked = isCheckedMap.get(position);

			if (isChecked) {
				isCheckedMap.put(position, false);
			} else {
				isCheckedMap.put(position, true);
			}
			// Only the map is toggled here. The rebind makes getView call setChecked, and the row
			// checkbox listener then updates mSelectList, selectSize and the label.
			mDragListAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * 拖动相关
	 * 
	 * @param dslv
	 * @return
	 */
	public DragSortController buildController(DragSortListView dslv) {

		DragSortController controller = new DragSortController(dslv);
		// Views inside each row: the drag handle is R.id.drag_layout, and R.id.top_btn, the
		// pin-to-top button, is also registered as the click-remove view.
		controller.setDragHandleId(R.id.drag_layout);
		controller.setClickRemoveId(R.id.top_btn);
		controller.setSortEnabled(sortEnabled);
		controller.setDragInitMode(dragStartMode);
		// Background color used for the floating view while an item is dragged.
		controller.setBackgroundColor(Color.WHITE);

		return controller;
	}

	/**
	 * ArrayAdapter whose rows show an entry's name and code, a selection checkbox, a pin-to-top
	 * button and a warning-settings area; every row event writes into the fragment's state.
	 */
	class DragListAdapter2 extends ArrayAdapter {
		public static final String TAG = "DragListAdapter";
		public boolean isSelected;
		public boolean isHidden;

		private List<Optional> mList = new ArrayList<Optional>();
		private Context mContext;

		public DragListAdapter2(Context context, int textViewResourceId, List<Optional> objects) {
			// R.id.name is the text view ArrayAdapter fills with the item's toString; getView then
			// overwrites it with the entry name.
			super(context, textViewResourceId, R.id.name, objects);
			Log.e(TAG, "DragListAdapter create..");
			this.mContext = context;
			this.mList = objects;
		}

		public void setmList(List<Optional> mList) {
			this.mList = mList;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = null;
			try {
				// A returned view that differs from convertView was freshly inflated and gets a
				// new ViewHolder; otherwise the holder stored in its tag is reused.
				v = super.getView(position, convertView, parent);
				if (mList == null || mList.size() == 0) {
					return v;
				}
				ViewHolder holder = null;
				if (v != convertView && v != null) {
					holder = new ViewHolder();
					holder.commodityName = (TextView) v.findViewById(R.id.name);
					holder.commodityCode = (TextView) v.findViewById(R.id.code);
					holder.checkBox = (CheckBox) v.findViewById(R.id.select_checkbox);
					holder.topBtn = (ImageView) v.findViewById(R.id.top_btn);
					holder.dragBtn = (ImageView) v.findViewById(R.id.drag_handle);
					holder.topLayout = (LinearLayout) v.findViewById(R.id.top_layout);
					holder.warn_layout = (LinearLayout) v.findViewById(R.id.warn_layout);
					v.setTag(holder);
				} else {
					holder = (ViewHolder) v.getTag();
				}
				// 置顶
				holder.topLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						UMengUtil.onEvent(mContext, "0209");
						isChangedSort = true;
						// setTop edits optionalList directly, using the position captured when
						// this row was bound.
						setTop(position);

					}
				});
				// 置顶按钮
				holder.topBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						UMengUtil.onEvent(mContext, "0209");
						isChangedSort = true;
						setTop(position);

					}
				});

				holder.warn_layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Passes the entry's label and its market ID as a string to
						// WarningSettingActivity; errors are only logged.
						try {
							Intent mIntent = new Intent(mContext, WarningSettingActivity.class);
							mIntent.putExtra("WARNING_STOCK_CODE", mList.get(position).getSzLable());
							mIntent.putExtra("WARNING_STOCK_SETCODE", String.valueOf(mList.get(position).getIMarketID()));
							startActivity(mIntent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				// An empty name is shown as "--".
				if (!StringUtils.isEmpty(mList.get(position).getSzName())) {
					holder.commodityName.setText(String.valueOf(mList.get(position).getSzName()));
				} else {
					holder.commodityName.setText("--");
				}
				// 代码显示
				holder.commodityCode.setText(mList.get(position).getSzLable());

				// The listener is attached before setChecked below, so the state change made while
				// binding is recorded against this row's position rather than the one the recycled
				// view showed before. CompoundButton calls it only when the checked state actually
				// changes.
				holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						try {
							if (isChecked) {
								isCheckedMap.put(position, true);
							} else {
								isCheckedMap.put(position, false);
							}
							// Rescans the whole map rather than just this row. A single listener
							// call after select-all therefore syncs every entry, including rows
							// not on screen, into mSelectList without duplicates.
							Set<Integer> set = isCheckedMap.keySet();
							Iterator<Integer> iterator = set.iterator();
							while (iterator.hasNext()) {
								Integer keyId = iterator.next();
								if (isCheckedMap.get(keyId)) {
									if (!mSelectList.contains(mList.get(keyId))) {
										mSelectList.add(mList.get(keyId));
									}
								} else {

									if (mSelectList.contains(mList.get(keyId))) {
										mSelectList.remove(mList.get(keyId));
									}

								}
							}
							if (mSelectList != null) {
								selectSize = mSelectList.size();
							}

							// Keeps the select-all box in step: checked when every entry is
							// selected, unchecked when fewer are. Either call can run the
							// select-all listener above.
							if (selectSize != 0 && optionalList.size() == selectSize) {
								allCheckBox.setChecked(true);
							} else if (optionalList.size() > selectSize) {
								allCheckBox.setChecked(false);
							}

							mSelectTextView.setText(mResources.getString(R.string.optional_select, "" + selectSize));
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
				if (isCheckedMap != null) {
					try {
						// A position missing from the map makes get return null and unboxing
						// throw, so the catch falls back to unchecked.
						holder.checkBox.setChecked(isCheckedMap.get(position));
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
			return v;
		}

		@Override
		public int getCount() {
			// A null list shows no rows.
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// IDs are positions, so they change whenever rows move.
			return position;
		}

		class ViewHolder {
			TextView commodityName;
			TextView commodityCode;
			CheckBox checkBox;
			ImageView topBtn;
			ImageView dragBtn;
			LinearLayout topLayout;
			LinearLayout warn_layout;

		}

	}

	/**
	 * 置顶某个元素
	 */
	private synchronized void setTop(int position) {
		EventUtil.onEvent("01030100");
		StockHelper.LV3 = "01";
		StockUtils.record(mContext, 3);
		Optional op = new Optional();
		op = optionalList.get(position);
		// Pins an entry by inserting it at index 0 and then removing its old copy, which the
		// insertion shifted to position + 1. Example: position 3 in A,B,C,D,E gives D,A,B,C,D,E,
		// and removing index 4 gives D,A,B,C,E. Position 0 adds and then removes the same entry,
		// so the order is unchanged.
		optionalList.add(0, op);
		optionalList.remove(position + 1);
		// Same realignment as in drop: row positions changed, so the checked flags follow the
		// selected entries.
		if (mSelectList != null && mSelectList.size() > 0) {
			isCheckedMap.clear();
			for (int i = 0; i < optionalList.size(); i++) {
				isCheckedMap.put(i, false);
				for (Optional item : mSelectList) {
					if (optionalList.get(i).equals(item)) {
						isCheckedMap.put(i, true);
					}
				}
			}
		}
		mDragListAdapter.setmList(optionalList);
		mDragListAdapter.notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void deleteOptionalDone(final int result, final List<Optional> selectList) {
		final Activity activity = getActivity();
		// If the fragment has no activity, the result is dropped without touching the views.
		if (activity == null) {
			return;
		}
		// All view updates go through runOnUiThread, so this callback may be invoked from any
		// thread.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				StockHelper.LV3 = "04";
				StockUtils.record(mContext, 3);
				mProgressBar.setVisibility(View.GONE);
				// result 1 is treated as success; any other value, or a null list, shows the
				// failure toast.
				if (result == 1) {
					if ((optionalList != null && selectList != null)) {
						// Removes every entry equal to one in the deleted list, then clears the
						// selection and rebuilds the map for the shorter list so positions and
						// keys match again.
						optionalList.removeAll(selectList);
						mSelectList.clear();
						selectSize = 0;
						allCheckBox.setChecked(false);
						mSelectTextView.setText(mResources.getString(R.string.optional_select, "" + selectSize));
						resetCheckedMap(optionalList);
						mDragListAdapter.setmList(optionalList);
						mDragListAdapter.notifyDataSetChanged();
						// Persists the remaining order after the local list is updated, using the
						// logged-in user's uid.
						OptionalUtil.modifyOptionalSort(mContext, optionalList, -1, PersonalCenterApp.getUSER().getUid());
						showToast(mContext.getResources().getString(R.string.optional_delete_succ));
					} else {
						showToast(mContext.getResources().getString(R.string.delete_fail));
					}
				} else {
					showToast(mContext.getResources().getString(R.string.delete_fail));
				}

			}
		});

	}

}
