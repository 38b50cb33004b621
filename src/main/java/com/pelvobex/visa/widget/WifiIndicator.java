/*
 * Tab indicator made of title TextViews with a sliding bar underneath. setTitle fills as many
 * inflated tabs as there are titles, hides the rest, and sizes the bar to an equal share of the
 * screen width. setPosition moves the bar by changing its left margin and recolors the titles.
 * setTitle must run first, because until then setPosition returns early. A tab click moves the bar
 * and then forwards the index and this view's id to the registered listener.
 */
package com.pelvobex.visa.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvobex.keyun.R;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.percent.PercentLinearLayout;

import java.util.ArrayList;

public class WifiIndicator extends PercentLinearLayout implements View.OnClickListener {

    private final Context mContext;
    private ArrayList<TextView> vTitleList;
    private TextView vLine;
    private int mWidth;
    private int mHeight;
    private int mSize;
    private RelativeLayout.LayoutParams mLayoutParamsRela;

    public WifiIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * Expects a layout whose first child is a LinearLayout of TextViews and whose second child is
     * a RelativeLayout with the bar at child index 1.
     */
    private void initView(){
        LinearLayout view = (LinearLayout) View.inflate(mContext, R.layout.wifi_detail_title_indicator, null);
        LinearLayout vTitleLayout = (LinearLayout) view.getChildAt(0);
        if (vTitleLayout != null) {
            vTitleList = new ArrayList<>();
            for (int i = 0; i < vTitleLayout.getChildCount(); i++) {
                vTitleList.add((TextView) vTitleLayout.getChildAt(i));
            }
            RelativeLayout vLineLayout = (RelativeLayout) view.getChildAt(1);
            vLine = (TextView) vLineLayout.getChildAt(1);
            addView(view);
        }
    }

    public void setTitle(ArrayList<String> titles){
        if (titles == null || titles.size()==0){
            return;
        }
        if (vTitleList == null){
            return;
        }
        // Holds the count of titles, which can exceed the number of tabs in the layout. Extra
        // titles are not shown, but setPosition still accepts their indexes.
        mSize = titles.size();
        LogUtils.d("vTitleList:"+vTitleList.size()+ "   ss:"+titles.size());
        for (int i = 0; i < vTitleList.size(); i++) {
            TextView textview = vTitleList.get(i);
            if (i < titles.size()){
                textview.setText(titles.get(i));
                textview.setTag(i);
                textview.setOnClickListener(this);
                textview.setVisibility(VISIBLE);
            }else {
                textview.setVisibility(GONE);
            }
        }
        int mScreenWidth = Utils.getScreenWidth(getContext());
        // For example, a 1080-pixel screen with 3 titles gives a width of 360 and a height of
        // (int) 6.48, which is 6.
        mWidth = mScreenWidth / titles.size();
        mHeight = (int) (mScreenWidth *0.006);
        // New params start with leftMargin 0, so the bar sits under the first tab.
        mLayoutParamsRela = new RelativeLayout.LayoutParams(mWidth, mHeight);
        vLine.setLayoutParams(mLayoutParamsRela);
    }

    public void setPosition(int position){
        if ( position>=mSize || mLayoutParamsRela==null){
            return;
        }
        // For example, position 2 with a width of 360 gives a margin of 720.
        int margin = position * mWidth;
        // An unchanged margin skips both the move and the recolor. Calling setPosition(0) right
        // after setTitle therefore leaves the text colors as they were.
        if (mLayoutParamsRela.leftMargin != margin){
            mLayoutParamsRela.leftMargin = margin;
            vLine.setLayoutParams(mLayoutParamsRela);
            setUpTextColor(position);
            LogUtils.d("setPosition:mLayoutParamsRela");
        }
    }

    private void setUpTextColor(int tPosition) {
        if (vTitleList == null){
            return;
        }
        int colorDeep = ContextCompat.getColor(getContext(), R.color.aiyou_text_color_gray_333333);
        int colorShadow = ContextCompat.getColor(getContext(), R.color.aiyou_text_color_gray_999999);
        for (int i = 0; i < vTitleList.size(); i++) {
            TextView childAt = vTitleList.get(i);
            childAt.setTextColor(i == tPosition ? colorDeep : colorShadow);
        }
    }

    @Override
    public void onClick(View v) {
        if (onClick != null) {
            // The tag is the index set in setTitle, auto-unboxed from Integer.
            int tag = (int) v.getTag();
            setPosition(tag);
            // Passing getId() lets one listener serve several indicators and tell them apart.
            onClick.onIndicatorClick(tag, getId());
        }
    }

    /**
     * Stays null until setOnItemClick is called. While it is null, clicks neither move the bar nor
     * notify anyone.
     */
    private OnItemClick onClick;

    public interface OnItemClick{
        /**
         * 指示器被点击
         * @param position 点击的坐标
         * @param layoutId 指示器的id
         */
        void onIndicatorClick(int position, int layoutId);
    }

    public void setOnItemClick(OnItemClick onClick) {
        this.onClick = onClick;
    }
}
