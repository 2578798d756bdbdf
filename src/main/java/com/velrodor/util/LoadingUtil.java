/*
 * Shows or hides a load-failure panel through one static INSTANCE built from the most recent view
 * passed to init. Each init replaces INSTANCE, so the static show, hide and listener methods act
 * on the latest view only and do nothing before the first init.
 */
package com.velrodor.util;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velrodor.R;
import com.velrodor.trade.gif.GifAnimationDrawable;

/**
 * @Description 加载工具类
 * 
 */
public class LoadingUtil {

	private LinearLayout mLoadFailLayout;
	private ImageView mLoadFailView;

	private Button mLoadFailBtn;
	public static LoadingUtil INSTANCE;

	private LoadingUtil(Context context, View loadingView) {
		mLoadFailLayout = (LinearLayout) loadingView.findViewById(R.id.load_fail_layout);
		mLoadFailView = (ImageView) loadingView.findViewById(R.id.load_fail_img);
		mLoadFailBtn = (Button) loadingView.findViewById(R.id.load_fail_btn);
		try {
			// A failure to load the GIF is only logged, leaving the panel usable without the
			// animation.
			GifAnimationDrawable loadDrawable = new GifAnimationDrawable(context, context.getResources().openRawResource(R.raw.load_fail));
			mLoadFailView.setImageDrawable(loadDrawable);
			loadDrawable.setVisible(true, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static LoadingUtil init(Context context, View loadingView) {
		// Drops the previous instance, so views passed to earlier init calls are no longer
		// controlled.
		INSTANCE = null;
		INSTANCE = new LoadingUtil(context, loadingView);
		return INSTANCE;
	}

	public static void showLoadFailView() {
		if (INSTANCE != null && INSTANCE.mLoadFailLayout != null) {
			INSTANCE.mLoadFailLayout.setVisibility(View.VISIBLE);
		}
	}

	public static void hideLoadFailView() {
		if (INSTANCE != null && INSTANCE.mLoadFailLayout != null) {
			INSTANCE.mLoadFailLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds to the button of the current INSTANCE only; after another init the listener must be
	 * set again.
	 */
	public static void setOnLoadFailRefreashListener(final OnLoadFailRefreashListener listener) {
		if (INSTANCE != null && INSTANCE.mLoadFailBtn != null) {
			INSTANCE.mLoadFailBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.onLoadFailRefreash();
				}
			});
		}
	}

	public interface OnLoadFailRefreashListener {
		void onLoadFailRefreash();
	}
}
