/*
 * Tab item for a pager strip: a text label over a background image that is sized to the text and
 * shown only while the tab is chosen. Either setContent overload sets the label, then setWidth
 * measures the string with the label's own paint and gives both the background image and this
 * whole layout that width plus 2dp. isChooseWithInvalidate switches text colour, fake bold and
 * background visibility together, so a chosen and an unchosen tab differ in all three.
 */
package com.pelvobex.smallo.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.StringRes;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.smallo.utils.DisplayUtils;
import com.jalredex.percent.PercentRelativeLayout;

public class ViewPagerTabItemRelativeLayout extends PercentRelativeLayout {

    private TextView content;
    private ImageView background;

    public ViewPagerTabItemRelativeLayout(Context context) {
        this(context, null);
    }

    public ViewPagerTabItemRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerTabItemRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        // Starting wrap-content params; setWidth replaces them with a fixed width once the label
        // is set.
        PercentRelativeLayout.LayoutParams layoutParams = new PercentRelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        View root = LayoutInflater.from(context).inflate(R.layout.viewpager_tab_item, this, true);
        this.content = (TextView) root.findViewById(R.id.tv_tab_item_name);
        this.background = (ImageView) root.findViewById(R.id.iv_tab_item_bg);

    }

    public void setContent(@StringRes int id) {
        // The resource is resolved first so the string that gets measured is exactly the one
        // displayed.
        String contentString = getContext().getResources().getString(id);
        content.setText(contentString);
        setWidth(contentString);
    }

    public void setContent(String contentString) {
        content.setText(contentString);
        setWidth(contentString);
    }

    private void setWidth(String contentString) {
        // measureText gives the advance width of the raw string only, without the label's padding
        // or any line breaking.
        float textWidth = content.getPaint().measureText(contentString);

        ViewGroup.LayoutParams layoutParams = background.getLayoutParams();
        // Example: 100.7px of text truncates to 100, and 2dp at density 2 adds 4px, giving 104px.
        int width = (int) textWidth + DisplayUtils.dpToPx(2, getResources());
        layoutParams.width = width;

        background.setLayoutParams(layoutParams);
        // A new params object replaces this layout's own, so margins or rules set on the earlier
        // params are dropped and only the width is carried over.
        PercentRelativeLayout.LayoutParams params = new PercentRelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = width;
        setLayoutParams(params);
    }

    public void isChooseWithInvalidate(boolean isChoose) {
        if (isChoose) {
            content.setTextColor(getContext().getResources().getColor(R.color.black));
            // Bold is applied as fake bold on the paint rather than by changing the typeface, and
            // unset again in the other branch.
            content.getPaint().setFakeBoldText(true);
            // The background shows only on the chosen tab; GONE in the other branch removes it
            // from layout entirely.
            background.setVisibility(VISIBLE);
        } else {
            content.setTextColor(getContext().getResources().getColor(R.color.black_gray));
            TextPaint paint = content.getPaint();
            paint.setFakeBoldText(false);
            background.setVisibility(GONE);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


}
