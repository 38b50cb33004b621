// Stand-in replacement for NoHttp (com.yolanda.nohttp.error): the failure a request reports as URLError.
package com.yolanda.nohttp.error;

public class URLError extends Exception {
    public URLError(String message, Throwable cause) {
        super(message, cause);
    }
}
