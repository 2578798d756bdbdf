package app.mvp;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fragment.LayoutIds;

/**
 * Base of the MVP fragments of the account-opening steps: holds the presenter that drives it,
 * set when the presenter is bound.
 */
public class BaseFragment<T extends BasePresenter> extends Fragment implements BaseView<T>, LayoutIds {
    protected T presenter;

    void setPresenter(T presenter) {
        this.presenter = presenter;
    }

    @Override
    public void attach(Activity activity) {
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
