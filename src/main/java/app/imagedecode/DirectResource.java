/*
 * Glide Resource that holds a non-null value as is: recycle releases nothing, the class is taken
 * from the value's runtime class and the size is always reported as 1.
 */
package app.imagedecode;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import util.Preconditions;

public class DirectResource<T> implements Resource<T> {
    protected final T value;
    public DirectResource(@NonNull T bitmap) {
        this.value = Preconditions.checkNotNull(bitmap);
    }

    @Override
    public void recycle() {
    }

    @Override
    @NonNull
    public Class<T> getResourceClass() {
        return (Class<T>)value.getClass();
    }

    @Override
    @NonNull
    public final T get() {
        return value;
    }

    @Override
    public final int getSize() {
        return 1;
    }
}
