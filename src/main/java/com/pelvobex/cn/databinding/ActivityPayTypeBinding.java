/*
 * Keeps the pay-type screen's views in step with one VoTogetherDetailResp in both directions.
 * Setting the detail or changing one of its watched fields sets bits in mDirtyFlags and requests a
 * rebind. executeBindings then reads only the getters whose bits are set and pushes the text, the
 * chip colours and backgrounds, and which rows are shown. Typing in the three EditTexts runs
 * inverse listeners that write the text back into the same detail object. The cost type compared
 * with resource strings, and the payment and violate-money text matched against the
 * R.string.int_str pattern, decide which rows are hidden.
 */
package com.pelvobex.cn.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.entity.line.VoTogetherDetailResp;

/**
 * Dirty bits: 1 is a new or wholly changed detail, 2, 4, 8 and 16 are single detail fields, and 32
 * is a full invalidation. Bits from 0x40 upward are set only inside executeBindings to record
 * which branch of each condition was taken.
 */
public class ActivityPayTypeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that only need a field, and have no bound expression, to their slots
     * 12 to 16 in the array that mapBindings fills.
     */
    private static final SparseIntArray sViewsWithIds;
    public final Button btNext;
    public final EditText etPayExplain;
    public final EditText etPayment;
    public final EditText etViolateMoney;
    public final ImageButton ibBack;
    public final LinearLayout llOther;
    public final LinearLayout llPayExplain;
    public final LinearLayout llPickUpStartTime;
    public final LinearLayout llViolateMoney;
    /**
     * Runs when etPayExplain's text changes and copies the text into the current detail's pay
     * explain. A null detail makes it do nothing.
     */
    private InverseBindingListener etPayExplainAttrChanged = new InverseBindingListener() {
        public void onChange() {
            String elValue = TextViewBindingAdapter.getTextString(ActivityPayTypeBinding.this.etPayExplain);
            VoTogetherDetailResp detailDetail = ActivityPayTypeBinding.this.mDetail;
            boolean detailDetailJavaLangObjectNull = detailDetail != null;
            if (detailDetailJavaLangObjectNull) {
                detailDetail.setPayExplain(elValue);
            }

        }
    };
    /**
     * Same write-back for etPayment into setPayment. Because it updates the observed detail, the
     * detail's own change notification can in turn mark bit 4 dirty.
     */
    private InverseBindingListener etPaymentAttrChanged = new InverseBindingListener() {
        public void onChange() {
            String elValue = TextViewBindingAdapter.getTextString(ActivityPayTypeBinding.this.etPayment);
            VoTogetherDetailResp detailDetail = ActivityPayTypeBinding.this.mDetail;
            boolean detailDetailJavaLangObjectNull = detailDetail != null;
            if (detailDetailJavaLangObjectNull) {
                detailDetail.setPayment(elValue);
            }

        }
    };
    /**
     * Write-back for etViolateMoney into setViolateMoney, skipped when no detail is bound.
     */
    private InverseBindingListener etViolateMoneyAttrChanged = new InverseBindingListener() {
        public void onChange() {
            String elValue = TextViewBindingAdapter.getTextString(ActivityPayTypeBinding.this.etViolateMoney);
            VoTogetherDetailResp detailDetail = ActivityPayTypeBinding.this.mDetail;
            boolean detailDetailJavaLangObjectNull = detailDetail != null;
            if (detailDetailJavaLangObjectNull) {
                detailDetail.setViolateMoney(elValue);
            }

        }
    };
    /**
     * Bit set of work pending for the next executeBindings. It is read and changed only under
     * synchronized(this), because setters and field callbacks may run on other threads than the
     * rebind.
     */
    private long mDirtyFlags;
    /**
     * The bound model; it may be null, and every read of it in executeBindings checks for that.
     */
    private VoTogetherDetailResp mDetail;
    private final RelativeLayout rootRelativeLayout;
    private final LinearLayout llMyTreatContainer;
    public final RelativeLayout rlTitlePayType;
    public final TextView tvAa;
    public final TextView tvMyTreat;
    public final TextView tvPickUpStartTime;
    public final TextView tvTitle;
    public final TextView tvYouTreat;

    /**
     * Builds the binding around an already inflated root whose tag has been checked by bind. It
     * then marks everything dirty, so the first rebind fills every view.
     */
    public ActivityPayTypeBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observable slot, local field id 0, which setDetail fills through
        // updateRegistration.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        // Collects 17 views: slots 0 to 11 come from layout tags and slots 12 to 16 from
        // sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.btNext = (Button)bindings[16];
        this.etPayExplain = (EditText)bindings[11];
        // Clears the layout tag, which the lookup has already used, from each view that has a
        // bound expression.
        this.etPayExplain.setTag(null);
        this.etPayment = (EditText)bindings[5];
        this.etPayment.setTag(null);
        this.etViolateMoney = (EditText)bindings[7];
        this.etViolateMoney.setTag(null);
        this.ibBack = (ImageButton)bindings[13];
        this.llOther = (LinearLayout)bindings[15];
        this.llPayExplain = (LinearLayout)bindings[10];
        this.llPayExplain.setTag(null);
        this.llPickUpStartTime = (LinearLayout)bindings[8];
        this.llPickUpStartTime.setTag(null);
        this.llViolateMoney = (LinearLayout)bindings[6];
        this.llViolateMoney.setTag(null);
        this.rootRelativeLayout = (RelativeLayout)bindings[0];
        this.rootRelativeLayout.setTag(null);
        this.llMyTreatContainer = (LinearLayout)bindings[4];
        this.llMyTreatContainer.setTag(null);
        this.rlTitlePayType = (RelativeLayout)bindings[12];
        this.tvAa = (TextView)bindings[1];
        this.tvAa.setTag(null);
        this.tvMyTreat = (TextView)bindings[3];
        this.tvMyTreat.setTag(null);
        this.tvPickUpStartTime = (TextView)bindings[9];
        this.tvPickUpStartTime.setTag(null);
        this.tvTitle = (TextView)bindings[14];
        this.tvYouTreat = (TextView)bindings[2];
        this.tvYouTreat.setTag(null);
        // Marks the root as belonging to this binding, so later lookups of the root view find it.
        this.setRootTag(root);
        // Schedules the first full binding pass, which also installs the text watchers.
        this.invalidateAll();
    }

    /**
     * Replaces every pending bit with 32 rather than OR-ing it in. This is enough because 32 is
     * part of every mask that executeBindings tests.
     */
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 32L;
        }

        this.requestRebind();
    }

    /**
     * True while any bit is pending, meaning a rebind would still change some view.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Only variable id 8 is accepted and routed to setDetail. Any other id returns false so the
     * caller knows this layout has no such variable.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 8:
                this.setDetail((VoTogetherDetailResp)variable);
                break;
            default:
                variableSet = false;
        }

        return variableSet;
    }

    /**
     * Stops observing the old detail and starts observing the new one, which may be null. It then
     * marks bit 1 so every getter is reread on the next pass.
     */
    public void setDetail(VoTogetherDetailResp Detail) {
        this.updateRegistration(0, Detail);
        this.mDetail = Detail;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        // Tells listeners on this binding that variable 8 changed, then queues the rebind that
        // applies the new detail.
        this.notifyPropertyChanged(8);
        super.requestRebind();
    }

    public VoTogetherDetailResp getDetail() {
        return this.mDetail;
    }

    /**
     * Callback from the observable registered in slot 0; any other slot is not handled and returns
     * false.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onChangeDetail((VoTogetherDetailResp)object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Turns a property-change id from the detail into a dirty bit, so only the views that depend
     * on that property are recomputed. Ids it does not know return false and trigger no rebind.
     */
    private boolean onChangeDetail(VoTogetherDetailResp Detail, int fieldId) {
        boolean result = true;
        switch(fieldId) {
            // Id 0 is a change of the whole object and sets bit 1, which has the same effect as
            // setting a new detail.
            case 0:
                synchronized(this) {
                    this.mDirtyFlags |= 1L;
                    break;
                }
            // Sets bit 2, which is in masks 0x23, 0x27 and 0x2f. Those masks gate the cost-type
            // comparisons, the chip styling and every row visibility.
            case 6:
                synchronized(this) {
                    this.mDirtyFlags |= 2L;
                    break;
                }
            // Sets bit 4, which is in 0x25, 0x27 and 0x2f. So a payment change refreshes etPayment
            // and the three visibility results that test the payment text.
            case 16:
                synchronized(this) {
                    this.mDirtyFlags |= 4L;
                    break;
                }
            // Sets bit 16, which appears only in 0x31 and so only refreshes tvPickUpStartTime.
            case 28:
                synchronized(this) {
                    this.mDirtyFlags |= 16L;
                    break;
                }
            // Sets bit 8, which is in 0x29 and 0x2f. It refreshes etViolateMoney and the pick-up
            // row's visibility.
            case 29:
                synchronized(this) {
                    this.mDirtyFlags |= 8L;
                    break;
                }
            default:
                result = false;
        }

        return result;
    }

    /**
     * Takes the pending bits and clears them in one locked step, so a change that arrives during
     * the pass starts a new rebind instead of being lost. It computes values by mask and then
     * writes only the views whose masks match.
     */
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        int llViolateMoneyVisibility = 0;
        boolean llViolateMoneyMyTreat = false;
        boolean violateMoneyMatchesIntForPickUp = false;
        String detailPayExplain = null;
        boolean etPayExplainMyTreat = false;
        int etPayExplainVisibility = 0;
        Drawable tvMyTreatBackground = null;
        boolean llPayExplainMyTreat = false;
        boolean llPickUpStartTimeMyTreat = false;
        int tvYouTreatTextColor = 0;
        boolean paymentMatchesIntForEtPayExplain = false;
        int llMyTreatContainerVisibility = 0;
        int tvAaTextColor = 0;
        boolean pickUpMyTreatOrPaymentInt = false;
        boolean paymentMatchesIntForViolateMoney = false;
        Drawable tvAaBackground = null;
        int tvMyTreatTextColor = 0;
        VoTogetherDetailResp detail = this.mDetail;
        Drawable tvYouTreatBackground = null;
        String detailUpStartTime = null;
        String detailPayment = null;
        String detailCostType = null;
        boolean paymentMatchesIntForPickUp = false;
        boolean paymentMatchesIntForPayExplain = false;
        int llPickUpStartTimeVisibility = 0;
        String detailViolateMoney = null;
        int llPayExplainVisibility = 0;
        // 0x3f covers all six external bits; with none of them set there is nothing to read from
        // the detail.
        if ((0x3fL & dirtyFlags) != 0L) {
            // Pay explain text has no bit of its own in onChangeDetail, so it is reread only for a
            // new detail (1) or a full invalidation (32).
            if ((0x21L & dirtyFlags) != 0L && detail != null) {
                detailPayExplain = detail.getPayExplain();
            }

            if ((0x31L & dirtyFlags) != 0L && detail != null) {
                detailUpStartTime = detail.getUpStartTime();
            }

            // Payment is read here only for bits 1, 4 and 32; a pass started by bit 2 alone
            // rereads it further down.
            if ((0x25L & dirtyFlags) != 0L && detail != null) {
                detailPayment = detail.getPayment();
            }

            // 0x2f covers cost type (2), payment (4) and violate money (8) as well as 1 and 32.
            // All of them feed the pick-up row's visibility, so the cost type is read for any of
            // them.
            if ((0x2fL & dirtyFlags) != 0L) {
                if (detail != null) {
                    detailCostType = detail.getCostType();
                }

                // A cost type equal to the my-treat string hides the pay-explain and violate-money
                // rows outright. Otherwise a bit is set (0x4000000, 0x400 or 0x40) that asks for
                // the payment pattern test later.
                if ((0x27L & dirtyFlags) != 0L) {
                    llViolateMoneyMyTreat = TextUtils.equals(detailCostType, this.llViolateMoney.getResources().getString(R.string.cost_type_my_treat));
                    etPayExplainMyTreat = TextUtils.equals(detailCostType, this.etPayExplain.getResources().getString(R.string.cost_type_my_treat));
                    llPayExplainMyTreat = TextUtils.equals(detailCostType, this.llPayExplain.getResources().getString(R.string.cost_type_my_treat));
                    if ((0x27L & dirtyFlags) != 0L) {
                        if (llViolateMoneyMyTreat) {
                            dirtyFlags |= 0x8000000L;
                        } else {
                            dirtyFlags |= 0x4000000L;
                        }
                    }

                    if ((0x27L & dirtyFlags) != 0L) {
                        if (etPayExplainMyTreat) {
                            dirtyFlags |= 0x800L;
                        } else {
                            dirtyFlags |= 0x400L;
                        }
                    }

                    if ((0x27L & dirtyFlags) != 0L) {
                        if (llPayExplainMyTreat) {
                            dirtyFlags |= 0x80L;
                        } else {
                            dirtyFlags |= 0x40L;
                        }
                    }
                }

                // Styles the three cost-type chips for mask 0x23. Each chip is compared with its
                // own string, so at most one matches unless the resource strings are equal; a null
                // or unknown cost type leaves all three gray on the white shape.
                if ((0x23L & dirtyFlags) != 0L) {
                    boolean tvYouTreatSelected = TextUtils.equals(detailCostType, this.tvYouTreat.getResources().getString(R.string.cost_type_you_treat));
                    boolean tvAaSelected = TextUtils.equals(detailCostType, this.tvAa.getResources().getString(R.string.cost_type_aa));
                    boolean llMyTreatContainerMyTreat = TextUtils.equals(detailCostType, this.llMyTreatContainer.getResources().getString(R.string.cost_type_my_treat));
                    boolean tvMyTreatSelected = TextUtils.equals(detailCostType, this.tvMyTreat.getResources().getString(R.string.cost_type_my_treat));
                    if ((0x23L & dirtyFlags) != 0L) {
                        if (tvYouTreatSelected) {
                            dirtyFlags = dirtyFlags | 0x20000L | 0x200000000L;
                        } else {
                            dirtyFlags = dirtyFlags | 0x10000L | 0x100000000L;
                        }
                    }

                    if ((0x23L & dirtyFlags) != 0L) {
                        if (tvAaSelected) {
                            dirtyFlags = dirtyFlags | 0x200000L | 0x20000000L;
                        } else {
                            dirtyFlags = dirtyFlags | 0x100000L | 0x10000000L;
                        }
                    }

                    if ((0x23L & dirtyFlags) != 0L) {
                        if (llMyTreatContainerMyTreat) {
                            dirtyFlags |= 0x80000L;
                        } else {
                            dirtyFlags |= 0x40000L;
                        }
                    }

                    if ((0x23L & dirtyFlags) != 0L) {
                        if (tvMyTreatSelected) {
                            dirtyFlags = dirtyFlags | 0x8000L | 0x80000000L;
                        } else {
                            dirtyFlags = dirtyFlags | 0x4000L | 0x40000000L;
                        }
                    }

                    // Example: a cost type equal to R.string.cost_type_you_treat gives tvYouTreat
                    // white text on the blue shape, while tvAa and tvMyTreat get gray text on the
                    // white shape.
                    tvYouTreatTextColor = tvYouTreatSelected ? getColorFromResource(this.tvYouTreat, R.color.white) : getColorFromResource(this.tvYouTreat, R.color.gray);
                    tvYouTreatBackground = tvYouTreatSelected ? getDrawableFromResource(this.tvYouTreat, R.drawable.blue_shape_with_gray_stroke1dp_no_padding_20_corners) : getDrawableFromResource(this.tvYouTreat, R.drawable.white_shape_with_gray_stroke1dp_20corners);
                    tvAaTextColor = tvAaSelected ? getColorFromResource(this.tvAa, R.color.white) : getColorFromResource(this.tvAa, R.color.gray);
                    tvAaBackground = tvAaSelected ? getDrawableFromResource(this.tvAa, R.drawable.blue_shape_with_gray_stroke1dp_no_padding_20_corners) : getDrawableFromResource(this.tvAa, R.drawable.white_shape_with_gray_stroke1dp_20corners);
                    // 8 is View.GONE and 0 is View.VISIBLE. The container is hidden exactly when
                    // the cost type is my treat.
                    llMyTreatContainerVisibility = llMyTreatContainerMyTreat ? 8 : 0;
                    tvMyTreatBackground = tvMyTreatSelected ? getDrawableFromResource(this.tvMyTreat, R.drawable.blue_shape_with_gray_stroke1dp_no_padding_20_corners) : getDrawableFromResource(this.tvMyTreat, R.drawable.white_shape_with_gray_stroke1dp_20corners);
                    tvMyTreatTextColor = tvMyTreatSelected ? getColorFromResource(this.tvMyTreat, R.color.white) : getColorFromResource(this.tvMyTreat, R.color.gray);
                }

                // The pick-up row's first test. When it is false, bit 0x400000 asks for the
                // payment pattern test as the next condition.
                llPickUpStartTimeMyTreat = TextUtils.equals(detailCostType, this.llPickUpStartTime.getResources().getString(R.string.cost_type_my_treat));
                if ((0x2fL & dirtyFlags) != 0L) {
                    if (llPickUpStartTimeMyTreat) {
                        dirtyFlags |= 0x800000L;
                    } else {
                        dirtyFlags |= 0x400000L;
                    }
                }
            }

            // Violate money is read up front only for bits 1, 8 and 32; otherwise the 0x1000000
            // branch below reads it if it is needed.
            if ((0x29L & dirtyFlags) != 0L && detail != null) {
                detailViolateMoney = detail.getViolateMoney();
            }
        }

        // Runs if any of the four not-my-treat bits is set, and rereads payment here because a
        // cost-type-only change did not load it above. Each pattern match then runs only for the
        // view whose bit asked for it, and never on null text.
        if ((0x4400440L & dirtyFlags) != 0L) {
            if (detail != null) {
                detailPayment = detail.getPayment();
            }

            if ((0x400L & dirtyFlags) != 0L && detailPayment != null) {
                paymentMatchesIntForEtPayExplain = detailPayment.matches(this.etPayExplain.getResources().getString(R.string.int_str));
            }

            if ((0x4000000L & dirtyFlags) != 0L && detailPayment != null) {
                paymentMatchesIntForViolateMoney = detailPayment.matches(this.llViolateMoney.getResources().getString(R.string.int_str));
            }

            if ((0x400000L & dirtyFlags) != 0L && detailPayment != null) {
                paymentMatchesIntForPickUp = detailPayment.matches(this.llPickUpStartTime.getResources().getString(R.string.int_str));
            }

            if ((0x40L & dirtyFlags) != 0L && detailPayment != null) {
                paymentMatchesIntForPayExplain = detailPayment.matches(this.llPayExplain.getResources().getString(R.string.int_str));
            }
        }

        // Each row is hidden when the cost type is my treat or the payment matches int_str.
        // Example: cost type AA with payment matching gives 8, so the row is GONE; with a payment
        // that does not match, the value is 0.
        if ((0x27L & dirtyFlags) != 0L) {
            // Stands for a short-circuit OR: the payment result is false unless its bit was set,
            // and it was set only when the my-treat test failed.
            boolean llPayExplainHidden = llPayExplainMyTreat ? true : paymentMatchesIntForPayExplain;
            boolean etPayExplainHidden = etPayExplainMyTreat ? true : paymentMatchesIntForEtPayExplain;
            boolean llViolateMoneyHidden = llViolateMoneyMyTreat ? true : paymentMatchesIntForViolateMoney;
            if ((0x27L & dirtyFlags) != 0L) {
                if (llPayExplainHidden) {
                    dirtyFlags |= 0x2000000000L;
                } else {
                    dirtyFlags |= 0x1000000000L;
                }
            }

            if ((0x27L & dirtyFlags) != 0L) {
                if (etPayExplainHidden) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }

            if ((0x27L & dirtyFlags) != 0L) {
                if (llViolateMoneyHidden) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }

            llPayExplainVisibility = llPayExplainHidden ? 8 : 0;
            etPayExplainVisibility = etPayExplainHidden ? 8 : 0;
            llViolateMoneyVisibility = llViolateMoneyHidden ? 8 : 0;
        }

        // First two parts of the pick-up condition: my treat, or a payment that matches the
        // pattern.
        if ((0x2fL & dirtyFlags) != 0L) {
            pickUpMyTreatOrPaymentInt = llPickUpStartTimeMyTreat ? true : paymentMatchesIntForPickUp;
            if ((0x2fL & dirtyFlags) != 0L) {
                if (pickUpMyTreatOrPaymentInt) {
                    dirtyFlags |= 0x2000000L;
                } else {
                    dirtyFlags |= 0x1000000L;
                }
            }
        }

        // Bit 0x1000000 means neither of those held. Only then is the violate money loaded and
        // tested against the same pattern, as the third part of the OR.
        if ((0x1000000L & dirtyFlags) != 0L) {
            if (detail != null) {
                detailViolateMoney = detail.getViolateMoney();
            }

            if (detailViolateMoney != null) {
                violateMoneyMatchesIntForPickUp = detailViolateMoney.matches(this.llPickUpStartTime.getResources().getString(R.string.int_str));
            }
        }

        // The pick-up row is GONE if any of the three tests holds; for example, an AA cost type
        // with non-matching payment but matching violate money still hides it.
        if ((0x2fL & dirtyFlags) != 0L) {
            boolean llPickUpStartTimeHidden = pickUpMyTreatOrPaymentInt ? true : violateMoneyMatchesIntForPickUp;
            if ((0x2fL & dirtyFlags) != 0L) {
                if (llPickUpStartTimeHidden) {
                    dirtyFlags |= 0x800000000L;
                } else {
                    dirtyFlags |= 0x400000000L;
                }
            }

            llPickUpStartTimeVisibility = llPickUpStartTimeHidden ? 8 : 0;
        }

        // Pushing text from the model happens only on a new detail or full invalidation, so typing
        // that calls setPayExplain does not write the text back into the field.
        if ((0x21L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.etPayExplain, detailPayExplain);
        }

        if ((0x27L & dirtyFlags) != 0L) {
            this.etPayExplain.setVisibility(etPayExplainVisibility);
            this.llPayExplain.setVisibility(llPayExplainVisibility);
            this.llViolateMoney.setVisibility(llViolateMoneyVisibility);
        }

        // Bit 32 is set only by invalidateAll, so the watchers that drive the inverse listeners
        // are installed on the first pass and not on every rebind.
        if ((0x20L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.etPayExplain, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, this.etPayExplainAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etPayment, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, this.etPaymentAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etViolateMoney, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, this.etViolateMoneyAttrChanged);
        }

        // Payment text follows bits 1, 4 and 32. TextViewBindingAdapter.setText skips the write
        // when the text is unchanged, which keeps the cursor in place while the user types.
        if ((0x25L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.etPayment, detailPayment);
        }

        // Violate money text follows bits 1, 8 and 32.
        if ((0x29L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.etViolateMoney, detailViolateMoney);
        }

        if ((0x2fL & dirtyFlags) != 0L) {
            this.llPickUpStartTime.setVisibility(llPickUpStartTimeVisibility);
        }

        // Writes the styling computed under the same 0x23 mask; when that mask is clear the locals
        // still hold their defaults and must not be applied.
        if ((0x23L & dirtyFlags) != 0L) {
            this.llMyTreatContainer.setVisibility(llMyTreatContainerVisibility);
            ViewBindingAdapter.setBackground(this.tvAa, tvAaBackground);
            this.tvAa.setTextColor(tvAaTextColor);
            ViewBindingAdapter.setBackground(this.tvMyTreat, tvMyTreatBackground);
            this.tvMyTreat.setTextColor(tvMyTreatTextColor);
            ViewBindingAdapter.setBackground(this.tvYouTreat, tvYouTreatBackground);
            this.tvYouTreat.setTextColor(tvYouTreatTextColor);
        }

        // Pick-up start time text follows bits 1, 16 and 32.
        if ((0x31L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.tvPickUpStartTime, detailUpStartTime);
        }

    }

    /**
     * Inflates R.layout.activity_pay_type into the given parent with the default component.
     */
    public static ActivityPayTypeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityPayTypeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityPayTypeBinding)DataBindingUtil.inflate(inflater, R.layout.activity_pay_type, root, attachToRoot, bindingComponent);
    }

    public static ActivityPayTypeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent or attachment and hands the root to bind, so the tag check in bind
     * also applies here.
     */
    public static ActivityPayTypeBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_pay_type, (ViewGroup)null, false), bindingComponent);
    }

    public static ActivityPayTypeBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityPayTypeBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag string; any other view, including one with a null
        // tag, makes this throw instead of mapping views at the wrong slots.
        if(!"layout/activity_pay_type_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ActivityPayTypeBinding(bindingComponent, view);
        }
    }

    static {
        // Runs once per class load, before any constructor can read the map.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_title_pay_type, 12);
        sViewsWithIds.put(R.id.ib_back, 13);
        sViewsWithIds.put(R.id.tv_title, 14);
        sViewsWithIds.put(R.id.ll_other, 15);
        sViewsWithIds.put(R.id.bt_next, 16);
    }
}
