// Stand-in replacement for NoHttp (com.yolanda.nohttp.download): a file to fetch into a folder under a name; with
// isRange a broken download goes on from where it stopped, with isDeleteOld an earlier file is fetched again.
package com.yolanda.nohttp.download;

import com.yolanda.nohttp.BasicRequest;
import com.yolanda.nohttp.RequestMethod;

public class DownloadRequest extends BasicRequest {
    private final String fileFolder;
    private final String fileName;
    private final boolean range;
    private final boolean deleteOld;

    public DownloadRequest(String url, RequestMethod requestMethod, String fileFolder, String fileName,
                           boolean isRange, boolean isDeleteOld) {
        super(url, requestMethod);
        this.fileFolder = fileFolder;
        this.fileName = fileName;
        this.range = isRange;
        this.deleteOld = isDeleteOld;
    }

    public String getFileDir() {
        return fileFolder;
    }

    /** The name given, else the last part of the URL's path. */
    public String getFileName() {
        if (fileName != null && fileName.length() > 0) return fileName;
        String path = url();
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.length() > 0 ? name : "download_" + System.currentTimeMillis();
    }

    public boolean isRange() {
        return range;
    }

    public boolean isDeleteOld() {
        return deleteOld;
    }
}
