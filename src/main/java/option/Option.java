package option;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;

import util.Preconditions;

/**
 * A key with an optional default value. The value can be written into a {@link MessageDigest}
 * through an {@link Updater}. Two options are equal when their keys are equal.
 *
 * @param <T> The type of the value of the option.
 */
public final class Option<T> {

    /**
     * Equality and hashCode use only this key, so two options with the same key are equal whatever
     * their values or updaters.
     */
    private final T value;
    private final String key;
    private final Updater<T> updater;
    /**
     * Filled lazily. Threads racing here may each encode the key, but they store equal bytes, so
     * either result is fine.
     */
    private volatile byte[] cachedKeyBytes;

    /**
     * Creates a new {@link Option} that uses the given Updater to update a digest with its value.
     *
     * @param <T> The type of the data the update will update the key bytes with.
     */
    @NonNull
    public static <T> Option<T> of(@NonNull String key,
            @Nullable T value, @NonNull Updater<T> updater) {
        return new Option<>(key, value, updater);
    }

    private Option(@NonNull String key, @Nullable T value, @NonNull Updater<T> updater) {
        // The key must be non-empty, since it alone identifies the option.
        this.key = Preconditions.checkNotEmpty(key);
        this.value = value;
        this.updater = Preconditions.checkNotNull(updater);
    }

    // The empty updater ignores its value, so it can be used for any type.
    @SuppressWarnings("unchecked")
    @NonNull
    private static <T> Updater<T> emptyUpdater() {
        return (Updater<T>) EMPTY_UPDATER;
    }

    @NonNull
    private byte[] getKeyBytes() {
        if (cachedKeyBytes == null) {
            cachedKeyBytes = key.getBytes(Key2.CHARSET);
        }
        return cachedKeyBytes;
    }

    /**
     * Creates an {@link Option} without a default value whose updater ignores values.
     */
    @NonNull
    public static <T> Option<T> disk(@NonNull String key) {
        // The empty updater writes nothing, so this option never changes a digest even when
        // Options holds a value for it.
        return new Option<>(key, /* value= */ null, Option.<T>emptyUpdater());
    }

    /**
     * Creates an {@link Option} with the given default value whose updater ignores values.
     */
    @NonNull
    public static <T> Option<T> memory(@NonNull String key, @NonNull T value) {
        return new Option<>(key, value, Option.<T>emptyUpdater());
    }

    @Nullable
    public T getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        }
        return false;
    }

    /**
     * Hands the cached key bytes to the updater so it can put the key into the digest next to the
     * value. The empty updater ignores both.
     */
    @SuppressWarnings("unchecked")
    public void update(@NonNull T value, @NonNull MessageDigest digest) {
        updater.update(getKeyBytes(), value, digest);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{"
                + "key='"
                + key
                + '\''
                + '}';
    }

    /**
     * Updates the given MessageDigest with an option's value and the bytes of the key it was
     * given in {@link #of(String, Object, Updater)}.
     */
    public interface Updater<T> {
        /**
         * @param keyBytes The Key bytes for this {@code Option} if needed.
         * @param value The value of that option.
         * @param messageDigest The {@link MessageDigest} to update.
         */
        void update(@NonNull byte[] keyBytes, @NonNull T value, @NonNull MessageDigest messageDigest);
    }

    /**
     * One shared instance serves every type. The unchecked cast in emptyUpdater holds only because
     * this updater never reads its value.
     */
    private static final Updater<Object> EMPTY_UPDATER =
            new Updater<Object>() {
                @Override
                public void update(
                        @NonNull byte[] keyBytes,
                        @NonNull Object value,
                        @NonNull MessageDigest messageDigest) {
                    // Do nothing.
                }
            };
}
