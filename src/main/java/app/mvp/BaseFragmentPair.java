package app.mvp;

import android.os.Bundle;

import fragment.DPFXResult;

/**
 * Names the presenter class and the fragment (view) class of one MVP step, and the arguments it
 * opens with.
 */
public abstract class BaseFragmentPair implements DPFXResult {
    private final Bundle arguments;

    public BaseFragmentPair(Bundle arguments) {
        this.arguments = arguments;
    }

    public abstract Class getPresenterClass();

    public abstract Class getViewClass();

    @Override
    public Class<?> getFragmentClass() {
        return getViewClass();
    }

    @Override
    public Bundle getBundle() {
        return arguments;
    }
}
