/*
 * Declares how an adapter accepts a listener that receives clicked items.
 */
package com.velrodor.track.util;

public interface TrackOnclick {

	public interface  TrackOnClickListener {
		public void onClick(Object target);
	}
	
	public void setTrackOnClickListener(TrackOnClickListener l);
}
