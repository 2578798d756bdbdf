package app.mvp;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the presenters: holds the view it drives and the activity it runs in, and reads its
 * arguments when it is attached.
 */
public class PresenterBase<V extends BaseView> implements BasePresenter {
    protected V view;
    protected Activity context;

    /**
     * Joins the presenter to its view; the arguments are handed to {@link #onReadBundle}.
     */
    public void attach(Activity context, V view, Bundle arguments) {
        this.context = context;
        this.view = view;
        onReadBundle(arguments != null ? arguments : new Bundle());
    }

    protected void onReadBundle(Bundle arguments) {
    }
}
