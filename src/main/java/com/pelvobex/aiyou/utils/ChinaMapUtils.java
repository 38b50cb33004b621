/*
 * Renders a China map bitmap that marks a count for each province. Incoming province entries are
 * matched by name against a fixed 32-entry table, and the counts land in Num. The arrays name, x,
 * y and icon share the same indexes. Each province with a positive count first gets its overlay
 * drawn over the map background. A second pass then draws a marker with the count above the
 * province's anchor point, so every marker sits on top of all overlays. The caller receives the
 * mutable map bitmap.
 */
package com.pelvobex.aiyou.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;

import com.pelvobex.aiyou.R;
import com.pelvobex.aiyou.bean.MapInfo;
import com.jalredex.chat.utils.FileSizeUtils;
import com.jalredex.chat.utils.LogUtils;

import java.util.ArrayList;

public class ChinaMapUtils {
    /**
     * Returns a new ARGB_8888 bitmap. An empty data list gives the plain background, and entries
     * with an empty name are skipped. Provinces absent from data keep a count of 0 and are not
     * drawn.
     */
    public  static Bitmap getMapNumber(Context mContext,ArrayList<MapInfo.ProvinceList> data) {
        int[] Num = new int[32];
        String[] name = new String[32];
        name[0] = "安徽";
        name[1] = "北京";
        name[2] = "福建";
        name[3] = "甘肃";
        name[4] = "广东";
        name[5] = "广西";
        name[6] = "贵州";
        name[7] = "海南";
        name[8] = "河北";
        name[9] = "河南";
        name[10] = "黑龙江";
        name[11] = "湖南";
        name[12] = "吉林";
        name[13] = "江苏";
        name[14] = "江西";
        name[15] = "辽宁";
        name[16] = "内蒙古";
        name[17] = "宁夏";
        name[18] = "青海";
        name[19] = "山东";
        name[20] = "山西";
        name[21] = "陕西";
        name[22] = "上海";
        name[23] = "四川";
        name[24] = "台湾";
        name[25] = "天津";
        name[26] = "西藏";
        name[27] = "新疆";
        name[28] = "云南";
        name[29] = "浙江";
        name[30] = "重庆";
        name[31] = "湖北";
        // Anchor point in bitmap pixels for each province, at the same index as name and icon;
        // both the marker and the number are placed relative to it.
        int[] x = {570, 550, 590, 360, 530, 470, 420, 480, 530, 530, 680, 500, 650, 600, 560, 610, 490, 420, 270, 570, 500, 450, 630, 380, 640, 580, 190, 170, 350, 610, 450, 500};
        int[] y = {370, 230, 470, 270, 500, 510, 460, 580, 280, 350, 120, 440, 160, 330, 440, 200, 200, 290, 320, 300, 300, 320, 370, 420, 490, 240, 370, 220, 500, 410, 410, 380};
        int[] icon = {R.mipmap.aiyou_anhui, R.mipmap.aiyou_beijing, R.mipmap.aiyou_fujian, R.mipmap.aiyou_gansu,
                R.mipmap.aiyou_guangdong, R.mipmap.aiyou_guangxi, R.mipmap.aiyou_guizhou, R.mipmap.aiyou_hainan,
                R.mipmap.aiyou_hebei, R.mipmap.aiyou_henang, R.mipmap.aiyou_heilongjiang, R.mipmap.aiyou_hunan,
                R.mipmap.aiyou_jilin, R.mipmap.aiyou_jiangsu, R.mipmap.aiyou_jiangxi, R.mipmap.aiyou_liaoning,
                R.mipmap.aiyou_neimonggu, R.mipmap.aiyou_ningxia, R.mipmap.aiyou_qinghai, R.mipmap.aiyou_shandong,
                R.mipmap.aiyou_shanxi, R.mipmap.aiyou_shanxi_3, R.mipmap.aiyou_shanghai, R.mipmap.aiyou_sichuan,
                R.mipmap.aiyou_taiwan, R.mipmap.aiyou_tianjin, R.mipmap.aiyou_xizang, R.mipmap.aiyou_xinjiang,
                R.mipmap.aiyou_yunnan, R.mipmap.aiyou_zhejiang, R.mipmap.aiyou_chongqing, R.mipmap.aiyou_hubei};

        // Decoded resources are not mutable, so a mutable ARGB_8888 copy is taken; the Canvas
        // below can only draw into a mutable bitmap.
        Bitmap bmBackground = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.aiyou_map_china).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvasTemp = new Canvas(bmBackground);

        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(mContext,R.color.aiyou_red)); // 定义画笔颜色
        // Text size is in pixels.
        paint.setTextSize(22); // 定义画笔大小
        for (int i = 0; i < data.size(); i++) {

            MapInfo.ProvinceList province = data.get(i);
            String provinceName = province.name;
            // Matching is by substring: the first table entry that contains the given name wins. A
            // full name such as 北京 maps to index 1, while a shorter name contained in several
            // entries maps to the earliest of them. If data repeats a province, the later entry
            // overwrites the count.
            for (int j = 0; j <name.length ; j++) {
                String nameTemp = name[j];
                if(!TextUtils.isEmpty(provinceName)){
                    if(nameTemp.contains(provinceName)){
                        Num[j] = province.num;
                        break;
                    }
                }
            }
        }
        for (int n = 0; n < Num.length; n++) {
            if (Num[n] > 0) {
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), icon[n]);
                // Each overlay is drawn at the origin, so it is a full-map-sized layer aligned
                // with the background.
                canvasTemp.drawBitmap(bitmap, 0, 0, null);
                bitmap.recycle();
            }
        }


        for (int j = 0; j < Num.length; j++) {
            if (Num[j] > 0) {
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.aiyou_map_location_number);
                // The marker is offset up and left from the anchor; for index 1, with anchor (550,
                // 230), it is drawn at (529, 167).
                int x1 = x[j] - 21;
                int y1 = y[j] - 63;
                canvasTemp.drawBitmap(bitmap, x1, y1, null);
                bitmap.recycle();

                // 丈量数字宽高
                Rect rect = new Rect();
                String text = Num[j] + "";
                paint.getTextBounds(text, 0, text.length(), rect);
                int w = rect.width();
                int h = rect.height();

                // The number is centred horizontally on the anchor, and its baseline sits h + 18
                // pixels above it. For example, with w = 24 and h = 16 at anchor (550, 230), the
                // text starts at x = 537 with its baseline at y = 196.
                int textY = y[j] - h - 18;

                canvasTemp.drawText(text, x[j] - w / 2 - 1, textY, paint);//数字
            }
        }

        // The size is computed only for the debug log line; the returned bitmap is not affected.
        double size = FileSizeUtils.FormetFileSize(bmBackground.getByteCount(), 3);
        LogUtils.d("-----------------", "bitmap.getByteCount()111: " + size + "MB");
        return bmBackground;
    }
}
