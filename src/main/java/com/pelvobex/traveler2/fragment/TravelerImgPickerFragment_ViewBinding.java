/*
 * Finds the image list RecyclerView in the picker fragment's layout and stores it in the
 * fragment's rvImageList field. unbind() clears that field again and may run only once.
 */
package com.pelvobex.traveler2.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvobex.traveler.R;

public class TravelerImgPickerFragment_ViewBinding implements Unbinder {
  private TravelerImgPickerFragment target;

  @UiThread
  public TravelerImgPickerFragment_ViewBinding(TravelerImgPickerFragment target, View source) {
    this.target = target;

    // Fails with IllegalStateException if rvImageList is absent from source or is not a
    // RecyclerView.
    target.rvImageList = Utils.findRequiredViewAsType(source, R.id.rvImageList, "field 'rvImageList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TravelerImgPickerFragment target = this.target;
    // A second unbind() finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvImageList = null;
  }
}
