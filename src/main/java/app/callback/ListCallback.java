package app.callback;

import java.util.List;

/**
 * Told when a list operation of the push store is done.
 */
public interface ListCallback<T> {
    void onComplete(boolean success, List<T> result);
}
