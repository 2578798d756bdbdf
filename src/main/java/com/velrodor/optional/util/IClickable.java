/*
 * Lets a component register one callback for item clicks and another for view clicks, each given a
 * position.
 */
package com.velrodor.optional.util;

public interface IClickable {
	public interface ItemClickListener {
		public void onItemClick(int position);
	}

	public interface ViewClickListener {
		public void onViewClick(int position);
	}

	public void setItemClickListener(ItemClickListener mListener);

	public void setViewClickListener(ViewClickListener mListener);
}
