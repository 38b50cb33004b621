// Stand-in replacement for NoHttp (com.yolanda.nohttp.error): the failure a request reports as NotFoundCacheError.
package com.yolanda.nohttp.error;

public class NotFoundCacheError extends Exception {
    public NotFoundCacheError(String message, Throwable cause) {
        super(message, cause);
    }
}
