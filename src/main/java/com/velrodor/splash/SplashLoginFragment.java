/*
 * Shows the login-choice page of the launch introduction. Every button reports to the attached
 * FinishListener, either with null to just end the introduction or with an Intent for a login
 * activity. Tapping the image or the no-login text also records an Analytics page event after
 * reporting.
 */
package com.velrodor.splash;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import app.analytics.Analytics;

import com.velrodor.R;
import com.velrodor.common.UPBaseFragment;
import com.velrodor.user.activity.UserLoginActivity;
import com.velrodor.user.activity.UserOneKeyLoginActivity;

import callback.FinishListener;

public class SplashLoginFragment extends UPBaseFragment implements View.OnClickListener {

    private FinishListener mCallback;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.launch_introduce_page_login;
    }

    @Override
    public void initView(View rootView) {
        TextView noLoginView = rootView.findViewById(R.id.launch_introduce_page_no_login);
        noLoginView.setOnClickListener(this);
        // setFlags replaces every paint flag, so the underline-only value clears anti-aliasing.
        // That is why setAntiAlias(true) must come after it, not before.
        Paint paint = noLoginView.getPaint();
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        paint.setAntiAlias(true);
        rootView.findViewById(R.id.launch_introduce_page_image).setOnClickListener(this);
        rootView.findViewById(R.id.launch_introduce_page_other_login).setOnClickListener(this);
        rootView.findViewById(R.id.launch_introduce_page_wx_login).setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FinishListener) {
            mCallback = (FinishListener) context;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The image and the no-login text both end the introduction with no next screen. Only the
        // page id sent to Analytics differs.
        if (id == R.id.launch_introduce_page_image) {
            if (mCallback != null) {
                mCallback.onFinish(null);
            }
            Analytics.onPageStart("1102002");
        } else if (id == R.id.launch_introduce_page_no_login) {
            if (mCallback != null) {
                mCallback.onFinish(null);
            }
            Analytics.onPageStart("1102003");
        } else if (id == R.id.launch_introduce_page_other_login) {
            if (mCallback != null) {
                mCallback.onFinish(new Intent(getContext(), UserLoginActivity.class));
            }
        } else if (id == R.id.launch_introduce_page_wx_login) {
            if (mCallback != null) {
                mCallback.onFinish(new Intent(getContext(), UserOneKeyLoginActivity.class));
            }
        }
    }

    @Override
    public void onDetach() {
        if (mCallback != null) {
            mCallback = null;
        }
        super.onDetach();
    }

    /**
     * The page shows only fixed views and buttons, so both refresh hooks do nothing.
     */
    @Override
    public void startRefreshData(int delayMillis) {

    }

    @Override
    public void stopRefreshData() {

    }

}
