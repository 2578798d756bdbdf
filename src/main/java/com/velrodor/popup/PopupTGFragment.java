/*
 * Recommends advisors in a dialog and follows them with one button. checkRecommend fetches the
 * list and shows the popup on success; on failure it raises a stored counter, which isTimeToShow
 * checks along with the stored show time. The button walks the cards through mIterator and follows
 * one id at a time. Each success in onComplete starts the next follow, and when no id remains the
 * button switches to viewing the advisor. A user who is not logged in is sent to login, and
 * onResume continues the follow on return.
 */
package com.velrodor.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import app.analytics.Analytics;
import app.util.RouteLauncher;

import com.velrodor.R;
import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.AppConfig;
import com.velrodor.common.UrlRouter;
import com.velrodor.common.popup.PopupManager;
import com.velrodor.common.popup.UPPopupBaseDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import app.account.UserApi;

import format.DateFormats;

import org.json.JSONArray;

import tgfollow.FollowResult;
import tgfollow.TgFollowApi;

/**
 * 推顾问弹窗
 */
public class PopupTGFragment extends UPPopupBaseDialog implements View.OnClickListener, TgFollowApi.CompleteListener {

    /**
     * Holds the two advisor cards in layout order; getTgId walks it to find the ids to follow.
     */
    private List<PopupTGView> mViewList;
    /**
     * Each button press resets it and getTgId advances it, so it marks whose advisor is followed
     * next.
     */
    private Iterator<PopupTGView> mIterator;
    private JSONArray mDataArr;

    private TextView mAddButton;

    /**
     * mIsAdding blocks repeat presses while a follow chain runs. mIsAdded turns the next press
     * into opening the first advisor's page.
     */
    private boolean mIsAdding;
    private boolean mIsAdded;
    /**
     * Set only on return from login, so the end of the chain closes the popup.
     */
    private boolean mFinishWhenSuccess;
    private boolean mJumpLoginActivity;

    public PopupTGFragment() {
        mViewList = new ArrayList<>();
    }

    private void addTG(Context context, String tgId) {
        mIsAdding = true;
        TgFollowApi.follow(context, tgId, false, this);
    }

    public static void checkRecommend(final Context context, final FragmentManager manager) {
        if (manager.findFragmentByTag("PopupTGFragment") == null) {
            TgFollowApi.requestRecommend(context, new TgFollowApi.CompleteListener() {
                @Override
                public void onComplete(FollowResult result) {
                    if (result.isSuccess()) {
                        PopupTGFragment fragment = new PopupTGFragment();
                        fragment.mDataArr = result.list();
                        if (PopupManager.tryShow(fragment)) {
                            fragment.show(manager);
                        }
                    } else {
                        // 请求失败保存次数
                        int counter = AppConfig.getTgFailureTimes(context);
                        // Once three failures are stored, isTimeToShow returns false.
                        AppConfig.setTgFailureTimes(context, counter + 1);
                    }
                }
            });
        }
    }

    /**
     * If mIsAdded is set, the press opens the detail page of the first card with an id and then
     * closes the popup. Otherwise it starts following from the first card, or sends the user to
     * login first. Example: with two cards that have ids and a logged-in user, the press follows
     * the first, and onComplete then follows the second.
     */
    private void clickAddButton(Context context) {
        if (mIsAdding) {
            return;
        }
        mIterator = mViewList.iterator();
        if (mIsAdded) {
            String tgId = getTgId();
            if (!TextUtils.isEmpty(tgId)) {
                UrlRouter.openUrl(context, RouteLauncher.buildAdvisorDetailUri("advId", tgId, null));
            }
            dismissAllowingStateLoss();
        } else {
            if (isLogin(context)) {
                String tgId = getTgId();
                if (!TextUtils.isEmpty(tgId)) {
                    addTG(context, tgId);
                }
            } else {
                ToastUtils.fromText(context, context.getString(R.string.popup_advisor_login), 0).show();
                RouteLauncher.openLogin(context);
                mJumpLoginActivity = true;
            }
        }
    }

    private String getTgId() {
        if (mIterator == null) {
            return null;
        }
        // Skips cards without an id and uses up the iterator, so repeated calls return successive
        // ids and then null.
        while (mIterator.hasNext()) {
            PopupTGView view = mIterator.next();
            if (!TextUtils.isEmpty(view.getTGId())) {
                return view.getTGId();
            }
        }
        return null;
    }

    private boolean isLogin(Context context) {
        return UserApi.getCurrentUser(context) != null;
    }

    public static boolean isTimeToShow(Context context) {
        long showTime = AppConfig.getTgShowTime(context);
        // A past show or three failed requests stop any further attempt. Otherwise the current
        // time must be past the time DateFormats derives from the install time.
        if (showTime > 0) {
            // 已弹过窗
            return false;
        }
        int showNumber = AppConfig.getTgFailureTimes(context);
        if (showNumber >= 3) {
            // 请求失败已达3次
            return false;
        }
        long installTime = AppConfig.getInstallTime(context);
        long fromTime = DateFormats.toMillis(new Date(installTime));
        return System.currentTimeMillis() > fromTime;
    }

    private void notifyFollowError() {
        mIsAdding = false;
        dismissAllowingStateLoss();
    }

    private void notifyFollowSuccess() {
        mIsAdding = false;
        mIsAdded = true;
        mAddButton.setText(getString(R.string.popup_advisor_look));
        if (mFinishWhenSuccess) {
            dismissAllowingStateLoss();
            mFinishWhenSuccess = false;
        }
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.popup_advisor_fragment;
    }

    @Override
    public int getLevel() {
        return 300;
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.close).setOnClickListener(this);
        mAddButton = (TextView) view.findViewById(R.id.button);
        PopupTGView view1 = (PopupTGView) view.findViewById(R.id.item_view1);
        PopupTGView view2 = (PopupTGView) view.findViewById(R.id.item_view2);
        mViewList.add(view1);
        mViewList.add(view2);
        // 数据加载成功
        if (mDataArr != null && mDataArr.length() >= 2) {
            view1.bindData(mDataArr.optJSONObject(0), this);
            view2.bindData(mDataArr.optJSONObject(1), this);
            mAddButton.setOnClickListener(this);
        }
        // 记录页面展现
        AppConfig.setTgShowTime(getContext(), System.currentTimeMillis());
        Analytics.onPageEnd("1014212");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close) {
            dismissAllowingStateLoss();
            Analytics.onPageStart("1014210");
            return;
        } else if (view.getId() == R.id.button) {
            clickAddButton(view.getContext());
            Analytics.onPageStart("1014211");
            return;
        }
        // Reached from a card click: each PopupTGView forwards its clicks here with itself as the
        // view, after opening its advisor link.
        dismissAllowingStateLoss();
    }

    @Override
    public void onComplete(FollowResult result) {
        if (!isAdded()) {
            return;
        }
        try {
            if (result.isSuccess()) {
                // Follows are chained, with each success moving on to the next card's id. Two
                // cards therefore mean two requests before notifyFollowSuccess.
                String tgId = getTgId();
                if (TextUtils.isEmpty(tgId)) {
                    notifyFollowSuccess();
                } else {
                    addTG(getContext(), tgId);
                }
            } else {
                // One failed follow ends the chain and closes the popup, even if an earlier follow
                // succeeded.
                notifyFollowError();
            }
        } catch (Exception e) {
            mIsAdding = false;
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The button set this flag before sending the user to login. The iterator was reset then
        // but not advanced, so getTgId yields the first card's id.
        if (mJumpLoginActivity) {
            if (isLogin(getContext())) {
                String tgId = getTgId();
                if (!TextUtils.isEmpty(tgId)) {
                    mFinishWhenSuccess = true;
                    addTG(getContext(), tgId);
                } else {
                    dismissAllowingStateLoss();
                }
            } else {
                dismissAllowingStateLoss();
            }
            mJumpLoginActivity = false;
        }
    }

    public void show(FragmentManager manager) {
        try {
            show(manager, "PopupTGFragment");
        } catch (IllegalStateException e) {
        }
    }
}
