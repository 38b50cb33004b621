/*
 * Shows an order form whose bound views are filled by the layout alone, since initData does
 * nothing. The back button finishes the screen, and the total-price row and the order button only
 * show toasts. The minus and plus buttons change roomnum through setNum, which also shows the new
 * count in tvSingleNum0.
 */
package com.pelvobex.zhutiyou.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.base.BaseActivity;
import com.pelvobex.zhutiyou.util.ToastUtil;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;

public class OrderActivity extends BaseActivity {
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_order_des)
    TextView tvOrderDes;
    @BindView(R.id.tv_starttime)
    TextView tvStarttime;
    @BindView(R.id.tv_order_startday)
    TextView tvOrderStartday;
    @BindView(R.id.tv_order_type)
    TextView tvOrderType;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv_tourist)
    TextView tvTourist;
    @BindView(R.id.rl_addTourist)
    RelativeLayout rlAddTourist;
    @BindView(R.id.tv_tourist_inputAdd)
    TextView tvTouristInputAdd;
    @BindView(R.id.tv_order_money)
    TextView tvOrderMoney;
    @BindView(R.id.pll_allprice)
    PercentRelativeLayout pllAllprice;
    @BindView(R.id.tv_tourist_contactername)
    EditText tvTouristContactername;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_tourist_contacterphone)
    EditText tvTouristContacterphone;
    @BindView(R.id.tv_tourist_contacteremil)
    EditText tvTouristContacteremil;
    @BindView(R.id.iv_prenum)
    ImageView ivPrenum;
    @BindView(R.id.prl_prenum)
    PercentRelativeLayout prlPrenum;
    @BindView(R.id.tv_prenum)
    TextView tvPrenum;
    @BindView(R.id.tv_allprice)
    TextView tvAllprice;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.tv_single_delet_0)
    TextView tvSingleDelet0;
    @BindView(R.id.tv_single_num_0)
    TextView tvSingleNum0;
    @BindView(R.id.tv_single_add_0)
    TextView tvSingleAdd0;
    @BindView(R.id.pll_tourtist_contacter)
    PercentLinearLayout pllTouristContacter;
    @BindView(R.id.pll_tourist)
    PercentLinearLayout pllTourist;
    @BindView(R.id.tv_info_male)
    TextView tvInfoMale;
    @BindView(R.id.tv_info_maleprice)
    TextView tvInfoMaleprice;
    @BindView(R.id.title_map)
    RelativeLayout titleMap;
    /**
     * The count starts at 1, setNum keeps it from going below 0, and it has no upper limit.
     */
    private int roomnum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife binding in initView has to happen before any bound view is touched.
        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_order);
        ButterKnife.bind(this);
    }

    private void initData() {

    }

    /**
     * The minus button passes 1 to setNum and the plus button passes 0.
     */
    @OnClick({R.id.ib_back, R.id.pll_allprice, R.id.tv_order, R.id.tv_single_delet_0, R.id.tv_single_add_0})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.pll_allprice:
                showDetial();
                break;
            case R.id.tv_order:
                order();
                break;
            case R.id.tv_single_delet_0:
                setNum(1);
                break;
            case R.id.tv_single_add_0:
                setNum(0);
                break;
        }
    }

    /**
     * 0 increments and 1 decrements only while the count is positive, so pressing minus at 0
     * leaves it at 0. Any other value changes nothing but still rewrites the text.
     */
    private void setNum(int addOrdelette) {
        if (addOrdelette == 0) {
            roomnum++;
        } else if (addOrdelette == 1) {
            if (roomnum > 0) {
                roomnum--;
            }
        }
        // Concatenating with "" turns the count into a String; passing an int to TextView.setText
        // would be read as a string resource id.
        tvSingleNum0.setText("" + roomnum);
    }

    private void order() {
        ToastUtil.show(this, "预定了");
    }

    private void showDetial() {
        ToastUtil.show(this, "查看明细");
    }
}
