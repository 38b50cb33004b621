/*
 * Connects `Traveler2CommentManage`'s four view fields to their views and routes clicks on
 * `v_transparent` and `prl_back` to its `onViewClicked`. `unbind` reverses this. The one-argument
 * constructor looks the views up under the window's decor view, so the activity's content view
 * must already be set.
 */
package com.pelvobex.cn.ui.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.cn.R;
import com.pelvobex.cn.ui.widget.MyEditText;
import com.jalredex.chat.widget.RefreshListView;
import com.jalredex.percent.PercentLinearLayout;

public class Traveler2CommentManage_ViewBinding implements Unbinder {
    private Traveler2CommentManage target;

    /**
     * The two click-bound views are kept so `unbind` can detach their listeners.
     */
    private View view2131690699;
    private View view2131689654;

    @UiThread
    public Traveler2CommentManage_ViewBinding(Traveler2CommentManage target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Traveler2CommentManage_ViewBinding(final Traveler2CommentManage target, View source) {
        this.target = target;

        // Each required lookup fails with an exception naming the field when the id is missing or
        // the view has the wrong type.
        target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", RefreshListView.class);
        target.etReply = Utils.findRequiredViewAsType(source, R.id.et_reply, "field 'etReply'", MyEditText.class);
        target.pllReply = Utils.findRequiredViewAsType(source, R.id.pll_reply, "field 'pllReply'", PercentLinearLayout.class);
        target.prlEmpty = Utils.findRequiredView(source, R.id.prl_empty, "field 'prlEmpty'");
        View view;
        view = Utils.findRequiredView(source, R.id.v_transparent, "method 'onViewClicked'");
        view2131690699 = view;
        // `DebouncingOnClickListener` drops rapid repeat clicks before they reach `onViewClicked`.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.prl_back, "method 'onViewClicked'");
        view2131689654 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        Traveler2CommentManage target = this.target;
        // `unbind` may run only once. A second call throws because `target` is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvList = null;
        target.etReply = null;
        target.pllReply = null;
        target.prlEmpty = null;

        // Removing the listeners stops these views from keeping the activity reachable through the
        // click callbacks.
        view2131690699.setOnClickListener(null);
        view2131690699 = null;
        view2131689654.setOnClickListener(null);
        view2131689654 = null;
    }
}
