package io.rong.message;

/*
 * Stand-in for the Rong IM client library (not the app's code): a small in-process replacement, see
 * io.rong.imlib.RongIMClient. A voice message (RC:VcMsg): the clip's Uri and its length in seconds.
 */

import android.net.Uri;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("RC:VcMsg")
public class VoiceMessage extends MessageContent {

    private Uri uri;
    private int duration;
    private String extra;

    public VoiceMessage(Uri uri, int duration) {
        this.uri = uri;
        this.duration = duration;
    }

    public Uri getUri() {
        return uri;
    }

    public int getDuration() {
        return duration;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
