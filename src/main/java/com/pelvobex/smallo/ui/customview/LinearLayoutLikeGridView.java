/*
 * Arranges bound views in a grid built from nested LinearLayouts: a vertical container of
 * horizontal rows, each holding up to column items. bindView tags each view with its running
 * position, inserts divider views XSpace wide between items in a row and starts a new row with a
 * YSpace top margin when a row is full. Clicks report the tag and view to
 * OnItemClickLikeListListener. removeAllViews resets the counters and recreates an empty first
 * row.
 */
package com.pelvobex.smallo.ui.customview;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pelvobex.smallo.implement.OnItemClickLikeListListener;
import com.pelvobex.smallo.utils.DisplayUtils;

public class LinearLayoutLikeGridView extends LinearLayout implements View.OnClickListener {

    private int column=3;
    private int XSpace=14;
    private int YSpace=16;
    /**
     * Index of the current (last) row; starts at -1 and becomes 0 when the constructor adds the
     * first row.
     */
    private int tag=-1;
    /**
     * Index of the last item placed in the current row, used to decide whether a divider follows
     * it.
     */
    private int indexItem=-1;
    /**
     * Count of views bound so far; it is also the tag the next view gets, and position/column
     * gives the row it belongs to.
     */
    private int position=0;
    /**
     * The row that new items are added to; replaced each time addLinView starts a row.
     */
    private LinearLayout linearLayout;
    private OnItemClickLikeListListener onItemClickLikeListListener;
    public LinearLayoutLikeGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LinearLayoutLikeGridView(Context context) {
        this(context,null);
    }

    public LinearLayoutLikeGridView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    private void initView(){
        setOrientation(LinearLayout.VERTICAL);
       addLinView(0);
    }
    /**
     * The parameter shadows the field, so the first row gets a 0 margin while later rows get the
     * current YSpace.
     */
    private void addLinView(int YSpace){
        tag++;
        LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin= DisplayUtils.dpToPx(YSpace,getResources());
        linearLayout=new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(linearLayout,layoutParams);
    }
    /**
     * With column=3, positions 0–2 go into row 0 with dividers after items 0 and 1. Position 3
     * gives 3/3=1, one past row 0, so a new row is added, indexItem resets and the call repeats to
     * place the view there.
     */
    public void bindView(View view, @ColorRes int color,boolean needWeight){
       if(view!=null){
         view.setTag(position);
           view.setOnClickListener(this);
           if(position/column<=tag){
               indexItem++;
               LayoutParams layoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
               if(needWeight)
               layoutParams.weight=1;
               // Width is fixed at 100; with needWeight, weight 1 also lets items share any
               // leftover row width.
               layoutParams.width= DisplayUtils.dpToPx(100,getResources());
              linearLayout.addView(view,layoutParams);
               // Only the last slot of a row (indexItem == column-1) gets no trailing divider.
               if(indexItem<(column-1)){
                   //添加分割线
                   View divider=new View(getContext());
                   divider.setBackgroundResource(color);
                   // A height of -1 is MATCH_PARENT, so the divider spans the row's height.
                   LayoutParams params=new LayoutParams(DisplayUtils.dpToPx(XSpace,getResources()),-1);
                   linearLayout.addView(divider,params);
               }
               position++;
           }else if(position/column-1==tag){
               addLinView(YSpace);
              indexItem=-1;
               bindView(view,color,needWeight);
           }else{
               throw new RuntimeException("position值有问题");
           }
       }
    }
    /**
     * Clearing children also drops the rows, so the counters must reset and a fresh first row must
     * exist before bindView is called again.
     */
    @Override
    public void removeAllViews() {
        super.removeAllViews();
        position=0;
        tag=-1;
        indexItem=-1;
        addLinView(0);
    }

    public void setOnItemClickLikeListListener(OnItemClickLikeListListener onItemClickLikeListListener){
        this.onItemClickLikeListListener=onItemClickLikeListListener;
    }
    @Override
    public void onClick(View v) {
        if(onItemClickLikeListListener!=null){
            onItemClickLikeListListener.onItemClickListener((Integer) v.getTag(), v);
        }
    }

    /**
     * XSpace and YSpace are read when dividers and rows are added, so changes affect only items
     * bound afterwards.
     */
    public void setYSpace(int YSpace){
        this.YSpace=YSpace;
    }
    public void setXSpace(int XSpace){
        this.XSpace=XSpace;
    }
}
