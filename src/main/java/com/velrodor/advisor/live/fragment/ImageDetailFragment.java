/*
 * Shows one image loaded from a URL with Universal Image Loader inside an ImageView wrapped by a
 * PhotoViewAttacher. newInstance stores the URL under "url", onCreate reads it back, and
 * onCreateView builds the views. onActivityCreated then starts the load, so the view and attacher
 * exist when its callbacks fire. The load listener toggles the progress bar, refreshes the
 * attacher on success, and on failure shows a toast and offsets the placeholder.
 */
package com.velrodor.advisor.live.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.velrodor.R;
import com.velrodor.advisor.photoview.PhotoViewAttacher;

public class ImageDetailFragment extends Fragment {

    private String mImageUrl;
    private ImageView iv;
    private ProgressBar pb;
    /**
     * Static, so every instance shares these options: empty_img shows for an empty URI or a
     * failure, and results are cached in memory and on disc.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.empty_img)
            .showImageOnFail(R.mipmap.empty_img)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build();
    private PhotoViewAttacher mAttacher;

    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the URL stays null, and the options then show the empty-URI image.
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.adv_img_item, container, false);
        iv = (ImageView) v.findViewById(R.id.iv);
        // Must be created after iv is found, because the tap listener and the later update call
        // both use it.
        mAttacher = new PhotoViewAttacher(iv);
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Any tap on the photo closes the host activity.
                getActivity().finish();
            }
        });
        pb = (ProgressBar) v.findViewById(R.id.pb);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ImageLoader.getInstance().displayImage(mImageUrl, iv, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                pb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                try {
                    String message = null;
                    // Each failure type maps to its own toast text.
                    switch (failReason.getType()){
                        case IO_ERROR:
                            message = "下载错误";
                            break;
                        case DECODING_ERROR:
                            message = "图片无法显示";
                            break;
                        case NETWORK_DENIED:
                            message = "网络有问题，无法下载";
                            break;
                        case OUT_OF_MEMORY:
                            message = "图片太大无法显示";
                            break;
                        case UNKNOWN:
                            message = "未知的错误";
                            break;
                    }

                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    pb.setVisibility(View.GONE);
                    // Runs after the failure image is set, so the offset applies to the
                    // placeholder.
                    translateDefaultImg();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                try {
                    pb.setVisibility(View.GONE);
                    // Tells the attacher to recompute its layout for the newly loaded bitmap.
                    mAttacher.update();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Centers the placeholder image inside the view
    private void translateDefaultImg() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.empty_img);
        Matrix matrix = new Matrix();
        // Integer division gives centre offsets; for example, a 1080-wide view and a 200-wide
        // bitmap give 540 - 100 = 440 pixels on x.
        matrix.postTranslate(iv.getWidth() / 2 - bitmap.getWidth() / 2, iv.getHeight() / 2 - bitmap.getHeight() / 2);
        iv.setImageMatrix(matrix);
    }
}
