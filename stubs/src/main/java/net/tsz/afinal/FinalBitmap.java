package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Stand-in for afinal's FinalBitmap: loads an image URL into an ImageView through Picasso (a served
 * library), showing the loading bitmap meanwhile and the failure bitmap on error. Picasso keeps its
 * own threads and caches, so the config calls are taken and not applied.
 */
public class FinalBitmap {
    private final Context context;

    private FinalBitmap(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    public FinalBitmap configBitmapLoadThreadSize(int size) {
        return this;
    }

    public FinalBitmap configDiskCachePath(String path) {
        return this;
    }

    public FinalBitmap configDiskCacheSize(int size) {
        return this;
    }

    public void display(ImageView imageView, String uri) {
        display(imageView, uri, null, null);
    }

    public void display(ImageView imageView, String uri, Bitmap loadingBitmap, Bitmap loadFailBitmap) {
        RequestCreator request = Picasso.with(context).load(uri == null || uri.isEmpty() ? null : uri);
        if (loadingBitmap != null) {
            request.placeholder(new BitmapDrawable(context.getResources(), loadingBitmap));
        }
        if (loadFailBitmap != null) {
            request.error(new BitmapDrawable(context.getResources(), loadFailBitmap));
        }
        request.into(imageView);
    }
}
