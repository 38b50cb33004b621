// Stand-in replacement for NoHttp (com.yolanda.nohttp.error): the failure a request reports as TimeoutError.
package com.yolanda.nohttp.error;

public class TimeoutError extends Exception {
    public TimeoutError(String message, Throwable cause) {
        super(message, cause);
    }
}
