/*
 * Shows a full-width popup of reasons for not wanting an item, sends the chosen reasons to the
 * server and, on success, tells the page to remove that item. A caller runs show with a type from
 * 0 to 4. The type picks both the reason list given to the grid adapter and the popup height used
 * to place it above or below the tapped view. The submit button joins the adapter's selected
 * reasons into the request bean and starts the request with this object as its HTTP listener,
 * while a loading dialog covers the wait. The activity window is dimmed while the popup is up and
 * restored on dismiss, so the context must be an Activity.
 */
package com.pelvobex.smallo.ui.customview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.aliyun.vod.common.utils.ToastUtil;
import com.pelvobex.cn.R;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.smallo.adapter.NoInterestPopAdapter;
import com.pelvobex.smallo.entity.net.request.NoInterestNetBean;
import com.pelvobex.smallo.entity.net.response.BaseResponse;
import com.pelvobex.smallo.net.ToNet;
import com.pelvobex.smallo.utils.SmallOAdvanceActivityUIUtils;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class NoInterestPopupwindow extends PopupWindow implements View.OnClickListener, HttpListener<String> {
    private Context context;
    private View root;
    private GridView content;
    private ImageView arrow;
    private ImageView arrowDown;
    /**
     * Rebuilt on each show from that type's reason list; onClick reads the selected reasons from
     * it, so show must run before the submit button is tapped.
     */
    private NoInterestPopAdapter noInterestPopAdapter;
    private LoadingDialogRios loadingDialogRios;
    /**
     * Request bean handed in by show; onClick fills its unlikeTags and removeDatas receives it
     * after a successful reply.
     */
    private NoInterestNetBean noInterestNetBean;
    /**
     * View and item object saved by show and passed unchanged to removeDatas after a successful
     * submit, so the caller can find what to drop.
     */
    private View clickView;
    private Object object;

    /**
     * Views are built before the window is configured, because setPopupWindow installs root as the
     * content view.
     */
    public NoInterestPopupwindow(Context context) {
        this.context = context;
        initView(context);
        setPopupWindow();
    }

    @SuppressLint("InlinedApi")
    private void setPopupWindow() {
        setContentView(this.root);
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes input; outside touches do not close it, so closing comes
        // from the root touch listener, a successful submit or a direct dismiss call.
        setFocusable(true);
        setOutsideTouchable(false);
        this.root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On a finger lift whose y lies above the top or below the bottom of rl_popup_top,
                // the popup closes, while lifts inside that panel do nothing here. Returning true
                // consumes every touch on the root.
                int top = root.findViewById(R.id.rl_popup_top).getTop();
                int bottom = root.findViewById(R.id.rl_popup_top).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top || y > bottom) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // Undoes the 0.55 dimming from show, whatever the reason for closing.
                setBg(1f);
            }
        });
    }

    /**
     * Sets the whole activity window's alpha with FLAG_DIM_BEHIND added and applies it: 0.55 fades
     * the page behind the popup and 1 restores it.
     */
    private void setBg(float alpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) context).getWindow().setAttributes(lp);
    }

    private void initView(Context context) {
        this.root = LayoutInflater.from(context).inflate(R.layout.no_interest_popup_window, null);
        this.root.findViewById(R.id.tv_no_interest_button).setOnClickListener(this);
        content = (GridView) this.root.findViewById(R.id.gv_no_interest_reason);
        arrow = (ImageView) this.root.findViewById(R.id.iv_arrow_syn);
        arrowDown = (ImageView) this.root.findViewById(R.id.iv_arrow_syn_down);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no_interest_button:
                // Joins the selected reasons in order with commas, so [A, B, C] gives "A,B,C" and
                // an empty list gives an empty string; a null list leaves unlikeTags as it was.
                StringBuilder stringBuilder = new StringBuilder();
                ArrayList<String> clickReason = noInterestPopAdapter.getClickReason();
                if (clickReason != null) {
                    int size = clickReason.size();
                    for (int i = 0; i < size; i++) {
                        stringBuilder.append(clickReason.get(i));
                        if (i != size - 1)
                            stringBuilder.append(",");
                    }
                    noInterestNetBean.unlikeTags = stringBuilder.toString();
                }
                // The request carries what 0 and this object as listener, so the reply lands in
                // onSucceed or onFailed, and both close the loading dialog opened next.
                ToNet.getInstance().setNoInterest(context, 0, noInterestNetBean, this);
                loadingDialogRios = new LoadingDialogRios((Activity) context);
                loadingDialogRios.show();
                break;
        }
    }

    /**
     * @param type 0 到 4，决定显示的原因列表和弹窗高度
     */
    public void show(int type, View view, NoInterestNetBean noInterestNetBean, Object object) {
        // A null anchor or a type outside 0 to 4 returns without showing, so getGridHeight and
        // getContent only ever see 0 to 4 from here.
        if (view == null || type < 0 || type > 4)
            return;
        this.object = object;
        this.clickView = view;
        noInterestPopAdapter = new NoInterestPopAdapter(context, getContent(type));
        content.setAdapter(noInterestPopAdapter);
        this.noInterestNetBean = noInterestNetBean;
        // The position uses the fixed height for the type rather than the grid's measured size.
        int[] xy = calculatePopWindowPos(type, view, this.root);
        setBg(0.55f);
        // Only the y from calculatePopWindowPos is used; x is 0 because the window spans the full
        // width.
        showAtLocation(view, Gravity.NO_GRAVITY, 0, xy[1]);

    }

    private int[] calculatePopWindowPos(int type, View anchorView, final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        final int anchorWidth = anchorView.getWidth();
        final int screenHeight = Utils.getScreenHeight(anchorView.getContext());
        final int screenWidth = Utils.getScreenWidth(anchorView.getContext());
        // 计算contentView的高宽
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Height comes from getGridHeight for the type; the measure above supplies only the width.
        final int windowHeight = (int) getGridHeight(type);
        final int windowWidth = contentView.getMeasuredWidth();
        // Opens above the anchor when the space below it is less than the popup height. Example:
        // screen height 1920, anchor top 1500 and height 100 leave 320 below; type 0 on a
        // 1080-wide screen needs 529, so y becomes 1500 - 529 = 971 and the down arrow shows.
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            arrow.setVisibility(View.GONE);
            arrowDown.setVisibility(View.VISIBLE);
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
            // Left padding puts the arrow a quarter of the way across the anchor: an anchor at x
            // 100 that is 200 wide gives padding 150.
            arrowDown.setPadding((int) (anchorLoc[0] + anchorWidth * 0.25), 0, 0, 0);
        } else {
            arrow.setVisibility(View.VISIBLE);
            arrowDown.setVisibility(View.GONE);
            windowPos[0] = screenWidth - windowWidth;
            arrow.setPadding((int) (anchorLoc[0] + anchorWidth * 0.25), 0, 0, 0);
            // Below the anchor, the popup's top sits on the anchor's bottom edge.
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }

    /**
     * 获取父布局的高度
     */
    private float getGridHeight(int type) {
        // Height scales with screen width and list length: five reasons (types 0 and 4) use 0.49,
        // four (types 1 and 2) use 0.38, and two (type 3) use 0.29, so type 0 on a 1080-wide
        // screen gives 529.2. Any other type gives 0.
        float result = 0.0f;
        switch (type) {
            case 0:
            case 4:
                result = Utils.getScreenWidth(context) * 0.49f;
                break;
            case 1:
            case 2:
                result = Utils.getScreenWidth(context) * 0.38f;
                break;
            case 3:
                result = Utils.getScreenWidth(context) * 0.29f;
                break;
        }
        return result;
    }

    private List<String> getContent(int type) {
        // Each type maps to a fixed list of reason strings, and this order is the grid order.
        ArrayList<String> content = new ArrayList<>();
        switch (type) {
            case 0:
                content.add(context.getResources().getString(R.string.dont_look));
                content.add(context.getResources().getString(R.string.quality_bad));
                content.add(context.getResources().getString(R.string.disu));
                content.add(context.getResources().getString(R.string.fee_bad));
                content.add(context.getResources().getString(R.string.xinyudi));
                break;
            case 1:
                content.add(context.getResources().getString(R.string.have_look));
                content.add(context.getResources().getString(R.string.high_price));
                content.add(context.getResources().getString(R.string.low_price));
                content.add(context.getResources().getString(R.string.content_bad));
                break;
            case 2:
                content.add(context.getResources().getString(R.string.low_content));
                content.add(context.getResources().getString(R.string.hate_address));
                content.add(context.getResources().getString(R.string.dont_look_auth));
                content.add(context.getResources().getString(R.string.dont_like_the_type));
                break;
            case 3:
                content.add(context.getResources().getString(R.string.file_less));
                content.add(context.getResources().getString(R.string.file_content_bad));
                break;
            case 4:
                content.add(context.getResources().getString(R.string.num_less));
                content.add(context.getResources().getString(R.string.low_content));
                content.add(context.getResources().getString(R.string.disu_group));
                content.add(context.getResources().getString(R.string.dont_like_the_admin));
                content.add(context.getResources().getString(R.string.dont_like_the_group_type));
                break;
        }
        return content;
    }


    @Override
    public void onSucceed(int what, Response<String> response) throws JSONException {
        String info = response.get();
        BaseResponse baseResponse = GsonUtils.fromJson(info, BaseResponse.class);
        // A retcode of "0", ignoring case, counts as success: the popup closes and removeDatas
        // gets the view, bean and object saved by show. Any other code only shows the failure
        // toast.
        if (baseResponse.getRetcode().equalsIgnoreCase("0")) {
            dismiss();
            SmallOAdvanceActivityUIUtils.getInstance().removeDatas(this.clickView, this.noInterestNetBean, this.object);
            ToastUtil.showToast(context, "提交成功");
        } else {
            ToastUtil.showToast(context, "操作失败，请检查你的网络是否正常！");
        }
        // Runs on both branches, so the loading dialog does not stay up after any reply.
        dismissLoading();
    }

    private void dismissLoading() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialogRios != null && loadingDialogRios.isShowing())
                    loadingDialogRios.dismiss();
            }
        });
    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        // A transport failure closes the loading dialog and shows the same message as a non-zero
        // retcode, but leaves the popup open for another try.
        dismissLoading();
        ToastUtil.showToast(context, "操作失败，请检查你的网络是否正常！");
    }
}
