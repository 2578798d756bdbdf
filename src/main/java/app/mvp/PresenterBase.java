package app.mvp;

import android.app.Activity;
import android.os.Bundle;

import fragment.BrokerStrings;
import fragment.LayoutIds;

/**
 * Base of the presenters: set up with the activity it runs in and its arguments
 * ({@link #onReadBundle}), then bound to the view it drives.
 */
public class PresenterBase<V extends BaseView> implements BasePresenter, BrokerStrings {
    protected V view;
    protected Activity context;

    @Override
    public void init(Activity activity, Bundle arguments) {
        this.context = activity;
        onReadBundle(arguments != null ? arguments : new Bundle());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bindFragment(LayoutIds fragment) {
        this.view = (V) fragment;
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).setPresenter(this);
        }
    }

    protected void onReadBundle(Bundle arguments) {
    }
}
