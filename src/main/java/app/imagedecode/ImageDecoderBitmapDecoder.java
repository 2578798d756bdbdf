/*
 * Abstract base for decoders that run Android's ImageDecoder under Glide's options. decode reads
 * the decode format, downsample strategy, hardware permission and preferred color space, then
 * builds a header listener that sets the allocator, memory policy, partial-image handling, target
 * size and color space. The source, requested size and listener go to the subclass's
 * decodeResource. The settings take effect only when that listener reaches ImageDecoder, because
 * they are applied in onHeaderDecoded once the real image size is known.
 */
package app.imagedecode;

import android.annotation.SuppressLint;
import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.PreferredColorSpace;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;

import java.io.IOException;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

/**
 * An {@link ResourceDecoder} that uses {@link android.graphics.ImageDecoder} to decode
 * {@link android.graphics.ImageDecoder.Source}s.
 */
@RequiresApi(api = Build.VERSION_CODES.P)
public abstract class ImageDecoderBitmapDecoder<T> implements ResourceDecoder<ImageDecoder.Source, T> {
    /**
     * The result of downsampler.isHardwareConfigAllowed decides the allocator in the listener below; it gets the
     * requested width and height, not the decoded size.
     */
    final HardwareConfigState downsampler = HardwareConfigState.getInstance();

    /**
     * Subclasses perform the actual decode and build the Resource; the listener carries all
     * option-derived configuration.
     */
    protected abstract Resource<T> decodeResource(ImageDecoder.Source source, int outWidth,
                                                  int outHeight, ImageDecoder.OnHeaderDecodedListener listener) throws IOException;

    @Override
    public final boolean handles(@NonNull ImageDecoder.Source source, @NonNull Options options) {
        // Accepts every source without looking at the options.
        return true;
    }

    @Nullable
    @Override
    public final Resource<T> decode(@NonNull ImageDecoder.Source source, int width, int height,
                                    @NonNull Options options) throws IOException {
        final DecodeFormat decodeFormat = options.get(Downsampler.DECODE_FORMAT);
        final DownsampleStrategy downsampleStrategy = options.get(DownsampleStrategy.OPTION);
        // A missing ALLOW_HARDWARE_CONFIG counts as false; the null check avoids unboxing a null
        // Boolean.
        final boolean isHardwareConfigSafe =
                options.get(Downsampler.ALLOW_HARDWARE_CONFIG) != null
                        && options.get(Downsampler.ALLOW_HARDWARE_CONFIG);
        final PreferredColorSpace preferredColorSpace = options.get(Downsampler.PREFERRED_COLOR_SPACE);
        return decodeResource(
                source,
                width,
                height,
                new ImageDecoder.OnHeaderDecodedListener() {
                    @SuppressLint("Override")
                    @Override
                    public void onHeaderDecoded(ImageDecoder decoder,
                                                ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
                        if (downsampler.isHardwareConfigAllowed(width, height, isHardwareConfigSafe, false)) {
                            decoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
                        } else {
                            decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
                        }

                        // Only PREFER_RGB_565 lowers the memory policy; every other format leaves
                        // ImageDecoder's default.
                        if (decodeFormat == DecodeFormat.PREFER_RGB_565) {
                            decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
                        }
                        decoder.setOnPartialImageListener(new ImageDecoder.OnPartialImageListener() {
                            @Override
                            public boolean onPartialImage(@NonNull ImageDecoder.DecodeException e) {
                                // Returning false makes ImageDecoder throw instead of producing an
                                // incomplete image, so truncated or corrupt data fails the whole
                                // decode.
                                return false;
                            }
                        });
                        final Size size = info.getSize();
                        // Integer.MIN_VALUE is Glide's original-size marker; in that case the
                        // image's own dimension from the header becomes the target.
                        final int targetWidth =
                                width == Integer.MIN_VALUE ? size.getWidth() : width;
                        final int targetHeight =
                                height == Integer.MIN_VALUE ? size.getHeight() : height;
                        // The scale factor comes from the real decoded size against the target.
                        // For example, a 4000x3000 image with a 1000x1000 target under a
                        // fit-inside strategy gives 0.25, so it decodes at 1000x750.
                        float scaleFactor = downsampleStrategy.getScaleFactor(size.getWidth(),
                                size.getHeight(), targetWidth, targetHeight);
                        int resizeWidth = Math.round(size.getWidth() * scaleFactor);
                        int resizeHeight = Math.round(size.getHeight() * scaleFactor);
                        if (Log.isLoggable("ImageDecoder", Log.VERBOSE)) {
                            Log.v(
                                    "ImageDecoder",
                                    "Resizing from ["
                                            + size.getWidth()
                                            + "x"
                                            + size.getHeight()
                                            + "]"
                                            + " to ["
                                            + resizeWidth
                                            + "x"
                                            + resizeHeight
                                            + "]"
                                            + " scaleFactor: "
                                            + scaleFactor);
                        }
                        // Scaling happens inside ImageDecoder during decoding, so no full-size
                        // bitmap is allocated first.
                        decoder.setTargetSize(resizeWidth, resizeHeight);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            // Display P3 is used only when it is preferred and the source's own
                            // color space is wide gamut. An sRGB source with a Display P3
                            // preference still decodes to sRGB.
                            boolean isP3Eligible =
                                    preferredColorSpace == PreferredColorSpace.DISPLAY_P3
                                            && info.getColorSpace() != null
                                            && info.getColorSpace().isWideGamut();
                            decoder.setTargetColorSpace(
                                    ColorSpace.get(
                                            isP3Eligible ? ColorSpace.Named.DISPLAY_P3 : ColorSpace.Named.SRGB));
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            decoder.setTargetColorSpace(ColorSpace.get(ColorSpace.Named.SRGB));
                        }
                    }
                });
    }

}
