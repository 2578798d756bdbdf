package callbacks;

import java.util.List;

/**
 * Receives the outcome of a push list operation.
 */
public interface ResultCallback<T> {
    void onResult(boolean success, List<T> result);
}
