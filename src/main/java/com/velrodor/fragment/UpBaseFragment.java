package com.velrodor.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lidroid.xutils.ViewUtils;

/**
 * Base of the older main-tab fragments: keeps the root view and the context, injects the
 * annotated views of the subclass into the root, and has the toast and start helpers.
 */
public class UpBaseFragment extends Fragment {
    protected View rootView;
    protected Context mContext;
    Toast mToast = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /** Binds the subclass's @ViewInject fields and @OnClick methods to views of root. */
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

    public void goActivity(Class<?> clazz) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clazz);
        startActivity(intent);
    }

    public void goActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
