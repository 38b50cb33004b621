/*
 * Shows a finished quote for the SmallVo held by the host SmallQuoteActivity and lets the user act
 * on it. onCreateView fetches the item before initViews fills the views, so the host must already
 * hold it. Whether the quote is valid decides the button label, whether the invalid marker shows,
 * and what the button does. A valid quote starts an order with the agreed figures, an invalid one
 * opens a new enquiry, and either way the host is finished.
 */
package com.pelvobex.zhutiyou.ui.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.entity.SmallVo;
import com.pelvobex.zhutiyou.entity.ThemeOrderReqVo;
import com.pelvobex.zhutiyou.ui.activity.SmallOfferActivity;
import com.pelvobex.zhutiyou.ui.activity.SmallQuoteActivity;
import com.pelvobex.zhutiyou.ui.activity.SmallQuoteDeitalActivity;
import com.pelvobex.zhutiyou.ui.activity.SmallRefundExplainActivity;
import com.pelvobex.zhutiyou.ui.activity.ThemeOrderActivity;
import com.jalredex.chat.utils.Utils;

public class QuoteDoneFragment extends Fragment {
    TextView tv_title,tv_personnum,tv_date,tv_price,tv_valid_day,tv_agree_explain;
    View iv_invalid;
    TextView tv_button;
    SmallVo mItem;
    boolean isValid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mItem = ((SmallQuoteActivity) getActivity()).getSmallVo();
        View v = inflater.inflate(R.layout.fragment_quote_done, null);
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        tv_personnum = (TextView) v.findViewById(R.id.tv_personnum);
        tv_date = (TextView) v.findViewById(R.id.tv_date);
        tv_price = (TextView) v.findViewById(R.id.tv_price);
        tv_valid_day = (TextView) v.findViewById(R.id.tv_valid_day);
        tv_agree_explain = (TextView) v.findViewById(R.id.tv_agree_explain);
        iv_invalid = v.findViewById(R.id.iv_invalid);
        tv_button = (TextView) v.findViewById(R.id.tv_button);

        // The bracketed type is passed to Utils.setTextColorInText twice: inside the full title
        // and on its own, with the colour #F36040.
        String type = "【"+mItem.themeType+"】";
        String title = type+mItem.themeTitle;
        tv_title.setText(Utils.setTextColorInText(title,type, Color.parseColor("#F36040")));

        // Each count appears only when it is above zero. For example, 2 adults and 0 children give
        // "出游人数：2成人 "; with both at zero only the label remains.
        String person = "出游人数："+(mItem.agreeAdultNum >0? mItem.agreeAdultNum +"成人 ":"")
                +(mItem.agreeChildNum >0? mItem.agreeChildNum +"儿童":"");
        tv_personnum.setText(person);
        tv_date.setText("出游日期："+mItem.agreeGoDate);

        String price = mItem.agreePrice +"元";
        tv_price.setText(Utils.setTextColorInText("包团总价："+price,price,Color.parseColor("#F36040")));

        // Keeps at most the first 10 characters, so a longer date-time string is cut to its date
        // part. Shorter strings pass unchanged.
        String date = mItem.agreeExpireDate.length() > 10? mItem.agreeExpireDate.substring(0,10):mItem.agreeExpireDate;
        tv_valid_day.setText("报价有效期至 "+date);
        tv_agree_explain.setText(mItem.agreeExplain);
        // The status is upper-cased before the comparison, so VALID in any letter case counts as
        // valid.
        isValid = "VALID".equals(mItem.consultStatus.toUpperCase());
        tv_button.setText(isValid?"立即购买":"重新咨询");
        iv_invalid.setVisibility(isValid?View.GONE:View.VISIBLE);

        v.findViewById(R.id.tv_your_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmallQuoteDeitalActivity.startActivity(getContext(),mItem);
            }
        });

        v.findViewById(R.id.tv_refund_explain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmallRefundExplainActivity.startActivity(getContext(),mItem.themeId);
            }
        });

        tv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isValid is set only in initViews, so the branch taken always matches the label
                // shown on the button.
                if (isValid){
                    ThemeOrderReqVo reqVo = new ThemeOrderReqVo();
                    reqVo.themeId = mItem.themeId;
                    reqVo.smallConsultId = mItem.recId;//小品类询价id
                    reqVo.adultNum = mItem.agreeAdultNum;
                    reqVo.childNum = mItem.agreeChildNum;
                    // The start date gets the same 10-character cut as the expiry date. The price
                    // version id is fixed at "0" for orders made from a quote.
                    reqVo.startTime = mItem.agreeGoDate.length()> 10?mItem.agreeGoDate.substring(0,10):mItem.agreeGoDate;//出行日期
                    reqVo.amount = mItem.agreePrice;//总价
                    reqVo.priceVersionId = "0";
                    ThemeOrderActivity.startActivity(getContext(),mItem.agreePrice,reqVo);
                }else {//重新咨询
                    SmallOfferActivity.startActivity(getContext(),mItem.themeId,mItem);
                }
                // Finishing the host after either branch takes the quote screen off the back
                // stack, so coming back from the next screen skips it.
                getActivity().finish();
            }
        });

    }
}
