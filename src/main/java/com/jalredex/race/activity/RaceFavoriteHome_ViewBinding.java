/*
 * Attaches RaceFavoriteHome to its layout by finding required views under the source root and
 * writing them to the target's fields. It wires six clickable views to two handlers: onViewClicked
 * for add, back and search, and onClickedChoose for the shared, delete and hint views. unbind
 * reverses this once, clearing the fields and listeners, and a second call throws.
 */
package com.jalredex.race.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalredex.chat.R;
import com.jalredex.chat.widget.RefreshListView;

public class RaceFavoriteHome_ViewBinding implements Unbinder {
    private RaceFavoriteHome target;
    private View viewAdd;
    private View viewBack;
    private View viewSearch;
    private View viewShared;
    private View viewDel;
    private View viewHint;

    @UiThread
    public RaceFavoriteHome_ViewBinding(RaceFavoriteHome target) {
        // The decor view is the lookup root, so the content view must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RaceFavoriteHome_ViewBinding(final RaceFavoriteHome target, View source) {
        this.target = target;

        target.vListview = Utils.findRequiredViewAsType(source, R.id.race_favorite_home_listview, "field 'vListview'", RefreshListView.class);
        // vBtnLayout and vBtnLine are bound as plain views with no listener; the only requirement
        // is that they exist.
        target.vBtnLayout = Utils.findRequiredView(source, R.id.race_choose_btn_layout, "field 'vBtnLayout'");
        target.vBtnLine = Utils.findRequiredView(source, R.id.race_choose_btn_line, "field 'vBtnLine'");
        View view;
        // vBtnAdd receives the raw View with no cast, so the target field must accept a View; the
        // same view also gets a click listener.
        view = Utils.findRequiredView(source, R.id.race_favorite_home_add, "field 'vBtnAdd' and method 'onViewClicked'");
        target.vBtnAdd = view;
        viewAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.race_favorite_home_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.race_favorite_home_search, "method 'onViewClicked'");
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The second group of buttons goes to onClickedChoose, so a new button added here needs to
        // be routed to whichever handler checks for its id.
        view = Utils.findRequiredView(source, R.id.race_choose_btn_shared, "method 'onClickedChoose'");
        viewShared = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickedChoose(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.race_choose_btn_del, "method 'onClickedChoose'");
        viewDel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickedChoose(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.race_favorite_home_hint, "method 'onClickedChoose'");
        viewHint = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickedChoose(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RaceFavoriteHome target = this.target;
        // Guards against a repeated unbind, since the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vListview = null;
        target.vBtnLayout = null;
        target.vBtnLine = null;
        target.vBtnAdd = null;

        // Each retained view drops its listener so that it no longer references the activity after
        // unbind.
        viewAdd.setOnClickListener(null);
        viewAdd = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewShared.setOnClickListener(null);
        viewShared = null;
        viewDel.setOnClickListener(null);
        viewDel = null;
        viewHint.setOnClickListener(null);
        viewHint = null;
    }
}
