/*
 * Shows a pending enquiry from the host SmallQuoteActivity's SmallVo. onCreateView inflates the
 * layout and fetches the item, then initViews writes the planned figures, the contact and the
 * requirements into text views. The fragment keeps nothing but the item, and none of its views
 * react to input.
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
import com.pelvobex.zhutiyou.ui.activity.SmallQuoteActivity;
import com.jalredex.chat.utils.Utils;

public class QuotingFragment extends Fragment {
    SmallVo mItem;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_small_quoting, null);
        // The host must be a SmallQuoteActivity that already holds the item, because initViews
        // reads it straight away.
        mItem = ((SmallQuoteActivity) getActivity()).getSmallVo();
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
        TextView tv_personnum = (TextView) v.findViewById(R.id.tv_personnum);
        TextView tv_date = (TextView) v.findViewById(R.id.tv_date);
        TextView tv_contacter = (TextView) v.findViewById(R.id.tv_contacter);
        TextView tv_require = (TextView) v.findViewById(R.id.tv_require);

        String type = "【"+mItem.themeType+"】";
        String title = type+mItem.themeTitle;
        tv_title.setText(Utils.setTextColorInText(title,type, Color.parseColor("#F36040")));
        // As on the finished quote screen, each planned count appears only when it is above zero.
        // The contact line joins the name, globalCode and mobile with single spaces.
        String personNum = "出游人数："+(mItem.planAdultNum >0? mItem.planAdultNum +"成人 ":"")
                +(mItem.planChildNum >0? mItem.planChildNum +"儿童":"");
        tv_personnum.setText(personNum);
        tv_date.setText("出游日期："+mItem.planGoDate);
        tv_contacter.setText("联系人："+mItem.linkMan+" "+mItem.globalCode+" "+mItem.linkMobile);
        tv_require.setText(mItem.smallRequire);
    }
}
