/*
 * Renders a home-screen membership card, plus a flipper of recent service messages for signed-in
 * users. updateView picks the icon, flag and title from three membership states, then either hides
 * the message section or requests remote data, whose callback filters items, fills the
 * HomeVipAdapter and toggles between a small and a big background. The title click routes to login
 * or to the membership center, depending on whether there is a current user. The go button opens
 * whichever item the adapter reports as selected. Responses are ignored while the view is
 * detached.
 */
package com.velrodor.home.view;

import app.provider.DataBundle;
import app.provider.DataCenter;
import app.provider.ResultCallback;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import messagemodel.MessageType;

import com.velrodor.R;
import com.velrodor.common.ServerUrls;
import com.velrodor.common.UrlRouter;
import com.velrodor.home.adapter.HomeVipAdapter;

import app.account.UserApi;
import app.account2.RightsInfo;
import app.util.RouteLauncher;
import app.util.UserServiceChecks;

import java.util.ArrayList;
import java.util.List;

public class HomeVipView extends ConstraintLayout implements View.OnClickListener {

    /**
     * Set only by the attach and detach hooks; the remote callback checks it before it touches any
     * view.
     */
    private boolean mIsAttached = false;

    private ImageView mBgView;

    private ImageView mIcon;
    private ImageView mFlag;
    private TextView mTitle;

    private View mContainer;
    private AdapterViewFlipper mFlipper;
    /**
     * One instance is kept for the view's life; each response replaces its items rather than
     * creating a new adapter.
     */
    private HomeVipAdapter mAdapter;

    public HomeVipView(Context context) {
        this(context, null);
    }

    public HomeVipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeVipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.home_vip_view, this);

        mBgView = findViewById(R.id.up_home_vip_bg_view);

        mIcon = findViewById(R.id.up_home_vip_icon);
        mFlag = findViewById(R.id.up_home_vip_flag);
        mTitle = findViewById(R.id.up_home_vip_title);

        mContainer = findViewById(R.id.up_home_vip_fwdt_container);
        mFlipper = findViewById(R.id.up_home_vip_flipper);

        findViewById(R.id.up_home_vip_title_container).setOnClickListener(this);
        findViewById(R.id.up_home_vip_go).setOnClickListener(this);

        // This must run after mFlipper is assigned, because both animators are built against it.
        setAnimationToFlipperView(getResources());

        mAdapter = new HomeVipAdapter();
        mFlipper.setAdapter(mAdapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsAttached = true;
    }

    @Override
    public void onClick(View v) {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.up_home_vip_title_container) {
            if (UserApi.getCurrentUser(context) == null) {
                RouteLauncher.openLogin(context);
            } else {
                UrlRouter.openUrl(context, ServerUrls.vipCenterUrl);
            }
        } else if (id == R.id.up_home_vip_go) {
            // If the adapter returns no item at the selected position, the click does nothing.
            MessageType item = mAdapter.getItem(mAdapter.getSelectedPosition());
            if (item != null) {
                HomeVipAdapter.openItem(context, item);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mIsAttached = false;
        super.onDetachedFromWindow();
    }

    public void updateView() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The checks run in priority order: the premium state wins over the credit-service state,
        // and users with neither get the invalid styling.
        if (UserServiceChecks.hasPremium(context)) {
            mIcon.setImageResource(R.drawable.home_vip_icon_valid);
            mFlag.setImageResource(R.drawable.home_vip_flag_valid);
            mTitle.setText(context.getString(R.string.home_vip_valid_text, UserServiceChecks.getExpireDateAfterDays(context)));
        } else if (UserServiceChecks.hasCreditService(context)) {
            mIcon.setImageResource(R.drawable.home_vip_icon_invalid);
            mFlag.setImageResource(R.drawable.home_vip_flag_expire);
            mTitle.setText(R.string.home_vip_expire_text);
        } else {
            mIcon.setImageResource(R.drawable.home_vip_icon_invalid);
            mFlag.setImageResource(R.drawable.home_vip_flag_invalid);
            mTitle.setText(R.string.home_vip_invalid_text);
        }

        // A signed-out user gets the small layout with no request, so the message section stays
        // hidden until a later call made while signed in.
        RightsInfo user = UserApi.getCurrentUser(context);
        if (user == null) {
            hideFwdtView();
        } else {
            requestData(context, user.sessionKey);
        }
    }

    private void hideFwdtView() {
        mContainer.setVisibility(GONE);
        mBgView.setImageResource(R.drawable.home_vip_small_bg);
    }

    private void showFwdtView() {
        mContainer.setVisibility(VISIBLE);
        mBgView.setImageResource(R.drawable.home_vip_big_bg);
    }

    private void requestData(Context context, String sessionKey) {
        DataCenter.queryRemote(context, sessionKey, new ResultCallback() {
            @Override
            public void onResult(DataBundle bundle) {
                if (!mIsAttached) {
                    return;
                }
                // Flipping is stopped before the items change and restarted below only if more
                // than one item remains.
                mFlipper.stopFlipping();
                // A null bundle or a null list is treated as empty, which leads to hideFwdtView.
                List<MessageType> list = bundle == null ? null : bundle.extras;
                List<MessageType> data = new ArrayList<>();
                if (list != null) {
                    // A single timestamp is used for every item. The window is 24*60*60*1000 =
                    // 86,400,000 ms, which fits in an int, so an item stamped exactly 86,400,000
                    // ms ago is excluded.
                    long time = System.currentTimeMillis();
                    for (MessageType item : list) {
                        // at most 3 flagged items from the last 24 hours
                        if (item.flag == 1 && time - item.timestamp < 24 * 60 * 60 * 1000) {
                            // The size check comes before the add: with five qualifying items,
                            // three are added and the loop breaks on the fourth.
                            if (data.size() >= 3) {
                                break;
                            }
                            data.add(item);
                        }
                    }
                }
                mAdapter.setItems(data);
                int count = data.size();
                if (count > 0) {
                    showFwdtView();
                    // A single item is shown without flipping, since there is nothing to rotate
                    // to.
                    if (count > 1) {
                        mFlipper.startFlipping();
                    }
                } else {
                    hideFwdtView();
                }
            }
        });
    }

    private void setAnimationToFlipperView(Resources resources) {
        // deltaY is the flipper's height. The incoming view moves its y from deltaY to 0 while
        // alpha goes from 0 to 1, and the outgoing view moves from 0 to -deltaY while fading out,
        // each over 300 ms, so items appear to scroll upward.
        int deltaY = resources.getDimensionPixelSize(R.dimen.home_vip_flipper_height);
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("y", deltaY, 0);
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("alpha", 0, 1);
        ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(mFlipper, holder1, holder2).setDuration(300);
        mFlipper.setInAnimation(animator1);

        holder1 = PropertyValuesHolder.ofFloat("y", 0, -deltaY);
        holder2 = PropertyValuesHolder.ofFloat("alpha", 1, 0);
        ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(mFlipper, holder1, holder2).setDuration(300);
        mFlipper.setOutAnimation(animator2);
    }

}
