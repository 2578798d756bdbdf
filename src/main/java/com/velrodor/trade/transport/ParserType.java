/*
 * Names the two XML parsing styles, SAX and DOM.
 */
package com.velrodor.trade.transport;

public enum ParserType {
	SAX, DOM
}
