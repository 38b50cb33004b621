/*
 * Turns a LinearLayout into a simple list whose children carry integer tags, so a click reports
 * the tag and view to OnItemClickLikeListListener. The bind methods differ in layout and index
 * handling. bindView(View) tags with the running position without advancing it, and
 * bindView(View,int) uses the caller's index. The three divider variants tag with the running
 * position, add a coloured divider view after the item and then advance it. removeAllViews resets
 * the running position to 0.
 */
package com.pelvobex.smallo.ui.customview;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelvobex.smallo.implement.OnItemClickLikeListListener;
import com.pelvobex.smallo.utils.DisplayUtils;

public class LinearLayoutLikeListView extends LinearLayout implements View.OnClickListener{

    /**
     * Running index for the divider variants; only those three methods increment it.
     */
    private int position=0;
    private OnItemClickLikeListListener onItemClickLikeListListener;
    public LinearLayoutLikeListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LinearLayoutLikeListView(Context context) {
        this(context,null);
    }

    public LinearLayoutLikeListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Does not advance position, so repeated calls give every view the same current index.
     */
    public void bindView(View view){
       if(view!=null){
           view.setOnClickListener(this);
         view.setTag(position);
         addView(view);
       }
    }
    /**
     * The caller's index shadows the field and leaves the running position untouched.
     */
    public void bindView(View view,int position){
        if(view!=null){
            view.setTag(position);
            view.setOnClickListener(this);
            addView(view);
        }
    }
    /**
     * Suits a vertical list: the item takes full width, weight 1 and 3-unit side margins, followed
     * by a full-width divider whose height is passed straight through as pixels.
     */
    public void bindViewWithDivider(View view, @ColorRes int color,int height){
        if(view!=null){
            view.setTag(position);
            view.setOnClickListener(this);
            LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin=DisplayUtils.dpToPx(3,getResources());
            layoutParams.leftMargin=DisplayUtils.dpToPx(3,getResources());
            layoutParams.weight=1;
            addView(view,layoutParams);
            //添加分割线
            View divider=new View(getContext());
            divider.setBackgroundResource(color);
            LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT,height);
            // A divider follows every item, including the last one.
            addView(divider,params);
            position++;
        }
    }
    /**
     * Suits a horizontal list: the item has weight 1 and the divider has the given width with
     * MATCH_PARENT (-1) height.
     */
    public void bindViewWithDividerHorizontalWeight(View view, @ColorRes int color,int width){
        if(view!=null){
            view.setTag(position);
            view.setOnClickListener(this);
            LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin=DisplayUtils.dpToPx(3,getResources());
            layoutParams.leftMargin=DisplayUtils.dpToPx(3,getResources());
            layoutParams.weight=1;
            addView(view,layoutParams);
            //添加分割线
            View divider=new View(getContext());
            divider.setBackgroundResource(color);
            LayoutParams params=new LayoutParams(width,-1);
            addView(divider,params);
            position++;
        }
    }
    /**
     * Requires the view to have layout params already, because their width and height are copied
     * into the new params; the divider copies the same height.
     */
    public void bindViewWithDividerHorizontal(View view, @ColorRes int color,int width){
        if(view!=null){
            view.setTag(position);
            view.setOnClickListener(this);
            ViewGroup.LayoutParams layoutParams1=view.getLayoutParams();
            LayoutParams layoutParams=new LayoutParams(layoutParams1.width,layoutParams1.height);
            layoutParams.rightMargin=DisplayUtils.dpToPx(3,getResources());
            layoutParams.leftMargin=DisplayUtils.dpToPx(3,getResources());
            addView(view,layoutParams);
            //添加分割线
            View divider=new View(getContext());
            divider.setBackgroundResource(color);
            LayoutParams params=new LayoutParams(width,layoutParams1.height);
            addView(divider,params);
            position++;
        }
    }

    /**
     * Resetting position keeps tags starting at 0 after the list is rebuilt.
     */
    @Override
    public void removeAllViews() {
        super.removeAllViews();
        position=0;
    }

    public void setOnItemClickLikeListListener(OnItemClickLikeListListener onItemClickLikeListListener){
        this.onItemClickLikeListListener=onItemClickLikeListListener;
    }
    /**
     * The tag is cast to Integer, which holds for every view added through the bind methods.
     */
    @Override
    public void onClick(View v) {
        if(onItemClickLikeListListener!=null){
            onItemClickLikeListListener.onItemClickListener((Integer) v.getTag(), v);
        }
    }
}
