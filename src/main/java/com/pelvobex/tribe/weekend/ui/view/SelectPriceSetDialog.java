/*
 * Builds a bottom dialog that shows each StockPriceVo in packPrice as a tappable tile inside a
 * FlowLayout. Each tile shows the entry's name with its formatted price highlighted, and its
 * remaining stock. Tapping a tile passes that StockPriceVo to the OnSetClickListener. The click
 * handler does not dismiss the dialog, so it stays open after a tap.
 */
package com.pelvobex.tribe.weekend.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.bean.StockPriceVo;
import com.jalredex.chat.utils.Utils;

import java.text.DecimalFormat;
import java.util.List;

public class SelectPriceSetDialog extends Dialog{
    /**
     * Read in onCreate, so it must be non-null by the time the dialog is first created. Each
     * element becomes one tile, in list order.
     */
    List<StockPriceVo> packPrice;
    OnSetClickListener listener;

    public SelectPriceSetDialog(Context context, List<StockPriceVo> packPrice, OnSetClickListener listener) {
        super(context, R.style.quick_option_dialog);
        this.packPrice = packPrice;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_price_set,null);
        setContentView(view);
        // The layout's top and bottom padding views are hidden in this dialog.
        view.findViewById(R.id.v_padding_top).setVisibility(View.GONE);
        view.findViewById(R.id.v_padding_bottom).setVisibility(View.GONE);
        FlowLayout flSet = (FlowLayout) view.findViewById(R.id.fl_set);
        for (int i = 0; i < packPrice.size(); i++) {
            final StockPriceVo data = packPrice.get(i);
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_price_set_xl,null);
            View vContainer = item.findViewById(R.id.pll_container);
            TextView tvNameAndPrice = (TextView) item.findViewById(R.id.tv_name_n_price);
            TextView tvStock = (TextView) item.findViewById(R.id.tv_stock);
            // 套餐名称及价格
            String price = "¥ " + new DecimalFormat("##0.00").format(data.price);
            String text = data.priceName + "："+ price;
            // The price substring and the colour #F36040 are passed along with the full text, so
            // the part picked out is exactly the string built above.
            tvNameAndPrice.setText(Utils.setTextColorInText(text, price, Color.parseColor("#F36040")));
            tvStock.setText("余" + data.leftStocks + "份");
            // A tile with zero stock gets the solid_soft background instead of the outline one,
            // but it stays clickable either way.
            vContainer.setBackgroundResource(data.leftStocks == 0 ? R.drawable.gray_shape_5dp_ccc_corners_solid_soft : R.drawable.gray_shape_5dp_ccc_corners);
            // data is captured per iteration, so each tile's listener reports its own entry. With
            // a null listener a tap does nothing.
            vContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onSetClicked(data);
                    }
                }
            });
            flSet.addView(item);
            Window window=getWindow();
            WindowManager.LayoutParams params=window.getAttributes();
            params.width= WindowManager.LayoutParams.MATCH_PARENT;
            params.height= WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity=Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    public interface OnSetClickListener {
        void onSetClicked(StockPriceVo packPrice);
    }
}
