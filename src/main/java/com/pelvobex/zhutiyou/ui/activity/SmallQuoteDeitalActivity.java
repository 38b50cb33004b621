/*
 * Displays a read-only summary of one SmallVo passed in the intent: the title with its theme type
 * prefixed, the traveller counts, the date, the contact details and the free-text requirements.
 * The back button just closes the screen.
 */
package com.pelvobex.zhutiyou.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.base.BaseActivity;
import com.pelvobex.zhutiyou.entity.SmallVo;
import com.jalredex.chat.utils.Utils;

public class SmallQuoteDeitalActivity extends BaseActivity {


    SmallVo mItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_quote_deital);
        // The item must be stored under the small extra, as startActivity does, because initViews
        // reads its fields directly.
        mItem = (SmallVo) getIntent().getSerializableExtra("small");

        initViews();
    }

    public static void startActivity(Context context, SmallVo item){
        Intent intent = new Intent(context,SmallQuoteDeitalActivity.class);
        // SmallVo travels as a Serializable extra, which matches the getSerializableExtra call in
        // onCreate.
        intent.putExtra("small",item);
        context.startActivity(intent);
    }

    private void initViews() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_personnum = (TextView) findViewById(R.id.tv_personnum);
        TextView tv_date = (TextView) findViewById(R.id.tv_date);
        TextView tv_contacter = (TextView) findViewById(R.id.tv_contacter);
        TextView tv_require = (TextView) findViewById(R.id.tv_require);

        // For example, themeType X and themeTitle Y give 【X】Y. The prefix sub and the colour
        // #F36040 are passed with the title to Utils.setTextColorInText.
        String sub = "【"+ mItem.themeType + "】";
        String title = sub + mItem.themeTitle;
        tv_title.setText(Utils.setTextColorInText(title,sub, Color.parseColor("#F36040")));
        // For example, 2 adults and 1 child read 出游人数：2成人 1儿童.
        tv_personnum.setText("出游人数：" + mItem.planAdultNum + "成人 " + mItem.planChildNum + "儿童");
        tv_date.setText("出游日期：" + mItem.planGoDate);
        // The contact line joins the name, globalCode and mobile with single spaces.
        tv_contacter.setText("联系人：" + mItem.linkMan + " " + mItem.globalCode + " " + mItem.linkMobile);
        tv_require.setText(mItem.smallRequire);

        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
