/*
 * Hosts a three-tab media screen whose tab bodies are child fragments placed in content_layout.
 * initTabView adds the first tab's fragment under tag1 once. Each later tab click marks the tapped
 * tab and, in one transaction, shows its fragment, creating it on first use, and hides the other
 * two. The search button opens SearchActivity instead of switching tabs. onResume switches to the
 * third tab when the activity was started with index 2.
 */
package com.velrodor.newmedia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrodor.R;
import com.velrodor.SearchActivity;

public class MediaCenterFragment extends MediaBaseFragment {
    /**
     * Fragment-manager tags for tab positions 0, 1 and 2; handleClick relies on their order in the
     * array it receives.
     */
    private static String tag1 = "tag1";
    private static String tag2 = "tag2";
    private static String tag3 = "tag3";

    @ViewInject(R.id.main_layout1)
    private RelativeLayout headlineLayout;

    @ViewInject(R.id.main_layout2)
    private RelativeLayout columnLayout;


    @ViewInject(R.id.main_layout3)
    private RelativeLayout flashLayout;

    @ViewInject(R.id.main_layout4)
    private RelativeLayout searchLayout;

    @ViewInject(R.id.stock_searchbtn)
    private ImageButton searchBtn;

    private int currentPosition = 0;

    public MediaCenterFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is reused; a later call only detaches it from its previous parent
        // before returning it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.newmedia_main, container, false);
            initview();
        } else {
            ViewGroup group = (ViewGroup) rootView.getParent();
            if (group != null) {
                group.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Handler handler = new Handler();
        // Runs 100 ms after resume; when the starting intent carries index 2, it clicks the third
        // tab as a user would, then sets the extra to -1 so later resumes do not switch again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    int index = getActivity().getIntent().getIntExtra("index", -1);
                    if (index == 2) {
                        flashLayout.performClick();
                        getActivity().getIntent().putExtra("index", -1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100);
    }

    @Override
    public void initview() {
        super.initview();
        initTabView(rootView);
    }

    private void initTabView(View rootView) {
        FragmentManager fragmenetmanager = getChildFragmentManager();
        // If the fragment manager already holds tag1, for example after restoring state, the first
        // tab is not added a second time.
        if (fragmenetmanager.findFragmentByTag(tag1) != null) {
            return;
        }
        FragmentTransaction transaction = fragmenetmanager.beginTransaction();
        MediaHeadlineFragment fragment = new MediaHeadlineFragment();
        transaction.add(R.id.content_layout, fragment, tag1);
        transaction.commitAllowingStateLoss();
    }

    @OnClick({R.id.main_layout1, R.id.main_layout2, R.id.main_layout3, R.id.stock_searchbtn})
    public void onClick(View arg0) {
        if (searchBtn == arg0) {
            startActivity(new Intent(mContext, SearchActivity.class));
        } else {
            RelativeLayout[] array = {headlineLayout, columnLayout, flashLayout};
            int position = 0;
            if (headlineLayout == arg0) {
                currentPosition = 0;
            } else if (columnLayout == arg0) {
                position = 1;
                currentPosition = 1;
            } else if (flashLayout == arg0) {
                position = 2;
                currentPosition = 2;
            }

            handleClick(array, arg0, new String[]{tag1, tag2, tag3}, position);
        }
    }

    /**
     * Only the tab at position is shown; a tab that was never opened has no fragment yet, so it is
     * neither created nor hidden.
     */
    private void handleClick(RelativeLayout[] array, View arg0, String[] tagArray, int position) {
        setTabStyle(array, arg0);
        FragmentManager fragmenetmanager = getChildFragmentManager();
        FragmentTransaction transaction = fragmenetmanager.beginTransaction();
        for (int i = 0; i < tagArray.length; i++) {
            MediaBaseFragment fragment = (MediaBaseFragment) fragmenetmanager.findFragmentByTag(tagArray[i]);
            if (position == i) {
                if (null == fragment) {
                    fragment = newFragment(position);
                    transaction.add(R.id.content_layout, fragment, tagArray[i]);
                }
                transaction.show(fragment);
            } else {
                if (null != fragment) {
                    transaction.hide(fragment);
                }
            }
        }
        // commitAllowingStateLoss still commits after state has been saved, with the risk that
        // this tab change is not restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Maps a tab position to a new fragment; index 0 is the same type initTabView adds, and any
     * index other than 0, 1 or 2 yields null.
     */
    private MediaBaseFragment newFragment(int position) {
        MediaBaseFragment fragment = null;
        if (position == 0) {
            fragment = new MediaHeadlineFragment();
        } else if (position == 1) {
            fragment = new MediaFlashFragment();
        } else if (position == 2) {
            fragment = new MediaColumnFragment();
        }
        return fragment;
    }

    /**
     * Every tab layout must contain a child tagged block, or findViewWithTag returns null. All
     * markers are hidden first, then only the clicked view's marker is shown; tapping the third
     * tab, for example, leaves only its marker visible.
     */
    public static void setTabStyle(RelativeLayout[] layout_array, View clickview) {
        for (int i = 0; i < layout_array.length; i++) {
            View view = layout_array[i].findViewWithTag("block");
            view.setVisibility(View.GONE);
        }
        View rellayout = clickview.findViewWithTag("block");
        rellayout.setVisibility(View.VISIBLE);
    }
}
