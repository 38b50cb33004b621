// Stand-in replacement for NoHttp (com.yolanda.nohttp.error): the failure a request reports as UnKnownHostError.
package com.yolanda.nohttp.error;

public class UnKnownHostError extends Exception {
    public UnKnownHostError(String message, Throwable cause) {
        super(message, cause);
    }
}
