/*
 * Empty shared base for the feedback fragments, adding nothing to BaseFragment.
 */
package com.velrodor.feedback.fragment;

import com.velrodor.fragment.BaseFragment;

public class FeedbackBaseFragment extends BaseFragment{
}
