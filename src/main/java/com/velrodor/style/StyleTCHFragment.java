/*
 * Shows a guide page built from the advisor of the chosen StrategyItem's pool: the advisor's name,
 * avatar and viewer text, an HTML title, and two flippers. One flipper cycles through the
 * advisor's chat messages and the other through the advisor's questions. instance() stores the
 * item, and onCreateView inflates and fills the layout once through initView. The skip button
 * reports onIgnore to the attached StyleActionListener, and the main button reports onNext with
 * this fragment.
 */
package com.velrodor.style;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import com.velrodor.R;

/**
 * 选中风格后展示的引导页面
 *
 */
public class StyleTCHFragment extends Fragment implements View.OnClickListener {
    private View mRootView;
    /**
     * Set only by instance(). When it, its pool or the advisor is null, texts show "--", the
     * avatar keeps the layout image and both flippers stay empty.
     */
    private StrategyItem mData;

    private StyleActionListener mCallback;

    private void initView(View rootView) {
        rootView.findViewById(R.id.style_tch_jump).setOnClickListener(this);
        rootView.findViewById(R.id.style_tch_button).setOnClickListener(this);
        TextView nameView = rootView.findViewById(R.id.style_tch_title1);
        TextView title2View = rootView.findViewById(R.id.style_tch_title2);
        ImageView avatarView = rootView.findViewById(R.id.style_tch_avatar);
        TextView titleView = rootView.findViewById(R.id.style_tch_title);
        StrategyItem.StrategyPool pool = mData == null ? null : mData.pool;
        // Every later read goes through advisor behind a null check, so a missing item, pool or
        // advisor only produces placeholders.
        StrategyItem.Advisor advisor = pool == null ? null : pool.advisor;
        String name = advisor == null ? null : advisor.name;
        nameView.setText(TextUtils.isEmpty(name) ? "--" : name);
        title2View.setText(HtmlCompat.fromHtml(getString(R.string.style_tch_title), HtmlCompat.FROM_HTML_MODE_LEGACY));
        int iconRes = advisor == null ? 0 : advisor.iconRes;
        // A 0 id means there is no avatar, so the layout's own image stays.
        if (iconRes != 0) {
            avatarView.setImageResource(iconRes);
        }
        String title = advisor == null ? null : advisor.viewerText;
        titleView.setText(TextUtils.isEmpty(title) ? "--" : title);
        Resources res = getResources();

        // The two flippers slide by different heights: the members flipper uses its own dimension,
        // and the message flipper uses the shared style_common_flipper_height.
        AdapterViewFlipper membersFlipperView = rootView.findViewById(R.id.style_tch_members_flipper);
        int membersFlipperViewHeight = res.getDimensionPixelSize(R.dimen.style_tch_members_flipper_height);
        setAnimationToFlipperView(membersFlipperViewHeight, membersFlipperView);
        StyleMembersAdapter adapter = new StyleMembersAdapter(membersFlipperView);
        membersFlipperView.setAdapter(adapter);
        adapter.setMembers(advisor == null ? null : advisor.chatMessages);

        AdapterViewFlipper questionsFlipperView = rootView.findViewById(R.id.style_tch_message_flipper);
        int questionsFlipperViewHeight = res.getDimensionPixelSize(R.dimen.style_common_flipper_height);
        setAnimationToFlipperView(questionsFlipperViewHeight, questionsFlipperView);
        StyleMessagesAdapter adapter2 = new StyleMessagesAdapter(questionsFlipperView);
        questionsFlipperView.setAdapter(adapter2);
        adapter2.setMessages(advisor == null ? null : advisor.questions);
    }

    public static StyleTCHFragment instance(StrategyItem data) {
        StyleTCHFragment fragment = new StyleTCHFragment();
        fragment.mData = data;
        return fragment;
    }

    /**
     * The height is passed in so each flipper slides by its own size. The incoming item rises from
     * flipperViewHeight to 0 while fading in, and the outgoing item rises from 0 to
     * -flipperViewHeight while fading out, over 300 ms. A 60 px flipper moves items by 60 px.
     */
    private void setAnimationToFlipperView(int flipperViewHeight, AdapterViewFlipper flipperView) {
        ObjectAnimator inAnimator = ObjectAnimator.ofPropertyValuesHolder(flipperView,
                PropertyValuesHolder.ofFloat("y", flipperViewHeight, 0),
                PropertyValuesHolder.ofFloat("alpha", 0, 1))
                .setDuration(300);
        ObjectAnimator outAnimator = ObjectAnimator.ofPropertyValuesHolder(flipperView,
                PropertyValuesHolder.ofFloat("y", 0, -flipperViewHeight),
                PropertyValuesHolder.ofFloat("alpha", 1, 0))
                .setDuration(300);
        flipperView.setInAnimation(inAnimator);
        flipperView.setOutAnimation(outAnimator);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof StyleActionListener) {
            mCallback = (StyleActionListener) context;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Skip gives up on this item through onIgnore. The main button asks the listener to move
        // on through onNext, passing this fragment.
        if (id == R.id.style_tch_jump) {
            if (mCallback != null) {
                mCallback.onIgnore(mData);
            }
        } else if (id == R.id.style_tch_button) {
            if (mCallback != null) {
                mCallback.onNext(this, mData);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated and filled once. A kept root view leaves its previous parent before it is
        // returned, since a view can have only one parent.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.style_tch_fragment, container, false);
            initView(mRootView);
        } else {
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onDetach() {
        // Drops the listener reference when detached. Later clicks find mCallback null and do
        // nothing.
        if (mCallback != null) {
            mCallback = null;
        }
        super.onDetach();
    }

    /**
     * Shows the advisor's chat message strings as plain text, one per flip. It keeps the flipper
     * so that setMembers can stop it and restart it.
     */
    private static class StyleMembersAdapter extends BaseAdapter {
        private String[] members;

        private AdapterViewFlipper flipper;

        StyleMembersAdapter(AdapterViewFlipper flipperView) {
            flipper = flipperView;
        }

        public void setMembers(String[] newMembers) {
            // Stopped before the swap and restarted only for two or more strings. A single string,
            // or an empty or null array, stays still.
            flipper.stopFlipping();
            members = newMembers;
            notifyDataSetChanged();
            if (getCount() > 1) {
                flipper.startFlipping();
            }
        }

        @Override
        public int getCount() {
            return members == null ? 0 : members.length;
        }

        @Override
        public Object getItem(int position) {
            return members[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            TextView view;
            if (convertView == null) {
                // The item layout is cast to TextView, so the inflated or recycled view is used
                // directly as the text view.
                view = (TextView) LayoutInflater.from(context).inflate(R.layout.style_tch_flip_item_view, parent, false);
            } else {
                view = (TextView) convertView;
            }

            String member = members[position];
            view.setText(TextUtils.isEmpty(member) ? "--" : member);
            return view;
        }
    }

    /**
     * Shows the advisor's questions one per flip, each next to the same avatar drawable. Flipping
     * follows the same stop, swap and restart-if-more-than-one rule as the members adapter.
     */
    private static class StyleMessagesAdapter extends BaseAdapter {
        private String[] messages;

        private AdapterViewFlipper flipper;

        StyleMessagesAdapter(AdapterViewFlipper flipperView) {
            flipper = flipperView;
        }

        public void setMessages(String[] newMessages) {
            flipper.stopFlipping();
            messages = newMessages;
            notifyDataSetChanged();
            if (getCount() > 1) {
                flipper.startFlipping();
            }
        }

        @Override
        public int getCount() {
            return messages == null ? 0 : messages.length;
        }

        @Override
        public Object getItem(int position) {
            return messages[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            if (convertView == null) {
                // A recycled view is reused without inflating again. The icon and the text are
                // both reset on every call, so nothing from its old position remains.
                convertView = LayoutInflater.from(context).inflate(R.layout.style_flip_item_view, parent, false);
            }
            ImageView iconView = convertView.findViewById(R.id.style_flipper_icon);
            TextView titleView = convertView.findViewById(R.id.style_flipper_text);

            String message = messages[position];
            iconView.setImageResource(R.drawable.style_teacher_users_avatar);
            titleView.setText(TextUtils.isEmpty(message) ? "--" : message);
            return convertView;
        }
    }
}
