/*
 * Fills one coupon list row from a UsableVoucher: title, condition, effective and expiry times, a
 * lost-status text, and an image chosen from the voucher's adaptOrderType. Only setVoucher and
 * invalidateAll schedule a refresh. No observable is registered and onFieldChange always returns
 * false, so changes made inside a voucher after it is set reach the row only on the next
 * setVoucher or invalidateAll. executeBindings takes the dirty bits, re-reads every field when bit
 * 0x1 or 0x2 is set, and writes all six bound views together.
 */
package com.pelvobex.cn.databinding;

import android.view.View;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.entity.order.UsableVoucher;

public class ItemCouponBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_coupon_value, 7);
        sViewsWithIds.put(R.id.scb_coupon, 8);
        // Slots 7 to 9 hold the views that carry no binding expression, so they are looked up by
        // id.
        sViewsWithIds.put(R.id.foot_view, 9);
    }
    // views
    public final android.view.View footView;
    private final android.widget.LinearLayout rootLayout;
    private final android.widget.ImageView couponImageView;
    private final android.widget.TextView titleView;
    private final android.widget.TextView conditionView;
    private final android.widget.TextView effectTimeView;
    private final android.widget.TextView expireTimeView;
    private final android.widget.TextView lostView;
    public final com.pelvobex.cn.ui.widget.SmoothCheckBox scbCoupon;
    public final android.widget.TextView tvCouponValue;
    // variables
    private UsableVoucher mVoucher;
    // Динамические флаги (пометки) для обнаружения изменений
    private  long mDirtyFlags = -1;

    /**
     * The 0 given to super means no observable slots. mapBindings finds 10 views, with slots 0 to
     * 6 coming from the layout's binding tags.
     */
    public ItemCouponBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.footView = (android.view.View) bindings[9];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.couponImageView = (android.widget.ImageView) bindings[1];
        this.couponImageView.setTag(null);
        this.titleView = (android.widget.TextView) bindings[2];
        this.titleView.setTag(null);
        this.conditionView = (android.widget.TextView) bindings[3];
        this.conditionView.setTag(null);
        this.effectTimeView = (android.widget.TextView) bindings[4];
        this.effectTimeView.setTag(null);
        this.expireTimeView = (android.widget.TextView) bindings[5];
        this.expireTimeView.setTag(null);
        this.lostView = (android.widget.TextView) bindings[6];
        this.lostView.setTag(null);
        this.scbCoupon = (com.pelvobex.cn.ui.widget.SmoothCheckBox) bindings[8];
        this.tvCouponValue = (android.widget.TextView) bindings[7];
        setRootTag(root);
        // Сразу помечаем все привязки для первой отрисовки
        invalidateAll();
    }

    /**
     * Bit 0x2 marks a full refresh, which executeBindings treats the same as a new voucher because
     * both bits fall in mask 0x3.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 30 is the only accepted variable; any other id returns false and changes nothing.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            case 30 :
                setVoucher((com.pelvobex.cn.model.entity.order.UsableVoucher) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * No updateRegistration is made, so the voucher's own notifications are not heard. Only the
     * bit 0x1 set here triggers the refresh.
     */
    public void setVoucher(com.pelvobex.cn.model.entity.order.UsableVoucher Voucher) {
        this.mVoucher = Voucher;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    public com.pelvobex.cn.model.entity.order.UsableVoucher getVoucher() {
        return mVoucher;
    }
    /**
     * No field is observed, so no notification ever marks this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copies and clears the flags under the lock, so a setVoucher arriving mid-pass leaves its bit
     * for the next pass.
     */
    @Override
    protected void executeBindings() {
        // забираем и сбрасываем флаги изменений
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer voucherVoucherLost = null;
        // Voucher.conditionDesc
        java.lang.String voucherConditionDesc = null;
        java.lang.String voucherTitle = null;
        java.lang.String voucherAdaptOrderType = null;
        java.lang.String voucherEffectTime = null;
        java.lang.String voucherExpireTime = null;
        // voucherLost == 1
        boolean voucherLostBoolean = false;
        // текст о сгорании купона
        java.lang.String javaLangStringVoucherLostView1 = null;
        // Voucher
        com.pelvobex.cn.model.entity.order.UsableVoucher voucher = mVoucher;
        // Either bit re-reads every field. A null voucher leaves them all null, and the text views
        // are then given null text.
        if ((dirtyFlags & 0x3L) != 0) {

                if (voucher != null) {
                    // читать voucher.effectTime
                    voucherEffectTime = voucher.getEffectTime();
                    // читать voucher.voucherLost
                    voucherVoucherLost = voucher.getVoucherLost();
                    // читать voucher.conditionDesc
                    voucherConditionDesc = voucher.getConditionDesc();
                    // читать voucher.expireTime
                    voucherExpireTime = voucher.getExpireTime();
                    // читать voucher.voucherTitle
                    voucherTitle = voucher.getVoucherTitle();
                    // читать voucher.adaptOrderType
                    voucherAdaptOrderType = voucher.getAdaptOrderType();
                }

                // сравнение voucherVoucherLost == 1, null считается нулём
                voucherLostBoolean = android.databinding.DynamicUtil.safeUnbox(voucherVoucherLost) == 1;
                if((dirtyFlags & 0x3L) != 0) {
                    if(voucherLostBoolean) {
                        dirtyFlags |= 0x8L;
                    }
                    else {
                        dirtyFlags |= 0x4L;
                    }
                }
                // safeUnbox above turns a null voucherLost into 0, so only the value 1 selects
                // will_lost. Null, 0, or any other value such as 2 selects the nothing string.
                if (voucherLostBoolean) {
                        javaLangStringVoucherLostView1 = lostView.getResources().getString(R.string.will_lost);
                }
                else {
                        javaLangStringVoucherLostView1 = lostView.getResources().getString(R.string.nothing);
                }
        }
        // Image loading is handed to the static UsableVoucher.loadInternetImage with the image
        // view and adaptOrderType, which is null when no voucher is set.
        if ((dirtyFlags & 0x3L) != 0) {
                // url изображения
                    com.pelvobex.cn.model.entity.order.UsableVoucher.loadInternetImage(this.couponImageView, voucherAdaptOrderType);
                // установить текст
                    android.databinding.adapters.TextViewBindingAdapter.setText(this.conditionView, voucherConditionDesc);
                    android.databinding.adapters.TextViewBindingAdapter.setText(this.effectTimeView, voucherEffectTime);
                    android.databinding.adapters.TextViewBindingAdapter.setText(this.expireTimeView, voucherExpireTime);
                    // lostView always gets one of the two resource strings, never null, even when
                    // no voucher is set.
                    android.databinding.adapters.TextViewBindingAdapter.setText(this.lostView, javaLangStringVoucherLostView1);
                    android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, voucherTitle);
        }
    }
    // Статические методы
    public static ItemCouponBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemCouponBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_coupon and returns the binding created for it.
        return (ItemCouponBinding)android.databinding.DataBindingUtil.<ItemCouponBinding>inflate(inflater, R.layout.item_coupon, root, attachToRoot, bindingComponent);
    }
    public static ItemCouponBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemCouponBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then binds the new root.
        return bind(inflater.inflate(R.layout.item_coupon, null, false), bindingComponent);
    }
    public static ItemCouponBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemCouponBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root's tag must be this layout's marker string. Any other tag, including null,
        // throws a RuntimeException that reports the tag found.
        if (!"layout/item_coupon_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCouponBinding(bindingComponent, view);
    }
}
