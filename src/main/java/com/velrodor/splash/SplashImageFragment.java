/*
 * Shows one page of the launch introduction: a single image resource and, for the enter type, an
 * enter button that reports to the attached FinishListener. instance() puts the type and image id
 * into the arguments, and onCreate reads them back before onCreateView inflates and fills the
 * layout once. The listener is held only between onAttach and onDetach.
 */
package com.velrodor.splash;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velrodor.R;

import callback.FinishListener;

public class SplashImageFragment extends Fragment implements View.OnClickListener {

    /**
     * Page types read by initView. Any other value, including the 0 left when there are no
     * arguments, leaves the inflated layout as it is.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_ENTER = 2;

    private View mRootView;
    private int mType;
    private int mImgRes;

    private FinishListener mCallback;

    private void initView(View rootView) {
        if (mType == TYPE_IMAGE) {
            ImageView imageView = rootView.findViewById(R.id.launch_introduce_page_img);
            imageView.setImageResource(mImgRes);
        } else if (mType == TYPE_ENTER) {
            ImageView imageView = rootView.findViewById(R.id.launch_introduce_page_img);
            View enterView = rootView.findViewById(R.id.launch_introduce_page_enter);
            imageView.setImageResource(mImgRes);
            enterView.setVisibility(View.VISIBLE);
            enterView.setOnClickListener(this);
        }
    }

    public static SplashImageFragment instance(int type, int resId) {
        SplashImageFragment fragment = new SplashImageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("imgRes", resId);
        // The values go through the arguments Bundle, so they survive the system re-creating the
        // fragment through its empty constructor.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the context does not implement FinishListener, mCallback stays null and the enter
        // button does nothing.
        if (context instanceof FinishListener) {
            mCallback = (FinishListener) context;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.launch_introduce_page_enter) {
            if (mCallback != null) {
                // Passes null, unlike the login page's two login buttons, which pass an Intent.
                mCallback.onFinish(null);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt("type");
            mImgRes = bundle.getInt("imgRes");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated and filled only once, then kept across view re-creation. A
        // kept view is first removed from its old parent, because Android throws if a view that
        // still has a parent is added to another.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.launch_introduce_page, container, false);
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
        if (mCallback != null) {
            mCallback = null;
        }
        super.onDetach();
    }

}
