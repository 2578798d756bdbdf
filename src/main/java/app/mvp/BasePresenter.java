package app.mvp;

/**
 * A presenter of the MVP screens: the logic behind one view.
 */
public interface BasePresenter {
}
