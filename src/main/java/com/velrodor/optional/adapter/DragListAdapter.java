/*
 * Binds Optional items to rows that show a name, a code, a check box, a top button and a drag
 * handle, and reports row actions to a parent Handler instead of acting on them itself. The caller
 * supplies the items and a position-to-checked map through setList, which also clears the
 * selection. getView fills each row from mList and rewires its listeners for the current position.
 * Tapping the top area or top button sends message 1005, and toggling a box updates the map,
 * rebuilds the selected list and sends 1006; each message carries the row position in arg1.
 */
package com.velrodor.optional.adapter;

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

/**
 * 可拖动listview
 */
public class DragListAdapter extends ArrayAdapter {

    public static final String TAG = "DragListAdapter";

    private Context mContext;
    /**
     * getCount and getItem read this field, not the list passed to the constructor, so no rows
     * appear until setList supplies one.
     */
    private List<Optional> mList = new ArrayList<Optional>();
    private LayoutInflater mInflater;
    /**
     * Keyed by row position; mSelectedList is rebuilt from it on every check change.
     */
    private Map<Integer, Boolean> mIsCheckedMap;

    private Handler mParentHandler;
    public boolean isHidden;
    public boolean isSelected;
    /**
     * True only while getView sets a check box's state, so the check listener ignores changes made
     * during binding.
     */
    private boolean mBinding;
    /**
     * Static, so one selection list is shared by every adapter instance and cleared by any
     * instance's setList call.
     */
    private static List<Optional> mSelectedList = new ArrayList<Optional>();

    public DragListAdapter(Context context, int textViewResourceId,
                           List<Optional> mList, Map<Integer, Boolean> selectedMap, Handler mHandler) {
        super(context, textViewResourceId, R.id.name, mList);
        Log.e(TAG, "DragListAdapter create..");
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mParentHandler = mHandler;
    }

    /**
     * A null list is ignored, leaving the current list, map and selection in place.
     */
    public void setList(ArrayList<Optional> mList, Map<Integer, Boolean> map) {
        if (null != mList) {
            this.mList = mList;
            mIsCheckedMap = map;
            mSelectedList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = null;
        ViewHolder holder = null;
        try {
            // ArrayAdapter inflates or reuses the row and puts the item's text into R.id.name;
            // that text is overwritten below.
            v = super.getView(position, convertView, parent);
            if (null != mList && mList.size() != 0) {
                // A view other than convertView was freshly inflated and needs a holder, while a
                // recycled one already carries its holder as its tag.
                if (v != convertView && v != null) {
                    holder = new ViewHolder();
                    holder.commodityName = (TextView) v.findViewById(R.id.name);
                    holder.commodityCode = (TextView) v.findViewById(R.id.code);
                    holder.checkBox = (CheckBox) v.findViewById(R.id.select_checkbox);
                    holder.topBtn = (ImageView) v.findViewById(R.id.top_btn);
                    holder.dragBtn = (ImageView) v.findViewById(R.id.drag_handle);
                    holder.topLayout = (LinearLayout) v.findViewById(R.id.top_layout);
                    v.setTag(holder);
                } else {
                    holder = (ViewHolder) v.getTag();
                }
                // Listeners are set again on every bind because each one captures position, and a
                // recycled row would otherwise report its old position.
                holder.topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
                // An empty name shows "--", while the code label is shown as is.
                if (!StringUtils.isEmpty(mList.get(position).getSzName())) {
                    holder.commodityName.setText(String.valueOf(mList.get(position)
                            .getSzName()));
                } else {
                    holder.commodityName.setText("--");
                }
                holder.commodityCode.setText(mList.get(position).getSzLable());
                // This listener is set before setChecked below. mBinding keeps it from acting when
                // binding a recycled row changes its check state.
                holder.checkBox
                        .setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(
                                    CompoundButton buttonView,
                                    boolean isChecked) {
                                if (mBinding) {
                                    return;
                                }
                                try {
                                    if (isChecked) {
                                        mIsCheckedMap.put(position, true);
                                    } else {
                                        mIsCheckedMap.put(position, false);
                                    }
                                    // The whole map is walked, not just this position. Every key
                                    // mapped to true has its item in mSelectedList once, and every
                                    // key mapped to false has its item removed. For example, with
                                    // {0=true, 2=false}, item 0 is added if absent and item 2 is
                                    // removed if present.
                                    Set<Integer> set = mIsCheckedMap.keySet();
                                    for (Iterator<Integer> it = set.iterator(); it
                                            .hasNext(); ) {
                                        Integer keyId = it.next();
                                        if (mIsCheckedMap.get(keyId)) {
                                            if (!mSelectedList.contains(mList.get(keyId))) {
                                                mSelectedList.add(mList.get(keyId));
                                            }
                                        } else {
                                            if (mSelectedList.contains(mList.get(keyId))) {
                                                mSelectedList.remove(mList.get(keyId));
                                            }
                                        }
                                    }
                                    Message msg = mParentHandler.obtainMessage();
                                    msg.arg1 = position;
                                    msg.what = 1006;
                                    mParentHandler.sendMessage(msg);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                mBinding = true;
                if (null != mIsCheckedMap) {
                    try {
                        // A position missing from the map unboxes null and throws, and the catch
                        // then leaves the box unchecked.
                        holder.checkBox.setChecked(mIsCheckedMap.get(position));
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.checkBox.setChecked(false);
                    }
                } else {
                    holder.checkBox.setChecked(false);
                }
                // Cleared after setChecked so that real taps on the box reach the listener again.
                mBinding = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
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

    class ViewHolder {
        TextView commodityName, commodityCode;
        CheckBox checkBox;
        ImageView dragBtn, topBtn;
        LinearLayout topLayout;
    }

    public List<Optional> getSelectedOptionals(){
        // Returns the live shared list, so callers see later changes made by the check listeners.
        return mSelectedList;
    }

    public int getSelectSize(){
        return mSelectedList !=null ? mSelectedList.size():0;
    }
}
