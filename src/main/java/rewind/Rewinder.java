package rewind;

/**
 * Gives the same data again from its start, for decoders that read it more than once.
 */
public interface Rewinder<T> {

    T rewindAndGet();

    /** Releases what rewinding held; the data must not be used afterwards. */
    void cleanup();

    /** Makes rewinders for one data class. */
    interface Factory<T> {
        Rewinder<T> build(T data);

        Class<T> getDataClass();
    }
}
