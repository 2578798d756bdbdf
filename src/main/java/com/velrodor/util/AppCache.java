/*
 * Stores and loads Serializable objects as files in the app's cache directory, one file per key,
 * through a lazily created singleton. put writes an object with Java serialization and overwrites
 * any file under that key; get reads it back and returns null when the file is missing or reading
 * fails. exists, remove and clear work on the same files, and callers must cast get's result to
 * the type that was put.
 */
package com.velrodor.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * App数据缓存管理类
 * 使用方法：
 * 保存对象 AppCache.instance(this).put(key,obj);
 * 获取对象 AppCache.instance(this).get(key);
 */
public class AppCache {

	public static final String TGA = "AppCache";

	private Context ctx;
	private static AppCache appCache;

	private AppCache(Context ctx) {
		// Keeps the application context instead of the caller's, so the singleton does not keep an
		// Activity alive.
		this.ctx = ctx.getApplicationContext();
	}

	/**
	 * Only the first caller's context is used; later arguments are ignored once the instance
	 * exists.
	 */
	public static synchronized AppCache instance(Context ctx) {
		if (appCache == null) {
			appCache = new AppCache(ctx);
		}
		return appCache;
	}

	/**
	 * 获取实体对象
	 * 
	 * @param type
	 *            缓存路径标识
	 * @return obj 返回对象bean
	 */
	public Object get(String type) {
		Object storeObject = null;
		ObjectInputStream ois = null;
		try {
			File f = new File(ctx.getCacheDir(), type);
			if (!f.exists())
				return null;
			// If the ObjectInputStream constructor fails, ois is still null and finally would not
			// close the file, so the stream is closed here before rethrowing.
			FileInputStream fis = new FileInputStream(f);
			try {
				ois = new ObjectInputStream(fis);
			} catch (IOException e) {
				fis.close();
				throw e;
			}
			storeObject = ois.readObject();
		} catch (Exception ex) {

			// Any failure, including an unknown class during deserialization, returns null, the
			// same result as a missing file.
			ex.printStackTrace();
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return storeObject;
	}

	/**
	 * 
	 * @param type
	 *            缓存路径标识
	 * @param seri
	 *            Serializable对象(包含实体类)
	 */
	public boolean put(String type, Serializable seri) {
		boolean result = false;
		ObjectOutputStream oos = null;
		try {
			File f = new File(ctx.getCacheDir(), type);
			oos = new ObjectOutputStream(new FileOutputStream(f));
			oos.writeObject(seri);
			result = true;
		} catch (Exception ex) {
			ex.printStackTrace();
			result = false;
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 是否存在该对象文件
	 * 
	 * @param type
	 *            缓存路径标识
	 */
	public boolean exists(String type) {
		File f = new File(ctx.getCacheDir(), type);
		return f.exists();
	}

	public void remove(String type) {
		File f = new File(ctx.getCacheDir(), type);
		if (f.exists()) {
			f.delete();
		}
	}

	public boolean clear() {
		boolean result = false;
		// listFiles returns null if the directory cannot be read; the loop then throws
		// NullPointerException, which is caught below and gives false.
		File[] fs = ctx.getCacheDir().listFiles();
		try {
			// Deletes only top-level entries and ignores each delete's result, so true means the
			// loop finished, not that every file is gone.
			for (int i = 0; i < fs.length; i++) {
				fs[i].delete();
			}
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

}
