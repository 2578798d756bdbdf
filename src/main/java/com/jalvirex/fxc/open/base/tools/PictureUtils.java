/*
 * Decodes, downsamples, rotates, tints, watermarks, compresses and saves Android bitmaps, and
 * encodes images as Base64 JPEG strings. Loading goes one of two ways. One is a bounds-only decode
 * followed by calculateInSampleSize and a second, real decode. The other is a direct ARGB_8888
 * decode that returns null on failure. Saving runs through the saveBitmap overloads, which may
 * draw a scaled watermark based on the IMG_SIZE and isNeedWatermark config values, then hand off
 * to qualityCompressAndSaveBitmap to lower JPEG quality step by step until a size limit is met.
 * Several methods recycle the bitmaps passed to them, so callers must not reuse those inputs
 * afterward.
 */
package com.jalvirex.fxc.open.base.tools;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.util.Base64;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.android.thinkive.framework.config.ConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理的工具类
 * 
 */
public class PictureUtils
{
	//图片压缩比率
	private static final int compressVal = 75;
	// 以String流的形式保存图片
	public static String bitmapToString(Bitmap bitmap)
	{
		String result;
		ByteArrayOutputStream Bos = new ByteArrayOutputStream();
		// Encodes at JPEG quality 75, taken from compressVal.
		bitmap.compress(Bitmap.CompressFormat.JPEG, compressVal, Bos);
		byte[] imgContent = Bos.toByteArray();
		// NO_WRAP keeps the Base64 result on a single line with no line breaks.
		result = Base64.encodeToString(imgContent, Base64.NO_WRAP);
		return result;
	}

	/**
	 * 计算采样大小
	 * 
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return 采样大小
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight)
	{
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		// Starts at 1, meaning a full-size decode, which is kept when the image already fits
		// within both requested dimensions.
		int inSampleSize = 1;

		// Both ratios are rounded, not floored. Example: a 4000x3000 source with a 1000x1000
		// request gives widthRatio round(4.0)=4 and heightRatio round(3.0)=3, so 3 is returned.
		if (height > reqHeight || width > reqWidth)
		{
			// 计算出实际宽高和目标宽高的比率
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);

			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
			// 一定都会大于等于目标的宽和高。
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	//删除指定的文件
	public static boolean deleteTempFile(String path) throws IOException
	{
		// Reports true when the file does not exist, so false means only that an existing file
		// could not be deleted.
		boolean result = true;
		File saveFile = new File(path);
		if (saveFile.exists())
		{
			result = saveFile.delete();
		}
		return result;
	}

	/**
	 * 有些图片文件属性中会有图片被旋转的信息(角度),此时需要对图片做对应处理
	 * 获取图片的旋转角度
	 * 
	 * @param imgPath
	 *            图片绝对路径
	 * @return 图片的旋转角度
	 */
	public static int getBitmapDegree(String imgPath)
	{
		// Stays 0 when the EXIF tag is missing, holds a flip or transverse value, or the file
		// cannot be read.
		int degree = 0;
		try
		{

			ExifInterface exifInterface = new ExifInterface(imgPath);
         //获取图片的属性信息
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			// Only the three pure rotation values map to degrees; every other orientation falls
			// through with 0.
			switch (orientation)
			{
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;

				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}

		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 获取文件的扩展名
	 * 
	 * @param filename
	 * @return
	 */
	public static String getExtensionName(String filename) {
		// Example: "photo.jpg" gives "jpg". A name with no dot or ending in a dot, such as
		// "photo.", is returned unchanged, and null or empty input comes back as is.
		if ((filename != null) && (filename.length() > 0)) {
			int dot = filename.lastIndexOf('.');
			if ((dot >-1) && (dot < (filename.length() - 1))) {
				return filename.substring(dot + 1);
			}
		}
		return filename;
	}
	/**
	 * 根据目标宽高和图片路径来采样来获取缩小后的图片
	 * 
	 * @param filePath
	 *            图片路径
	 * @param reqWidth
	 *            目标宽
	 * @param reqHeight
	 *            目标高
	 * @return 原图片的缩略图
	 */
	public static Bitmap getSmallBitmap(String filePath, int reqWidth, int reqHeight)
	{
		// 首先不加载图片,仅获取图片尺寸
		BitmapFactory.Options options = new BitmapFactory.Options();
		//当inJustDecodeBounds设为true时，BitmapFactory.decodeFile(String path, Options opt)
		// 并不会真的返回一个Bitmap给你，它仅仅会把它的宽，高取回来给你
		options.inJustDecodeBounds = true;
		// This first pass only fills outWidth and outHeight, which calculateInSampleSize reads to
		// choose the subsample factor for the second, real decode.
		BitmapFactory.decodeFile(filePath, options);

		// 计算压缩的比率
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// 生成实际的压缩的图片
		options.inJustDecodeBounds = false;
		// Returns null if the file is missing or is not a decodable image.
		Bitmap bm = BitmapFactory.decodeFile(filePath, options);

		return bm;
	}

	/**
	 * 根据目标宽高和图片数据来采样来获取缩小后的图片
	 * 
	 * @param data
	 *            图片数据
	 * @param reqWidth
	 *            目标宽
	 * @param reqHeight
	 *            目标高
	 * @return 原图片的缩略图
	 */
	public static Bitmap getSmallBitmap(byte[] data, int reqWidth, int reqHeight)
	{
		// 首先不加载图片,仅获取图片尺寸
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Same two-pass scheme as the file overload; data must not be null, because its length is
		// read before decoding.
		BitmapFactory.decodeByteArray(data, 0, data.length, options);

		// 计算压缩的比率
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// 生成实际的压缩的图片
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
	
	
	/**
	 * 根据当前大小超出阈值的程度计算每次降低的品质步长
	 * @param size  当前图片大小
	 * @param maxSize 允许的图片大小
	 * @return 品质步长
	 */
	private static int getStep(int size,int maxSize) {
		// The step grows with how far the byte count exceeds the limit. Example with maxSize
		// 204800 (200 KB): 500 KB is 300 KB over, more than maxSize, so 15; 350 KB is 150 KB over,
		// more than half, so 5; 250 KB gives 2.
		int over = size - maxSize;
		if (over > maxSize) {
			return 15;
		}
		if (over > maxSize / 2) {
			return 5;
		}
		return 2;
	}
	/**
	 * 从字节数组加载图片
	 * @param data 图片数据
	 * @return 加载失败时为null
	 */
	public static Bitmap loadBitmapWithByte(byte[] data){
        Bitmap bitmap=null;
            BitmapFactory.Options opts = null;
            try {
                opts = new BitmapFactory.Options();
                opts.inPreferredConfig=Bitmap.Config.ARGB_8888;
                // Decoding is forced to ARGB_8888. Any Exception or OutOfMemoryError is printed
                // and null is returned, as happens when the bytes are not a decodable image.
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            } catch (Exception e) {
                e.printStackTrace();
            }
            catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            return bitmap;
    }

    /**
     * File-path counterpart of loadBitmapWithByte, with the same ARGB_8888 setting and a null
     * result on a missing file, undecodable data, an exception or OutOfMemoryError.
     */
    public static Bitmap loadBitmapWithFile(String filePath){
        Bitmap bitmap=null;
            BitmapFactory.Options opts = null;
            try {
                opts = new BitmapFactory.Options();
                opts.inPreferredConfig=Bitmap.Config.ARGB_8888;
                bitmap = BitmapFactory.decodeFile(filePath, opts);
            } catch (Exception e) {
                e.printStackTrace();
            }catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        return bitmap;
    }

	/**
	 * 以品质压缩的方式保存图片(图片的大小可能大于磁盘剩余空间,会出现保存出异常情况),应尽量减少图片的品质
	 * @param bitmap  
	 * @param compress_max 允许保存的图片最大值(KB)
	 * @param paths 保存图片的目录和文件名
	 * 
	 * @return 保存成功后的图片绝对地址
	 */
	public static String qualityCompressAndSaveBitmap(Bitmap bitmap,int compress_max, String... paths) {
		// paths[0] is the directory and paths[1] the file name, so at least two entries are
		// required. The bitmap is recycled in the finally block whether or not saving succeeds,
		// and null is returned on any exception.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			// 品质压缩方法，把压缩后的数据放到baos中
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			MyLogger.e(String.format("当前图片大小为:%sKB图片最大阈值为%sKB",baos.toByteArray().length/1024,compress_max+" "));
			// 判断baos的大小是否已经达到我们规定的大小范围,并且品质还能继续降低
			int i = 100;
			// Quality i starts from the 100 used above. Each pass re-encodes the whole bitmap at a
			// lower quality, until the output fits in compress_max KB or i drops to 1 or below.
			while (baos.toByteArray().length > (compress_max * 1024) && i > 1) {
				MyLogger.e("达到阈值,触发质量压缩");
				// Above 15 the step comes from getStep; at 15 or below it is a fixed 2. Example:
				// 600 KB against a 200 KB limit drops quality from 100 to 85.
				if (i > 15) {
					// 按超出阈值的程度降低品质
					i = i - getStep(baos.toByteArray().length, compress_max * 1024);
				} else {
					i = i - 2;
				}
				// 因为经历了一次压缩,和压缩方法,所以把baos清空,并且回到原点
				baos.reset();
				// 再次调用品质压缩方法把压缩过的数据放到baos中
				bitmap.compress(Bitmap.CompressFormat.JPEG, i, baos);
				MyLogger.e("质量压缩后:" + (baos.toByteArray().length /1024) + " kb ");
			}
			MyLogger.e("final quality=="+i);
			FileOutputStream fout;
			File saveFile = new File(paths[0], paths[1]);
			File parentFile = saveFile.getParentFile();
			// Missing directories are created first so the FileOutputStream can open the target;
			// an existing file is overwritten.
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
			// 文件不存在时新建一个空文件
			if (!saveFile.exists()) {
				saveFile.createNewFile();
			}
			fout = new FileOutputStream(saveFile);
			try {
				// Writes the last compressed bytes held in baos, not a fresh encoding.
				baos.writeTo(fout);
			} finally {
				fout.close();
			}

			return saveFile.getAbsolutePath();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				baos.flush();
				baos.close();
				if (null != bitmap) {
					bitmap.recycle();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	public static Bitmap rotateBitmap(Bitmap origin, int degree,boolean isChecked) {
		// Returns origin itself for any multiple of 360, including 0 and negative multiples.
		if (degree % 360 == 0) {
			return origin;
		}
		int width = origin.getWidth();
		int height = origin.getHeight();
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
		// When isChecked is true and a new bitmap was created, origin is recycled, so callers
		// should pass true only if they no longer need the source; for 90 or 270 degrees, width
		// and height are swapped in the result.
		if (isChecked && newBM != origin) {
			origin.recycle();
		}
		return newBM;
	}
	/**
	 * 旋转图片
	 * 
	 * @param bitmap
	 *            原图
	 * @param degrees
	 *            原图的degrees角度
	 * @return 旋转后的图片
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degrees) {

		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		Bitmap newBitmap = null;
		try {
			newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		} catch (OutOfMemoryError ex) {
		}

		// An OutOfMemoryError above is swallowed and the original is returned unrotated; otherwise
		// the source is recycled and only the new bitmap stays valid.
		if (null == newBitmap) {
			newBitmap = bitmap;
		}

		if (bitmap != newBitmap) {
			bitmap.recycle();
		}
		return newBitmap;
	}
	/**
	 * 保存缩放 图片(有水印就会有水印)
	 * 
	 * @param bitmap
	 *            需要缩放的图片
	 * @param context
	 * @param paths
	 *            需要保存的 图片绝对路径相对路径
	 * @return 图片保存后的绝对路径
	 **/
	public static String saveBitmap(Context context, Bitmap bitmap,String... paths) {
		// Passes a null watermark, so nothing is drawn whatever isNeedWatermark says, and the size
		// limit comes from IMG_SIZE.
		return saveBitmap(bitmap, null, paths);
	}

	// 使用配置项IMG_SIZE作为允许保存的图片最大值
	public static String saveBitmap(Bitmap bitmap, Bitmap watermarkBitmap, String... paths) {
		// IMG_SIZE is read as the limit in KB; Integer.parseInt throws NumberFormatException if
		// that config value is absent or not a whole number.
		return saveBitmap(bitmap, Integer.parseInt(ConfigManager.getInstance().getSystemConfigValue("IMG_SIZE")),
				watermarkBitmap, paths);
	}

	public static String saveBitmap(Bitmap bitmap,int compress_max, Bitmap watermarkBitmap, String... paths) {

		// The watermark is drawn only when isNeedWatermark is exactly the string "true" and a
		// watermark bitmap was given.
		if ("true".equals(ConfigManager.getInstance().getSystemConfigValue("isNeedWatermark")) && (null != watermarkBitmap)) {
			// 计算水印的缩放比(水印大小为底图的 百分之50)
			float bitmapWidth = (bitmap.getWidth()) * 0.5f;
			float watermarkBitmapWidth = watermarkBitmap.getWidth();
			// Example: a 1000 px wide base and a 200 px wide watermark give scale 2.5, so the
			// watermark becomes 500 px wide with its aspect ratio kept.
			float scale = bitmapWidth / watermarkBitmapWidth;

			android.graphics.Matrix matrix = new android.graphics.Matrix();
			matrix.setScale(scale, scale);

			Bitmap newWatermark = Bitmap.createBitmap(watermarkBitmap, 0, 0, watermarkBitmap.getWidth(),
					watermarkBitmap.getHeight(), matrix, true);
			// The caller's watermark is recycled once scaled, and the scaled copy is recycled
			// after it has been drawn into the new composite.
			watermarkBitmap.recycle();
			watermarkBitmap = newWatermark;
			// 添加水印
			bitmap = saveWaterMark(bitmap, watermarkBitmap);
			watermarkBitmap.recycle();
		}

		// Either the original or the watermarked composite then goes on to be compressed, saved
		// and recycled.
		return qualityCompressAndSaveBitmap(bitmap,  compress_max, paths);
	}

	/**
	 * Takes a full file path and writes JPEG at quality 100 with no size limit. It recycles the
	 * bitmap in every case and returns null on any exception.
	 */
	public static String saveBitmap(Bitmap bitmap,String path) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			FileOutputStream fout;
			File saveFile = new File(path);
			File parentFile = saveFile.getParentFile();
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
			// 文件不存在时新建一个空文件
			if (!saveFile.exists()) {
				saveFile.createNewFile();
			}
			fout = new FileOutputStream(saveFile);
			try {
				baos.writeTo(fout);
			} finally {
				fout.close();
			}

			return saveFile.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				baos.flush();
				baos.close();
				if (null != bitmap) bitmap.recycle();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 为图片添加水印
	 * 
	 * @param src
	 *            原图
	 * @param watermark
	 *            水印图
	 * @return 带水印图片
	 */
	private static Bitmap saveWaterMark(Bitmap src, Bitmap watermark) {
		// A null source gives null; watermark must not be null.
		if (src == null) {
			return null;
		}
		int w = src.getWidth();
		int h = src.getHeight();
		int ww = watermark.getWidth();
		int wh = watermark.getHeight();
		// 创建一个新的和SRC长度宽度一样的位图
		Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(newb);
		cv.drawBitmap(src, 0, 0, null);// 在 0，0坐标开始画入src
		// Keeps a 5 px margin from the right and top edges. Example: a 1000 px wide base with a
		// 500 px watermark draws it at x=495, y=5.
		cv.drawBitmap(watermark, w - ww - 5, 5, null);
		cv.save();
		cv.restore();// 存储

		return newb;
	}

	/**
     * bitmap 图片 染色
     * @param source bitmap图片
     * @param aimColorStr 颜色值字符串
     * @return
     */
    public static Bitmap setBitmapColor(Bitmap source, String aimColorStr) {
        // Throws RuntimeException for a null or recycled source, and for a null or unparsable
        // color string.
        if(source == null || source.isRecycled()) {
            throw new RuntimeException("source exception!!!");
        }
        int aimColor = Color.WHITE;
        try {
            aimColor = Color.parseColor(aimColorStr.trim());
        } catch (Exception e) {
            throw new RuntimeException("aimColorStr error!!!");
        }

        int mSrcWidth = source.getWidth();
        int mSrcHeight = source.getHeight();
        Bitmap bitmap;
        // Pixels are stored row by row at index y*width + x, matching the stride later passed to
        // setPixels.
        int[] newPx = new int[mSrcWidth * mSrcHeight];
        int i =0;
        for (int y = 0; y < mSrcHeight; y++) {
            for (int x = 0; x < mSrcWidth; x++) {
                int pixelColor = source.getPixel(x, y);
                // Any pixel with non-zero alpha, even a faint one, takes aimColor whole, including
                // aimColor's own alpha, while fully transparent pixels stay transparent; the
                // result is a flat single-color silhouette of the source.
                if (Color.alpha(pixelColor) != 0 ){
                    newPx[i] = aimColor;
                }else{
                    newPx[i] = Color.parseColor("#00000000");
                }
                i++;
            }
        }
        bitmap = Bitmap.createBitmap(mSrcWidth, mSrcHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(newPx, 0, mSrcWidth, 0, 0, mSrcWidth, mSrcHeight);

        return bitmap;
    }

	/**
     * drawable 图片 染色
     * @param drawable bitmap图片
     * @param colorStr 颜色值字符串
     * @return
     */
    public static Drawable setDrawableColor(Drawable drawable ,String colorStr){
        // Color.parseColor throws IllegalArgumentException for an unknown color string.
        return setDrawableColor(drawable, Color.parseColor(colorStr));
    }

    //动态（代码）修改imageview和iconfont兼容
    public static void setIconColor(ImageView imageview,int a, int r, int g, int b)
    {
        // The 4x5 color matrix ignores the source RGB and sets the output channels to the
        // constants r, g and b, while output alpha is source alpha times a/255. Example: a=128
        // makes an opaque icon pixel about half transparent in the given color.
        float[] colorMatrix = new float[] { 0f, 0f, 0f, 0f, r, 0f, 0f, 0f, 0f, g, 0f, 0f, 0f, 0f, b, 0f, 0f, 0f, a / 255f, 0f };
        imageview.setColorFilter(new ColorMatrixColorFilter(colorMatrix));

    }

	/**
	 * yuv image 转化为 string
	 * @param image
	 * @return
	 */
	public static String yuvImageToString(YuvImage image){
		String result;
		ByteArrayOutputStream Bos = new ByteArrayOutputStream();
		// Compresses the whole frame at JPEG quality 80, then Base64-encodes it on one line.
		image.compressToJpeg(new Rect(0, 0, image.getWidth(), image.getHeight()),80,Bos);
		byte[] imgContent = Bos.toByteArray();
		result = Base64.encodeToString(imgContent,Base64.NO_WRAP);
		return result;
	}
	
    public static Drawable setDrawableColor(Drawable drawable ,int aimColor){
        ColorStateList colorStateList = ColorStateList.valueOf(aimColor);
        // DrawableCompat.wrap may return a different object than the one passed in, so callers
        // must use the returned Drawable; it carries the single-color tint for every state.
        Drawable tintDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(tintDrawable, colorStateList);
        return tintDrawable;
    }
    
    //动态（代码）修改imageview和iconfont兼容
    public static void setIconColor(ImageView imageview,String color)
    {
        // Splits the parsed ARGB color into channels for the matrix overload; "#80FF0000" gives
        // a=128, r=255, g=0, b=0.
        int aimColor = Color.parseColor(color);
        int a= Color.alpha(aimColor);
        int r=Color.red(aimColor);
        int g=Color.green(aimColor);
        int b= Color.blue(aimColor);
        setIconColor(imageview, a, r, g, b);
    }
    /**
     * 按照指定大小等比缩放bitmap 缩放完成后bitmap大小可能不一样
     * @param bitmap
     * @param width
     * @param height
     * @return
     * @throws IllegalArgumentException
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) throws IllegalArgumentException {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // 宽图按目标宽计算缩放比例,高图按目标高计算,宽高使用同一比例
        float scale;
        // Example: 800x400 with a target width of 400 gives scale 0.5 and a 400x200 result; the
        // other target dimension is not enforced.
        if ((float) w / (float) h >= 1) {
            scale = ((float) width) / w;
        } else {
            scale = ((float) height) / h;
        }
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        return newbm;
    }
}
