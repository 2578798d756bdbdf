/*
 * Contract for an object to accept a listener that receives a y position through scroll(int) and a
 * pause flag through pause(boolean).
 */
package com.velrodor.fragment.util;

public interface Scrollable {
	
	public abstract void setScrollAableLietener(ScrollAableLietener listener);
	
	public interface ScrollAableLietener{
		public abstract void scroll(int y);
		public abstract void pause(boolean isPause);
	}

}
