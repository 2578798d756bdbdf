/*
 * An unchecked base exception for trade communication errors. Its four constructors mirror
 * RuntimeException's and take a message, a cause, both or neither.
 */
package com.velrodor.trade.transport;

/**
 * 交易通信异常的基类；不受检，可穿过 SAX 回调抛出
 */
public class BaseException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public BaseException() {
		super();
	}

	public BaseException(String errorMessage) {
		super(errorMessage);
	}

	public BaseException(Throwable cause) {
		super(cause);
	}

	public BaseException(String errorMessage, Throwable cause) {
		super(errorMessage, cause);
	}
}
