/*
 * Wires an activity's layout views into its fields and routes the clicks of two views to the
 * activity's onViewClicked, in the ButterKnife binder style. The constructor looks up every view
 * by resource id, assigns it straight into the target's fields, and keeps private references only
 * to the clickable views. Calling unbind later clears the target's fields and detaches both
 * listeners, and a second call throws.
 */
package com.pelvobex.tribe.ethnic.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.ui.view.FlowLayout;

public class EthnicDetailActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; set to null by unbind, which then makes any later unbind call fail.
     */
    private EthnicDetailActivity target;

    /**
     * The binder keeps its own reference because unbind nulls the target's pll_isFree field before
     * it detaches this view's listener.
     */
    private View viewPllIsFree;

    /**
     * The back button is never stored on the activity, so this is the only reference through which
     * unbind can remove its listener.
     */
    private View viewIbBack;

    /**
     * Binds against the window's decor view, so the activity must already have set its content
     * view or the required lookups below will throw.
     */
    @UiThread
    public EthnicDetailActivity_ViewBinding(EthnicDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EthnicDetailActivity_ViewBinding(final EthnicDetailActivity target, View source) {
        this.target = target;

        View view;
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.iv_sex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'iv_sex'", ImageView.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickName, "field 'tvNickName'", TextView.class);
        target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_pic'", ImageView.class);
        target.fl_type = Utils.findRequiredViewAsType(source, R.id.fl_type, "field 'fl_type'", FlowLayout.class);
        target.tv_group_title = Utils.findRequiredViewAsType(source, R.id.tv_group_title, "field 'tv_group_title'", TextView.class);
        target.iv_avatar_zz = Utils.findRequiredViewAsType(source, R.id.iv_avatar_zz, "field 'iv_avatar_zz'", ImageView.class);
        target.iv_sex_zz = Utils.findRequiredViewAsType(source, R.id.iv_sex_zz, "field 'iv_sex_zz'", ImageView.class);
        // The field tv_nick_name_zz is filled from the id tv_nick_name, so renaming either one
        // breaks this lookup.
        target.tv_nick_name_zz = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tv_nick_name_zz'", TextView.class);
        target.tv_tags = Utils.findRequiredViewAsType(source, R.id.tv_tags, "field 'tv_tags'", TextView.class);
        target.tv_join_num = Utils.findRequiredViewAsType(source, R.id.tv_join_num, "field 'tv_join_num'", TextView.class);
        target.tv_intro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tv_intro'", TextView.class);
        target.tv_slogan = Utils.findRequiredViewAsType(source, R.id.tv_slogan, "field 'tv_slogan'", TextView.class);
        target.tv_task = Utils.findRequiredViewAsType(source, R.id.tv_task, "field 'tv_task'", TextView.class);
        target.tv_visit = Utils.findRequiredViewAsType(source, R.id.tv_visit, "field 'tv_visit'", TextView.class);
        target.tv_join = Utils.findRequiredViewAsType(source, R.id.tv_join, "field 'tv_join'", TextView.class);
        target.tv_isManualAudit = Utils.findRequiredViewAsType(source, R.id.tv_isManualAudit, "field 'tv_isManualAudit'", TextView.class);
        target.tv_isCheck = Utils.findRequiredViewAsType(source, R.id.tv_isCheck, "field 'tv_isCheck'", TextView.class);
        target.tv_isFree = Utils.findRequiredViewAsType(source, R.id.tv_isFree, "field 'tv_isFree'", TextView.class);
        // The pll_ views are bound as plain View with no type check, so any view class in the
        // layout is accepted.
        target.pll_check_explain = Utils.findRequiredView(source, R.id.pll_check_explain, "field 'pll_check_explain'");
        view = Utils.findRequiredView(source, R.id.pll_isFree, "field 'pll_isFree' and method 'onViewClicked'");
        target.pll_isFree = view;
        viewPllIsFree = view;
        // Debounced, so a rapid second tap is dropped rather than calling onViewClicked twice; the
        // back button below shares the same handler, which must tell the two apart by the view
        // passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.pll_task = Utils.findRequiredView(source, R.id.pll_task, "field 'pll_task'");
        target.pll_condition = Utils.findRequiredView(source, R.id.pll_condition, "field 'pll_condition'");
        target.pll_one_button = Utils.findRequiredView(source, R.id.pll_one_button, "field 'pll_one_button'");
        target.pll_two_button = Utils.findRequiredView(source, R.id.pll_two_button, "field 'pll_two_button'");
        target.tv_join_full = Utils.findRequiredViewAsType(source, R.id.tv_join_full, "field 'tv_join_full'", TextView.class);
        // Unlike every other lookup, this one is optional: a layout without this id leaves vNoList
        // null instead of throwing, so the activity must null-check it.
        target.vNoList = source.findViewById(R.id.ethnic_detail_share_nolist);
        view = Utils.findRequiredView(source, R.id.ib_back, "method 'onViewClicked'");
        viewIbBack = view;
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
        EthnicDetailActivity target = this.target;
        // Clearing target before anything else makes a repeated unbind throw at this check rather
        // than running the field and listener clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAvatar = null;
        target.iv_sex = null;
        target.tvNickName = null;
        target.iv_pic = null;
        target.fl_type = null;
        target.tv_group_title = null;
        target.iv_avatar_zz = null;
        target.iv_sex_zz = null;
        target.tv_nick_name_zz = null;
        target.tv_tags = null;
        target.tv_join_num = null;
        target.tv_intro = null;
        target.tv_slogan = null;
        target.tv_task = null;
        target.tv_visit = null;
        target.tv_join = null;
        target.tv_isManualAudit = null;
        target.tv_isCheck = null;
        target.tv_isFree = null;
        target.pll_check_explain = null;
        target.pll_isFree = null;
        target.pll_task = null;
        target.pll_condition = null;
        target.pll_one_button = null;
        target.pll_two_button = null;
        target.tv_join_full = null;
        target.vNoList = null;
        // Removing the listeners drops the anonymous classes' captured reference to the activity,
        // which would otherwise stay reachable from these views.
        viewPllIsFree.setOnClickListener(null);
        viewPllIsFree = null;
        viewIbBack.setOnClickListener(null);
        viewIbBack = null;
    }
}
