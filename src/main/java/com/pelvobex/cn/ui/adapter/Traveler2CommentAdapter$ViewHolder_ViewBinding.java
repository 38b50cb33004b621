/*
 * Binds the views of one comment row's ViewHolder and later releases them. The constructor looks
 * up each view by resource id in the inflated row and writes it straight into the holder's
 * package-visible fields, so the holder is ready as soon as construction returns. unbind nulls
 * those same fields and then rejects any later call.
 */
package com.pelvobex.cn.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvobex.cn.R;
import com.pelvobex.cn.ui.widget.MyListView;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;

public class Traveler2CommentAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled; it is set in the constructor and cleared by unbind, which uses null
     * here to detect a repeated unbind.
     */
    private Traveler2CommentAdapter.ViewHolder target;

    @UiThread
    public Traveler2CommentAdapter$ViewHolder_ViewBinding(Traveler2CommentAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup is required: if the id is missing or the view has another type, Butter Knife
        // throws, and the quoted string names the field in that error.
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickName, "field 'tvNickName'", TextView.class);
        target.ivGrade = Utils.findRequiredViewAsType(source, R.id.iv_grade, "field 'ivGrade'", ImageView.class);
        target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
        target.ivPic1 = Utils.findRequiredViewAsType(source, R.id.iv_pic1, "field 'ivPic1'", ImageView.class);
        target.ivPic2 = Utils.findRequiredViewAsType(source, R.id.iv_pic2, "field 'ivPic2'", ImageView.class);
        target.ivPic3 = Utils.findRequiredViewAsType(source, R.id.iv_pic3, "field 'ivPic3'", ImageView.class);
        target.tvPicCount = Utils.findRequiredViewAsType(source, R.id.tv_pic_count, "field 'tvPicCount'", TextView.class);
        target.prlPics = Utils.findRequiredViewAsType(source, R.id.prl_pics, "field 'prlPics'", PercentRelativeLayout.class);
        target.lvReply = Utils.findRequiredViewAsType(source, R.id.lv_reply, "field 'lvReply'", MyListView.class);
        target.pllReply = Utils.findRequiredViewAsType(source, R.id.pll_reply, "field 'pllReply'", PercentLinearLayout.class);
        // prl_user is bound as a plain View, so no type check is done; the adapter only attaches a
        // click listener to it.
        target.prl_user = Utils.findRequiredView(source, R.id.prl_user, "field 'prl_user'");
    }

    @Override
    @CallSuper
    public void unbind() {
        Traveler2CommentAdapter.ViewHolder target = this.target;
        // A second unbind throws instead of passing silently, because target was already cleared
        // by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view reference means the holder no longer keeps the row's views
        // reachable.
        target.ivAvatar = null;
        target.ivSex = null;
        target.tvNickName = null;
        target.ivGrade = null;
        target.tvReply = null;
        target.tvDate = null;
        target.tvMessage = null;
        target.ivPic1 = null;
        target.ivPic2 = null;
        target.ivPic3 = null;
        target.tvPicCount = null;
        target.prlPics = null;
        target.lvReply = null;
        target.pllReply = null;
        target.prl_user = null;
    }
}
