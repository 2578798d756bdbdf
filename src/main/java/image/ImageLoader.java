/*
 * Wraps one Picasso RequestCreator in a chained builder. A static factory creates the request,
 * each setter changes that same request and returns this, and into hands it to Picasso for the
 * view. RoundCorners is the Transformation that corner adds: it redraws the decoded bitmap through
 * a BitmapShader into a rounded rectangle.
 */
package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.io.File;

/**
 * One image request of the app's lists and pages, built like
 * {@code ImageLoader.load(context, url).placeholder(res).error(res).into(view)} and run by Picasso.
 * An empty URL shows the placeholder.
 */
public class ImageLoader {
    private final RequestCreator request;

    private ImageLoader(RequestCreator request) {
        this.request = request;
    }

    public static ImageLoader load(Context context, String url) {
        // TextUtils.isEmpty is true for both null and "", so either one reaches Picasso as a null
        // path.
        return new ImageLoader(Picasso.with(context).load(TextUtils.isEmpty(url) ? null : url));
    }

    public static ImageLoader load(Context context, File file) {
        return loadFile(context, file);
    }

    public static ImageLoader with(Context context, String url) {
        return load(context, url);
    }

    public static ImageLoader loadUrl(Context context, String url) {
        return load(context, url);
    }

    public static ImageLoader loadFile(Context context, File file) {
        return new ImageLoader(Picasso.with(context).load(file));
    }

    public static ImageLoader loadResource(Context context, int resId) {
        return new ImageLoader(Picasso.with(context).load(resId));
    }

    public ImageLoader placeholder(int resId) {
        request.placeholder(resId);
        return this;
    }

    public ImageLoader error(int resId) {
        request.error(resId);
        return this;
    }

    public ImageLoader config(Bitmap.Config config) {
        request.config(config);
        return this;
    }

    /**
     * Scales the picture down to the size; a 0 side follows the picture's aspect ratio.
     */
    public ImageLoader resize(int width, int height) {
        // When both sides are 0 or less, no resize is set and the picture keeps its decoded size.
        // onlyScaleDown leaves a picture that is already smaller unchanged: resize(200, 0) on a
        // 100 px wide picture keeps it 100 px wide.
        if (width > 0 || height > 0) {
            request.resize(width, height).onlyScaleDown();
        }
        return this;
    }

    public ImageLoader size(int width, int height) {
        return resize(width, height);
    }

    /**
     * Rounds the picture's corners by the radius (in pixels); type 0 rounds all four.
     */
    public ImageLoader corner(int type, final int radius) {
        // Only the radius is checked here. A radius of 0 or less adds no transformation, whatever
        // the type.
        if (radius > 0) {
            request.transform(new RoundCorners(radius));
        }
        return this;
    }

    public void into(ImageView imageView) {
        request.into(imageView);
    }

    private static class RoundCorners implements Transformation {
        private final int radius;

        RoundCorners(int radius) {
            this.radius = radius;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            // The output is a new ARGB_8888 bitmap of the source's size, so the corner areas
            // outside the rounded rectangle stay transparent.
            Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(output).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
            // Picasso expects a transformation that returns a different bitmap to recycle its
            // input; the source is not used after this.
            if (output != source) {
                source.recycle();
            }
            return output;
        }

        @Override
        public String key() {
            // Picasso puts this key into its cache key, so the same picture rounded with different
            // radii is cached as separate entries.
            return "corners(" + radius + ")";
        }
    }
}
