/*
 * Parse-stage failure that ParserFactory throws for null arguments, declared by Parser.parseXML;
 * all four constructors delegate to BaseException.
 */
package com.velrodor.trade.transport;

public class ParserException extends BaseException {
	private static final long serialVersionUID = 1L;

	public ParserException() {
		super();
	}

	public ParserException(String errorMessage) {
		super(errorMessage);
	}

	public ParserException(Throwable cause) {
		super(cause);
	}

	public ParserException(String errorMessage, Throwable cause) {
		super(errorMessage, cause);
	}
}
