/*
 * Binds one YiQiYouExplain to a row holding an EditText for its explain text and an image view fed
 * from its image URL. The text is two-way: executeBindings writes the explain text into the field,
 * and a text watcher attached after a full invalidation runs the inverse listener, which stores
 * edits back through setExplain. The image is one-way and goes through the static
 * YiQiYouExplain.loadImage on each refresh. setExplain and observed changes on the explain set
 * dirty bits under the object lock and request a rebind, and executeBindings consumes those bits
 * in a single pass.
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
import android.widget.LinearLayout;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.entity.line.YiQiYouExplain;

public class ItemYiqiyouRouteInputBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only the delete icon at index 3 is found by its view id; indexes 0 to 2 are found
        // through binding tags, and their tags are cleared below.
        sViewsWithIds.put(R.id.iv_delete_route_input, 3);
    }
    // views
    public final EditText etRouteInput;
    public final ImageView ivDeleteRouteInput;
    public final ImageView ivRouteInput;
    private final LinearLayout mboundView0;
    // variables
    private YiQiYouExplain mExplain;
    // Inverse Binding Event Handlers
    private InverseBindingListener etRouteInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of explain.explain
            //         is explain.setExplain((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(etRouteInput);
            YiQiYouExplain explain = mExplain;
            // explain != null
            boolean explainJavaLangObjectNull = false;
            explainJavaLangObjectNull = (explain) != (null);
            // The explain is read at the moment of each edit; if none is set, the typed text is
            // kept only in the view.
            if (explainJavaLangObjectNull) {
                explain.setExplain(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    // Multi-Pass data binding variables
    private long mDirtyFlags = -1;

    public ItemYiqiyouRouteInputBinding(DataBindingComponent bindingComponent, View root) {
        // One observer slot, which setExplain uses as local field 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.etRouteInput = (EditText) bindings[2];
        this.etRouteInput.setTag(null);
        this.ivDeleteRouteInput = (ImageView) bindings[3];
        this.ivRouteInput = (ImageView) bindings[1];
        this.ivRouteInput.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, and 0x2 still passes the 0x3 mask, so a full pass
                // reloads the text and the image too.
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
     * Only id 13 is accepted, the id that setExplain reports through notifyPropertyChanged; any
     * other id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 13 :
                setExplain((YiQiYouExplain) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setExplain(YiQiYouExplain Explain) {
        // Moves observer slot 0 onto the new explain so that its notifications reach
        // onFieldChange.
        updateRegistration(0, Explain);
        this.mExplain = Explain;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    public YiQiYouExplain getExplain() {
        return mExplain;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeExplain((YiQiYouExplain) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0, the whole object changing, marks bit 0x1 and requests a rebind; other field
     * ids return false and are ignored.
     */
    private boolean onChangeExplain(YiQiYouExplain Explain, int fieldId) {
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
        // Copies and clears the flags under the lock, so a change made during the view updates
        // sets new bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String explainImggerUrl = null;
        java.lang.String explainExplain = null;

        final YiQiYouExplain Explain = mExplain;

        if ((dirtyFlags & 0x3L) != 0) {

                // With no explain set, both values stay null, so the text is cleared and loadImage
                // receives a null URL.
                if (Explain != null) {
                    // read explain.imggerUrl
                    explainImggerUrl = Explain.getImggerUrl();
                    // read explain.explain
                    explainExplain = Explain.getExplain();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.etRouteInput, explainExplain);
            // The text and the image are refreshed together under the same mask, so a change to
            // either property reloads both.
            com.pelvobex.cn.model.entity.line.YiQiYouExplain.loadImage(this.ivRouteInput, explainImggerUrl);
        }
        // With only bit 0x1 set (0x1 & 0x2 = 0), this is skipped, so a new explain reuses the
        // watcher instead of adding another one.
        if ((dirtyFlags & 0x2L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.etRouteInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etRouteInputandroidTextAttrChanged);
        }
    }
    public static ItemYiqiyouRouteInputBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemYiqiyouRouteInputBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemYiqiyouRouteInputBinding)DataBindingUtil.<ItemYiqiyouRouteInputBinding>inflate(inflater, R.layout.item_yiqiyou_route_input, root, attachToRoot, bindingComponent);
    }
    public static ItemYiqiyouRouteInputBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemYiqiyouRouteInputBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then relies on bind to check the root
        // tag.
        return bind(inflater.inflate(R.layout.item_yiqiyou_route_input, null, false), bindingComponent);
    }
    public static ItemYiqiyouRouteInputBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemYiqiyouRouteInputBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag differs from this layout's tag, including a view with no tag, throws
        // instead of being bound.
        if (!"layout/item_yiqiyou_route_input_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemYiqiyouRouteInputBinding(bindingComponent, view);
    }
}
