/*
 * Small UI helpers: dp to pixels, screen width, a refresh button swapped for a spinning icon and
 * back, a short toast, an installed-package check, and a confirm dialog that starts the download
 * service. startAnimation and stopAnimation must get the same two views so the button returns when
 * the spin stops.
 */
package com.velrodor.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.velrodor.trade.dialog.AlertDialog;

/**
 * 界面工具：尺寸换算、刷新按钮的转圈动画、下载提示、安装检查
 */
public class UIUtils {

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 隐藏刷新按钮，显示转圈图标 */
	public static void startAnimation(ImageButton refresh, ImageView refreshing) {
		refresh.setVisibility(View.GONE);
		refreshing.setVisibility(View.VISIBLE);
		// Pivots at half the view's own width and height so it spins in place, making one turn per
		// 800 ms, without end, at constant speed.
		RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(800);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setInterpolator(new LinearInterpolator());
		refreshing.startAnimation(anim);
	}

	/** 停止转圈，恢复刷新按钮 */
	public static void stopAnimation(ImageButton refresh, ImageView refreshing) {
		// Clearing stops the endless rotation; hiding the view alone would leave the animation
		// attached.
		refreshing.clearAnimation();
		refreshing.setVisibility(View.GONE);
		refresh.setVisibility(View.VISIBLE);
	}

	public static void alert(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static boolean isInstalled(Context context, String packageName) {
		try {
			// Flags 0 asks only for basic info; NameNotFoundException is read as not installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 询问后用 DownloadApkService 下载 url */
	public static void showDownloadDialog(final Context context, String msg, final String url) {
		new AlertDialog(context).builder().setMsg(msg).setNegativeButton("取消", null)
				.setPositiveButton("下载", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, DownloadApkService.class);
						intent.putExtra(DownloadApkService.SERVICE_EXTRA_DOWNLOAD_URL, url);
						context.startService(intent);
					}
				}).show();
	}
}
