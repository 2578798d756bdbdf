/*
 * Wraps a plain Drawable as a Glide resource that has nothing to free on recycle and reports an
 * estimated byte size.
 */
package drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

final class DefaultDrawableResource extends BaseDrawableResource<Drawable> {

    private DefaultDrawableResource(Drawable drawable) {
        super(drawable);
    }

    @Nullable
    static Resource<Drawable> wrap(@Nullable Drawable drawable) {
        return drawable != null ? new DefaultDrawableResource(drawable) : null;
    }

    @Override
    public void recycle() {
        // Do nothing
    }

    @NonNull
    @Override
    public Class<Drawable> getResourceClass() {
        return (Class<Drawable>) drawable.getClass();
    }

    @Override
    public int getSize() {
        // Width times height times 4, with a floor of 1. For example, 100 by 50 gives 20000, while
        // a -1 intrinsic width with height 50 gives -200, which becomes 1.
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }
}
