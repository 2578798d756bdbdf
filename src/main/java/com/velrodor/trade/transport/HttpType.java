/*
 * Request methods the senders switch on; sendRequest covers only GET and POST.
 */
package com.velrodor.trade.transport;

public enum HttpType {
	GET, POST, DELETE
}
