/*
 * Keeps one shared, lazily created list of scroll listeners so that a scroll in one view can be
 * replayed to all of them. notifyAllView calls each listener in add order; adding one twice makes
 * it called twice, and removeListener clears them all.
 */
package com.velrodor.activity.adapter;

import com.velrodor.view.IScrollable;

import java.util.ArrayList;
import java.util.List;

public class StockObserver {
	private static StockObserver observer = null;
	List<IScrollable.OnScrollChangedListener> listenerlist = new ArrayList<IScrollable.OnScrollChangedListener>();

	private StockObserver() {

	}

	public static synchronized StockObserver getObserver() {
		if (null == observer) {
			observer = new StockObserver();
		}
		return observer;
	}

	public void addListener(IScrollable.OnScrollChangedListener listener) {
		listenerlist.add(listener);
	}

	public void removeListener() {
		listenerlist.removeAll(listenerlist);
	}

	public void notifyAllView(int l, int t, int oldl, int oldt) {
		for (int i = 0; i < listenerlist.size(); i++) {
			listenerlist.get(i).onScrollChanged(l, t, oldl, oldt);
		}
	}

}
