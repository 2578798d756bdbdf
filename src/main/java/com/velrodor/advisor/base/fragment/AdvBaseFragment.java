package com.velrodor.advisor.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lidroid.xutils.ViewUtils;

/**
 * Base of the advisor tab fragments: root view and context, injection of the annotated views,
 * toast and start helpers, and onRESUME/onPAUSE, which the host calls when its pager shows or
 * leaves the tab.
 */
public class AdvBaseFragment extends Fragment {
    protected View rootView;
    protected Context mContext;
    private Toast mToast;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    protected void injectView(View root) {
        ViewUtils.inject(this, root);
    }

    public void showToast(String msg) {
        if (mToast != null) {
            mToast.setText(msg);
        } else {
            mToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void goActivity(Class<?> clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }

    public void goActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /** The host's pager now shows this tab. */
    public void onRESUME() {
    }

    /** The host's pager left this tab. */
    public void onPAUSE() {
    }
}
