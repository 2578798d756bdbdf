package app.mvp;

import android.os.Bundle;

/**
 * Names the presenter class and the fragment (view) class of one MVP screen, and the arguments it
 * opens with.
 */
public abstract class BaseFragmentPair {
    private final Bundle arguments;

    public BaseFragmentPair(Bundle arguments) {
        this.arguments = arguments;
    }

    public abstract Class getPresenterClass();

    public abstract Class getViewClass();

    public Bundle getBundle() {
        return arguments;
    }
}
