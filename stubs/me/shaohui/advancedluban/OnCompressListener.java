// Stand-in replacement for advancedluban (me.shaohui.advancedluban): the callbacks of one compression, on the main
// thread.
package me.shaohui.advancedluban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
