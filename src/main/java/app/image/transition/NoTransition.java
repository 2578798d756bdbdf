/*
 * Transition that never animates: transition always returns false, and the factory returns one
 * shared instance whatever the data source or first-resource flag.
 */
package app.image.transition;

import com.bumptech.glide.load.DataSource;

/**
 * 无动画
 *
 * @param <R> transcode type
 */
public class NoTransition<R> implements Transition<R> {
    static final NoTransition<?> INSTANCE = new NoTransition<>();

    private static final TransitionFactory<?> FACTORY = new NoTransitionFactory<>();

    /**
     * 获取无动画过渡工厂类
     */
    public static <R> TransitionFactory<R> getFactory() {
        // The unchecked cast holds for any R because the factory has no fields and builds nothing
        // typed by R.
        @SuppressWarnings("unchecked") TransitionFactory<R> result = (TransitionFactory<R>) FACTORY;
        return result;
    }

    @Override
    public boolean transition(Object current, Transition.Callback adapter) {
        return false;
    }

    /**
     * 无动画过渡工厂类
     */
    public static class NoTransitionFactory<R> implements TransitionFactory<R> {

        @Override
        @SuppressWarnings("unchecked")
        public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
            return (Transition<R>) NoTransition.INSTANCE;
        }
    }
}
