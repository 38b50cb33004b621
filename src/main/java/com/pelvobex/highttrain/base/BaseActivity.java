/*
 * Base screen for the app's activities. onCreate runs three empty hooks in a fixed order for
 * subclasses to fill. It also adds shared helpers for error toasts, a loading dialog created once
 * and then reused, a one-button dialog, hiding the soft keyboard when a touch lands outside the
 * focused EditText, and turning views clickable or not. The two permission request methods store
 * one listener in a field and both use request code 1, and onRequestPermissionsResult reports the
 * combined outcome for that code to the listener stored last. A static id list is shared by every
 * controlsAllView walk, so containers a walk turned off can be found and turned back on later.
 */
package com.pelvobex.highttrain.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.cn.ui.dialog.NormalOneButtonDialog;
import com.pelvobex.highttrain.util.InputUtils;
import com.pelvobex.zhutiyou.util.ToastUtil;
import com.jalredex.chat.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {
    /**
     * Created on the first showLoaddingDialog call and reused afterwards, so each activity holds
     * at most one loading dialog.
     */
    private LoadingDialogRios mLoadingDialog;
    /**标签*/
    public static final String TAG_TEST_LOG = "testlog";
    /**是否初始化请求标志*/
    public boolean isHasInitNoHtttp = false;
    public int statusBarHeight;
    /**
     * Holds the array of permissions that morePermissionRequests last passed to
     * requestPermissions.
     */
    private String [] permissionsToRequest;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The hooks run after super.onCreate and always in this order, so a subclass can rely on
        // initView having run before initData, and on both before initEvent. Nothing here sets a
        // content view, so a subclass has to do that itself.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initEvent() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the simple class name under the testlog tag each time a screen resumes, which shows
        // which concrete activity is in front.
        LogUtils.d(TAG_TEST_LOG, getClass().getSimpleName());
    }

    /**
     * 合并错误信息
     *
     * @param isFinish 是否结束当前页面
     */
    public void onError(boolean isFinish) {
        // Shows a fixed network-error toast. With isFinish true the activity also finishes.
        ToastUtil.show(this, "网络异常，请稍后再试");
        if (isFinish) {
            this.finish();
        }
    }

    /**
     * 合并错误信息
     *
     * @param isFinish 是否结束当前页面
     */
    public void onError(boolean isFinish, String msg) {
        // Works the same as the one-argument form but shows the caller's msg instead of the fixed
        // text.
        ToastUtil.show(this, msg);
        if (isFinish) {
            this.finish();
        }
    }

    public void showLoaddingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialogRios(this);
        }
        // The title is set again on every call, so a reused dialog always shows the query text.
        mLoadingDialog.setTitle("查询中...");
        mLoadingDialog.show();
    }

    public void dismissLoaddingDialog() {
        // Does nothing when no dialog has been created yet.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // In onDestroy the activity already counts as destroyed and LoadingDialogRios ignores
        // dismiss(), so a finishing or recreated activity drops its loading dialog here.
        if (isFinishing() || isChangingConfigurations())
            dismissLoaddingDialog();
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is checked, so a drag that begins inside the EditText and ends
        // outside it keeps the keyboard open.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                InputUtils.HideSoftInput(this, v.getWindowToken());
            }

        }
        // The event is always passed on to super, so views still receive the touch after the
        // keyboard is hidden.
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its bounds
     * in window coordinates. A null focus or any other focused view gives false.
     */
    private boolean isHideInput(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Uses strict comparisons, so a touch exactly on an edge counts as outside. For
            // example, an EditText at left 100 and top 200 that is 300 wide and 80 high spans x
            // 100 to 400 and y 200 to 280: a touch at (150, 250) gives false, and a touch at (150,
            // 300) gives true.
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * @param title           标题
     * @param msg             内容
     * @param confirmInfo     按钮信息
     * @param confirmListener 确定按钮事件
     */
    public void ShowOneButtonNormalDialog(String title, String msg, String confirmInfo, DialogInterface.OnClickListener confirmListener) {
        // A new dialog is built on every call, so two calls show two dialogs.
        NormalOneButtonDialog.Builder builder = new NormalOneButtonDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setPositiveButton(confirmInfo, confirmListener);
        builder.create().show();
    }
    /***
     *
     * @param view 父容器
     * @param ids 子view的ID数组
     * @param state true表示可点击，false表示不可点击
     */
    public void changeViewClickable(View view, int[] ids, boolean state) {
        // Nothing happens for a null or empty id array or a null parent, and ids that are not
        // found under view are skipped. Each child found gets both clickable and enabled set to
        // state.
        if (ids != null && ids.length > 0) {
            if (view != null) {
                View child;
                for (int i = 0; i < ids.length; i++) {
                    child = view.findViewById(ids[i]);
                    if (child != null) {
                        child.setClickable(state);
                        child.setEnabled(state);
                    }
                }
            }
        }
    }

    /**刷新所有view时需要保存的view的id*/
    public static List<Integer> IdList = new ArrayList<>();

    /***
     *
     * @param viewGroup 父容器
     * @param isAllViewCanClick  父容器下面的所有EditText、Button、TextView将变得可编辑、可点击、可设置等
     * @param isClearList   如果需要清空存储list，请传入true
     */
    public static void controlsAllView(ViewGroup viewGroup, boolean isAllViewCanClick, boolean isClearList) {
        // Nested calls pass false, so with true the list is cleared only once, at the top of the
        // walk.
        if (isClearList)
            if (IdList != null)
                IdList.clear();
        // Each direct child is handled by type. A Spinner, ListView, RelativeLayout or
        // LinearLayout is switched itself, without visiting its children, when it is clickable now
        // or its id was recorded by an earlier walk; otherwise the walk descends into it. Any
        // other ViewGroup is always descended into.
        for (int i1 = 0; i1 < viewGroup.getChildCount(); i1++) {
            View view1 = viewGroup.getChildAt(i1);
            // A clickable container without an id gets one of its own, so that IdList records
            // just it and not View.NO_ID, which every container without an id shares.
            int id = view1.getId();
            if (id == View.NO_ID && view1 instanceof ViewGroup && view1.isClickable()) {
                id = View.generateViewId();
                view1.setId(id);
            }
            // ViewGroups are tested first. Among the leaves, EditText and Button are checked
            // before TextView because both extend it, and leaf types not listed below are left
            // unchanged.
            if (view1 instanceof ViewGroup) { //针对viewgroup,继续寻找他的孩子

                if (view1 instanceof Spinner) {
                    if (view1.isClickable()) {
                        ((Spinner) view1).setClickable(isAllViewCanClick);
                        ((Spinner) view1).setEnabled(isAllViewCanClick);
                        // Recording the id lets a later walk find this container after it was
                        // turned off, because the IdList check in the next branch still matches
                        // once it is no longer clickable.
                        if (!IdList.contains(id))
                            IdList.add(id);
                    } else if (IdList.contains(id)) {
                        ((Spinner) view1).setClickable(isAllViewCanClick);
                        ((Spinner) view1).setEnabled(isAllViewCanClick);
                    } else {
                        // Only a container that is neither clickable nor recorded is descended
                        // into. If isClearList was true at the top, the records are gone, so a
                        // container turned off by an earlier walk lands here: its own state stays
                        // as it is and only its children change.
                        controlsAllView((ViewGroup) view1, isAllViewCanClick, false);
                    }
                    Log.i("allview", "A Spinner is unabled:    条件：" + isAllViewCanClick);
                } else if (view1 instanceof ListView) {
                    if (view1.isClickable()) {
                        ((ListView) view1).setClickable(isAllViewCanClick);
                        ((ListView) view1).setEnabled(isAllViewCanClick);
                        if (!IdList.contains(id))
                            IdList.add(id);
                    } else if (IdList.contains(id)) {
                        ((ListView) view1).setClickable(isAllViewCanClick);
                        ((ListView) view1).setEnabled(isAllViewCanClick);
                    } else {
                        controlsAllView((ViewGroup) view1, isAllViewCanClick, false);
                    }
                    Log.i("allview", "A ListView is unabled  条件：" + isAllViewCanClick);
                } else if (view1 instanceof RelativeLayout) {
                    if (view1.isClickable()) {
                        ((RelativeLayout) view1).setClickable(isAllViewCanClick);
                        ((RelativeLayout) view1).setEnabled(isAllViewCanClick);
                        if (!IdList.contains(id)) {
                            IdList.add(id);
                            Log.i("allview", "添加RelativeLayout的id：" + id);
                        } else
                            Log.i("allview", "已存在的RelativeLayout的id：" + id);
                        Log.i("allview", "A RelativeLayout is unabled  条件：" + isAllViewCanClick);
                        Log.i("allview", "RelativeLayout的id：" + id);

                    } else if (IdList.contains(id)) {
                        ((RelativeLayout) view1).setClickable(isAllViewCanClick);
                        ((RelativeLayout) view1).setEnabled(isAllViewCanClick);
                        Log.i("allview", "之前的RelativeLayout可点击    id：" + id);
                    } else {
                        controlsAllView((ViewGroup) view1, isAllViewCanClick, false);
                    }

                } else if (view1 instanceof LinearLayout) {
                    // For example, a clickable LinearLayout with id 7: a walk with false makes it
                    // unclickable and adds 7, and a later walk with true finds it unclickable but
                    // finds 7 in IdList and makes it clickable again.
                    if (view1.isClickable()) {
                        ((LinearLayout) view1).setClickable(isAllViewCanClick);
                        ((LinearLayout) view1).setEnabled(isAllViewCanClick);
                        if (!IdList.contains(id))
                            IdList.add(id);
                        Log.i("allview", "A LinearLayout is unabled  条件：" + isAllViewCanClick);
                    } else if (IdList.contains(id)) {
                        ((LinearLayout) view1).setClickable(isAllViewCanClick);
                        ((LinearLayout) view1).setEnabled(isAllViewCanClick);
                    } else {
                        controlsAllView((ViewGroup) view1, isAllViewCanClick, false);
                    }

                } else
                    controlsAllView((ViewGroup) view1, isAllViewCanClick, false);
            } else if (view1 instanceof EditText) {
                ((EditText) view1).setEnabled(isAllViewCanClick);
                ((EditText) view1).setClickable(isAllViewCanClick);
                Log.i("allview", "A EditText is unabled  条件：" + isAllViewCanClick);
            } else if (view1 instanceof Button) {
                ((Button) view1).setClickable(isAllViewCanClick);
                ((Button) view1).setEnabled(isAllViewCanClick);
                Log.i("allview", "A Button is unabled  条件：" + isAllViewCanClick);
            } else if (view1 instanceof TextView) {
                ((TextView) view1).setClickable(isAllViewCanClick);
                ((TextView) view1).setEnabled(isAllViewCanClick);
                Log.i("allview", "A Button is unabled  条件：" + isAllViewCanClick);
            } else if (view1 instanceof ImageView) {
                ((ImageView) view1).setClickable(isAllViewCanClick);
                ((ImageView) view1).setEnabled(isAllViewCanClick);
                Log.i("allview", "A Button is unabled  条件：" + isAllViewCanClick);
            }
        }
    }

    private OnBooleanListener onPermissionListener;

    /**
     * 一个权限请求
     * @param activity
     * @param permission
     * @param onBooleanListener
     * @param des 针对此权限的描述
     */
    public void permissionRequests(Activity activity, String permission, OnBooleanListener onBooleanListener, String des) {
        // The new listener replaces any earlier one, so if requests overlap only the last listener
        // hears the result. On the immediate paths the listener is called without a null check, so
        // it must not be null there.
        onPermissionListener = onBooleanListener;
        // A permission that is not granted is requested, also when the system says a rationale
        // should be shown. The answer arrives in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 检查权限是否需要,如果>= 23 则需要动态申请权限
            // On API 23 and up, a permission already granted calls the listener with true at once.
            // Otherwise one system request with code 1 is made for this single permission,
            // whichever rationale branch is taken.
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {  // 当权限被拒绝的时候
                    ActivityCompat.requestPermissions(activity,
                            new String[]{permission},
                            1);
                    Log.d("ddss0", "#################   aaaaaaaaaaaaaaaaaaaaaa");
                } else {
                    Log.d("ddss0", "#################   bbbbbbbbbbbbbbbbbbbbbbb");
                    // 请求权限的结果回调需要重写的方法：onRequestPermissionsResult()
                    ActivityCompat.requestPermissions(activity,
                            new String[]{permission},
                            1);
                }
            } else { // 当权限被同意的时候
                Log.d("ddss0", "#################   ccccccccccccccc");
                onPermissionListener.onClick(true);
            }
        } else {
            // Below API 23 permissions are granted at install, so the listener gets true without
            // asking.
            onPermissionListener.onClick(true);
        }
    }
    /**
     * 多个权限请求
     * @param activity
     * @param permissions 权限数组
     * @param onBooleanListener
     * @param des 针对此权限的描述
     */
    public void morePermissionRequests(Activity activity, String [] permissions, OnBooleanListener onBooleanListener, String des) {
        onPermissionListener = onBooleanListener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 检查权限是否需要,如果>= 23 则需要动态申请权限
            List<String> mPermissionList = new ArrayList<>();
            if (permissions != null && permissions.length > 0) {
                // For example, with two permissions where the first is already granted, only the
                // second is requested. A null or empty array leaves the list empty.
                for (int i = 0;i < permissions.length;i ++){
                    if (ContextCompat.checkSelfPermission(this,permissions[i])
                            != PackageManager.PERMISSION_GRANTED){
                        // Every permission not yet granted is asked for. If nothing is left to
                        // ask for, the listener is told true at once.
                        mPermissionList.add(permissions[i]);
                    }
                }
            }
            if (mPermissionList != null && mPermissionList.size() > 0) {
                permissionsToRequest = new String[mPermissionList.size()];
                // toArray fills the presized array with the permissions still missing, in the
                // order they were given.
                permissionsToRequest = mPermissionList.toArray(permissionsToRequest);
                // The whole remaining set goes in one request with code 1, so the listener hears a
                // single true only if every one of them is granted.
                ActivityCompat.requestPermissions(activity, permissionsToRequest, 1);
            }else {
                onPermissionListener.onClick(true);
            }
        } else {
            onPermissionListener.onClick(true);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Both request methods use code 1, so any result with that code goes to the stored
        // listener. Results with other codes are passed to super.
        switch (requestCode) {
            case 1:
                // If request is cancelled, the result arrays are empty.
                boolean allGranted = grantResults.length > 0;
                // One denial is enough to give false. For example, results [granted, denied] end
                // with false, and an empty array also gives false.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                    }
                }
                if (allGranted) {
                    // The null check guards a result that arrives when no listener has been
                    // stored.
                    if (onPermissionListener != null)
                        onPermissionListener.onClick(true);
                } else {
                    if (onPermissionListener != null)
                        onPermissionListener.onClick(false);
                }
                return;

            default :
                super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    /**
     * Receives true when every requested permission is held and false otherwise.
     */
    public interface OnBooleanListener{
        void onClick(boolean isSuccess);
    }
}
