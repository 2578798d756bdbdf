/*
 * Network-stage failure: HttpTransport throws it for an empty URL, a non-200 status, or a wrapped
 * exception from executing the request.
 */
package com.velrodor.trade.transport;

public class TransportException extends BaseException {
	private static final long serialVersionUID = 1L;

	public TransportException() {
		super();
	}

	public TransportException(String errorMessage) {
		super(errorMessage);
	}

	public TransportException(Throwable cause) {
		super(cause);
	}

	public TransportException(String errorMessage, Throwable cause) {
		super(errorMessage, cause);
	}
}
