/*
 * Keeps one hotel customer's name in two-way sync between an EditText and a HotelCustomer.
 * setCustomer, or an observed change on the customer, sets a dirty bit and asks for a rebind.
 * executeBindings later takes and clears the bits under the object lock, writes the name into the
 * field and, after a full invalidation, attaches a text watcher. That watcher runs the inverse
 * listener, which copies typed text back into the current customer. Every static inflate and bind
 * path ends in the constructor, which maps the views and schedules the first full pass.
 */
package com.pelvobex.cn.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.entity.hotel.HotelCustomer;
import com.jalredex.percent.PercentLinearLayout;

public class ItemSingleHotelCustomerInputBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Indexes 2 and 3 have view ids but no binding expressions, so mapBindings finds them by id;
     * indexes 0 and 1 are found through their binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_cut_hotel_guest, 2);
        sViewsWithIds.put(R.id.iv_right_eidt, 3);
    }
    // views
    public final EditText etNameHotelGuest;
    public final ImageView ivCutHotelGuest;
    public final ImageView ivRightEidt;
    private final PercentLinearLayout mboundView0;
    // variables
    private HotelCustomer mCustomer;
    // Inverse Binding Event Handlers
    private InverseBindingListener etNameHotelGuestandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of customer.customerName
            //         is customer.setCustomerName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(etNameHotelGuest);
            HotelCustomer customer = mCustomer;
            // customer != null
            boolean customerJavaLangObjectNull = false;
            customerJavaLangObjectNull = (customer) != (null);
            // The customer is read at the moment of each edit, so while none is set, typed text
            // stays in the view and is not stored anywhere.
            if (customerJavaLangObjectNull) {
                customer.setCustomerName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    // Multi-Pass data binding variables
    private long mDirtyFlags = -1;

    public ItemSingleHotelCustomerInputBinding(DataBindingComponent bindingComponent, View root) {
        // One observer slot, which setCustomer uses as local field 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.etNameHotelGuest = (EditText) bindings[1];
        this.etNameHotelGuest.setTag(null);
        this.ivCutHotelGuest = (ImageView) bindings[2];
        this.ivRightEidt = (ImageView) bindings[3];
        this.mboundView0 = (PercentLinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so the watcher is attached even if no customer is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs; bit 0x2 alone also passes the 0x3 text mask, so a
                // full pass refreshes the text as well.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only id 7 is accepted, the same id setCustomer reports through notifyPropertyChanged; any
     * other id returns false and changes nothing.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 7 :
                setCustomer((HotelCustomer) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setCustomer(HotelCustomer Customer) {
        // Moves observer slot 0 onto the new customer so that its change notifications reach
        // onFieldChange.
        updateRegistration(0, Customer);
        this.mCustomer = Customer;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public HotelCustomer getCustomer() {
        return mCustomer;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCustomer((HotelCustomer) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0, a change of the whole object, sets bit 0x1 and returns true; any other id
     * returns false, so no rebind is requested for it.
     */
    private boolean onChangeCustomer(HotelCustomer Customer, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a change that arrives while the views are
        // being updated sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        final HotelCustomer Customer = mCustomer;
        // With no customer set, the text becomes null, which clears the field.
        final String androidTextCustomerCustomerName = ((dirtyFlags & 0x3L) != 0) ? Customer != null ? Customer.getCustomerName() : null : null;

        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.etNameHotelGuest, androidTextCustomerCustomerName);
        }
        // A new customer sets only bit 0x1 (0x1 & 0x2 = 0), so the listener is attached once per
        // full invalidation and not on every customer change.
        if ((dirtyFlags & 0x2L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.etNameHotelGuest, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etNameHotelGuestandroidTextAttrChanged);
        }
    }
    public static ItemSingleHotelCustomerInputBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemSingleHotelCustomerInputBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemSingleHotelCustomerInputBinding)DataBindingUtil.<ItemSingleHotelCustomerInputBinding>inflate(inflater, R.layout.item_single_hotel_customer_input, root, attachToRoot, bindingComponent);
    }
    public static ItemSingleHotelCustomerInputBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemSingleHotelCustomerInputBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_single_hotel_customer_input, null, false), bindingComponent);
    }
    public static ItemSingleHotelCustomerInputBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemSingleHotelCustomerInputBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root from another layout, or one without this tag, throws here instead of having its
        // views cast to the wrong types.
        if (!"layout/item_single_hotel_customer_input_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSingleHotelCustomerInputBinding(bindingComponent, view);
    }
}
