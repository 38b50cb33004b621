/*
 * Builds and shows a long custom toast at the top of the screen that reports whether a video
 * upload succeeded, with an optional thumbnail loaded from a URL. showToast inflates a fresh view
 * on each call and sizes every part with get750px. Tapping the banner opens a success screen or a
 * drafts screen, looked up by class name. Before showing, it widens the toast window by reading
 * internal fields through getField. When a URL is given, the toast is shown only after the image
 * load reports success or error.
 */
package com.pelvobex.traveler2.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvobex.traveler.R;
import com.jalredex.chat.utils.Utils;

import java.lang.reflect.Field;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class VideoUploadToast {
    Context context;
    Toast toast;

    View pll_container;
    TextView tv_state, tv_content;
    ImageView iv_pic;

    public VideoUploadToast(Context context) {
        this.context = context;
    }

    public void showToast(final boolean uploadSuccess, final String url) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_video_upload_toast, null);
        pll_container = contentView.findViewById(R.id.pll_container);
        tv_state = (TextView) contentView.findViewById(R.id.tv_state);
        tv_content = (TextView) contentView.findViewById(R.id.tv_content);
        iv_pic = (ImageView) contentView.findViewById(R.id.iv_pic);
        tv_state.setText(uploadSuccess ? "上传成功" : "上传失败");
        tv_content.setText(uploadSuccess ? "内容已提交运营审核，审核通过将自动发布，您可以在 “ 已发布的活动 ” 模块内查看 ！" : "内容已保存到 “ 草稿箱 ” ，点击查看！");
        // Sizes are given on a 750-unit-wide design and scaled to the screen, so the banner keeps
        // its proportions on any width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(get750px(128), get750px(128));
        layoutParams.setMargins(get750px(14), get750px(14), get750px(20), get750px(14));
        iv_pic.setLayoutParams(layoutParams);
        // Success uses white for both text lines, failure uses the red shade.
        int color = Color.parseColor(uploadSuccess ? "#ffffff" : "#ff575e");
        tv_state.setTextColor(color);
        tv_content.setTextColor(color);
        tv_state.setTextSize(TypedValue.COMPLEX_UNIT_PX, get750px(30));
        tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, get750px(24));
        LinearLayout.LayoutParams layoutParamsContent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsContent.setMargins(0, get750px(20), get750px(20), 0);
        tv_content.setLayoutParams(layoutParamsContent);
        layoutParams.setMargins(get750px(14), get750px(14), get750px(20), get750px(14));

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(get750px(718), get750px(156));
        layoutParams1.setMargins(get750px(16), 0, 0, 0);
        pll_container.setLayoutParams(layoutParams1);
        pll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 需要区分跳转不同的界面
                String className = uploadSuccess ? "com.pelvobex.cn.ui.activity.me.MyPublishActivity" : "com.pelvobex.traveler2.activity.Traveler2DraftsActivity";
                try {
                    Class<?> clazz = Class.forName(className);
                    // FLAG_ACTIVITY_NEW_TASK lets the launch work when context is not an Activity.
                    context.startActivity(new Intent(context, clazz).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    if (toast != null) {
                        toast.cancel();
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });

        toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP, 0, get750px(16));
        toast.setView(contentView);
        // Reaches the toast's internal window parameters so the banner can span the full width,
        // keep the screen on and stay non-focusable. If either field is absent or unreadable, the
        // exception is printed and the toast keeps its default window.
        try {
            Object mTN = getField(toast, "mTN");
            if (mTN != null) {
                Object mParams = getField(mTN, "mParams");
                if (mParams != null && mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                    params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The callbacks capture this call's toast and image view, because the toast and iv_pic
        // fields are replaced on the next showToast call, which may come before the load finishes.
        final Toast currentToast = toast;
        final ImageView currentPic = iv_pic;
        if (!TextUtils.isEmpty(url)) {
            x.image().loadDrawable(url, new ImageOptions.Builder()
                    .setSize(get750px(128), get750px(128))
                    .build(), new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable result) {
                    currentPic.setImageDrawable(result);
                    currentToast.show();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A failed load still shows the toast, just without the thumbnail.
                    currentToast.show();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            toast.show();
        }


    }

    /**
     * Scales a design size to screen pixels, multiplying before dividing so integer division loses
     * less. For example, 128 on a 1080 px screen gives 138240 / 750 = 184.
     */
    private int get750px(int px) {
        int screenWidth = Utils.getScreenWidth(context);
        return px * screenWidth / 750;
    }

    /**
     * Reads a field declared on the object's own class, not a superclass, after making it
     * accessible. A missing field throws NoSuchFieldException rather than returning null.
     */
    private Object getField(Object object, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        Field declaredField = object.getClass().getDeclaredField(fieldName);
        Object o = null;
        if (declaredField != null) {
            declaredField.setAccessible(true);
            o = declaredField.get(object);
        }
        return o;
    }
}
