/*
 * Shows a row of checkable tags inside a LinearLayout inflated from a layout resource. addTags
 * appends one tag view per (id, name) pair. A click on a tag flips its checked state and its left
 * icon, adds or removes its id in checkedTags, and passes that list to the
 * OnCheckedChangeListener. Each tag view is a TextView that switches between a default and a
 * selected compound drawable and keeps its integer id.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketResourceIdsGroupG;
import com.velrodor.market.MarketResourceIdsGroupI;

import java.util.ArrayList;
import java.util.List;

public class MarketConstituentTagContainer extends RelativeLayout implements View.OnClickListener {

    private LinearLayout tagLayout;
    /**
     * Ids of checked tags in the order they were checked. The listener receives this list itself,
     * so it reflects later toggles too.
     */
    private List<Integer> checkedTags = new ArrayList<>();
    private int startMargin;
    private int endMargin;
    private OnCheckedChangeListener checkedListener;

    public MarketConstituentTagContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketConstituentTagContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void addTags(List<Pair<Integer, String>> infos) {
        for (int i = 0; i < infos.size(); i++) {
            Pair<Integer, String> info = infos.get(i);
            // First and last are decided per call. Tags are appended without clearing, so a second
            // call gives its own first tag the start margin again.
            tagLayout.addView(createTagView(i == 0, i == infos.size() - 1, info.first, info.second));
        }
    }

    @Override
    public void onClick(View v) {
        // Only tag views are registered with this listener, in createTagView, so the cast holds.
        toggleTag((MarketConstituentTagView) v);
    }

    private void toggleTag(MarketConstituentTagView v) {
        if (v == null) {
            return;
        }
        v.setChecked(!v.isChecked());
        if (v.isChecked()) {
            checkedTags.add(v.getIntTag());
        } else {
            // The cast selects remove(Object), which removes the id by value; remove(int) would
            // treat it as a position. With duplicate ids, only the first match is removed.
            checkedTags.remove((Integer) v.getIntTag());
        }
        if (checkedListener != null) {
            checkedListener.onCheckedChanged(checkedTags);
        }
    }

    private View createTagView(boolean isFirst, boolean isLast, int intTag, String tagName) {
        MarketConstituentTagView constituentTagView = new MarketConstituentTagView(getContext());
        constituentTagView.initTagData(intTag, tagName);
        // The first tag gets startMargin on the left and the others get endMargin; only the last
        // gets startMargin on the right. Three tags get left margins startMargin, endMargin and
        // endMargin, and right margins 0, 0 and startMargin; a single tag gets startMargin on both
        // sides.
        applyMargins(constituentTagView,isFirst ? startMargin :endMargin, isLast ? startMargin : 0);
        constituentTagView.setOnClickListener(this);
        return constituentTagView;
    }

    private void initViews(Context context) {
        View.inflate(context, MarketResourceIdsGroupI.market_constituent_tag_layout, this);
        // addTags needs tagLayout to exist, and the constructor sets it here from the inflated
        // layout.
        tagLayout = (LinearLayout) findViewById(MarketIdRes.layout_tag);
        startMargin = getResources().getDimensionPixelSize(MarketResourceIds.market_page_dimen_i);
        endMargin = getResources().getDimensionPixelSize(MarketResourceIds.market_page_dimen_h);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(List<Integer> intList);
    }

    private void applyMargins(View view, int startMargin, int endMargin){
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.leftMargin = startMargin;
        param.rightMargin = endMargin;
        view.setLayoutParams(param);
    }

    private static class MarketConstituentTagView extends AppCompatTextView {
        private boolean mIsChecked = false;
        private int mIntTag;
        private String mTagName;
        private Drawable mDefaultDrawable;
        private Drawable mSelectedDrawable;

        public MarketConstituentTagView(Context context) {
            this(context, null);
        }

        public MarketConstituentTagView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public MarketConstituentTagView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView(context);
        }

        private void initView(Context context) {
            int drawableSize = getResources().getDimensionPixelSize(MarketResourceIds.market_page_dimen_k);
            int leftPadding = getResources().getDimensionPixelSize(MarketResourceIds.market_page_dimen_j);
            int tagVerticalPadding = getResources().getDimensionPixelSize(MarketResourceIds.market_page_dimen_l);

            mDefaultDrawable = getDrawable(context, MarketResourceIdsGroupG.market_icon_constituent_tag_default);
            mSelectedDrawable = getDrawable(context, MarketResourceIdsGroupG.market_icon_constituent_tag_select);

            // setCompoundDrawables uses each drawable's existing bounds, so both icons are sized
            // here before either is attached.
            mDefaultDrawable.setBounds(0, 0, drawableSize, drawableSize);
            mSelectedDrawable.setBounds(0, 0, drawableSize, drawableSize);

            setTextColor(0x99111111);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            setCompoundDrawablePadding(leftPadding);
            setCompoundDrawables(mDefaultDrawable, null, null, null);
            setPadding(0, tagVerticalPadding, 0, tagVerticalPadding);
        }

        private Drawable getDrawable(Context context, int drawableId) {
            return context.getResources().getDrawable(drawableId, context.getTheme());
        }

        private void invalidateLeftDrawable() {
            // Called from setChecked only when the checked state actually changes.
            setCompoundDrawables(mIsChecked ? mSelectedDrawable : mDefaultDrawable, null, null, null);
        }

        public int getIntTag() {
            return mIntTag;
        }

        public String getTagName() {
            return mTagName;
        }

        public void initTagData(int intTag, String tagName) {
            this.mIntTag = intTag;
            this.mTagName = tagName;
            setText(tagName);
        }

        public boolean isChecked() {
            return mIsChecked;
        }

        public void setChecked(boolean isChecked) {
            // Setting the same state again does nothing, so the icon is not reset needlessly.
            if (isChecked != mIsChecked) {
                mIsChecked = isChecked;
                invalidateLeftDrawable();
            }
        }
    }
}
