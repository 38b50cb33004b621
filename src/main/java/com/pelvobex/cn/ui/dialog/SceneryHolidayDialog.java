/*
 * Full-screen dialog showing a holiday's name, a date string, an introduction and a swipeable
 * image carousel. Data goes in through setHoliday and setDateStr. The views are built in init from
 * onCreate, which runs on the first show, so init fills them from whatever was set before then.
 * show then writes the fields again after super.show() and rebuilds the carousel adapter, so data
 * set between shows also appears. Blank values leave a view's current text in place, and outside
 * touches do not close the dialog; only the close icon does.
 */
package com.pelvobex.cn.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.entity.base.Holiday;
import com.pelvobex.cn.utils.BitmapUtil;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class SceneryHolidayDialog extends Dialog {
    private Context context;

    private ImageView ivClose;
    private RollPagerView rollPagerView;
    private TextView name;
    private TextView date;
    private TextView introduce;
    private Holiday holiday;
    private String dateStr;
    private LinearLayout llIntroduceWp;

    public SceneryHolidayDialog(Context context) {
        super(context);

        this.context = context;

    }

    /**
     * Views are created here rather than in the constructor, so setters called right after
     * construction are already in place when init runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void show() {
        // The superclass call runs onCreate on the first show, so by the time the checks below run
        // the views already exist.
        super.show();
        if (holiday != null) {
            if (!TextUtils.isEmpty(holiday.getHolidayName()) && name != null) {
                name.setText(holiday.getHolidayName());
            }
        }

        if (!TextUtils.isEmpty(dateStr) && date != null) {
            date.setText(dateStr);
        }

        if (holiday != null) {
            if (!TextUtils.isEmpty(holiday.getIntroduce()) && introduce != null) {
                introduce.setText(holiday.getIntroduce());
            }
        }

        if (holiday != null && rollPagerView != null) {
            // A fresh adapter reads the current holiday's picture list, so a changed holiday shows
            // its own images.
            rollPagerView.setAdapter(new RollPagerAdapter());
        }
    }

    private void init() {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(BitmapUtil.getInstance().getStateListDrawableColor(Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_scenery_holiday_layout);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        int screenW = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        int screenH = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        lp.width = screenW;
        // The window fills the whole screen, unlike the bottom dialogs, which are sized in dp.
        lp.height = screenH;
        dialogWindow.setAttributes(lp);

        ivClose = (ImageView) findViewById(R.id.iv_close_sh_dialog);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rollPagerView = (RollPagerView) findViewById(R.id.rpv_images_shdialog);
        // Indicator dots: the current page is fully opaque white and the others are white at alpha
        // 127 of 255, about half transparent.
        int selectedColor = Color.argb(255, 255, 255, 255);   //选中白色
        int normalColor = Color.argb(127, 255, 255, 255);     //未选中半透明白色
        rollPagerView.setHintView(new ColorPointHintView(context, selectedColor, normalColor));
        // This adapter reads holiday in its constructor, so setHoliday must be called with a
        // non-null value before the first show.
        rollPagerView.setAdapter(new RollPagerAdapter());

        name = (TextView) findViewById(R.id.tv_holiday_name_dialog);
        date = (TextView) findViewById(R.id.tv_holiday_date_dialog);
        introduce = (TextView) findViewById(R.id.tv_holiday_introduce_dialog);

        llIntroduceWp = (LinearLayout) findViewById(R.id.ll_introduce_wp);

        if (holiday != null) {
            if (!TextUtils.isEmpty(holiday.getHolidayName())) {
                name.setText(holiday.getHolidayName());
            }
        }

        if (!TextUtils.isEmpty(dateStr)) {
            date.setText(dateStr);
        }

        if (holiday != null) {
            if (!TextUtils.isEmpty(holiday.getIntroduce())) {
                introduce.setText(holiday.getIntroduce());
            }
        }


    }

    public void setHoliday(Holiday holiday) {
        this.holiday = holiday;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Page adapter for the carousel, with one page per image address.
     */
    private class RollPagerAdapter extends StaticPagerAdapter {
        private List<String> imgs;

        public RollPagerAdapter() {
            // Copies the pictures into a new list, so a null or empty picture list gives zero
            // pages rather than an error.
            imgs = new ArrayList<>();
            if (holiday.getPictureList() != null && !holiday.getPictureList().isEmpty()) {
                imgs.addAll(holiday.getPictureList());
            }

        }

        public RollPagerAdapter(List<String> imgs) {
            this.imgs = imgs;
        }

        @Override
        public View getView(ViewGroup container, int position) {
            // Each page inflates its own layout. Entries are trimmed before loading, so no entry
            // may be null.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_image_view_pager2, null);

            ImageView imageView = (ImageView) view.findViewById(R.id.riv_image_view_pager);
            x.image().bind(imageView, imgs.get(position).trim());

            return view;
        }

        @Override
        public int getCount() {
            // Returns 0 when the holiday had no pictures.
            return imgs.size();
        }
    }

}
