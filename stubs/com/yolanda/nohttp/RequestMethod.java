// Stand-in replacement for NoHttp (com.yolanda.nohttp): the HTTP methods a request can use, written from this app's calls.
package com.yolanda.nohttp;

public enum RequestMethod {
    GET, POST, PUT, DELETE, HEAD, PATCH, OPTIONS, TRACE;

    /** Methods whose parameters travel in a body; the others put them in the query string
     * (a DELETE still sends a body of its own, see BasicRequest). */
    public boolean allowRequestBody() {
        return this == POST || this == PUT || this == PATCH;
    }
}
