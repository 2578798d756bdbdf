/*
 * Turns a GIF stream into a looping frame animation by rendering the decoded Movie into a new
 * bitmap every 100 ms of its playing time.
 */
package com.velrodor.trade.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * 把 GIF 流解成逐帧动画（每100毫秒取一帧），循环播放
 */
public class GifAnimationDrawable extends AnimationDrawable {
	private static final int FRAME_MS = 100;

	public GifAnimationDrawable(Context context, InputStream is) throws IOException {
		Movie movie = Movie.decodeStream(is);
		// The stream is closed here, before the size check and even when decoding fails, so the
		// caller must not reuse it.
		is.close();
		if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
			throw new IOException("not a gif");
		}
		// A GIF with zero duration still yields one frame. A 250 ms GIF gives frames at 0, 100 and
		// 200 ms, each shown for 100 ms.
		int duration = Math.max(movie.duration(), FRAME_MS);
		for (int t = 0; t < duration; t += FRAME_MS) {
			Bitmap frame = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
			movie.setTime(t);
			movie.draw(new Canvas(frame), 0, 0);
			addFrame(new BitmapDrawable(context.getResources(), frame), FRAME_MS);
		}
		setOneShot(false);
	}
}
