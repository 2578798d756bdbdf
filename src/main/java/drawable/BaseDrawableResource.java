/*
 * Adapts an Android Drawable to Glide's Resource and Initializable interfaces for subclasses,
 * holding the drawable passed through Preconditions.checkNotNull at construction.
 */
package drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import util.Preconditions;

public abstract class BaseDrawableResource<T extends Drawable> implements Resource<T>, Initializable {
    protected final T drawable;

    public BaseDrawableResource(T drawable) {
        this.drawable = Preconditions.checkNotNull(drawable);
    }

    @NonNull
    @Override
    public final T get() {
        // When a ConstantState exists, each caller gets its own Drawable from newDrawable, built
        // from that shared state; otherwise every caller gets the same wrapped drawable.
        final Drawable.ConstantState constantState = drawable.getConstantState();
        if (constantState == null) {
            return drawable;
        } else {
            return (T) constantState.newDrawable();
        }
    }

    @Override
    public void initialize() {
        // Calls prepareToDraw on a BitmapDrawable's bitmap or on a GifDrawable's first frame; any
        // other drawable type is left untouched.
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
        } else if (drawable instanceof GifDrawable) {
            ((GifDrawable)drawable).getFirstFrame().prepareToDraw();
        }
    }
}
