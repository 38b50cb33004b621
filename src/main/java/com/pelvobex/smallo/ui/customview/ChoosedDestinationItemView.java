/*
 * Shows one chosen destination as a text tag, with a delete icon placed just past the end of the
 * text. Tapping the icon passes the icon view and the tag's current text to the DeleteDestination
 * callback, if one has been set.
 */
package com.pelvobex.smallo.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.smallo.implement.DeleteDestination;
import com.pelvobex.smallo.utils.DisplayUtils;
import com.jalredex.percent.PercentRelativeLayout;

public class ChoosedDestinationItemView extends PercentRelativeLayout implements View.OnClickListener {
    private TextView content;
    private ImageView delete;
    private DeleteDestination deleteDestination;

    public ChoosedDestinationItemView(Context context) {
        this(context,null);
    }

    public ChoosedDestinationItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChoosedDestinationItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context,attrs,defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        PercentRelativeLayout.LayoutParams params = new PercentRelativeLayout.LayoutParams(
                PercentRelativeLayout.LayoutParams.WRAP_CONTENT,
                PercentRelativeLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        View root = LayoutInflater.from(context).inflate(R.layout.choosed_destination_item_view,this,true);
        content = (TextView) root.findViewById(R.id.tv_destination_content);
        delete = (ImageView) root.findViewById(R.id.iv_delete_destination_tag);
        delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_delete_destination_tag:
                // The text is read back from the label at click time, so the callback receives
                // whatever setDatas last displayed.
                if(deleteDestination != null)deleteDestination.deleteDesination(v,content.getText().toString());
                break;
        }
    }

    public void setDatas(String destination){
        content.setText(destination);
        // The icon moves right by the text's measured pixel width plus DisplayUtils.dpToPx(21f).
        // For example, 80 px of text and 42 px of padding moves it 122 px. Measuring with the
        // label's own paint keeps the width matched to the drawn text.
        float x = content.getPaint().measureText(destination) + DisplayUtils.dpToPx(21f,getResources());
        delete.setTranslationX(x);
    }

    public void setDeleteDestination(DeleteDestination deleteDestination) {
        this.deleteDestination = deleteDestination;
    }
}
