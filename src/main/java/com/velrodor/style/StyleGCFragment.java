/*
 * Shows a guide page built from the strategy pool of the chosen StrategyItem: the pool's icon,
 * name, performance and strategy description, plus a flipper that cycles through the pool's
 * stocks. instance() stores the item, and onCreateView inflates and fills the layout once through
 * initView. Both buttons report back to the attached StyleActionListener with onIgnore. The main
 * button first opens a mini program unless AppConfig says it leads to login.
 */
package com.velrodor.style;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.velrodor.common.AppConfig;

import format.NumberFormat2;

import app.util.RouteLauncher;

/**
 * 选中风格后展示的引导页面
 *
 */
public class StyleGCFragment extends Fragment implements View.OnClickListener {
    private View mRootView;
    /**
     * Set only by instance(), not through arguments. When it or its pool is null, initView shows
     * "--" texts, keeps the layout's icon and gives the flipper no stocks.
     */
    private StrategyItem mData;

    private StyleActionListener mCallback;

    private void initView(View rootView) {
        rootView.findViewById(R.id.style_gc_jump).setOnClickListener(this);
        rootView.findViewById(R.id.style_gc_button).setOnClickListener(this);
        TextView title2View = rootView.findViewById(R.id.style_gc_title2);
        ImageView iconView = rootView.findViewById(R.id.style_gc_icon);
        TextView nameView = rootView.findViewById(R.id.style_gc_name);
        TextView desc1View = rootView.findViewById(R.id.style_gc_text1);
        TextView desc2View = rootView.findViewById(R.id.style_gc_text2);
        // Every pool field below is read behind a null check, so a missing item or pool only
        // produces placeholders.
        StrategyItem.StrategyPool pool = mData == null ? null : mData.pool;
        title2View.setText(HtmlCompat.fromHtml(getString(R.string.style_gc_title2), HtmlCompat.FROM_HTML_MODE_LEGACY));
        int iconRes = pool == null ? 0 : pool.iconRes;
        // 0 is never a valid resource id, so the layout's own icon stays when the pool has none.
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        }
        String name = pool == null ? null : pool.name;
        nameView.setText(TextUtils.isEmpty(name) ? "--" : name);
        String desc1 = pool == null ? null : pool.performance;
        desc1View.setText(TextUtils.isEmpty(desc1) ? "--" : desc1);
        String desc2 = pool == null ? null : pool.strategyDesc;
        desc2View.setText(TextUtils.isEmpty(desc2) ? "--" : desc2);

        AdapterViewFlipper stocksFlipper = rootView.findViewById(R.id.style_gc_stocks_flipper);
        setAnimationToFlipperView(getResources(), stocksFlipper);
        StyleStocksAdapter adapter = new StyleStocksAdapter(stocksFlipper);
        stocksFlipper.setAdapter(adapter);
        // Called after setAdapter and after the animations are installed. setItems starts flipping
        // only when there are at least two stocks.
        adapter.setItems(pool == null ? null : pool.stocks);
    }

    public static StyleGCFragment instance(StrategyItem data) {
        StyleGCFragment fragment = new StyleGCFragment();
        fragment.mData = data;
        return fragment;
    }

    private void setAnimationToFlipperView(Resources res, AdapterViewFlipper flipperView) {
        // Each flip slides the incoming item up from one flipper height below while it fades in,
        // and slides the outgoing item up by the same height while it fades out, both over 300 ms.
        // With a 40 px height, the incoming y goes from 40 to 0 and the outgoing y from 0 to -40.
        int flipperViewHeight = res.getDimensionPixelSize(R.dimen.style_common_flipper_height);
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
        if (id == R.id.style_gc_jump) {
            if (mCallback != null) {
                mCallback.onIgnore(mData);
            }
        } else if (id == R.id.style_gc_button) {
            // When AppConfig says the button leads to login, no mini program is opened. Either way
            // the listener then gets onIgnore, the same call the skip button makes.
            if (!AppConfig.isGcButtonToLogin(v.getContext())) {
                RouteLauncher.openMiniProgram(v.getContext(), "YOUR_MINI_PROGRAM_ID", RouteLauncher.getTiktokPagePath(), 0);
            }
            if (mCallback != null) {
                mCallback.onIgnore(mData);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated and filled once. A kept root view is detached from its previous parent before
        // it is returned again, since a view can have only one parent.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.style_gc_fragment, container, false);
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
        // Drops the listener reference so a detached fragment holds no activity. Later clicks find
        // mCallback null and do nothing.
        if (mCallback != null) {
            mCallback = null;
        }
        super.onDetach();
    }

    /**
     * Feeds the stock flipper. It keeps the flipper so that setItems can stop it and restart it
     * around a data change.
     */
    private static class StyleStocksAdapter extends BaseAdapter {
        private StrategyItem.StockItem[] items;

        private AdapterViewFlipper flipper;

        StyleStocksAdapter(AdapterViewFlipper flipperView) {
            flipper = flipperView;
        }

        public void setItems(StrategyItem.StockItem[] newItems) {
            // Flipping stops before the array is swapped and restarts only for two or more stocks.
            // A single item, or an empty or null array, has nothing to cycle.
            flipper.stopFlipping();
            items = newItems;
            notifyDataSetChanged();
            if (getCount() > 1) {
                flipper.startFlipping();
            }
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.style_flip_item_view, parent, false);
            }
            ImageView iconView = convertView.findViewById(R.id.style_flipper_icon);
            TextView titleView = convertView.findViewById(R.id.style_flipper_text);

            // A null entry is allowed: it shows "--" as the name and "-" for both the days and
            // ratio values.
            StrategyItem.StockItem item = items[position];
            iconView.setImageResource(R.drawable.style_gc_up_icon);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String name = item == null ? null : item.name;
            builder.append(TextUtils.isEmpty(name) ? "--" : name).append(' ');

            String days = item == null ? "-" : String.valueOf(item.count);
            SpannableString daysStr = new SpannableString(context.getString(R.string.style_gc_stock_days_text, days));
            // The colour span runs from character 2 to the end of the formatted days text, so the
            // first two characters keep the default colour. For an 8-character result, characters
            // 2 to 7 are coloured.
            daysStr.setSpan(new ForegroundColorSpan(0xfff71828), 2, daysStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(daysStr).append(' ');
            String ratio = item == null ? "-" : NumberFormat2.formatRatio(item.score);
            SpannableString ratioStr = new SpannableString(context.getString(R.string.style_gc_stock_ratio_text, ratio));
            // The ratio text uses the same scheme, with the colour starting at character 4.
            ratioStr.setSpan(new ForegroundColorSpan(0xfff71828), 4, ratioStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(ratioStr);

            titleView.setText(builder);
            return convertView;
        }
    }
}
