package io.rong.message;

/*
 * Stand-in for the Rong IM client library (not the app's code): a small in-process replacement, see
 * io.rong.imlib.RongIMClient. A text message (RC:TxtMsg); extra is the sender's free JSON text.
 */

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("RC:TxtMsg")
public class TextMessage extends MessageContent {

    private String content;
    private String extra;

    public TextMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
