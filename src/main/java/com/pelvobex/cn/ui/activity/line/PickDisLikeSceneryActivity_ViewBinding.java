/*
 * Connects PickDisLikeSceneryActivity's annotated fields and its onClick handler to views in its
 * layout, and undoes that in unbind. The constructors look up each view by id under the given root
 * and fail if one is missing or of the wrong type. Taps on the back and confirm buttons go through
 * a debouncing listener to target.onClick. The clicked views are kept here so unbind can detach
 * their listeners after clearing the activity's fields.
 */
package com.pelvobex.cn.ui.activity.line;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.cn.R;

public class PickDisLikeSceneryActivity_ViewBinding implements Unbinder {
    private PickDisLikeSceneryActivity target;

    private View ibBackToMapView;
    private View btConfirmView;

    @UiThread
    public PickDisLikeSceneryActivity_ViewBinding(PickDisLikeSceneryActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PickDisLikeSceneryActivity_ViewBinding(final PickDisLikeSceneryActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ib_back_to_map, "field 'ibBackToMap' and method 'onClick'");
        target.ibBackToMap = Utils.castView(view, R.id.ib_back_to_map, "field 'ibBackToMap'", ImageButton.class);
        ibBackToMapView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.lvCity = Utils.findRequiredViewAsType(source, R.id.lv_city, "field 'lvCity'", ListView.class);
        target.lvScenic = Utils.findRequiredViewAsType(source, R.id.lv_scenic, "field 'lvScenic'", ListView.class);
        view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btNext' and method 'onClick'");
        target.btNext = Utils.castView(view, R.id.bt_confirm, "field 'btNext'", Button.class);
        btConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PickDisLikeSceneryActivity target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ibBackToMap = null;
        target.lvCity = null;
        target.lvScenic = null;
        target.btNext = null;

        ibBackToMapView.setOnClickListener(null);
        ibBackToMapView = null;
        btConfirmView.setOnClickListener(null);
        btConfirmView = null;
    }
}
