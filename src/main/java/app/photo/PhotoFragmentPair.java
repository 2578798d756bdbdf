/*
 * Pairs the photo screen's presenter class with its fragment class, passing the arguments Bundle
 * through to the base pair.
 */
package app.photo;

import android.os.Bundle;

import app.mvp.BaseFragmentPair;

public class PhotoFragmentPair extends BaseFragmentPair {
    public PhotoFragmentPair(Bundle arguments) {
        super(arguments);
    }

    @Override
    public Class getPresenterClass() {
        return PhotoPresenter.class;
    }

    @Override
    public Class getViewClass() {
        return PhotoFragment.class;
    }
}
