/*
 * Contract for producing a parsed BaseResponse, reporting failures as ParserException.
 */
package com.velrodor.trade.transport;

public interface Parser {
	public BaseResponse parseXML() throws ParserException;
}
