package com.velrodor.fragment;

import android.os.Bundle;

import com.velrodor.advisor.fragment.AdvisorWebFragment;
import com.velrodor.common.ServerUrls;

/**
 * The Advisor tab: the advisor list page, loaded when the tab first shows.
 */
public class AdvisorFragment extends AdvisorWebFragment {

    public AdvisorFragment() {
        Bundle args = new Bundle();
        args.putString(PRIVATE_URL_KEY, ServerUrls.tgListUrl);
        setArguments(args);
    }
}
