package app.mvp;

/**
 * A view of the MVP screens, driven by its presenter.
 */
public interface BaseView<T extends BasePresenter> {
}
