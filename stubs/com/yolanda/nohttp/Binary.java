// Stand-in replacement for NoHttp (com.yolanda.nohttp): a file part of a multipart request.
package com.yolanda.nohttp;

import java.io.IOException;
import java.io.OutputStream;

public interface Binary {
    String getFileName();

    String getMimeType();

    long getLength();

    /** Writes the content, reporting progress to the part's upload listener. */
    void writeTo(OutputStream out) throws IOException;
}
