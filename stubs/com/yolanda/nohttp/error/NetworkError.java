// Stand-in replacement for NoHttp (com.yolanda.nohttp.error): the failure a request reports as NetworkError.
package com.yolanda.nohttp.error;

public class NetworkError extends Exception {
    public NetworkError(String message, Throwable cause) {
        super(message, cause);
    }
}
