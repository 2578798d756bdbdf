/*
 * Keeps a map from Option keys to values, where a lookup falls back to the option's own default
 * when no value was set. It feeds every stored entry into a MessageDigest through that option's
 * updater, and two Options are equal when their maps hold equal keys and values.
 */
package option;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

public final class Options implements Key2 {

    private final ArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

    /**
     * Casts the stored Object back to the option's type so Option.update can take it, relying on
     * set having stored a value of that type.
     */
    @SuppressWarnings("unchecked")
    private static <T> void updateItem(@NonNull Option<T> option,
            @NonNull Object value, @NonNull MessageDigest messageDigest) {
        option.update((T) value, messageDigest);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Only entries put through set or putAll are written; options left at their default add
        // nothing to the digest.
        for (int i = 0; i < values.size(); i++) {
            Option<?> key = values.keyAt(i);
            Object value = values.valueAt(i);
            updateItem(key, value, messageDigest);
        }
    }

    // The cast is safe because we always put values that came from options that match the type of
    // the value.

    @Nullable
    public <T> T get(@NonNull Option<T> option) {
        return values.containsKey(option) ? (T) values.get(option) : option.getValue();
    }

    public void putAll(@NonNull Options options) {
        // Entries from the other Options replace entries here whose Option keys have the same key
        // string. The cast picks the SimpleArrayMap overload of putAll, since an ArrayMap also
        // matches the Map overload.
        values.putAll((SimpleArrayMap<? extends Option<?>, ?>) options.values);
    }

    @NonNull
    public <T> Options set(@NonNull Option<T> option, @NonNull T value) {
        // Setting an option whose key string is already present replaces its value. Returns this
        // so calls can be chained.
        values.put(option, value);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" + "values=" + values + '}';
    }
}
