/*
 * Connects the views of TravelerVideoRelateActivity's layout to its fields and click methods, and
 * unbind undoes the connection. The constructor looks up each id under the given root view, stores
 * the widgets on the target, and keeps the clickable views so that unbind can later remove their
 * listeners.
 */
package com.pelvobex.traveler2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.traveler.R;

import pl.droidsonroids.gif.GifImageView;

public class TravelerVideoRelateActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private TravelerVideoRelateActivity target;

    private View view2131559642;
    private View view2131559644;
    private View view2131558755;

    @UiThread
    public TravelerVideoRelateActivity_ViewBinding(TravelerVideoRelateActivity target) {
        // With no root given, the activity's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TravelerVideoRelateActivity_ViewBinding(final TravelerVideoRelateActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method that the missing view would have
        // served, for the error raised when the id is not found.
        view = Utils.findRequiredView(source, R.id.tv_saveDraft, "field 'tvSaveDraft' and method 'onTvSaveDraftClicked'");
        target.tvSaveDraft = Utils.castView(view, R.id.tv_saveDraft, "field 'tvSaveDraft'", TextView.class);
        view2131559642 = view;
        // The debouncing listener drops rapid repeated clicks before calling the activity method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvSaveDraftClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onTvNextClicked'");
        target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
        view2131559644 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvNextClicked();
            }
        });
        target.givHint = Utils.findRequiredViewAsType(source, R.id.giv_hint, "field 'givHint'", GifImageView.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        // The back button only gets a click handler; no field is assigned for it.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onIvBackClicked'");
        view2131558755 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIvBackClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TravelerVideoRelateActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSaveDraft = null;
        target.tvNext = null;
        target.givHint = null;
        target.rvList = null;

        // Listeners are removed so that the views no longer refer back to the activity.
        view2131559642.setOnClickListener(null);
        view2131559642 = null;
        view2131559644.setOnClickListener(null);
        view2131559644 = null;
        view2131558755.setOnClickListener(null);
        view2131558755 = null;
    }
}
