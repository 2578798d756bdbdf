/*
 * Callback contract: an implementer accepts a ReqListener, whose listenerreqdata is what
 * RefeshReceiver calls on a refresh broadcast.
 */
package com.velrodor.receiver;

public interface Reqable {
	
	public interface ReqListener{
		void listenerreqdata();
	};
	
	void setReqListener(ReqListener listener);

}
