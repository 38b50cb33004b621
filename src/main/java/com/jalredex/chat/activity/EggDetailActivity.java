/*
 * Shows one received gold-egg gift from the launching Intent's extras: the count prefixed by its
 * type, the sender's display name, the message, the creation time and an avatar. The back control
 * closes the screen.
 */
package com.jalredex.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import org.xutils.x;

public class EggDetailActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_give_egg);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        // A missing eggNumber extra shows as 0.
        int eggNumber = intent.getIntExtra("eggNumber", 0);
        String ico = intent.getStringExtra("ico");
        String userId = intent.getStringExtra("userId");
        String name = intent.getStringExtra("name");
        String say = intent.getStringExtra("say");
        String time = intent.getStringExtra("time");
        String type = intent.getStringExtra("type");
        LogUtils.d("EggDetailActivity:eggNumber:"+eggNumber+"  ico:"+ico+"  userId:"+userId+"  name:"+name+"  say:"+say+"  type:"+type);
        View mBack = findViewById(R.id.show_give_egg_back);
        TextView mEggNumber = (TextView) findViewById(R.id.show_give_egg_message_number);
        TextView mName = (TextView) findViewById(R.id.show_give_egg_name);
        TextView mSay = (TextView) findViewById(R.id.show_give_egg_message_say);
        TextView mTime = (TextView) findViewById(R.id.show_give_egg_message_time);
        ImageView mIco = (ImageView) findViewById(R.id.show_give_egg_ico);

        // type is prefixed directly to the count: type "x" with 5 shows "x5", and a null type
        // prints "null5".
        mEggNumber.setText(type+eggNumber);
        mName.setText(AiyouUtils.getRemarkName(userId,name));
        // The message text starts on a new line under the label; a missing message shows as
        // "null".
        mSay.setText("留言\n"+say);
        mTime.setText("创建时间   "+time);
        x.image().bind(mIco, ico,  Utils.getXimageOption());
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back view is registered, so this is the only click handled.
        if (v.getId() == R.id.show_give_egg_back) {
            finish();
        }
    }
}
