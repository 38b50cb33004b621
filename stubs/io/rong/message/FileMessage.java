package io.rong.message;

/*
 * Stand-in for the Rong IM client library (not the app's code): a small in-process replacement, see
 * io.rong.imlib.RongIMClient. A file message (RC:FileMsg): the file's name, size in bytes and where it is stored.
 */

import android.net.Uri;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("RC:FileMsg")
public class FileMessage extends MessageContent {

    private String name;
    private long size;
    private Uri fileUrl;
    private String extra;

    public FileMessage(String name, long size, Uri fileUrl) {
        this.name = name;
        this.size = size;
        this.fileUrl = fileUrl;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public Uri getFileUrl() {
        return fileUrl;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
