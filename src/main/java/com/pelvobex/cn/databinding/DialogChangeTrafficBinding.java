/*
 * Binds one CustomerTrafficTwo to a transport-editing dialog: three edit boxes stay in two-way
 * sync with the start port, arrive port and flight code, four SmoothCheckBoxes are checked by
 * comparing the traffic type with tag strings, and two text views show the start and arrive times.
 * Setters and change callbacks only set bits in mDirtyFlags and request a rebind. executeBindings
 * later takes those bits and refreshes just the views whose bits are set. The traffic object is
 * observed in local slot 0, so its property notifications arrive through onFieldChange and
 * onChangeTraffic. Text typed into the edit boxes flows back through the three inverse listeners
 * into the current traffic object.
 */
package com.pelvobex.cn.databinding;

import android.text.TextUtils;
import android.view.View;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.entity.line.CustomerTrafficTwo;

public class DialogChangeTrafficBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the layout ids of the four views that carry no binding expression to their slots in the
     * array built by mapBindings; they take slots 10 to 13, after the ten bound views.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_start_city_change_traffic_dialog, 10);
        sViewsWithIds.put(R.id.tv_end_city_change_traffic_dialog, 11);
        sViewsWithIds.put(R.id.bt_cancel_change_traffic_dialog, 12);
        sViewsWithIds.put(R.id.bt_save_change_traffic_dialog, 13);
    }
    // views
    public final android.widget.Button btCancelChangeTrafficDialog;
    public final android.widget.Button btSaveChangeTrafficDialog;
    private final android.widget.FrameLayout rootFrame;
    private final android.widget.EditText startPortEdit;
    private final android.widget.EditText arrivePortEdit;
    private final android.widget.EditText flightCodeEdit;
    public final com.pelvobex.cn.ui.widget.SmoothCheckBox scbCtdCar;
    public final com.pelvobex.cn.ui.widget.SmoothCheckBox scbCtdOther;
    public final com.pelvobex.cn.ui.widget.SmoothCheckBox scbCtdPlane;
    public final com.pelvobex.cn.ui.widget.SmoothCheckBox scbCtdTrain;
    public final android.widget.TextView tvEndCityChangeTrafficDialog;
    public final android.widget.TextView tvEndTimeChangeTrafficDialog;
    public final android.widget.TextView tvStartCityChangeTrafficDialog;
    public final android.widget.TextView tvStartTimeChangeTrafficDialog;
    // variables
    private CustomerTrafficTwo mTraffic;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener startPortEditTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of traffic.startPort
            java.lang.String tvStartPortEditandroidTextAttrChanged = android.databinding.adapters.TextViewBindingAdapter.getTextString(startPortEdit);
            // traffic != null
            boolean trafficJavaLangObjectNull = false;
            // traffic
            com.pelvobex.cn.model.entity.line.CustomerTrafficTwo trafficInstance = mTraffic;

            trafficJavaLangObjectNull = (trafficInstance) != (null);
            if (trafficJavaLangObjectNull) {
                trafficInstance.setStartPort((java.lang.String) tvStartPortEditandroidTextAttrChanged);
            }
        }
    };
    /**
     * Same inverse path as the start port listener, but it writes the arrive port box through
     * setArrivePort.
     */
    private android.databinding.InverseBindingListener arrivePortEditTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of traffic.arrivePort
            java.lang.String etArrivePortEditandroidTextAttrChanged = android.databinding.adapters.TextViewBindingAdapter.getTextString(arrivePortEdit);
            // traffic != null
            boolean trafficJavaLangObjectNull = false;
            // traffic
            com.pelvobex.cn.model.entity.line.CustomerTrafficTwo trafficInstance = mTraffic;

            trafficJavaLangObjectNull = (trafficInstance) != (null);
            if (trafficJavaLangObjectNull) {
                trafficInstance.setArrivePort((java.lang.String) etArrivePortEditandroidTextAttrChanged);
            }
        }
    };
    /**
     * Same inverse path again, writing the flight code box through setFlightCode.
     */
    private android.databinding.InverseBindingListener flightCodeEditTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of traffic.flightCode
            java.lang.String etFlightCodeEditandroidTextAttrChanged = android.databinding.adapters.TextViewBindingAdapter.getTextString(flightCodeEdit);
            // traffic != null
            boolean trafficJavaLangObjectNull = false;
            // traffic
            com.pelvobex.cn.model.entity.line.CustomerTrafficTwo trafficInstance = mTraffic;

            trafficJavaLangObjectNull = (trafficInstance) != (null);
            if (trafficJavaLangObjectNull) {
                trafficInstance.setFlightCode((java.lang.String) etFlightCodeEditandroidTextAttrChanged);
            }
        }
    };
    // Динамические флаги (пометки) для обнаружения изменений
    private  long mDirtyFlags = -1;

    /**
     * The 1 passed to super reserves one observable slot, which setTraffic uses as slot 0.
     * mapBindings finds 14 views: slots 0 to 9 through the layout's binding tags and 10 to 13
     * through sViewsWithIds. Each bound view then has its tag reset to null, while the root is
     * tagged through setRootTag.
     */
    public DialogChangeTrafficBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.btCancelChangeTrafficDialog = (android.widget.Button) bindings[12];
        this.btSaveChangeTrafficDialog = (android.widget.Button) bindings[13];
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.startPortEdit = (android.widget.EditText) bindings[6];
        this.startPortEdit.setTag(null);
        this.arrivePortEdit = (android.widget.EditText) bindings[8];
        this.arrivePortEdit.setTag(null);
        this.flightCodeEdit = (android.widget.EditText) bindings[9];
        this.flightCodeEdit.setTag(null);
        this.scbCtdCar = (com.pelvobex.cn.ui.widget.SmoothCheckBox) bindings[3];
        this.scbCtdCar.setTag(null);
        this.scbCtdOther = (com.pelvobex.cn.ui.widget.SmoothCheckBox) bindings[4];
        this.scbCtdOther.setTag(null);
        this.scbCtdPlane = (com.pelvobex.cn.ui.widget.SmoothCheckBox) bindings[1];
        this.scbCtdPlane.setTag(null);
        this.scbCtdTrain = (com.pelvobex.cn.ui.widget.SmoothCheckBox) bindings[2];
        this.scbCtdTrain.setTag(null);
        this.tvEndCityChangeTrafficDialog = (android.widget.TextView) bindings[11];
        this.tvEndTimeChangeTrafficDialog = (android.widget.TextView) bindings[7];
        this.tvEndTimeChangeTrafficDialog.setTag(null);
        this.tvStartCityChangeTrafficDialog = (android.widget.TextView) bindings[10];
        this.tvStartTimeChangeTrafficDialog = (android.widget.TextView) bindings[5];
        this.tvStartTimeChangeTrafficDialog.setTag(null);
        setRootTag(root);
        // Сразу помечаем все привязки для первой отрисовки
        invalidateAll();
    }

    /**
     * Sets only bit 0x10, not the other four. Every refresh mask in executeBindings (0x11, 0x13,
     * 0x15, 0x19) includes 0x10, so one pass re-reads every traffic property and also reinstalls
     * the text watchers. Because 0x10 covers every mask, overwriting the pending bits instead of
     * OR-ing into them loses no refresh.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * Any nonzero bit means a change is still waiting for executeBindings, which resets the flags
     * to 0.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 26 is the only variable this layout accepts. Any other id returns false, so the caller
     * can tell the value was not applied. A value of the wrong type fails the cast with
     * ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            case 26 :
                setTraffic((com.pelvobex.cn.model.entity.line.CustomerTrafficTwo) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * updateRegistration points slot 0 at the new object, so its later property notifications
     * reach onFieldChange; passing null stops observation. Bit 0x1 marks every traffic-derived
     * view stale, because each refresh mask in executeBindings includes it.
     */
    public void setTraffic(com.pelvobex.cn.model.entity.line.CustomerTrafficTwo Traffic) {
        updateRegistration(0, Traffic);
        this.mTraffic = Traffic;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    public com.pelvobex.cn.model.entity.line.CustomerTrafficTwo getTraffic() {
        return mTraffic;
    }
    /**
     * Slot 0 is the traffic object registered in setTraffic. Notifications from any other slot are
     * ignored and return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTraffic((com.pelvobex.cn.model.entity.line.CustomerTrafficTwo) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a notification's field id into one dirty bit: 0 gives 0x1, 27 gives 0x2, 24 gives 0x4
     * and 2 gives 0x8. Each of the last three bits is read by only one block of executeBindings.
     * For example, id 24 only refreshes the start time text, and id 27 only re-checks the four
     * boxes. Unknown ids return false and mark nothing.
     */
    private boolean onChangeTraffic(com.pelvobex.cn.model.entity.line.CustomerTrafficTwo Traffic, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 27) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and clears the flags under the lock. A change that lands during this pass therefore
     * sets fresh bits and gets its own later pass instead of being wiped.
     */
    @Override
    protected void executeBindings() {
        // забираем и сбрасываем флаги изменений
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean scbCtdOtherTrafficType = false;
        java.lang.String trafficFlightCode = null;
        boolean scbCtdCarTrafficType = false;
        java.lang.String trafficTrafficType = null;
        java.lang.String trafficStartPort = null;
        java.lang.String trafficArrivePort = null;
        java.lang.String trafficStartTime = null;
        boolean scbCtdPlaneTrafficType = false;
        java.lang.String trafficArriveTime = null;
        boolean scbCtdTrainTrafficType = false;
        // getTraffic()
        com.pelvobex.cn.model.entity.line.CustomerTrafficTwo trafficInstance = mTraffic;

        // 0x1f is the union of all five bits; when none is set, no property is read and no view is
        // written.
        if ((dirtyFlags & 0x1fL) != 0) {


            // Mask 0x11 means a new traffic object or a full invalidation. Only these refresh the
            // three editable strings; field notifications 2, 24 and 27 leave them alone.
            if ((dirtyFlags & 0x11L) != 0) {

                    if (trafficInstance != null) {
                        // читать traffic.flightCode
                        trafficFlightCode = trafficInstance.getFlightCode();
                        // читать traffic.startPort
                        trafficStartPort = trafficInstance.getStartPort();
                        // читать traffic.arrivePort
                        trafficArrivePort = trafficInstance.getArrivePort();
                    }
            }
            // Each box is checked only when trafficType equals its tag text exactly. A null
            // traffic, or a type that matches no tag, leaves all four false. For example, a type
            // equal to the tag_plane text sets only scbCtdPlane, provided the four tags differ.
            if ((dirtyFlags & 0x13L) != 0) {

                    if (trafficInstance != null) {
                        // читать traffic.trafficType
                        trafficTrafficType = trafficInstance.getTrafficType();
                    }

                    // сравнить traffic.trafficType с тегом каждого вида транспорта
                    scbCtdOtherTrafficType = TextUtils.equals(trafficTrafficType, scbCtdOther.getResources().getString(R.string.tag_other));
                    scbCtdCarTrafficType = TextUtils.equals(trafficTrafficType, scbCtdCar.getResources().getString(R.string.tag_car));
                    scbCtdPlaneTrafficType = TextUtils.equals(trafficTrafficType, scbCtdPlane.getResources().getString(R.string.tag_plane));
                    scbCtdTrainTrafficType = TextUtils.equals(trafficTrafficType, scbCtdTrain.getResources().getString(R.string.tag_train));
            }
            // Mask 0x15: only the start time is re-read, on field id 24 or a full refresh.
            if ((dirtyFlags & 0x15L) != 0) {

                    if (trafficInstance != null) {
                        // читать traffic.startTime
                        trafficStartTime = trafficInstance.getStartTime();
                    }
            }
            // Mask 0x19: only the arrive time is re-read, on field id 2 or a full refresh.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (trafficInstance != null) {
                        // читать traffic.arriveTime
                        trafficArriveTime = trafficInstance.getArriveTime();
                    }
            }
        }
        // On the first pass the edit boxes get their text before the watchers below are attached.
        // Filling them therefore does not fire the inverse listeners back into traffic.
        if ((dirtyFlags & 0x11L) != 0) {
                // установить текст
                    android.databinding.adapters.TextViewBindingAdapter.setText(this.startPortEdit, trafficStartPort);
                    android.databinding.adapters.TextViewBindingAdapter.setText(this.arrivePortEdit, trafficArrivePort);
                    android.databinding.adapters.TextViewBindingAdapter.setText(this.flightCodeEdit, trafficFlightCode);
        }
            // инициализация
            if ((dirtyFlags & 0x10L) != 0) {
                    // Only bit 0x10 installs the watchers, so they are set on the first pass and
                    // after each invalidateAll, not on every property change. The null before, on
                    // and after callbacks leave the inverse listener as the only active hook.
                    android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.startPortEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, startPortEditTextAttrChanged);
                    android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.arrivePortEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, arrivePortEditTextAttrChanged);
                    android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.flightCodeEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, flightCodeEditTextAttrChanged);
            }
            // Writes the four states computed above. When no traffic is set, all four are written
            // false.
            if ((dirtyFlags & 0x13L) != 0) {
                    // установить чек трафика
                        this.scbCtdCar.setChecked(scbCtdCarTrafficType);
                        this.scbCtdOther.setChecked(scbCtdOtherTrafficType);
                        this.scbCtdPlane.setChecked(scbCtdPlaneTrafficType);
                        this.scbCtdTrain.setChecked(scbCtdTrainTrafficType);
            }
            // The city views in slots 10 and 11 are never written here; only the two time views
            // are bound.
            if ((dirtyFlags & 0x19L) != 0) {
                    // установить время
                    android.databinding.adapters.TextViewBindingAdapter.setText(this.tvEndTimeChangeTrafficDialog, trafficArriveTime);
            }
            if ((dirtyFlags & 0x15L) != 0) {
                    // установить время
                    android.databinding.adapters.TextViewBindingAdapter.setText(this.tvStartTimeChangeTrafficDialog, trafficStartTime);
            }
    }
    // Статические методы
    public static DialogChangeTrafficBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DialogChangeTrafficBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates dialog_change_traffic and returns the binding created for it.
        return (DialogChangeTrafficBinding)android.databinding.DataBindingUtil.<DialogChangeTrafficBinding>inflate(inflater, R.layout.dialog_change_traffic, root, attachToRoot, bindingComponent);
    }
    public static DialogChangeTrafficBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DialogChangeTrafficBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's layout params from XML are not applied, then
        // binds the result.
        return bind(inflater.inflate(R.layout.dialog_change_traffic, null, false), bindingComponent);
    }
    public static DialogChangeTrafficBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DialogChangeTrafficBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root's tag must be this layout's marker string. Any other tag, including null,
        // throws a RuntimeException that reports the tag found.
        if (!"layout/dialog_change_traffic_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogChangeTrafficBinding(bindingComponent, view);
    }
}
