/*
 * Stateless transformation shared as one instance across all type parameters: it adds nothing to
 * the disk cache key and returns the resource it was given, unchanged.
 */
package app.imagedecode;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

import option.ResourceTransformation;

public final class IdentityTransformation<T> implements ResourceTransformation<T> {

    private static final ResourceTransformation<?> instance = new IdentityTransformation<>();

    private IdentityTransformation() {
    }

    @NonNull
    public static <T> IdentityTransformation<T> getInstance() {
        // The unchecked cast works for any T because the instance holds no T-typed state and only
        // passes resources through.
        return (IdentityTransformation<T>) instance;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Do nothing.
    }

    @NonNull
    @Override
    public Resource<T> transform(
            @NonNull Context context, @NonNull Resource<T> resource, int outWidth, int outHeight) {
        return resource;
    }
}
