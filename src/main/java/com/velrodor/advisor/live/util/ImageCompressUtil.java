/*
 * Loads an image from a file path, shrinks it, re-encodes it as JPEG and writes it to the cache
 * directory, returning the written file's absolute path or null. The compress overloads decode a
 * copy scaled to about screen size with getBitmapFromPath, then hand it to compressImage with a
 * byte budget and an output file name. compressImage lowers JPEG quality step by step until the
 * encoded bytes fit the budget or quality runs out, then writes them. createThumb instead scales
 * to about 100000 pixels and names the output by stringToMD5 of the source path.
 */
package com.velrodor.advisor.live.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.velrodor.advisor.base.util.L;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ImageCompressUtil {
    /**
     * Default budget of 204800 bytes, used by the three-argument compress.
     */
    private static final int IMAGE_COMPRESS_SIZE = 200 * 1024;

    public static String compress(Activity mActivity, String path, String fileName) {
        Bitmap bitmap = getBitmapFromPath(mActivity, path);
        L.e("test", path + " 占用内存 :" + bitmap.getRowBytes() * bitmap.getHeight());
        L.e("test", path + " 宽 :" + bitmap.getWidth() + " 高 :" + bitmap.getHeight());
        String cpssPath = compressImage(mActivity, bitmap, path, IMAGE_COMPRESS_SIZE, fileName);
        L.e("test", path + " 保存完毕");
        return cpssPath;
    }

    /**
     * The size argument is in kilobytes, so 100 gives a budget of 102400 bytes.
     */
    public static String compress(Activity mActivity, String path, String fileName, int size) {
        Bitmap bitmap = getBitmapFromPath(mActivity, path);
        L.e("test", path + " 占用内存 :" + bitmap.getRowBytes() * bitmap.getHeight());
        L.e("test", path + " 宽 :" + bitmap.getWidth() + " 高 :" + bitmap.getHeight());
        String cpssPath = compressImage(mActivity, bitmap, path, size * 1024, fileName);
        L.e("test", path + " 保存完毕");
        return cpssPath;
    }

    public static Bitmap getBitmapFromPath(Activity mActivity, String path) {
        DisplayMetrics disp = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(disp);
        int screenWidth = disp.widthPixels;
        int screenHeight = disp.heightPixels;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opt);
        // The per-axis ratio is computed with integer division and the larger one is taken, e.g. a
        // 4000x3000 image on a 1080x1920 screen gives max(3, 1) = 3.
        int inSampleSize = Math.max(opt.outWidth / screenWidth, opt.outHeight / screenHeight);
        // An image smaller than the screen gives 0 on both axes, which is raised to 1 so the
        // bitmap decodes at full size.
        if (inSampleSize < 1) {
            inSampleSize = 1;
        }
        opt.inJustDecodeBounds = false;
        opt.inSampleSize = inSampleSize;
        bitmap = BitmapFactory.decodeFile(path, opt);
        return bitmap;
    }

    /**
     * @param byteLen 目标图片占用空间大小（字节）
     */
    public static String compressImage(Activity mActivity, Bitmap image, String srcImagePath, int byteLen, String fileName) {
        String thumbPath = null;

        //对原图进行压缩
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        //对压缩质量进行循环
        int quality = 100;
        // Quality runs 100, 95, … 0, so there are at most 21 encodes in the loop; after the
        // quality-0 attempt quality becomes -5 and the loop stops, leaving the bytes over the
        // budget if even quality 0 does not fit.
        while (baos.toByteArray().length > byteLen && quality >= 0) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality = quality - 5;
        }
        //新建压缩图片文件
        File compressImageFile = null;
        try {
            // mkdir creates only the last path segment, so the cache directory's parent must
            // already exist.
            File file = new File(FileUtils.getCacheDir(mActivity));
            if (!file.exists()) {
                file.mkdir();
            }
            compressImageFile = new File(FileUtils.getCacheDir(mActivity), fileName + ".jpg");

            // Deleting first makes a repeated fileName replace the earlier output.
            if (compressImageFile.exists()) {
                compressImageFile.delete();
            }
            //写入本地
            FileOutputStream fos = new FileOutputStream(compressImageFile);
            // The stream is closed in finally so a failed write still releases the file handle.
            try {
                baos.writeTo(fos);
                fos.flush();
            } finally {
                fos.close();
            }
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
            compressImageFile = null;
        } finally {
            // The path is set in finally. The catch clears the File, so no path is returned when
            // creating or writing the file threw.
            if (compressImageFile != null) {
                thumbPath = compressImageFile.getAbsolutePath();
            }
        }
        return thumbPath;
    }

    /**
     * 将字符串转为MD5形式
     *
     * @param string 原始字符串
     * @return 转为MD5形式后的字符串
     */
    public static String stringToMD5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(
                    string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        // MD5 gives 16 bytes, so the result is 32 hex characters.
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // b & 0xFF maps the signed byte to 0–255; values below 0x10 get a leading zero so
            // every byte takes two characters, e.g. 10 becomes "0a" and -1 becomes "ff".
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }


    /**
     * 根据指定的图像路径生成缩略图，缩放后像素数不超过100000，再压缩到20KB以内
     *
     * @param imagePath 图像的路径
     * @return 生成的缩略图路径
     */
    public static String createThumb(Activity mActivity, String imagePath) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // 获取这个图片的宽和高，注意此处的bitmap为null
        bitmap = BitmapFactory.decodeFile(imagePath, options);
        // 计算缩放比
        int be;
        // Finds the smallest divisor whose squared reduction brings the pixel count to 100000 or
        // below; for 4000x3000 (12000000 pixels), be = 10 leaves 120000, and be = 11 leaves 99173,
        // so be = 11.
        for (be = 1; options.outWidth * options.outHeight / (be * be) > 100000; be++) {
        }
        options.inJustDecodeBounds = false; // 设为 false
        options.inSampleSize = be;
        // 重新读入图片，读取缩放后的bitmap
        bitmap = BitmapFactory.decodeFile(imagePath, options);
        // The MD5 of imagePath is passed as the file name, so the output file is that hash + ".jpg"
        // under the cache directory. The target is 20 * 1024 = 20480 bytes.
        String cpssPath = compressImage(mActivity, bitmap, imagePath, 20 * 1024, stringToMD5(imagePath));
        L.e("test", imagePath + " 保存完毕");
        return cpssPath;
    }
}
