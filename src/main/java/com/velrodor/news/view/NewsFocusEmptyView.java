/*
 * Shows the empty state of the followed-content page: recommended teachers three at a time, up to
 * two features and up to three columns, each as a card that can be opened and, for teachers and
 * columns, followed. setData binds all cards from one FocusData. A "change" button rotates through
 * the teacher list using a moving index that wraps to the start. Follow actions call
 * NewsApi.updateFocus; on success the id goes into a shared set that every bind consults to draw
 * the followed state. Holders are created in onFinishInflate, and the change and follow-all
 * buttons need a setData call with a non-null teacher list first, since they read the stored
 * lists.
 */
package com.velrodor.news.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.velrodor.common.UrlRouter;
import com.velrodor.news.NewsDrawableRes;
import com.velrodor.news.NewsIdRes;
import com.velrodor.news.NewsStrings;

import newsapi.NewsApi;

import app.analytics.Analytics;
import app.account.UserApi;
import app.account2.RightsInfo;
import app.util.RouteLauncher;

import newscallback.ListCallback;

import image.ImageLoader;

import news.model.FocusColumn;
import news.model.FocusData;
import news.model.FocusFeature;
import news.model.TeacherInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 我的关注分类页面空视图
 */
public class NewsFocusEmptyView extends NestedScrollView implements View.OnClickListener {
    /**
     * Number of teacher slots, also the page size used when rotating teachers.
     */
    private static final int TEACHER_VIEW_SIZE = 3;

    /**
     * Filled in onFinishInflate with 3 teacher, 2 feature and 3 column holders; the bind loops use
     * each array's length, so that length caps how many items are shown.
     */
    private TeacherViewHolder mTeacherViewHolders[];
    private FeatureViewHolder mFeatureViewHolders[];
    private ColumnViewHolder mColumnViewHolders[];
    private View mColumnTitleView;
    /**
     * Teacher and column ids followed while this view lives, kept in one set; it is cleared only
     * when setData receives a teacher list.
     */
    private Set<String> mFocusedIds = new HashSet<>();

    /**
     * Full teacher list from the last setData; mCurrentTeacherList is the subset on screen and
     * mMoveIndex is the index of the next teacher to take.
     */
    private List<TeacherInfo> mAllTeacherList;
    private List<TeacherInfo> mCurrentTeacherList;
    private int mMoveIndex;

    /**
     * True while a follow-all request is outstanding, so further taps are ignored until its
     * callback runs.
     */
    private boolean mRequesting;

    public NewsFocusEmptyView(@NonNull Context context) {
        super(context);
    }

    public NewsFocusEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsFocusEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Appends teachers from mMoveIndex on until the list holds 3 items, counting items already in
     * it, or the full list runs out, and advances mMoveIndex past each one taken.
     */
    private void fillToList(List<TeacherInfo> teacherList) {
        while (mMoveIndex < mAllTeacherList.size()) {
            teacherList.add(mAllTeacherList.get(mMoveIndex));
            mMoveIndex++;
            if (teacherList.size() == TEACHER_VIEW_SIZE) {
                break;
            }
        }
    }

    /**
     * Returns the current user's session key, or an empty string when no user is found; the card
     * follow handlers treat empty as logged out.
     */
    private String getUid() {
        RightsInfo userInfo = UserApi.getCurrentUser(getContext());
        return null != userInfo ? userInfo.sessionKey : "";
    }

    /**
     * Slots beyond the end of the list are bound with null and so hidden.
     */
    private void updateTeacherViewHolders(List<TeacherInfo> teacherList) {
        for (int i = 0; i < mTeacherViewHolders.length; i++) {
            TeacherInfo info = i < teacherList.size() ? teacherList.get(i) : null;
            mTeacherViewHolders[i].bind(info);
        }
    }

    @Override
    public void onClick(View view) {
        // With 7 teachers the pages go [0,1,2], then [3,4,5], then the first fill takes only 6,
        // the index resets, and the second fill adds 0 and 1, giving [6,0,1] with the index at 2;
        // with 3 or fewer teachers there is nothing to rotate.
        if (view.getId() == NewsIdRes.news_focus_teacher_change) {
            Analytics.onPageStart("1115002");
            if (mAllTeacherList.size() <= TEACHER_VIEW_SIZE) {
                return;
            }
            List<TeacherInfo> teacherList = new ArrayList<>(TEACHER_VIEW_SIZE);
            fillToList(teacherList);
            if (teacherList.size() < TEACHER_VIEW_SIZE) {
                mMoveIndex = 0;
                fillToList(teacherList);
            }
            mCurrentTeacherList = teacherList;
            updateTeacherViewHolders(teacherList);
        } else if (view.getId() == NewsIdRes.news_focus_teacher_follow_all) {
            if (mRequesting) {
                return;
            }
            // A logged-out user is sent to login and no request is made.
            if (!UserApi.isLoggedIn(getContext())) {
                RouteLauncher.openLogin(getContext());
                return;
            }
            Analytics.onPageStart("1115003");
            // The ids of all teachers on screen are sent, whether or not they are already in the
            // followed set.
            String codes[] = new String[mCurrentTeacherList.size()];
            for (int i = 0; i < mCurrentTeacherList.size(); i++) {
                codes[i] = mCurrentTeacherList.get(i).teaId;
            }
            mRequesting = true;
            // Teacher follows pass 0 as the fourth argument, while column follows pass 1.
            NewsApi.updateFocus(getContext(), getUid(), 1, 0, codes, new ListCallback() {
                @Override
                public void onResult(FocusData data) {
                    // The flag is cleared whatever the result, so a failed request can be retried.
                    mRequesting = false;
                    if (data.isOk()) {
                        Collections.addAll(mFocusedIds, codes);
                        // Rebinding the teachers now on screen refreshes their follow buttons from
                        // the updated set.
                        updateTeacherViewHolders(mCurrentTeacherList);
                    }
                }
            });
        } else if (view.getId() == NewsIdRes.news_focus_more) {
            RouteLauncher.openNews(getContext(), "recommend");
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Holders find their children by id here, so they exist only after inflation finishes.
        mTeacherViewHolders = new TeacherViewHolder[TEACHER_VIEW_SIZE];
        mTeacherViewHolders[0] = new TeacherViewHolder(findViewById(NewsIdRes.news_focus_teacher1));
        mTeacherViewHolders[1] = new TeacherViewHolder(findViewById(NewsIdRes.news_focus_teacher2));
        mTeacherViewHolders[2] = new TeacherViewHolder(findViewById(NewsIdRes.news_focus_teacher3));

        mFeatureViewHolders = new FeatureViewHolder[2];
        mFeatureViewHolders[0] = new FeatureViewHolder(findViewById(NewsIdRes.news_focus_feature1));
        mFeatureViewHolders[1] = new FeatureViewHolder(findViewById(NewsIdRes.news_focus_feature2));

        mColumnViewHolders = new ColumnViewHolder[3];
        mColumnViewHolders[0] = new ColumnViewHolder(findViewById(NewsIdRes.news_focus_column1));
        mColumnViewHolders[1] = new ColumnViewHolder(findViewById(NewsIdRes.news_focus_column2));
        mColumnViewHolders[2] = new ColumnViewHolder(findViewById(NewsIdRes.news_focus_column3));

        mColumnTitleView = findViewById(NewsIdRes.news_focus_column_title);

        // These three buttons share this view's onClick, which tells them apart by id; the cards
        // use their holders' own listeners.
        findViewById(NewsIdRes.news_focus_teacher_change).setOnClickListener(this);
        findViewById(NewsIdRes.news_focus_teacher_follow_all).setOnClickListener(this);
        findViewById(NewsIdRes.news_focus_more).setOnClickListener(this);
    }

    public void setData(FocusData data) {
        // A null teacher list leaves the previous teachers, the page on screen and the followed
        // set unchanged.
        List<TeacherInfo> teacherList = data.getTeachers();
        if (null != teacherList) {
            mAllTeacherList = data.getTeachers();
            // A new teacher list restarts paging at the first teacher and forgets the ids recorded
            // as followed.
            mFocusedIds.clear();
            mMoveIndex = 0;
            List<TeacherInfo> currentTeacherList = new ArrayList<>(TEACHER_VIEW_SIZE);
            fillToList(currentTeacherList);
            mCurrentTeacherList = currentTeacherList;
            updateTeacherViewHolders(mCurrentTeacherList);
        }

        List<FocusFeature> features = data.getFeatures();
        // A null feature list keeps the previous feature cards; a short list hides the unused
        // slots.
        if (null != features) {
            for (int i = 0; i < mFeatureViewHolders.length; i++) {
                FocusFeature feature = i < features.size() ? features.get(i) : null;
                mFeatureViewHolders[i].bind(feature);
            }
        }

        List<FocusColumn> columnList = data.getColumns();
        // A null column list counts as empty, which hides the column title and all three column
        // cards.
        int size = null != columnList ? columnList.size() : 0;
        if (size == 0) {
            mColumnTitleView.setVisibility(GONE);
        } else {
            mColumnTitleView.setVisibility(VISIBLE);
        }
        for (int i = 0; i < mColumnViewHolders.length; i++) {
            FocusColumn column = i < size ? columnList.get(i) : null;
            mColumnViewHolders[i].bind(column);
        }
    }

    /**
     * Binds one teacher card; the bound TeacherInfo is kept as the card's tag so clicks act on the
     * data on screen now.
     */
    private class TeacherViewHolder implements OnClickListener {
        View itemView;
        ImageView imageView;
        TextView nameView;
        TextView tagView1;
        TextView tagView2;
        TextView detailView;
        TextView statsView;
        TextView followButton;

        TeacherViewHolder(View view) {
            itemView = view;
            // The card and its follow button share one listener, and onClick tells them apart by
            // the button's id.
            view.setOnClickListener(this);
            imageView = view.findViewById(NewsIdRes.news_focus_teacher_avatar);
            nameView = view.findViewById(NewsIdRes.news_focus_teacher_name);
            tagView1 = view.findViewById(NewsIdRes.news_focus_teacher_label1);
            tagView2 = view.findViewById(NewsIdRes.news_focus_teacher_label2);
            detailView = view.findViewById(NewsIdRes.news_focus_teacher_brief);
            statsView = view.findViewById(NewsIdRes.news_focus_teacher_stats);
            followButton = view.findViewById(NewsIdRes.news_focus_follow);
            followButton.setOnClickListener(this);
        }

        /**
         * A followed state shows the followed text, no icon, and a disabled button so it cannot be
         * tapped again.
         */
        private void updateFollowState(boolean follow) {
            followButton.setText(follow ? NewsStrings.news_focus_followed : NewsStrings.news_focus_follow);
            followButton.setCompoundDrawablesWithIntrinsicBounds(follow ? 0 : NewsDrawableRes.news_focus_teacher_follow_icon, 0, 0, 0);
            followButton.setEnabled(!follow);
        }

        void bind(TeacherInfo data) {
            if (data == null) {
                itemView.setVisibility(GONE);
                return;
            }

            // A hidden card keeps its old tag but is GONE, so it cannot be clicked.
            itemView.setTag(data);
            itemView.setVisibility(VISIBLE);
            ImageLoader.load(getContext(), data.portraitUrl)
                    .placeholder(NewsDrawableRes.news_default_image)
                    .error(NewsDrawableRes.news_default_image)
                    .into(imageView);
            nameView.setText(data.name);
            String labels[] = data.labels;
            // Up to two labels are shown; a null array counts as zero labels.
            int labelCount = null != labels ? labels.length : 0;
            if (labelCount > 0) {
                tagView1.setText(labels[0]);
                tagView1.setVisibility(VISIBLE);
            } else {
                tagView1.setVisibility(GONE);
            }
            if (labelCount > 1) {
                tagView2.setText(data.labels[1]);
                tagView2.setVisibility(VISIBLE);
            } else {
                tagView2.setVisibility(GONE);
            }
            detailView.setText(data.brief);
            // The count text is built from a string resource; non-empty special content is
            // appended after a middle dot.
            String focusCount = getContext().getString(NewsStrings.news_focus_teacher_focus_count, data.focusCount);
            if (!TextUtils.isEmpty(data.specialContent)) {
                focusCount += "·" + data.specialContent;
            }
            statsView.setText(focusCount);

            // Reading the shared set keeps a teacher shown as followed when "change" brings it
            // back on screen.
            updateFollowState(mFocusedIds.contains(data.teaId));
        }

        @Override
        public void onClick(View view) {
            // The tag is null until the first bind, and clicks are ignored until then.
            final TeacherInfo info = (TeacherInfo) itemView.getTag();
            if (info == null) {
                return;
            }
            if (view.getId() == NewsIdRes.news_focus_follow) {
                String uid = getUid();
                // An empty session key is treated as logged out and opens login.
                if (TextUtils.isEmpty(uid)) {
                    RouteLauncher.openLogin(getContext());
                    return;
                }
                Analytics.onPageStart("1115001");
                // On success the id is recorded in the shared set and this card's button switches
                // to followed.
                NewsApi.updateFocus(getContext(), uid, 1, 0, new String[]{info.teaId}, new ListCallback() {
                    @Override
                    public void onResult(FocusData data) {
                        if (data.isOk()) {
                            mFocusedIds.add(info.teaId);
                            updateFollowState(true);
                        }
                    }
                });
            } else {
                // Any other click on the card opens the teacher's link.
                UrlRouter.openUrl(getContext(), info.skipUrl);
            }
        }
    }

    /**
     * Binds one feature card, which has no follow button; a click logs an event with the feature
     * name and opens its link.
     */
    private class FeatureViewHolder implements OnClickListener {
        View itemView;
        ImageView imageView;
        TextView titleView;
        TextView descView;

        FeatureViewHolder(View view) {
            itemView = view;
            view.setOnClickListener(this);
            imageView = view.findViewById(NewsIdRes.news_focus_feature_icon);
            titleView = view.findViewById(NewsIdRes.news_focus_feature_name);
            descView = view.findViewById(NewsIdRes.news_focus_feature_brief);
        }

        void bind(FocusFeature data) {
            if (data == null) {
                itemView.setVisibility(GONE);
                return;
            }

            itemView.setTag(data);
            itemView.setVisibility(VISIBLE);
            ImageLoader.load(getContext(), data.iconUrl)
                    .placeholder(NewsDrawableRes.news_default_image)
                    .error(NewsDrawableRes.news_default_image)
                    .into(imageView);
            titleView.setText(data.name);
            descView.setText(data.brief);
        }

        @Override
        public void onClick(View view) {
            final FocusFeature data = (FocusFeature) itemView.getTag();
            if (data == null) {
                return;
            }
            Analytics.logEventWithParams("1115004", new String[]{data.name});
            UrlRouter.openUrl(getContext(), data.url);
        }
    }

    /**
     * Binds one column card; its follow request passes 1 as the fourth argument, and its id goes
     * into the same set as the teacher ids.
     */
    private class ColumnViewHolder implements OnClickListener {
        View itemView;
        ImageView imageView;
        TextView titleView;
        TextView followButton;
        TextView descView;

        ColumnViewHolder(View view) {
            itemView = view;
            view.setOnClickListener(this);
            imageView = view.findViewById(NewsIdRes.news_focus_column_image);
            titleView = view.findViewById(NewsIdRes.news_focus_column_name);
            // Teacher cards use the same button id, but the search runs inside this card, so each
            // holder gets its own button.
            followButton = view.findViewById(NewsIdRes.news_focus_follow);
            followButton.setOnClickListener(this);
            descView = view.findViewById(NewsIdRes.news_focus_column_brief);
        }

        private void updateFollowState(boolean follow) {
            followButton.setText(follow ? NewsStrings.news_focus_followed : NewsStrings.news_focus_follow);
            followButton.setCompoundDrawablesWithIntrinsicBounds(follow ? 0 : NewsDrawableRes.news_focus_column_follow_icon, 0, 0, 0);
            followButton.setEnabled(!follow);
        }

        void bind(FocusColumn data) {
            if (data == null) {
                itemView.setVisibility(GONE);
                return;
            }

            itemView.setTag(data);
            itemView.setVisibility(VISIBLE);
            ImageLoader.load(getContext(), data.backgroundUrl)
                    .placeholder(NewsDrawableRes.news_column_default_image)
                    .error(NewsDrawableRes.news_column_default_image)
                    .into(imageView);
            titleView.setText(data.columnName);
            descView.setText(data.brief);

            updateFollowState(mFocusedIds.contains(data.columnId));
        }

        @Override
        public void onClick(View view) {
            final FocusColumn data = (FocusColumn) itemView.getTag();
            if (data == null) {
                return;
            }
            if (view.getId() == NewsIdRes.news_focus_follow) {
                String uid = getUid();
                if (TextUtils.isEmpty(uid)) {
                    RouteLauncher.openLogin(getContext());
                    return;
                }
                Analytics.logEventWithParams("1115005", new String[]{data.columnName});
                NewsApi.updateFocus(getContext(), uid, 1, 1, new String[]{data.columnId}, new ListCallback() {
                    @Override
                    public void onResult(FocusData focusData) {
                        if (focusData.isOk()) {
                            mFocusedIds.add(data.columnId);
                            updateFollowState(true);
                        }
                    }
                });
            } else {
                // A click on the card body logs an event with the column name and opens the column
                // link.
                Analytics.logEventWithParams("1115006", new String[]{data.columnName});
                UrlRouter.openUrl(getContext(), data.toUrl);
            }
        }
    }
}
