/*
 * Base row view for shop items. Every constructor ends in initView, which styles the row, inflates
 * the subclass layout and then lets the subclass find its own children. Each subclass supplies the
 * background, layout, product type and id, and it fills its widgets in setDatas after storing the
 * bean here. A tap on the no-interest control becomes a NoInterestListener call carrying a request
 * bean and the current data.
 */
package com.pelvobex.smallo.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelvobex.cn.R;
import com.pelvobex.smallo.entity.ShopBean;
import com.pelvobex.smallo.entity.net.request.NoInterestNetBean;
import com.pelvobex.smallo.implement.NoInterestListener;
import com.jalredex.percent.PercentRelativeLayout;

public abstract class ShopView<T extends ShopBean> extends PercentRelativeLayout implements View.OnClickListener {
    protected View root;
    private NoInterestListener noInterestListener;
    protected T shopBean;


    public ShopView(Context context) {
        this(context, null);
    }

    public ShopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    protected void initView(Context context, AttributeSet attrs, int defStyle) {
        LayoutParams layoutParams = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setBackgroundResource(getBgID());
        // Inflated into this view itself, so root is this layout, and every subclass layout must
        // contain shop_view_no_interest or the next two lines fail.
        this.root = LayoutInflater.from(context).inflate(getLayoutID(), this, true);
        View noInterest = this.root.findViewById(R.id.shop_view_no_interest);
        noInterest.setOnClickListener(this);
        // Runs inside the constructor, before subclass field initializers, so subclasses must look
        // up their views here and give those fields no initializer of their own.
        initChild(context, attrs, defStyle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_view_no_interest:
                noInterest(v);
                break;
        }
    }

    private void noInterest(View view) {
        if (noInterestListener != null) {
            NoInterestNetBean noInterestNetBean = new NoInterestNetBean();
            noInterestNetBean.productId = getProductId();
            noInterestNetBean.productType = getProductType();
            // Passes type 1 with the subclass's product id and type; nothing is sent when no
            // listener was set.
            noInterestListener.noInterest(view, 1, noInterestNetBean, getDatas());
        }
    }

    public void setNoInterestListener(NoInterestListener noInterestListener) {
        this.noInterestListener = noInterestListener;
    }

    protected abstract int getBgID();

    protected abstract int getLayoutID();

    protected abstract String getProductType();

    protected abstract String getProductId();

    protected abstract void initChild(Context context, AttributeSet attrs, int defStyle);

    public void setDatas(T shopBean) {
        this.shopBean = shopBean;
    }

    public T getDatas() {
        return this.shopBean;
    }
}
