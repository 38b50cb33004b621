/*
 * A row for choosing travellers of one kind, adult or child: it shows a label set from the isAdult
 * XML attribute, a list of chosen passengers from the ThemeDataModel singleton, and a prompt
 * saying how many more are needed. setBtnDelClick must run before setNum, because without an
 * adapter setNum hides the whole row. notifyDataChange refreshes the list and works out the prompt
 * again from the stored count. Taps on the prompt or the arrow go to the OperationInterface
 * together with the type string.
 */
package com.pelvobex.zhutiyou.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.adapter.PassengerListAdapter;
import com.pelvobex.zhutiyou.entity.ThemeDataModel;
import com.pelvobex.zhutiyou.listener.OnBtnDelClick;
import com.jalredex.percent.PercentRelativeLayout;

/**
 * @Description : 旅客信息
 */
public class ThemeOrderPersonItemView extends PercentRelativeLayout implements View.OnClickListener {
    private TextView typeName;
    private TextView addNum;
    private MyListView personInfo;
    private ImageView arrow;
    private View line;
    private PassengerListAdapter passengerListAdapter;
    private int num;
    /**
     * This is the type reported by onClick; it is set only by setType, apart from the isAdult
     * attribute and the type passed to setBtnDelClick.
     */
    private String type = TYPE_ADULT;
    private OperationInterface operationInterface;

    /**
     * These are the values compared against the type strings.
     */
    public static String TYPE_ADULT = "adult";
    public static String TYPE_CHILD = "child";

    public ThemeOrderPersonItemView(Context context) {
        this(context, null);
    }

    public ThemeOrderPersonItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeOrderPersonItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        View v = LayoutInflater.from(context).inflate(R.layout.theme_order_person_item, this, true);
        setBackgroundColor(Color.WHITE);
        addNum = (TextView) v.findViewById(R.id.tv_needPerson_num);
        addNum.setOnClickListener(this);
        personInfo = (MyListView) v.findViewById(R.id.mlv_person_list);

        typeName = (TextView) v.findViewById(R.id.tv_type_name);
        arrow = (ImageView) v.findViewById(R.id.iv_arrow_go_choose_person);
        line = v.findViewById(R.id.v_line);
        arrow.setOnClickListener(this);

        // Without the isAdult attribute the row is labelled as adult.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThemeOrderPersonItemView);
        if (typedArray != null) {
            boolean b = typedArray.getBoolean(R.styleable.ThemeOrderPersonItemView_isAdult, true);
            if (b) {
                typeName.setText("成人");
            } else {
                typeName.setText("儿童");
            }
            typedArray.recycle();
        }
    }

    /**
     * 设置需要选择出行人的个数
     */
    public void setNum(int num) {
        this.num = num;
        // Zero hides the whole row; no branch here sets the row visible again.
        if (num == 0) {
            setVisibility(View.GONE);
        } else {
            if (passengerListAdapter != null) {
                // Remaining = num minus chosen: num 3 with 1 chosen shows "还需选择2个出游人" and the
                // divider, with 0 chosen the divider is hidden, and 3 or more chosen hides the
                // prompt and the divider.
                if ((num - passengerListAdapter.getCount()) <= 0) {
                    addNum.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                } else {
                    addNum.setVisibility(View.VISIBLE);
                    line.setVisibility(passengerListAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);
                    addNum.setText("还需选择" + (num - passengerListAdapter.getCount()) + "个出游人");
                }
            }else {
                setVisibility(View.GONE);
            }
        }
    }

    public void setBtnDelClick(Activity context, OnBtnDelClick mBtnDelClick, String type) {
        // TYPE_ADULT selects cusList; any other string, including null, selects cusListChild.
        passengerListAdapter = new PassengerListAdapter(context,
                TextUtils.equals(TYPE_ADULT , type) ?
                        ThemeDataModel.getInstance().cusList : ThemeDataModel.getInstance().cusListChild,
                mBtnDelClick);
        personInfo.setAdapter(passengerListAdapter);
    }


    public interface OperationInterface {
        void add(View v, String type);

        void jump(View v, String type);
    }

    public void setOperationInterface(OperationInterface operationInterface) {
        this.operationInterface = operationInterface;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Does nothing before setBtnDelClick has created the adapter.
     */
    public void notifyDataChange() {
        if (passengerListAdapter != null) {
            passengerListAdapter.notifyDataSetChanged();
            setNum(num);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until an OperationInterface is set.
        if (operationInterface != null) {
            int id = v.getId();
            if (id == R.id.tv_needPerson_num) {
                operationInterface.add(v, type);
            } else if (id == R.id.iv_arrow_go_choose_person) {
                operationInterface.jump(v, type);
            }
        }
    }
}
