package app.image.transition;

/**
 * An animation from the current content of a target to a newly loaded resource.
 *
 * @param <R> the resource type
 */
public interface Transition<R> {

    /**
     * Runs the animation towards current through the callback; false when none ran and the
     * target has to show the resource itself.
     */
    boolean transition(Object current, Callback callback);

    /** The target side of a transition. */
    interface Callback {
    }
}
