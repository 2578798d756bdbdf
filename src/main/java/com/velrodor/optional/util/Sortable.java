package com.velrodor.optional.util;

/**
 * Lets a component take a listener with sort and sortDone callbacks.
 */
public interface Sortable {
	public interface OnSortListener {
		void sort();

		void sortDone();
	}

	public void setOnSortListener(OnSortListener onSortListener);
}
