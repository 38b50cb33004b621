/*
 * Shows one VoDesignRoute as seven read-only text views: name, start and back city, start and end
 * date, and adult and child counts, each count followed by a string resource. The route is
 * observed in slot 0; onChangeRoute turns each known property id into its own dirty bit, and
 * executeBindings re-reads and re-sets only the views whose mask matches. Bit 0x1 (a new route or
 * the whole object changing) and bit 0x100 (invalidateAll) are in every mask, so either refreshes
 * all seven views. There is no inverse binding, so nothing shown here is written back to the
 * route.
 */
package com.pelvobex.cn.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.entity.line.VoDesignRoute;

public class ItemYiqiyouRoutesBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * A null table means no view is found by id alone; all eight views are located through their
     * binding tags.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final TextView tvAdultNum;
    public final TextView tvChildNum;
    public final TextView tvEndCity;
    public final TextView tvEndTime;
    public final TextView tvNameRoute;
    public final TextView tvStartCity;
    public final TextView tvStartTime;
    private final LinearLayout mboundView0;
    // variables
    private VoDesignRoute mRoute;
    // Multi-Pass data binding variables
    private long mDirtyFlags = -1;

    public ItemYiqiyouRoutesBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Eight views in all: the root at index 0 and the seven text views at indexes 1 to 7, in
        // layout order rather than field order.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAdultNum = (TextView) bindings[6];
        this.tvAdultNum.setTag(null);
        this.tvChildNum = (TextView) bindings[7];
        this.tvChildNum.setTag(null);
        this.tvEndCity = (TextView) bindings[3];
        this.tvEndCity.setTag(null);
        this.tvEndTime = (TextView) bindings[5];
        this.tvEndTime.setTag(null);
        this.tvNameRoute = (TextView) bindings[1];
        this.tvNameRoute.setTag(null);
        this.tvStartCity = (TextView) bindings[2];
        this.tvStartCity.setTag(null);
        this.tvStartTime = (TextView) bindings[4];
        this.tvStartTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x100 lies above the eight per-property bits 0x1 to 0x80 and is included in
                // every mask, so this one bit forces a full pass.
                mDirtyFlags = 0x100L;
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
     * Only id 20 is accepted, matching what setRoute reports through notifyPropertyChanged; any
     * other id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 20 :
                setRoute((VoDesignRoute) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setRoute(VoDesignRoute Route) {
        // Moves observer slot 0 onto the new route; its property notifications then arrive in
        // onChangeRoute.
        updateRegistration(0, Route);
        this.mRoute = Route;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    public VoDesignRoute getRoute() {
        return mRoute;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeRoute((VoDesignRoute) object, fieldId);
        }
        return false;
    }
    // Each observed route property marks its own dirty bit
    private boolean onChangeRoute(VoDesignRoute Route, int fieldId) {
        // Field id 0 marks bit 0x1, and seven other ids each mark one bit from 0x2 to 0x80; an
        // unknown id returns false, so no rebind is requested.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 15: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 21: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 3: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 22: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 11: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 1: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 4: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a notification that arrives while the
        // views are being set sets fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String childNumTvChildNumAndroidStringNothing = null;
        java.lang.String endDate = null;
        java.lang.String startCityName = null;
        java.lang.String adultNumTvAdultNumAndroidStringNothing = null;
        java.lang.String adultNum = null;
        java.lang.String childNum = null;
        java.lang.String startDate = null;
        java.lang.String name = null;
        java.lang.String backCityName = null;

        VoDesignRoute Route = mRoute;

        // 0x1ff is the union of all nine bits, and each mask below is 0x101 plus one property bit;
        // for example, field id 11 sets 0x20, which passes only 0x121, so only endDate is read and
        // tvEndTime set.
        if ((dirtyFlags & 0x1ffL) != 0) {

                // With a null route every value stays null, and setting null text clears the view.
                if ((dirtyFlags & 0x121L) != 0 && Route != null) {
                    // read Route.endDate
                    endDate = Route.getEndDate();
                }
                if ((dirtyFlags & 0x105L) != 0 && Route != null) {
                    // read Route.startCityName
                    startCityName = Route.getStartCityName();
                }
                // Field id 1 sets 0x40, which only this mask (0x141) and the matching setText
                // below pass.
                if ((dirtyFlags & 0x141L) != 0) {
                    if (Route != null) {
                        // read Route.adultNum
                        adultNum = Route.getAdultNum();
                    }
                    // read Route.adultNum + @string/nothing
                    adultNumTvAdultNumAndroidStringNothing = adultNum + tvAdultNum.getResources().getString(R.string.nothing);
                }
                // Field id 4 sets 0x80, which drives only the child-count read and tvChildNum.
                if ((dirtyFlags & 0x181L) != 0) {
                    if (Route != null) {
                        // read Route.childNum
                        childNum = Route.getChildNum();
                    }
                    // read Route.childNum + @string/nothing
                    childNumTvChildNumAndroidStringNothing = childNum + tvChildNum.getResources().getString(R.string.nothing);
                }
                if ((dirtyFlags & 0x111L) != 0 && Route != null) {
                    // read Route.startDate
                    startDate = Route.getStartDate();
                }
                // Field id 15 sets 0x2; with 0x101 this gives 0x103, so only the name is
                // refreshed.
                if ((dirtyFlags & 0x103L) != 0 && Route != null) {
                    // read Route.name
                    name = Route.getName();
                }
                // Field id 3 sets 0x8, and backCityName is shown in tvEndCity.
                if ((dirtyFlags & 0x109L) != 0 && Route != null) {
                    // read Route.backCityName
                    backCityName = Route.getBackCityName();
                }
        }
        // Each setText uses the same mask as its read above, so a view is only set with a value
        // read in this same pass, never with a leftover null.
        if ((dirtyFlags & 0x141L) != 0) {
            TextViewBindingAdapter.setText(this.tvAdultNum, adultNumTvAdultNumAndroidStringNothing);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            TextViewBindingAdapter.setText(this.tvChildNum, childNumTvChildNumAndroidStringNothing);
        }
        if ((dirtyFlags & 0x109L) != 0) {
            TextViewBindingAdapter.setText(this.tvEndCity, backCityName);
        }
        if ((dirtyFlags & 0x121L) != 0) {
            // Field id 11 maps through 0x20 to this view; the start date takes id 22 and bit 0x10.
            TextViewBindingAdapter.setText(this.tvEndTime, endDate);
        }
        if ((dirtyFlags & 0x103L) != 0) {
            TextViewBindingAdapter.setText(this.tvNameRoute, name);
        }
        if ((dirtyFlags & 0x105L) != 0) {
            // Field id 21 sets 0x4, which refreshes only the start city.
            TextViewBindingAdapter.setText(this.tvStartCity, startCityName);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            TextViewBindingAdapter.setText(this.tvStartTime, startDate);
        }
    }
    public static ItemYiqiyouRoutesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemYiqiyouRoutesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemYiqiyouRoutesBinding)DataBindingUtil.<ItemYiqiyouRoutesBinding>inflate(inflater, R.layout.item_yiqiyou_routes, root, attachToRoot, bindingComponent);
    }
    public static ItemYiqiyouRoutesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemYiqiyouRoutesBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, leaving the tag check to bind.
        return bind(inflater.inflate(R.layout.item_yiqiyou_routes, null, false), bindingComponent);
    }
    public static ItemYiqiyouRoutesBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemYiqiyouRoutesBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view carrying any other tag, or none, throws before any field is cast.
        if (!"layout/item_yiqiyou_routes_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemYiqiyouRoutesBinding(bindingComponent, view);
    }
}
