/*
 * Connects ChatImgPickerFragment's rvImageList field to the RecyclerView with id rvImageList in
 * the given view, and clears that field again on unbind.
 */
package com.jalredex.chat.widget.imagepicker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalredex.chat.R;

public class ChatImgPickerFragment_ViewBinding implements Unbinder {
  private ChatImgPickerFragment target;

  @UiThread
  public ChatImgPickerFragment_ViewBinding(ChatImgPickerFragment target, View source) {
    this.target = target;

    target.rvImageList = Utils.findRequiredViewAsType(source, R.id.rvImageList, "field 'rvImageList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatImgPickerFragment target = this.target;
    // Unbinding works only once: target is cleared, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvImageList = null;
  }
}
