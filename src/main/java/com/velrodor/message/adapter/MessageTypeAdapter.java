/*
 * Shows a list of message categories, each with an avatar, title, relative time, summary and
 * unread badge, on top of a header-and-footer adapter base class whose createHolder, bindHolder
 * and getDataCount hooks this class fills in. The constructor attaches a MessageTypeDecoration to
 * the given RecyclerView. That decoration calls back into getGroupId and the header count to
 * decide which separator follows each row. update copies incoming data into an internal list that
 * is never null. Each holder records its position and data at bind time and forwards taps and long
 * presses to the listeners set here, ignoring them when its data is null.
 */
package com.velrodor.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import image.ImageLoader;
import com.velrodor.base.ui.recyclerview.UPHeaderAndFooterAdapter;
import messagemodel.MessageType;
import com.velrodor.message.widget.MessageBadgeLayout;

import app.common.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

import messaging.IdRes2;
import messaging.LayoutRes2;
import messaging.LayoutIds;

/**
 * 消息类型列表Adapter
 */
public class MessageTypeAdapter extends UPHeaderAndFooterAdapter<MessageTypeAdapter.MyHolder> {

    /**
     * Created empty in the constructor and afterwards only cleared and refilled, so callers' lists
     * are never held directly.
     */
    private List<MessageType> mDataList;

    private AdapterView.OnItemClickListener mOnItemClickListener;
    private ItemLongClickListener mOnLongClickListener;

    public MessageTypeAdapter(Context context, RecyclerView recyclerView) {
        mDataList = new ArrayList<>();
        // The decoration keeps a reference to this adapter and reads group ids and the header
        // count from it while laying out and drawing.
        recyclerView.addItemDecoration(new MessageTypeDecoration(context, this));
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
     * 设置列表项长按点击回调接口
     *
     * @param listener 回调接口
     */
    public void setOnLongClickListener(ItemLongClickListener listener) {
        mOnLongClickListener = listener;
    }

    /**
     * 更新数据列表
     *
     * @param list 数据列表
     */
    public void update(List<MessageType> list) {
        // Clearing first means a null or empty list leaves the adapter empty rather than keeping
        // the old rows.
        mDataList.clear();
        if (list != null && !list.isEmpty()) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 根据索引值获取分组Id
     *
     * @param position 索引值
     * @return 分组id
     */
    public String getGroupId(int position) {
        // Returns null outside the data range; the decoration also asks for position + 1, so the
        // neighbour id of the last data row comes back null.
        if (position >= 0 && position < mDataList.size()) {
            return mDataList.get(position).groupId;
        }
        return null;
    }

    /**
     * 根据索引值获取列表项数据
     *
     * @param position 索引值
     * @return 列表项数据
     */
    public MessageType getItem(int position) {
        if (position >= 0 && position < mDataList.size()) {
            return mDataList.get(position);
        }
        return null;
    }

    @Override
    public int getDataCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public void bindHolder(MyHolder holder, int position) {
        // Delegates all view work to the holder, which also remembers position and data for click
        // handling.
        holder.bindData(position, mDataList.get(position));
    }

    @Override
    public MyHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row RecyclerView layout
        // params, which setVisible later casts and edits.
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.messageTypeItem, parent, false));
    }

    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        /**
         * Captured at bind time and handed unchanged to both listeners.
         */
        private int mPosition;
        private MessageType mData;

        private ImageView mIconView;
        private TextView mTitleView;
        private TextView mTimeView;
        private TextView mDescView;
        private MessageBadgeLayout mBadgeLayout;

        MyHolder(View view) {
            super(view);

            view.setOnClickListener(this);
            view.setOnLongClickListener(this);

            mBadgeLayout = (MessageBadgeLayout) view.findViewById(IdRes2.badgeLayout);
            mIconView = (ImageView) view.findViewById(IdRes2.iconImage);
            mTitleView = (TextView) view.findViewById(IdRes2.titleText);
            mTimeView = (TextView) view.findViewById(IdRes2.timeText);
            mDescView = (TextView) view.findViewById(IdRes2.descText);
        }

        void bindData(int position, MessageType data) {
            Context context = itemView.getContext();
            mPosition = position;
            mData = data;
            if (context != null && data != null) {
                // Badge rule: 0 hides the badge, values up to 99 show the number, and anything
                // above is capped; for example, 7 shows "7" and 150 shows "99+".
                if (mData.newCount == 0) {
                    mBadgeLayout.hideBadge();
                } else if (mData.newCount > 99) {
                    mBadgeLayout.showText("99+");
                } else {
                    mBadgeLayout.showText(String.valueOf(mData.newCount));
                }
                // The same resource serves as the placeholder, the error image and the fallback
                // when there is no avatar URL.
                int placeholderAndErrorId = LayoutIds.rootLayoutId;
                if (!TextUtils.isEmpty(mData.avatar)) {
                    ImageLoader.load(context, mData.avatar).placeholder(placeholderAndErrorId).error(placeholderAndErrorId).into(mIconView);
                } else {
                    mIconView.setImageResource(placeholderAndErrorId);
                }
                String title = mData.name;
                // A missing title or summary shows "-" instead of an empty text, while a zero time
                // clears the time text.
                mTitleView.setText(TextUtils.isEmpty(title) ? "-" : title);

                long timeStamp = mData.time;
                if (timeStamp == 0) {
                    mTimeView.setText(null);
                } else {
                    mTimeView.setText(TimeFormatter.formatRelativeTime(context, timeStamp));
                }
                String desc = mData.summary;
                mDescView.setText(TextUtils.isEmpty(desc) ? "-" : desc);
                setVisible(true);
            } else {
                // A holder with no data or no context collapses instead of showing stale content.
                setVisible(false);
            }
        }

        private void setVisible(boolean visible) {
            // Returns early when the view is already in the requested state, avoiding a needless
            // setLayoutParams call.
            if (visible == (itemView.getVisibility() == View.VISIBLE)) {
                return;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (visible) {
                params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                params.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                // Besides GONE, the params shrink to 1 by 1 so the row occupies almost no space;
                // showing restores wrap-content height and full width.
                params.height = 1;
                params.width = 1;
            }
            itemView.setLayoutParams(params);
        }

        @Override
        public void onClick(View v) {
            // Passes the position recorded at bind time, with a null AdapterView parent and id 0.
            if (mData != null && mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(null, v, mPosition, 0);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mData != null && mOnLongClickListener != null) {
                mOnLongClickListener.onLongClick(mPosition);
            }
            // Always reports the long press as handled, even with no listener or data, so no click
            // follows it.
            return true;
        }
    }

    /**
     * Long-press callback that receives only the position recorded at bind time.
     */
    public interface ItemLongClickListener {
        void onLongClick(int position);
    }
}
