/*
 * Binds a list of MessageInfo records into RecyclerView rows and keeps an external empty view and
 * clear button in step with whether the list holds anything. Data arrives through add or update:
 * each stores or extends the list, runs emptyDataCheck and then asks the RecyclerView to rebind
 * everything. onBindViewHolder fills each row, hiding any field whose text is empty. It also tags
 * the row's root layout with its position, so the shared onClick can pass that position to the
 * AdapterView-style listener. Until setEmptyAndClearView and setOnItemClickListener are called,
 * the view toggling and click forwarding are simply skipped.
 */
package com.velrodor.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import image.ImageLoader;
import messagemodel.MessageInfo;

import java.util.List;

import app.common.TimeFormatter;

import messaging.IdRes2;
import messaging.LayoutRes2;
import messaging.LayoutIds;

/**
 * 消息列表Adapter
 */
public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MyHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * Null until the first add or update; getItemCount and getItem treat null as an empty list.
     */
    private List<MessageInfo> mDataList;

    /**
     * Optional views toggled by emptyDataCheck: the empty view shows when there is no data, the
     * clear view when there is some.
     */
    private View mEmptyView;
    private View mClearView;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public MessageListAdapter(Context context) {
        mContext = context;
    }

    /**
     * 设置空View和按钮View
     *
     * @param emptyView 空View
     * @param clearView 清除按钮View
     */
    public void setEmptyAndClearView(View emptyView, View clearView) {
        mEmptyView = emptyView;
        mClearView = clearView;
    }

    /**
     * 设置列表项点击回调接口
     *
     * @param listener 回调接口
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 添加数据列表
     *
     * @param list 数据列表
     */
    public void add(List<MessageInfo> list) {
        // The first call keeps the caller's list object itself, so later calls append into that
        // same list object rather than into a copy.
        if (mDataList == null) {
            mDataList = list;
        } else {
            mDataList.addAll(list);
        }
        emptyDataCheck();
        notifyDataSetChanged();
    }

    /**
     * 更新数据列表
     *
     * @param list 数据列表
     */
    public void update(List<MessageInfo> list) {
        // Replaces the list reference outright; passing null makes the adapter report zero items
        // and shows the empty view.
        mDataList = list;
        emptyDataCheck();
        notifyDataSetChanged();
    }

    /**
     * 根据索引值获取列表项数据
     *
     * @param position 索引值
     * @return 列表项数据
     */
    public MessageInfo getItem(int position) {
        // Out-of-range positions or a missing list yield null instead of throwing.
        if (mDataList != null && position >= 0 && position < mDataList.size()) {
            return mDataList.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        MessageInfo info = mDataList.get(position);
        if (info == null) {
            return;
        }
        // Each optional field is set to GONE when empty and back to VISIBLE otherwise, because a
        // recycled holder may still carry the previous row's visibility.
        if (TextUtils.isEmpty(info.icon)) {
            holder.mHeadImageView.setVisibility(View.GONE);
        } else {
            holder.mHeadImageView.setVisibility(View.VISIBLE);
            // The same resource id serves as both the placeholder and the error image.
            ImageLoader.load(mContext, info.icon).placeholder(LayoutIds.rootLayoutId)
                .error(LayoutIds.rootLayoutId).into(holder.mHeadImageView);
        }
        if (TextUtils.isEmpty(info.title)) {
            holder.mTitleTextView.setVisibility(View.GONE);
        } else {
            holder.mTitleTextView.setVisibility(View.VISIBLE);
            holder.mTitleTextView.setText(info.title);
        }
        if (TextUtils.isEmpty(info.desc)) {
            holder.mDescTextView.setVisibility(View.GONE);
        } else {
            holder.mDescTextView.setVisibility(View.VISIBLE);
            holder.mDescTextView.setText(info.desc);
        }
        if (TextUtils.isEmpty(info.category)) {
            holder.mLabelTextView.setVisibility(View.GONE);
        } else {
            holder.mLabelTextView.setVisibility(View.VISIBLE);
            holder.mLabelTextView.setText(info.category);
        }
        // A send time of 0 clears the time text rather than formatting it.
        if (info.sendTime == 0) {
            holder.mTimeTextView.setText(null);
        } else {
            holder.mTimeTextView.setText(TimeFormatter.formatRelativeTime(mContext, info.sendTime));
        }
        // The position is stored as the tag on every bind, so a recycled row reports its current
        // position; the adapter itself is the one click listener shared by all rows.
        holder.mRootLayout.setTag(position);
        holder.mRootLayout.setOnClickListener(this);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View.inflate is given a null parent, so the row root gets no layout params from the
        // RecyclerView at inflation.
        return new MyHolder(View.inflate(parent.getContext(), LayoutRes2.messageListItem, null));
    }

    @Override
    public void onClick(View v) {
        // Reads the position set in onBindViewHolder; the listener receives a null AdapterView and
        // id 0, so callers can look up the data through getItem.
        Integer position = (Integer) v.getTag();
        if (mOnItemClickListener != null && position != null) {
            mOnItemClickListener.onItemClick(null, v, position, 0);
        }
    }

    private void emptyDataCheck() {
        // Null and empty lists are treated alike, and each view is touched only if it was
        // supplied.
        if (mDataList == null || mDataList.isEmpty()) {
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
            if (mClearView != null) {
                mClearView.setVisibility(View.GONE);
            }
        } else {
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.GONE);
            }
            if (mClearView != null) {
                mClearView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Looks up the row's child views once per inflated row, so binding does not repeat
     * findViewById calls.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        private LinearLayout mRootLayout;
        private ImageView mHeadImageView;
        private TextView mTitleTextView;
        private TextView mDescTextView;
        private TextView mLabelTextView;
        private TextView mTimeTextView;

        MyHolder(View itemView) {
            super(itemView);

            mRootLayout = (LinearLayout) itemView.findViewById(IdRes2.rootLayout);
            mHeadImageView = (ImageView) itemView.findViewById(IdRes2.headImage);
            mTitleTextView = (TextView) itemView.findViewById(IdRes2.titleText);
            mDescTextView = (TextView) itemView.findViewById(IdRes2.descText);
            mLabelTextView = (TextView) itemView.findViewById(IdRes2.labelText);
            mTimeTextView = (TextView) itemView.findViewById(IdRes2.timeText);
        }
    }
}
