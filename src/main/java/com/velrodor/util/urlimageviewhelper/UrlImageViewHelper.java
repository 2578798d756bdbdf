/*
 * Loads a web image into an ImageView through Picasso, with an optional default resource used
 * while loading and on error. A default of 0 means no placeholder.
 */
package com.velrodor.util.urlimageviewhelper;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * 按网址给 ImageView 加载图片（异步、带缓存），加载前显示默认图
 */
public class UrlImageViewHelper {

	public static void setUrlDrawable(ImageView imageView, String url) {
		setUrlDrawable(imageView, url, 0);
	}

	public static void setUrlDrawable(ImageView imageView, String url, int defaultResource) {
		// A null or empty address never reaches Picasso; the view shows the default resource if
		// one is given, and is otherwise left as it was.
		if (url == null || url.length() == 0) {
			if (defaultResource != 0) {
				imageView.setImageResource(defaultResource);
			}
			return;
		}
		if (defaultResource != 0) {
			Picasso.with(imageView.getContext()).load(url).placeholder(defaultResource).error(defaultResource).into(imageView);
		} else {
			Picasso.with(imageView.getContext()).load(url).into(imageView);
		}
	}
}
