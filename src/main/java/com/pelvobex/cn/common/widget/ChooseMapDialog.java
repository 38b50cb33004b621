/*
 * Bottom-sheet dialog that opens navigation to a given longitude and latitude, with a title and
 * description, in one of two map apps identified by package name. Construction builds the view,
 * shows an entry only when openMapUtil.isInstallPackage reports that entry's package, and wires
 * each entry to dismiss and then pass the stored values to OpenMapUtil. When neither package is
 * reported, the constructor shows a toast and sets noMapInstalled, which turns every later show()
 * into a no-op.
 */
package com.pelvobex.cn.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvobex.cn.ImagePicker.utils.LogU;
import com.pelvobex.cn.common.R;
import com.pelvobex.cn.utils.BitmapUtil;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.OpenMapUtil;

/**
 * 启动第三方地图导航
 *
 */
public class ChooseMapDialog extends Dialog {
    private Context context;
    private double lon;
    private double lat;
    private String title, describle;
    private OpenMapUtil openMapUtil;
    private boolean noMapInstalled;

    public ChooseMapDialog(Context context, double lon, double lat, String title, String describle) {
        super(context);
        this.context = context;
        openMapUtil = new OpenMapUtil(context);
        this.lon = lon;
        this.lat = lat;
        this.title = title;
        this.describle = describle;
        PelvoBexLog.d("ChooseMapDialog:lon:" + lon + "   lat:" + lat + "   title:" + title + "    describle:" + describle);
        init();
    }

    /**
     * This constructor skips init(), so no layout, listeners or package check are set up, and
     * noMapInstalled stays false.
     */
    public ChooseMapDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * noMapInstalled is only set during construction, so once it is true the dialog can never
     * appear.
     */
    @Override
    public void show() {
        if (noMapInstalled)
            return;
        super.show();
    }

    private void init() {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(BitmapUtil.getInstance().getStateListDrawableColor(Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_choose_map_layout);

        //设置dialog位于屏幕底部

        //获得dialog所在的窗口
        Window dialogWindow = getWindow();
        //获得窗口的参数
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();//属性
        //设置dialog位于哪个位置
        dialogWindow.setGravity(Gravity.BOTTOM);
        // The width is the display's full width, so the sheet spans the screen. The height is a
        // fixed 800 pixels whatever the display size.
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        getWindow().getWindowManager().getDefaultDisplay().getHeight();
        //设置dialog的宽和高
        lp.width = width;//宽高可设置具体大小
        lp.height = 800;
        //将属性设置给dialog窗口
        dialogWindow.setAttributes(lp);

        TextView gaode = (TextView) findViewById(R.id.tv_gaode_map);
        // Each entry is visible only when its package check passes; otherwise it is removed from
        // the layout with GONE.
        if (openMapUtil.isInstallPackage("com.autonavi.minimap"))
            gaode.setVisibility(View.VISIBLE);
        else
            gaode.setVisibility(View.GONE);
        TextView baidu = (TextView) findViewById(R.id.tv_baidu_map);
        if (openMapUtil.isInstallPackage("com.baidu.BaiduMap"))
            baidu.setVisibility(View.VISIBLE);
        else
            baidu.setVisibility(View.GONE);
        TextView cancel = (TextView) findViewById(R.id.tv_cancel_map);

        // With neither package present the user is told and the dialog is never shown. This runs
        // during construction, before any show().
        if (!openMapUtil.isInstallPackage("com.autonavi.minimap") && !openMapUtil.isInstallPackage("com.baidu.BaiduMap")) {
            Toast toast = Toast.makeText(context, "未检测到第三方导航应用，请您先安装", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            noMapInstalled = true;
            dismiss();
        }

        // Every handler dismisses first, then hands lon, lat, title and describle to OpenMapUtil
        // unchanged and in that order.
        gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                LogU.d("lon =" + lon + "  lat =" + lat + "  title=" + title);
                openMapUtil.openGaoDeMap(lon, lat, title, describle);
            }
        });
        baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                openMapUtil.openBaiduMap(lon, lat, title, describle);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });


    }
}
