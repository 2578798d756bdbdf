package app.video;

import android.os.Bundle;

import app.mvp.BaseFragmentPair;

/**
 * Pairs VideoPresenter with VideoFragment and passes the arguments bundle to the base.
 */
public class VideoFragmentPair extends BaseFragmentPair {
    public VideoFragmentPair(Bundle arguments) {
        super(arguments);
    }

    @Override
    public Class getPresenterClass() {
        return VideoPresenter.class;
    }

    @Override
    public Class getViewClass() {
        return VideoFragment.class;
    }
}
