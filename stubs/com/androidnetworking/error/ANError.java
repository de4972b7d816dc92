/* Small working replacement for Fast Android Networking (not served by any reachable registry), written from this app's callers. */
package com.androidnetworking.error;

/**
 * Why a request failed. The detail is CONNECTION_ERROR (no answer; the cause says why),
 * RESPONSE_FROM_SERVER_ERROR (a status outside 2xx; code and body are the server's) or
 * PARSE_ERROR (a 2xx body that is not a JSON object).
 */
public class ANError extends Exception {
    private static final long serialVersionUID = 1L;

    public static final String CONNECTION_ERROR = "connectionError";
    public static final String RESPONSE_FROM_SERVER_ERROR = "responseFromServerError";
    public static final String PARSE_ERROR = "parseError";

    private final String errorDetail;
    private final int errorCode;
    private final String errorBody;

    public ANError(String errorDetail, int errorCode, String errorBody, Throwable cause) {
        super(errorDetail + (errorCode != 0 ? " (HTTP " + errorCode + ")" : ""), cause);
        this.errorDetail = errorDetail;
        this.errorCode = errorCode;
        this.errorBody = errorBody;
    }

    @Override
    public String toString() {
        return "ANError{detail=" + errorDetail + ", code=" + errorCode + ", body=" + errorBody
                + ", cause=" + getCause() + "}";
    }
}
