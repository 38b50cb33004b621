/*
 * Shows a full-screen, focusable popup that either opens CollectLoveInfoActivity or stops itself
 * from being offered again. show() first reads a Boolean saved under FILE_NAME through
 * Utils.readObject. If that value is true, no popup appears and only an updateCollectInfo request
 * with noTipFillData set is sent; otherwise the popup is centred on the given parent. The close
 * icon and the "don't advance again" text both set dontAdvance, send the same request and dismiss.
 * Every dismissal, however triggered, saves the current dontAdvance under FILE_NAME. The context
 * must be an Activity, because the dismiss listener casts it.
 */
package com.pelvobex.smallo.ui.customview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.smallo.entity.net.request.CollectInfoBean;
import com.pelvobex.smallo.net.ToNet;
import com.pelvobex.smallo.ui.activity.CollectLoveInfoActivity;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;

public class GoToTrainPopupWindow extends PopupWindow implements View.OnClickListener,HttpListener<String>{
    private View root;
    private Context context;
    public static final String FILE_NAME="go_to_train_liucheng_note_again";
    /**
     * Flag shared by show(), onClick() and the dismiss listener; whatever it holds at dismissal is
     * what gets saved, so tapping "go to train" or outside the card saves the value loaded at show
     * time.
     */
    private boolean dontAdvance=false;
    public GoToTrainPopupWindow(Context context) {
        this.context=context;
        initView(context);
        setPopupWindow();
    }

    private void initView(Context context) {
        root = LayoutInflater.from(context).inflate(R.layout.go_to_train, null);
        TextView dont=(TextView)root.findViewById(R.id.tv_dont_advance_again);
        dont.setOnClickListener(this);
        ImageView close;
        close=(ImageView)root.findViewById(R.id.iv_go_to_train_close);
        close.setOnClickListener(this);
        TextView goToTrain;
        goToTrain=(TextView)root.findViewById(R.id.tv_go_to_train);
        goToTrain.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
       // The close icon and the "don't advance again" text fall through to the same branch, so
       // both opt out of future prompts.
       switch (v.getId()){
           case R.id.iv_go_to_train_close:
           case R.id.tv_dont_advance_again:
               dontAdvance=true;
               CollectInfoBean collectInfoBean=new CollectInfoBean();
               collectInfoBean.noTipFillData=true;
               // A null listener means the response to this request is not observed here.
               ToNet.getInstance().updateCollectInfo(context,0,collectInfoBean,null);
               // dismiss() triggers the dismiss listener, which saves dontAdvance=true so the next
               // show() skips the popup.
               dismiss();
               break;
           case R.id.tv_go_to_train:
               context.startActivity(new Intent(context, CollectLoveInfoActivity.class));
               dismiss();
               break;
       }
    }
    @SuppressLint("InlinedApi")
    private void setPopupWindow() {
        this.setContentView(root);
        this.setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup take key input, so the back key can dismiss it.
        this.setFocusable(true);
        // Outside touches are not handled by PopupWindow itself; with MATCH_PARENT size the root's
        // own touch listener below decides when to dismiss.
        this.setOutsideTouchable(false);
        root.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The card's bounds come from getTop/getLeft/getRight/getBottom, which are
                // relative to rl_popup_top's parent, while the event coordinates are relative to
                // root, so the hit test lines up when root is that parent.
                int height = root.findViewById(R.id.rl_popup_top)
                        .getTop();
                int left=root.findViewById(R.id.rl_popup_top)
                        .getLeft();
                int right=root.findViewById(R.id.rl_popup_top)
                        .getRight();
                int bottom=root.findViewById(R.id.rl_popup_top)
                        .getBottom();
                int y = (int) event.getY();
                int x=(int)event.getX();

                // Only a finger-up outside the card dismisses; for example, with a card spanning y
                // 300–900, lifting at y=150 dismisses and lifting at y=500 does not.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height || y > bottom ||x<left||x>right) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on root, so nothing behind the full-screen
                // popup receives it.
                return true;
            }
        });
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Persists the opt-out choice under FILE_NAME for the next show() to read.
                Utils.saveObject((Activity) context,dontAdvance,FILE_NAME);
            }
        });

    }
    private void setBg(float alpha) {
        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity)context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity)context).getWindow().setAttributes(lp);
    }
    /**
     * Must be called with a parent view already attached to a window for showAtLocation to place
     * the popup.
     */
    public void show(View parent)
    {
        Object object=Utils.readObject(context,FILE_NAME,Boolean.class);
        if(object!=null){
            dontAdvance=(Boolean) object;//之前选择了不再提示
        }
        if(dontAdvance){//更新个人信息接口
            CollectInfoBean collectInfoBean=new CollectInfoBean();
            collectInfoBean.noTipFillData=true;
            // Passing this routes the response to onSucceed/onFailed below, which take no action.
            ToNet.getInstance().updateCollectInfo(context,0,collectInfoBean,this);
        }else{
            this.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) throws JSONException {

    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

    }
}
