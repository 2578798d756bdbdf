/*
 * Shows a row of teachers, each as an avatar and a name that opens the teacher's link when tapped.
 * The outer holder starts with three item holders wired to views already in its layout. When a
 * list is longer, it inflates more item views into the content container. Item holders are never
 * removed, so surplus ones are hidden instead. Data arrives only through the list overload of
 * bindView, which hands each item holder its entry or null and flags the last entry so its avatar
 * gets a different background.
 */
package com.velrodor.news.recomm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.common.UrlRouter;
import com.velrodor.news.NewsDrawableRes;
import com.velrodor.news.NewsIdRes;
import com.velrodor.news.NewsLayoutRes;

import news.model.FocusEntry;
import news.model.NewsItem;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 关注页导师ViewHolder
 *
 */
public class FocusTeacherViewHolder extends RecommViewHolder {

    /**
     * Grows but never shrinks, and its order matches the on-screen order of the item views, so
     * index i of the entry list always lands in the i-th view.
     */
    private List<TeacherItemHolder> mViewHolders = new ArrayList<>();
    private LinearLayout mContentView;

    public FocusTeacherViewHolder(Context context, View itemView) {
        super(context, itemView,null);
        mViewHolders.add(new TeacherItemHolder(itemView.findViewById(NewsIdRes.focus_teacher_item1)));
        mViewHolders.add(new TeacherItemHolder(itemView.findViewById(NewsIdRes.focus_teacher_item2)));
        mViewHolders.add(new TeacherItemHolder(itemView.findViewById(NewsIdRes.focus_teacher_item3)));
        // Container that extra inflated item views are appended to; the first three items already
        // live in the layout.
        mContentView = itemView.findViewById(NewsIdRes.focus_teacher_content);
    }


    @Override
    public void bindView(NewsItem data, Set<String> readIds, Set<String> localNewsSet) {
        //导师数据通过bindView(List)设置
    }


    /**
     * 设置导师数据
     *
     */
    public void bindView(List<FocusEntry> entryList) {
        // Example: with 4 entries one view is inflated, indexes 0 to 3 are bound and index 3 is
        // flagged last. With 2 entries the third holder gets null and is hidden, and index 1 is
        // last. With an empty list every holder is hidden and none is flagged last.
        int size = entryList.size();
        ensureViewSize(size);//最少三个
        for (int i = 0; i < mViewHolders.size(); i++) {
            FocusEntry entry = i < size ? entryList.get(i) : null;
            mViewHolders.get(i).bind(entry, i == size - 1);
        }
    }

    /**
     * 确保显示的个数,更所以根据需要来显示
     *
     * @param size 个数
     */
    private void ensureViewSize(int size) {
        // Zero or negative when enough holders already exist, in which case the loop does not run
        // and nothing is inflated.
        int addCount = size - mViewHolders.size();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (int i = 0; i < addCount; i++) {
            // Inflated with attachToRoot false so it picks up the container's layout params, then
            // added by hand so the holder can be built from the returned view.
            View itemView = inflater.inflate(NewsLayoutRes.focus_teacher_item, mContentView, false);
            mContentView.addView(itemView);
            mViewHolders.add(new TeacherItemHolder(itemView));
        }
    }

    private class TeacherItemHolder implements View.OnClickListener {

        View itemView;
        ImageView avatarView;
        TextView titleView;

        TeacherItemHolder(View itemView) {
            this.itemView = itemView;
            itemView.setOnClickListener(this);
            avatarView = itemView.findViewById(NewsIdRes.focus_teacher_avatar);
            titleView = itemView.findViewById(NewsIdRes.focus_teacher_name);
        }


        void bind(FocusEntry entity, boolean isLast) {
            // A hidden item keeps its old tag, but a GONE view receives no clicks, so the stale
            // entry cannot be opened.
            if (null == entity) {
                itemView.setVisibility(View.GONE);
                return;
            }
            // The tag carries the entry to onClick, which reads it back from the clicked view
            // rather than from a field.
            itemView.setTag(entity);
            itemView.setVisibility(View.VISIBLE);
            titleView.setText(entity.name);
            ImageLoader.load(mContext, entity.avatarUrl)
                    .placeholder(NewsDrawableRes.default_avatar)
                    .error(NewsDrawableRes.default_avatar)
                    .into(avatarView);
            avatarView.setBackgroundResource(isLast ? NewsDrawableRes.teacher_avatar_bg_last : NewsDrawableRes.teacher_avatar_bg);
        }

        @Override
        public void onClick(View v) {
            // Null only for a view that was never bound.
            FocusEntry focusEntry = (FocusEntry) v.getTag();
            if (null == focusEntry) {
                return;
            }
            UrlRouter.openUrl(mContext, focusEntry.skipUrl);
        }
    }

}
