/*
 * Keeps a process-wide stack of trade activities behind a lazily created singleton. Entries whose
 * activity is finishing are dropped only on the next push or size query, so the size counts only
 * pages that are still live.
 */
package com.velrodor.trade.activity;

import android.app.Activity;

import java.util.Stack;

/**
 * 交易页面栈：进入的页面入栈，已结束的页面在下次入栈或取栈大小时移除
 */
public class ActivityManager {
	private static ActivityManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static synchronized ActivityManager getScreenManager() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	/**
	 * Walks from the top of the stack down, so removing an entry only shifts indices that have
	 * already been checked.
	 */
	private void removeFinished() {
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			if (activityStack.get(i).isFinishing()) {
				activityStack.remove(i);
			}
		}
	}

	public void pushActivity(Activity activity) {
		removeFinished();
		activityStack.add(activity);
	}

	public int getStackSize() {
		removeFinished();
		return activityStack.size();
	}
}
