/*
 * Base for the app's screens. On creation it drops the title bar and registers the activity with
 * BaseActivityManager, and it unregisters the activity on destroy. It provides a loading dialog
 * created on first use, hides the soft keyboard when a touch lands outside the focused EditText,
 * shows error toasts, and has helpers that enable or disable views and set the window alpha. The
 * two permission helpers store one listener in onPermissionListener and both use request code 1,
 * so onRequestPermissionsResult reports to whichever listener was stored last.
 */
package com.pelvobex.zhutiyou.base;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.zhutiyou.ui.BaseActivityManager;
import com.pelvobex.zhutiyou.ui.view.MyDialog2;
import com.pelvobex.zhutiyou.util.InputUtils;
import com.pelvobex.zhutiyou.util.ToastUtil;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {
    /**
     * Created by the first showLoadingDialog call and reused after that; it stays null until then,
     * which is why dismissLoadingDialog checks for it.
     */
    private LoadingDialogRios mLoadingDialog;

    public int statusBarHeight;

    /**
     * Static, so one list is shared by every activity and every controlsAllView call. It holds the
     * ids of clickable containers that an earlier pass changed, so a later pass can find them
     * again after they have become unclickable.
     */
    public static List<Integer> IdList = new ArrayList<Integer>();
    private OnBooleanListener onPermissionListener;
    private boolean isHasInitNoHtttp = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature can only be requested before content is set, so subclasses must call
        // super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        BaseActivityManager.getAppManager().addActivity(this);
    }


    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialogRios(this);
        }
        // The title is set again on each call, so a reused dialog always shows the same text.
        mLoadingDialog.setTitle("查询中...");
        mLoadingDialog.show();
    }


    public void dismissLoadingDialog() {
        if (mLoadingDialog != null)
            mLoadingDialog.dismiss();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event is checked, so the keyboard is hidden at most once per gesture; the
        // event is still passed on so the touched view gets it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isHideInput(view, ev)) {
                InputUtils.HideSoftInput(BaseActivity.this, view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * bounds. For example, an EditText at left 40 and top 200, 300 wide and 80 high, spans x 40 to
     * 340 and y 200 to 280. A touch at (350, 240) is outside and returns true, and because the
     * tests are strict, a touch exactly on an edge such as x = 40 counts as outside too.
     */
    private boolean isHideInput(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if ((ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom)) {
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

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("testlog", this.getClass().getSimpleName());
    }

    @Override

    public void onPause() {
        super.onPause();
        // In onDestroy the activity already counts as destroyed and LoadingDialogRios ignores
        // dismiss(), so a finishing or recreated activity drops its loading dialog here.
        if (isFinishing() || isChangingConfigurations())
            dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        // The activity is removed from the manager before the superclass tears it down.
        BaseActivityManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }


    public void onError(boolean isFinish) {
        ToastUtil.show(BaseActivity.this, "网络异常，请稍后再试");

    }

    public void onError(boolean isFinish, String tips) {
        // A null or empty tips falls back to the default network-error text.
        showToast(TextUtils.isEmpty(tips) ? "网络异常，请稍后再试" : tips);

    }

    public void showToast(String msg) {
        Utils.toast(this, msg);
    }

    /**
     * 根据id改变视图是否可点击
     *
     * @param view
     * @param ids
     * @param state
     */
    public void changeViewClickable(View view, int[] ids, boolean state) {
        // Nothing happens for a null or empty ids array or a null view, and ids that are not found
        // under the view are skipped; each match gets both clickable and enabled set to state.
        if (ids != null && ids.length > 0) {
            if (view != null) {
                for (int i = 0; i < ids.length; i++) {
                    View v = view.findViewById(ids[i]);
                    if (v != null) {
                        v.setClickable(state);
                        v.setEnabled(state);
                    }
                }
            }
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // This sets the alpha of the whole window; for example, 0.5 makes the screen half
        // transparent, and 1.0 restores it.
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Walks the children of viewGroup. A Spinner, ListView, RelativeLayout or LinearLayout that is
     * clickable gets the new state and its id recorded, and its children are not walked. One that
     * is not clickable but whose id is recorded also gets the new state. Any other container is
     * walked into. For example, passing false disables clickable LinearLayout 7 and records it; a
     * later call with true and isClearList false finds 7 in the list and enables it again. If that
     * later call passed isClearList true, the list would be empty, so 7 would only be walked into
     * and would stay disabled.
     */
    public static void controlsAllView(ViewGroup viewGroup, boolean isAllViewCanClick, boolean isClearList) {
        // Recursive calls pass false, so with true the list is emptied only once, at the top of the
        // walk.
        if (isClearList && IdList != null) {
            IdList.clear();
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View v = viewGroup.getChildAt(i);
            // A clickable container without an id gets one of its own, so that IdList records
            // just it and not View.NO_ID, which every container without an id shares.
            int id = v.getId();
            if (id == View.NO_ID && v instanceof ViewGroup && v.isClickable()) {
                id = View.generateViewId();
                v.setId(id);
            }
            if (v instanceof ViewGroup) {
                // Each container type is tested in turn, and the three after Spinner repeat its
                // rule: change and record when clickable, restore when its id is already recorded,
                // otherwise walk into it.
                if (v instanceof Spinner) {//选择器
                    if (v.isClickable()) {//可以点击
                        ((Spinner) v).setClickable(isAllViewCanClick);
                        ((Spinner) v).setEnabled(isAllViewCanClick);
                        if (!IdList.contains(id)) {//不存在
                            IdList.add(id);
                        }
                    } else {////不可以点击
                        if (IdList.contains(id)) {//存在
                            ((Spinner) v).setClickable(isAllViewCanClick);
                            ((Spinner) v).setEnabled(isAllViewCanClick);
                        } else {//不存在 就直接遍历
                            controlsAllView((ViewGroup) v, isAllViewCanClick, false);
                        }
                    }
                    Log.i("allview", "A Spinner is unabled:    条件：" + isAllViewCanClick);
                } else if (v instanceof ListView) {//listview布局
                    if (v.isClickable()) {//可以点击
                        ((ListView) v).setClickable(isAllViewCanClick);
                        ((ListView) v).setEnabled(isAllViewCanClick);
                        if (!IdList.contains(id)) {//不存在
                            IdList.add(id);
                        }
                    } else {////不可以点击
                        if (IdList.contains(id)) {//存在
                            ((ListView) v).setClickable(isAllViewCanClick);
                            ((ListView) v).setEnabled(isAllViewCanClick);
                        } else {//不存在
                            controlsAllView((ViewGroup) v, isAllViewCanClick, false);
                        }
                    }
                    Log.i("allview", "A ListView is unabled  条件：" + isAllViewCanClick);
                } else if (v instanceof RelativeLayout) {//相对布局
                    if (v.isClickable()) {//可以点击
                        ((RelativeLayout) v).setClickable(isAllViewCanClick);
                        ((RelativeLayout) v).setEnabled(isAllViewCanClick);
                        if (!IdList.contains(id)) {//不存在
                            IdList.add(id);
                            Log.i("allview", "添加RelativeLayout的id：" + id);
                        } else {
                            Log.i("allview", "已存在的RelativeLayout的id：" + id);
                        }

                        Log.i("allview", "A RelativeLayout is unabled  条件：" + isAllViewCanClick);
                        Log.i("allview", "RelativeLayout的id：" + id);
                    } else {////不可以点击
                        if (IdList.contains(id)) {//存在
                            ((RelativeLayout) v).setClickable(isAllViewCanClick);
                            ((RelativeLayout) v).setEnabled(isAllViewCanClick);
                            Log.i("allview", "之前的RelativeLayout可点击    id：" + id);
                        } else {//不存在
                            controlsAllView((ViewGroup) v, isAllViewCanClick, false);
                        }
                    }
                } else if (v instanceof LinearLayout) {//LinearLayout布局
                    if (v.isClickable()) {//可以点击
                        ((LinearLayout) v).setClickable(isAllViewCanClick);
                        ((LinearLayout) v).setEnabled(isAllViewCanClick);
                        if (!IdList.contains(id)) {//不存在
                            IdList.add(id);
                        }
                        Log.i("allview", "A LinearLayout is unabled  条件：" + isAllViewCanClick);
                    } else {////不可以点击
                        if (IdList.contains(id)) {//存在
                            ((LinearLayout) v).setClickable(isAllViewCanClick);
                            ((LinearLayout) v).setEnabled(isAllViewCanClick);
                        } else {//不存在
                            controlsAllView((ViewGroup) v, isAllViewCanClick, false);
                        }
                    }
                } else {
                    // Containers of other types, such as a FrameLayout, are always walked into
                    // whether or not they are clickable. Leaf views are then tested in the order
                    // EditText, Button, TextView, ImageView; EditText and Button are TextView
                    // subclasses, so each view takes the first branch it matches. Leaves of any
                    // other type are left as they are.
                    controlsAllView((ViewGroup) v, isAllViewCanClick, false);
                }
            } else if (v instanceof EditText) {//EditText          EditText
                ((EditText) v).setEnabled(isAllViewCanClick);
                ((EditText) v).setClickable(isAllViewCanClick);
                Log.i("allview", "A EditText is unabled  条件：" + isAllViewCanClick);
            } else if (v instanceof Button) {//Button              Button
                ((Button) v).setClickable(isAllViewCanClick);
                ((Button) v).setEnabled(isAllViewCanClick);
                Log.i("allview", "A Button is unabled  条件：" + isAllViewCanClick);
            } else if (v instanceof TextView) {//TextView
                ((TextView) v).setClickable(isAllViewCanClick);
                ((TextView) v).setEnabled(isAllViewCanClick);
                Log.i("allview", "A Button is unabled  条件：" + isAllViewCanClick);
            } else if (v instanceof ImageView) {//ImageView
                ((ImageView) v).setClickable(isAllViewCanClick);
                ((ImageView) v).setEnabled(isAllViewCanClick);
                Log.i("allview", "A Button is unabled  条件：" + isAllViewCanClick);
            }
        }
    }

    /**
     * 申请单个权限，未授权时先弹出说明对话框
     */
    public void permissionRequests(final Activity activity, final String permission, OnBooleanListener onBooleanListener, String des) {
        // The listener is stored first so the result that comes back later in
        // onRequestPermissionsResult can reach it.
        this.onPermissionListener = onBooleanListener;
        // Below Android 6.0 permissions are granted at install time, so the listener gets true at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 如果没有权限
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // When the system asks for a rationale, the permission is requested again and the
                // answer arrives in onRequestPermissionsResult.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {

                    ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);
                    Log.d("ddss0", "#################   aaaaaaaaaaaaaaaaaaaaaa");
                } else { //弹出对话框
                    Log.d("ddss0", "#################   bbbbbbbbbbbbbbbbbbbbbbb");
                    // When no rationale is called for, a MyDialog2 shows des, and the request is
                    // sent only when the user confirms it. Cancel does nothing, so in that case
                    // the listener is never called.
                    final MyDialog2 myDialog = new MyDialog2(BaseActivity.this, "温馨提示", des, null, null);
                    myDialog.setDialogListener(new MyDialog2.DiaogListener() {
                        @Override
                        public void ensure() {
                            Log.d("ddss0", "#################3     申请权限");
                            //去申请权限
                            ActivityCompat.requestPermissions(activity, new String[]{
                                    permission
                            }, 1);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                    myDialog.show();
                }
            } else {
                Log.d("ddss0", "#################   ccccccccccccccc");
                // When the permission is already held, the listener gets true at once, before this
                // method returns.
                onPermissionListener.onClick(true);
            }
        } else {
            onPermissionListener.onClick(true);
        }
    }

    /**
     * Holds the permissions found missing by the last morePermissionRequests call, read later by
     * its dialog's confirm handler; a new call before that tap replaces it.
     */
    private String[] ps;

    /**
     * Every permission that is not granted is requested. If none is missing, the listener gets
     * true at once.
     */
    public void morePermissionRequests(final Activity activity, String[] permissions, OnBooleanListener onBooleanListener, String des) {
        this.onPermissionListener = onBooleanListener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> list = new ArrayList<>();
            if (permissions != null && permissions.length > 0) {

                for (int i = 0; i < permissions.length; i++) {
                    // Only permissions not yet granted are collected; for example, asking for
                    // CAMERA and a location permission while CAMERA is already granted leaves just
                    // the location permission in ps.
                    if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                        list.add(permissions[i]);
                    }
                }

            }

            // Unlike permissionRequests, the explanation dialog is shown whenever anything is
            // missing, whether or not a rationale is called for.
            if (list != null && list.size() > 0) { //有未授权的
                ps = list.toArray(new String[list.size()]);
                final MyDialog2 myDialog = new MyDialog2(BaseActivity.this, "温馨提示", des, null, null);
                myDialog.setDialogListener(new MyDialog2.DiaogListener() {
                    @Override
                    public void ensure() {
                        Log.d("ddss0", "#################3     申请权限");
                        //去申请权限
                        ActivityCompat.requestPermissions(activity, ps, 1);
                    }

                    // Cancel does nothing, so the listener gets no answer when the user closes the
                    // dialog this way.
                    @Override
                    public void cancel() {

                    }
                });
                myDialog.show();
            } else {
                //已经全部授权
                onPermissionListener.onClick(true);
            }
        } else {
            onPermissionListener.onClick(true);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is shared by both helpers. Success needs every result granted. An empty result
        // counts as failure.
        if (requestCode == 1) {
            // For example, grantResults {GRANTED, DENIED} makes allGranted false and the listener
            // gets false.
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
            if (allGranted) {//成功
                // A listener is set only by the two helpers, so a code-1 result arriving without
                // one is dropped.
                if (onPermissionListener != null) {
                    onPermissionListener.onClick(true);
                }
            } else {//失败
                if (onPermissionListener != null) {
                    onPermissionListener.onClick(false);
                }
            }
        } else {
            // Other request codes go to the superclass so that fragments or other handlers still
            // get their results.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Callback for the permission helpers: true when every requested permission is held, false
     * when the system answer includes a denial or is empty.
     */
    public interface OnBooleanListener {
        public void onClick(boolean boo);
    }
}
