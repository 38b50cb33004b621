/*
 * Connects the publish screen's views to two observable models, a VoTogetherDetailResp and a
 * VoDesignRoute, and pushes their values into those views. Setting either model, or a property
 * change that the model reports, ORs bits into mDirtyFlags and schedules a rebind. executeBindings
 * later takes and clears those bits under the object lock, then refreshes only the views whose
 * masks those bits hit. The detail type string picks which of two panels shows and which of two
 * buttons looks selected. The line id picks between the add-route row and the line info block.
 * Three EditTexts write the user's text back into the detail through inverse listeners.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.entity.line.VoDesignRoute;
import com.pelvobex.cn.model.entity.line.VoTogetherDetailResp;
import com.pelvobex.cn.ui.widget.MyGridView;
import com.pelvobex.cn.ui.widget.SmoothCheckBox;

/**
 * Each public final view field is filled once in the constructor from the mapBindings array and is
 * never reassigned afterwards.
 */
public class ActivityYiqiyouPublishBinding extends ViewDataBinding {
    /**
     * The layout has no included layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that have no binding expression to their slot in the bindings array.
     * It is filled once in the static block below.
     */
    private static final SparseIntArray sViewsWithIds;
    public final Button btChoose;
    public final Button btInput;
    public final Button btNext;
    public final EditText etContent;
    public final EditText etRouteTitle;
    public final EditText etTitle;
    public final MyGridView gvImages;
    public final ImageButton ibBack;
    public final ImageView ivAddRoute;
    public final ImageView ivAddRouteItem;
    public final ImageView ivDeleteChoose;
    public final ImageView ivDeleteInput;
    public final LinearLayout llAddRoute;
    public final LinearLayout llAddRouteItem;
    public final LinearLayout llLineInfo;
    public final LinearLayout llLineWarpper;
    public final LinearLayout llRouteItems;
    public final LinearLayout llYiqiyouDiyChooseView;
    public final LinearLayout llYiqiyouInputView;
    /**
     * Bit set of pending changes. 0x1 and 0x2 mark the detail and route objects as a whole, 0x4 to
     * 0x400 single detail properties, 0x800 to 0x20000 single route properties, and 0x40000 a full
     * refresh. Outside the constructor, every update happens inside synchronized (this).
     */
    private long mDirtyFlags;
    /**
     * The current detail. It may be null, in which case executeBindings skips its getters and the
     * three inverse listeners drop the user's edits.
     */
    private VoTogetherDetailResp mDetail;
    /**
     * Inverse listeners for the three EditTexts. Each copies the field's text into one property of
     * the current detail.
     */
    private InverseBindingListener etContentTextChanged;
    private InverseBindingListener etRouteTitleTextChanged;
    private InverseBindingListener etTitleTextChanged;
    /**
     * The current route. When it is null, the route text views receive null strings, except the
     * two count texts.
     */
    private VoDesignRoute mRoute;
    /**
     * The root RelativeLayout at slot 0. The binding only clears its tag, so it stays private.
     */
    private final RelativeLayout mboundView0;
    public final RelativeLayout rlTitleYiqiyouPub;
    public final SmoothCheckBox scbAllPeople;
    public final SmoothCheckBox scbFriends;
    public final TextView tvAme;
    public final TextView tvAnum;
    public final TextView tvBcity;
    public final TextView tvBdata;
    public final TextView tvCnum;
    public final TextView tvEndCity;
    public final TextView tvPlayDate;
    public final TextView tvScity;
    public final TextView tvSdata;
    public final TextView tvStartCity;
    public final TextView tvTitle;

    static {
        // Slots 20 to 33 continue after slots 0 to 19, which hold the views that mapBindings finds
        // through their binding tags.
        sViewsWithIds = new SparseIntArray();
        ActivityYiqiyouPublishBinding.sViewsWithIds.put(R.id.rl_title_yiqiyou_pub, 20);
        ActivityYiqiyouPublishBinding.sViewsWithIds.put(R.id.ib_back, 21);
        ActivityYiqiyouPublishBinding.sViewsWithIds.put(R.id.tv_title, 22);
        ActivityYiqiyouPublishBinding.sViewsWithIds.put(R.id.gv_images, 23);
        ActivityYiqiyouPublishBinding.sViewsWithIds.put(R.id.scb_all_people, 24);
        ActivityYiqiyouPublishBinding.sViewsWithIds.put(R.id.scb_friends, 25);
        ActivityYiqiyouPublishBinding.sViewsWithIds.put(R.id.iv_delete_input, 26);
        ActivityYiqiyouPublishBinding.sViewsWithIds.put(R.id.ll_route_items, 27);
        ActivityYiqiyouPublishBinding.sViewsWithIds.put(R.id.ll_add_route_item, 28);
        ActivityYiqiyouPublishBinding.sViewsWithIds.put(R.id.iv_add_route_item, 29);
        ActivityYiqiyouPublishBinding.sViewsWithIds.put(R.id.ll_line_warpper, 30);
        ActivityYiqiyouPublishBinding.sViewsWithIds.put(R.id.iv_delete_choose, 31);
        ActivityYiqiyouPublishBinding.sViewsWithIds.put(R.id.iv_add_route, 32);
        ActivityYiqiyouPublishBinding.sViewsWithIds.put(R.id.bt_next, 33);
    }

    public ActivityYiqiyouPublishBinding(final DataBindingComponent bindingComponent, final View root) {
        // The 2 reserves two observer slots: slot 0 for the detail and slot 1 for the route,
        // matching the updateRegistration calls and the onFieldChange switch.
        super(bindingComponent, root, 2);
        // Fires once the watcher from executeBindings is attached and the user edits etContent.
        // The text goes into the detail's content, and with no detail set the edit stays only in
        // the view.
        this.etContentTextChanged = new InverseBindingListener() {
            @Override
            public void onChange() {
                final String callbackArg_0 = TextViewBindingAdapter.getTextString(etContent);
                final VoTogetherDetailResp detail = mDetail;
                final boolean commonLogicFlag_0 = detail != null;
                if (commonLogicFlag_0) {
                    detail.setContent(callbackArg_0);
                }
            }
        };
        // Same pattern as above: etRouteTitle text goes into the detail title.
        this.etRouteTitleTextChanged = new InverseBindingListener() {
            @Override
            public void onChange() {
                final String callbackArg_0 = TextViewBindingAdapter.getTextString(etRouteTitle);
                final VoTogetherDetailResp detail = mDetail;
                final boolean commonLogicFlag_0 = detail != null;
                if (commonLogicFlag_0) {
                    detail.setDetailTitle(callbackArg_0);
                }
            }
        };
        // Same pattern: etTitle text goes into the detail's title property.
        this.etTitleTextChanged = new InverseBindingListener() {
            @Override
            public void onChange() {
                final String callbackArg_0 = TextViewBindingAdapter.getTextString(etTitle);
                final VoTogetherDetailResp detail = mDetail;
                final boolean commonLogicFlag_0 = detail != null;
                if (commonLogicFlag_0) {
                    detail.setTitle(callbackArg_0);
                }
            }
        };
        // Starts with every bit set. invalidateAll below replaces this with the full-refresh bit
        // alone.
        this.mDirtyFlags = -1L;
        // Walks the view tree once and places each of the 34 views in its slot, bound views by tag
        // and the others by id through sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 34, ActivityYiqiyouPublishBinding.sIncludes, ActivityYiqiyouPublishBinding.sViewsWithIds);
        this.btChoose = (Button) bindings[4];
        // Clears the tag that mapBindings used to find this view. Each bound view below gets the
        // same step, while id-only views such as btNext are left as they are.
        this.btChoose.setTag((Object) null);
        this.btInput = (Button) bindings[3];
        this.btInput.setTag((Object) null);
        this.btNext = (Button) bindings[33];
        this.etContent = (EditText) bindings[2];
        this.etContent.setTag((Object) null);
        this.etRouteTitle = (EditText) bindings[6];
        this.etRouteTitle.setTag((Object) null);
        this.etTitle = (EditText) bindings[1];
        this.etTitle.setTag((Object) null);
        this.gvImages = (MyGridView) bindings[23];
        this.ibBack = (ImageButton) bindings[21];
        this.ivAddRoute = (ImageView) bindings[32];
        this.ivAddRouteItem = (ImageView) bindings[29];
        this.ivDeleteChoose = (ImageView) bindings[31];
        this.ivDeleteInput = (ImageView) bindings[26];
        this.llAddRoute = (LinearLayout) bindings[19];
        this.llAddRoute.setTag((Object) null);
        this.llAddRouteItem = (LinearLayout) bindings[28];
        this.llLineInfo = (LinearLayout) bindings[11];
        this.llLineInfo.setTag((Object) null);
        this.llLineWarpper = (LinearLayout) bindings[30];
        this.llRouteItems = (LinearLayout) bindings[27];
        this.llYiqiyouDiyChooseView = (LinearLayout) bindings[10];
        this.llYiqiyouDiyChooseView.setTag((Object) null);
        this.llYiqiyouInputView = (LinearLayout) bindings[5];
        this.llYiqiyouInputView.setTag((Object) null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.rlTitleYiqiyouPub = (RelativeLayout) bindings[20];
        this.scbAllPeople = (SmoothCheckBox) bindings[24];
        this.scbFriends = (SmoothCheckBox) bindings[25];
        this.tvAme = (TextView) bindings[12];
        this.tvAme.setTag((Object) null);
        this.tvAnum = (TextView) bindings[17];
        this.tvAnum.setTag((Object) null);
        this.tvBcity = (TextView) bindings[14];
        this.tvBcity.setTag((Object) null);
        this.tvBdata = (TextView) bindings[16];
        this.tvBdata.setTag((Object) null);
        this.tvCnum = (TextView) bindings[18];
        this.tvCnum.setTag((Object) null);
        this.tvEndCity = (TextView) bindings[9];
        this.tvEndCity.setTag((Object) null);
        this.tvPlayDate = (TextView) bindings[7];
        this.tvPlayDate.setTag((Object) null);
        this.tvScity = (TextView) bindings[13];
        this.tvScity.setTag((Object) null);
        this.tvSdata = (TextView) bindings[15];
        this.tvSdata.setTag((Object) null);
        this.tvStartCity = (TextView) bindings[8];
        this.tvStartCity.setTag((Object) null);
        this.tvTitle = (TextView) bindings[22];
        // Stores this binding on the root view so that DataBindingUtil can find the binding from
        // the view later.
        this.setRootTag(root);
        // Schedules the first full bind. The views keep their layout values until executeBindings
        // runs.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40000 is part of every mask tested in executeBindings. The next pass therefore
            // refreshes every view and also attaches the text watchers, which only this bit
            // triggers.
            this.mDirtyFlags = 262144L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true while any bit is waiting, including the full-refresh bit left by the
            // constructor.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // Variable id 8 sets the detail and 20 sets the route. Any other id returns false, telling
        // the caller that this layout has no such variable.
        boolean variableSet = true;
        switch (variableId) {
            case 8:
                this.setDetail((VoTogetherDetailResp) variable);
                break;
            case 20:
                this.setRoute((VoDesignRoute) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setDetail(final VoTogetherDetailResp Detail) {
        // Moves the property listener in slot 0 from the old detail to the new one. Later property
        // changes of the new object then reach onFieldChange with local id 0.
        this.updateRegistration(0, Detail);
        this.mDetail = Detail;
        synchronized (this) {
            // Bit 0x1 is in every detail mask, so swapping the detail refreshes every
            // detail-driven view: both panels, both buttons, the three EditTexts, the start, end
            // and date texts, and the route rows.
            this.mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that variable 8 changed, then schedules the rebind.
        this.notifyPropertyChanged(8);
        super.requestRebind();
    }

    public VoTogetherDetailResp getDetail() {
        return this.mDetail;
    }

    public void setRoute(final VoDesignRoute Route) {
        // Same steps as setDetail, using slot 1, bit 0x2 and variable id 20. Bit 0x2 sits in every
        // route mask, so all seven route texts refresh.
        this.updateRegistration(1, Route);
        this.mRoute = Route;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(20);
        super.requestRebind();
    }

    public VoDesignRoute getRoute() {
        return this.mRoute;
    }

    /**
     * The base class calls this with the slot from updateRegistration. Slot 0 goes to the detail
     * handler and slot 1 to the route handler. A true result schedules a rebind, and false means
     * the change is ignored.
     */
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        boolean rebindStatus = false;
        switch (localFieldId) {
            case 0: {
                rebindStatus = this.onChangeDetail((VoTogetherDetailResp) object, fieldId);
                break;
            }
            case 1: {
                rebindStatus = this.onChangeRoute((VoDesignRoute) object, fieldId);
                break;
            }
        }
        return rebindStatus;
    }

    /**
     * Maps a property id reported by the detail to one dirty bit, and id 0 marks the whole object
     * changed. For example, id 14 sets 0x400, which only the 0x40401 mask contains. The next pass
     * then reads the line id and updates llAddRoute and llLineInfo only. Unknown ids return false.
     */
    private boolean onChangeDetail(final VoTogetherDetailResp detailObj, final int fieldId) {
        boolean rebindStatus = true;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x1L;
                }
                break;
            case 5:
                synchronized (this) {
                    this.mDirtyFlags |= 0x8L;
                }
                break;
            case 9:
                synchronized (this) {
                    this.mDirtyFlags |= 0x20L;
                }
                break;
            case 10:
                synchronized (this) {
                    this.mDirtyFlags |= 0x10L;
                }
                break;
            case 12:
                synchronized (this) {
                    this.mDirtyFlags |= 0x200L;
                }
                break;
            case 14:
                synchronized (this) {
                    this.mDirtyFlags |= 0x400L;
                }
                break;
            case 17:
                synchronized (this) {
                    this.mDirtyFlags |= 0x80L;
                }
                break;
            case 18:
                synchronized (this) {
                    this.mDirtyFlags |= 0x40L;
                }
                break;
            case 23:
                synchronized (this) {
                    this.mDirtyFlags |= 0x100L;
                }
                break;
            case 25:
                synchronized (this) {
                    this.mDirtyFlags |= 0x4L;
                }
                break;
            default:
                rebindStatus = false;
                break;
        }
        return rebindStatus;
    }

    /**
     * Maps a route property id to one dirty bit, and id 0 marks the whole route. For example, id 1
     * sets 0x10000, which only the 0x50002 mask contains, so only tvAnum is rebuilt. Ids not
     * listed return false and trigger nothing.
     */
    private boolean onChangeRoute(final VoDesignRoute routeObj, final int fieldId) {
        boolean rebindStatus = true;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x2L;
                }
                break;
            case 1:
                synchronized (this) {
                    this.mDirtyFlags |= 0x10000L;
                }
                break;
            case 3:
                synchronized (this) {
                    this.mDirtyFlags |= 0x2000L;
                }
                break;
            case 4:
                synchronized (this) {
                    this.mDirtyFlags |= 0x20000L;
                }
                break;
            case 11:
                synchronized (this) {
                    this.mDirtyFlags |= 0x8000L;
                }
                break;
            case 15:
                synchronized (this) {
                    this.mDirtyFlags |= 0x800L;
                }
                break;
            case 21:
                synchronized (this) {
                    this.mDirtyFlags |= 0x1000L;
                }
                break;
            case 22:
                synchronized (this) {
                    this.mDirtyFlags |= 0x4000L;
                }
                break;
            default:
                rebindStatus = false;
                break;
        }
        return rebindStatus;
    }

    /**
     * Works in two phases. First it computes new values for each view group whose mask overlaps
     * the pending bits, then it writes them into the views. Each mask combines the refresh bit,
     * the owning object bit and the property bits the view depends on. For example, 0x40211 for
     * tvEndCity is 0x40000 + 0x200 end place + 0x10 type + 0x1 detail.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copies and clears under the lock. A change that arrives while views are being written
        // sets fresh bits and gets its own pass instead of being wiped out.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        String detailEndPlace = null;
        Drawable btChooseBackground = null;
        String playDateRange = null;
        String routeEndDate = null;
        int llAddRouteVisibility = 0;
        boolean startCityIsCommon = false;
        String routeStartCityName = null;
        boolean endCityIsCommon = false;
        String routeAdultNum = null;
        final VoTogetherDetailResp detail = this.mDetail;
        String detailContent = null;
        String endCityText = null;
        Drawable btInputBackground = null;
        String routeStartDate = null;
        int btInputTextColor = 0;
        String detailType = null;
        String routeName = null;
        String routeBackCityName = null;
        String detailPlayStartTime = null;
        String adultNumText = null;
        int llYiqiyouInputViewVisibility = 0;
        boolean playDateIsCommon = false;
        String childNumText = null;
        String detailTitle2 = null;
        String playDateText = null;
        boolean hasPlayStartTime = false;
        final VoDesignRoute route = this.mRoute;
        int llYiqiyouDiyChooseViewVisibility = 0;
        boolean showPlayDateRange = false;
        String detailValue = null;
        String lineId = null;
        String startCityText = null;
        int llLineInfoVisibility = 0;
        String detailStartPlace = null;
        int btChooseTextColor = 0;
        String routeChildNum = null;
        String detailPlayEndTime = null;
        // 0x407fd covers the refresh bit, the detail bit and every detail property bit. The whole
        // block is skipped when only route properties changed.
        if ((dirtyFlags & 0x407fdL) != 0x0L) {
            if ((dirtyFlags & 0x40009L) != 0x0L && detail != null) {
                detailContent = detail.getContent();
            }
            // The type is read whenever anything derived from it is dirty: the type bit 0x10, the
            // places 0x100 and 0x200, or the play times 0x40 and 0x80.
            if ((dirtyFlags & 0x403d1L) != 0x0L) {
                if (detail != null) {
                    detailType = detail.getDetailType();
                }
                if ((dirtyFlags & 0x40011L) != 0x0L) {
                    // TextUtils.equals accepts null. A missing detail or type therefore makes all
                    // four checks false: the choose panel shows, the input panel hides, and both
                    // buttons get the white background with gray text.
                    final boolean detailTypeEqualsValue2 = TextUtils.equals(detailType, this.llYiqiyouDiyChooseView.getResources().getString(R.string.common));
                    final boolean detailTypeEqualsValue3 = TextUtils.equals(detailType, this.btInput.getResources().getString(R.string.common));
                    final boolean detailTypeEqualsValue4 = TextUtils.equals(detailType, this.btChoose.getResources().getString(R.string.line));
                    final boolean detailTypeEqualsValue5 = TextUtils.equals(detailType, this.llYiqiyouInputView.getResources().getString(R.string.common));
                    // Records the branch taken in the local copy only, so these higher bits never
                    // reach mDirtyFlags. Some of them gate later reads, such as 0x1000000 for the
                    // end place.
                    if ((dirtyFlags & 0x40011L) != 0x0L) {
                        if (detailTypeEqualsValue2) {
                            dirtyFlags |= 0x400000000L;
                        } else {
                            dirtyFlags |= 0x200000000L;
                        }
                    }
                    if ((dirtyFlags & 0x40011L) != 0x0L) {
                        if (detailTypeEqualsValue3) {
                            dirtyFlags = (dirtyFlags | 0x4000000L | 0x10000000L);
                        } else {
                            dirtyFlags = (dirtyFlags | 0x2000000L | 0x8000000L);
                        }
                    }
                    if ((dirtyFlags & 0x40011L) != 0x0L) {
                        if (detailTypeEqualsValue4) {
                            dirtyFlags = (dirtyFlags | 0x100000L | 0x40000000000L);
                        } else {
                            dirtyFlags = (dirtyFlags | 0x80000L | 0x20000000000L);
                        }
                    }
                    if ((dirtyFlags & 0x40011L) != 0x0L) {
                        if (detailTypeEqualsValue5) {
                            dirtyFlags |= 0x40000000L;
                        } else {
                            dirtyFlags |= 0x20000000L;
                        }
                    }
                    // 8 is View.GONE and 0 is View.VISIBLE. When the type matches R.string.common,
                    // the choose panel hides and the input panel shows, so the two panels are
                    // never visible together.
                    llYiqiyouDiyChooseViewVisibility = detailTypeEqualsValue2 ? 8 : 0;
                    if (detailTypeEqualsValue3) {
                        // btInput looks selected (blue drawable, white text) for the
                        // R.string.common type, and btChoose for R.string.line. Any other type
                        // leaves both unselected.
                        btInputBackground = this.getDrawableFromResource(this.btInput, R.drawable.blue_shape_with_gray_stroke1dp_no_padding);
                    } else {
                        btInputBackground = this.getDrawableFromResource(this.btInput, R.drawable.white_shape_with_gray_stroke1dp_no_padding);
                    }
                    btInputTextColor = (detailTypeEqualsValue3 ? this.getColorFromResource(this.btInput, R.color.white) : this.getColorFromResource(this.btInput, R.color.gray));
                    if (detailTypeEqualsValue4) {
                        btChooseBackground = this.getDrawableFromResource(this.btChoose, R.drawable.blue_shape_with_gray_stroke1dp_no_padding);
                    } else {
                        btChooseBackground = this.getDrawableFromResource(this.btChoose, R.drawable.white_shape_with_gray_stroke1dp_no_padding);
                    }
                    btChooseTextColor = (detailTypeEqualsValue4 ? this.getColorFromResource(this.btChoose, R.color.white) : this.getColorFromResource(this.btChoose, R.color.gray));
                    if (detailTypeEqualsValue5) {
                        llYiqiyouInputViewVisibility = 0;
                    } else {
                        llYiqiyouInputViewVisibility = 8;
                    }
                }
                if ((dirtyFlags & 0x40111L) != 0x0L) {
                    // A match sets 0x4000000000, which later lets the start place be read.
                    startCityIsCommon = TextUtils.equals(detailType, this.tvStartCity.getResources().getString(R.string.common));
                    if ((dirtyFlags & 0x40111L) != 0x0L) {
                        if (startCityIsCommon) {
                            dirtyFlags |= 0x4000000000L;
                        } else {
                            dirtyFlags |= 0x2000000000L;
                        }
                    }
                }
                if ((dirtyFlags & 0x40211L) != 0x0L) {
                    // A match sets 0x1000000, which later lets the end place be read.
                    endCityIsCommon = TextUtils.equals(detailType, this.tvEndCity.getResources().getString(R.string.common));
                    if ((dirtyFlags & 0x40211L) != 0x0L) {
                        if (endCityIsCommon) {
                            dirtyFlags |= 0x1000000L;
                        } else {
                            dirtyFlags |= 0x800000L;
                        }
                    }
                }
                if ((dirtyFlags & 0x400d1L) != 0x0L) {
                    // A match sets 0x1000000000, which later lets the play start time be read.
                    playDateIsCommon = TextUtils.equals(detailType, this.tvPlayDate.getResources().getString(R.string.common));
                    if ((dirtyFlags & 0x400d1L) != 0x0L) {
                        if (playDateIsCommon) {
                            dirtyFlags |= 0x1000000000L;
                        } else {
                            dirtyFlags |= 0x800000000L;
                        }
                    }
                }
            }
            if ((dirtyFlags & 0x40021L) != 0x0L && detail != null) {
                detailTitle2 = detail.getDetailTitle();
            }
            if ((dirtyFlags & 0x40005L) != 0x0L && detail != null) {
                detailValue = detail.getTitle();
            }
            // A null or empty line id shows the add-route row and hides the line info, and any
            // other value does the reverse. For example, lineId null gives llAddRoute 0 and
            // llLineInfo 8.
            if ((dirtyFlags & 0x40401L) != 0x0L) {
                if (detail != null) {
                    lineId = detail.getLineId();
                }
                final boolean lineIdIsEmpty = TextUtils.isEmpty(lineId);
                if ((dirtyFlags & 0x40401L) != 0x0L) {
                    if (lineIdIsEmpty) {
                        dirtyFlags = (dirtyFlags | 0x400000L | 0x10000000000L);
                    } else {
                        dirtyFlags = (dirtyFlags | 0x200000L | 0x8000000000L);
                    }
                }
                llAddRouteVisibility = (lineIdIsEmpty ? 0 : 8);
                llLineInfoVisibility = (lineIdIsEmpty ? 8 : 0);
            }
        }
        // 0x7f802 covers the refresh bit, the route bit and every route property bit.
        if ((dirtyFlags & 0x7f802L) != 0x0L) {
            if ((dirtyFlags & 0x48002L) != 0x0L && route != null) {
                routeEndDate = route.getEndDate();
            }
            if ((dirtyFlags & 0x41002L) != 0x0L && route != null) {
                routeStartCityName = route.getStartCityName();
            }
            if ((dirtyFlags & 0x50002L) != 0x0L) {
                if (route != null) {
                    routeAdultNum = route.getAdultNum();
                }
                // StringBuilder appends a null count as the text null, so a missing route or adult
                // number becomes null followed by R.string.nothing.
                adultNumText = new StringBuilder().append(routeAdultNum).append(this.tvAnum.getResources().getString(R.string.nothing)).toString();
            }
            if ((dirtyFlags & 0x44002L) != 0x0L && route != null) {
                routeStartDate = route.getStartDate();
            }
            if ((dirtyFlags & 0x40802L) != 0x0L && route != null) {
                routeName = route.getName();
            }
            if ((dirtyFlags & 0x42002L) != 0x0L && route != null) {
                routeBackCityName = route.getBackCityName();
            }
            if ((dirtyFlags & 0x60002L) != 0x0L) {
                if (route != null) {
                    routeChildNum = route.getChildNum();
                }
                // Built like the adult text, with the same handling of null.
                childNumText = new StringBuilder().append(routeChildNum).append(this.tvCnum.getResources().getString(R.string.nothing)).toString();
            }
        }
        // Fetches the end place only on the branch where the type matched, since it is shown only
        // then.
        if ((dirtyFlags & 0x1000000L) != 0x0L && detail != null) {
            detailEndPlace = detail.getEndPlace();
        }
        // The start time is fetched only when the play date type matched. Otherwise
        // hasPlayStartTime stays false and the range is never built.
        if ((dirtyFlags & 0x1000000000L) != 0x0L) {
            if (detail != null) {
                detailPlayStartTime = detail.getPlayStartTime();
            }
            hasPlayStartTime = !TextUtils.isEmpty(detailPlayStartTime);
        }
        if ((dirtyFlags & 0x4000000000L) != 0x0L && detail != null) {
            detailStartPlace = detail.getStartPlace();
        }
        // A type other than R.string.common shows R.string.nothing in tvEndCity instead of the end
        // place.
        if ((dirtyFlags & 0x40211L) != 0x0L) {
            if (endCityIsCommon) {
                endCityText = detailEndPlace;
            } else {
                endCityText = this.tvEndCity.getResources().getString(R.string.nothing);
            }
        }
        if ((dirtyFlags & 0x400d1L) != 0x0L) {
            // the date range is only shown for the "common" type with a start time set
            showPlayDateRange = playDateIsCommon ? hasPlayStartTime : false;
            if ((dirtyFlags & 0x400d1L) != 0x0L) {
                if (showPlayDateRange) {
                    dirtyFlags |= 0x100000000L;
                } else {
                    dirtyFlags |= 0x80000000L;
                }
            }
        }
        // Same choice as for the end city: the start place for the R.string.common type,
        // R.string.nothing otherwise.
        if ((dirtyFlags & 0x40111L) != 0x0L) {
            if (startCityIsCommon) {
                startCityText = detailStartPlace;
            } else {
                startCityText = this.tvStartCity.getResources().getString(R.string.nothing);
            }
        }
        // Runs only when the range will be shown. It joins the start time, R.string.lineline and
        // the end time, and a null end time is appended as the text null.
        if ((dirtyFlags & 0x100000000L) != 0x0L) {
            if (detail != null) {
                detailPlayStartTime = detail.getPlayStartTime();
                detailPlayEndTime = detail.getPlayEndTime();
            }
            final String playStartWithSeparator = new StringBuilder().append(detailPlayStartTime).append(this.tvPlayDate.getResources().getString(R.string.lineline)).toString();
            playDateRange = new StringBuilder().append(playStartWithSeparator).append(detailPlayEndTime).toString();
        }
        // Falls back to R.string.nothing whenever the range is not shown.
        if ((dirtyFlags & 0x400d1L) != 0x0L) {
            if (showPlayDateRange) {
                playDateText = playDateRange;
            } else {
                playDateText = this.tvPlayDate.getResources().getString(R.string.nothing);
            }
        }
        // From here on, values are written to views, each group only if its mask overlaps the
        // pending bits.
        if ((dirtyFlags & 0x40011L) != 0x0L) {
            ViewBindingAdapter.setBackground((View) this.btChoose, btChooseBackground);
            this.btChoose.setTextColor(btChooseTextColor);
            ViewBindingAdapter.setBackground((View) this.btInput, btInputBackground);
            this.btInput.setTextColor(btInputTextColor);
            this.llYiqiyouDiyChooseView.setVisibility(llYiqiyouDiyChooseViewVisibility);
            this.llYiqiyouInputView.setVisibility(llYiqiyouInputViewVisibility);
        }
        if ((dirtyFlags & 0x40009L) != 0x0L) {
            // TextViewBindingAdapter.setText leaves the field untouched when the text has not
            // changed. This keeps the model-to-view write and the inverse listeners from feeding
            // each other in a loop.
            TextViewBindingAdapter.setText((TextView) this.etContent, (CharSequence) detailContent);
        }
        // Watchers are attached only on a full refresh. On that pass etContent is filled before
        // its watcher exists, while etRouteTitle and etTitle are filled after theirs. Their bound
        // text is therefore also copied back into the detail when it differs from what the field
        // held.
        if ((dirtyFlags & 0x40000L) != 0x0L) {
            TextViewBindingAdapter.setTextWatcher((TextView)this.etContent, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, this.etContentTextChanged);
            TextViewBindingAdapter.setTextWatcher((TextView)this.etRouteTitle, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, this.etRouteTitleTextChanged);
            TextViewBindingAdapter.setTextWatcher((TextView)this.etTitle, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, this.etTitleTextChanged);
        }
        if ((dirtyFlags & 0x40021L) != 0x0L) {
            TextViewBindingAdapter.setText((TextView) this.etRouteTitle, (CharSequence) detailTitle2);
        }
        if ((dirtyFlags & 0x40005L) != 0x0L) {
            TextViewBindingAdapter.setText((TextView) this.etTitle, (CharSequence) detailValue);
        }
        // Applies the pair computed from the line id together, so exactly one of the two rows is
        // visible.
        if ((dirtyFlags & 0x40401L) != 0x0L) {
            this.llAddRoute.setVisibility(llAddRouteVisibility);
            this.llLineInfo.setVisibility(llLineInfoVisibility);
        }
        // The route rows below show raw getter values; a null route leaves these texts null.
        if ((dirtyFlags & 0x40802L) != 0x0L) {
            TextViewBindingAdapter.setText((TextView) this.tvAme, (CharSequence) routeName);
        }
        if ((dirtyFlags & 0x50002L) != 0x0L) {
            TextViewBindingAdapter.setText((TextView) this.tvAnum, (CharSequence) adultNumText);
        }
        if ((dirtyFlags & 0x42002L) != 0x0L) {
            TextViewBindingAdapter.setText((TextView) this.tvBcity, (CharSequence) routeBackCityName);
        }
        if ((dirtyFlags & 0x48002L) != 0x0L) {
            TextViewBindingAdapter.setText((TextView) this.tvBdata, (CharSequence) routeEndDate);
        }
        // Shows the child count text built above, including the R.string.nothing suffix.
        if ((dirtyFlags & 0x60002L) != 0x0L) {
            TextViewBindingAdapter.setText((TextView) this.tvCnum, (CharSequence) childNumText);
        }
        if ((dirtyFlags & 0x40211L) != 0x0L) {
            TextViewBindingAdapter.setText((TextView) this.tvEndCity, (CharSequence) endCityText);
        }
        // Shows either the joined date range or R.string.nothing, as chosen above.
        if ((dirtyFlags & 0x400d1L) != 0x0L) {
            TextViewBindingAdapter.setText((TextView) this.tvPlayDate, (CharSequence) playDateText);
        }
        if ((dirtyFlags & 0x41002L) != 0x0L) {
            TextViewBindingAdapter.setText((TextView) this.tvScity, (CharSequence) routeStartCityName);
        }
        if ((dirtyFlags & 0x44002L) != 0x0L) {
            TextViewBindingAdapter.setText((TextView) this.tvSdata, (CharSequence) routeStartDate);
        }
        // Shows the start place or R.string.nothing, as chosen above.
        if ((dirtyFlags & 0x40111L) != 0x0L) {
            TextViewBindingAdapter.setText((TextView) this.tvStartCity, (CharSequence) startCityText);
        }
    }

    /**
     * Uses the app's default DataBindingComponent.
     */
    public static ActivityYiqiyouPublishBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil inflates R.layout.activity_yiqiyou_publish under root, attaches it if asked,
     * and returns the binding it created for the layout.
     */
    public static ActivityYiqiyouPublishBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot, final DataBindingComponent bindingCompponent) {
        return (ActivityYiqiyouPublishBinding) DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_yiqiyou_publish, root, attachToRoot, bindingCompponent);
    }

    public static ActivityYiqiyouPublishBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so no container layout params apply, then binds the new root view.
     */
    public static ActivityYiqiyouPublishBinding inflate(final LayoutInflater inflater, final DataBindingComponent bindingCompponent) {
        return bind(inflater.inflate(R.layout.activity_yiqiyou_publish, (ViewGroup) null, false), bindingCompponent);
    }

    public static ActivityYiqiyouPublishBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The root must carry the tag layout/activity_yiqiyou_publish_0. A view from another layout,
     * or one with no tag, makes this throw a RuntimeException that names the tag it found.
     */
    public static ActivityYiqiyouPublishBinding bind(final View view, final DataBindingComponent bindingComponent) {
        if (!"layout/activity_yiqiyou_publish_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityYiqiyouPublishBinding(bindingComponent, view);
    }
}
