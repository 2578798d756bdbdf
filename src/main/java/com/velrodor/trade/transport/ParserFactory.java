/*
 * Checks that its arguments are non-null, then runs the request through HttpTransport by one of
 * two routes. The XML route passes the filled response to a handler and returns the handler's
 * parseXML result. The JSON route returns the filled response unchanged.
 */
package com.velrodor.trade.transport;

public class ParserFactory {
    private static final String TAG = "ParserFactory";

    public static BaseResponse getResponse(BaseRequest request,
                                           BaseResponse response, BaseHandler handler) throws ParserException {
        if (request == null) {
            throw new ParserException("request is null.");
        }

        if (response == null) {
            throw new ParserException("response is null.");
        }

        if (handler == null) {
            throw new ParserException("handler is null.");
        }
        // The order matters here: the transport result is given to the handler before parseXML is
        // called.
        handler.setResponse(HttpTransport.sendRequest(request, response));
        return handler.parseXML();
    }

    public static BaseResponse getResponseForJson(BaseRequest request, BaseResponse response) throws ParserException {
        if (request == null) {
            throw new ParserException("request is null.");
        }

        if (response == null) {
            throw new ParserException("response is null.");
        }
        // No handler is involved, so the caller receives the response whose parse source is the
        // raw JSON string.
        return HttpTransport.sendRequestForJSON(request, response);
    }

}
