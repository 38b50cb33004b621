/*
 * Builds its layout in code: a title and two buttons. Each button opens one traffic chooser and
 * closes this menu, so Back from the chooser skips it.
 */
package com.pelvobex.cn.ui.activity.line;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.cn.ui.activity.BaseActivity;

/**
 * 跨西藏行程的交通菜单：进出西藏的交通，或往返大交通
 */
public class ChooseXiZangTrafficMenuActivity extends BaseActivity {
    private Button btXiZangTraffic;
    private Button btTraffic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // title is inherited from BaseActivity, so it is assigned here rather than declared.
        title = new TextView(this);
        title.setText("选择交通");
        layout.addView(title);
        btXiZangTraffic = new Button(this);
        btXiZangTraffic.setText("进出西藏交通");
        btXiZangTraffic.setOnClickListener(this);
        layout.addView(btXiZangTraffic);
        btTraffic = new Button(this);
        btTraffic.setText("往返大交通");
        btTraffic.setOnClickListener(this);
        layout.addView(btTraffic);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by object identity because they have no view ids; both branches
        // finish, so this menu is never left in the back stack.
        if (v == btXiZangTraffic) {
            startActivity(new Intent(this, ChooseXIZangTrafficActivity.class));
            finish();
        } else if (v == btTraffic) {
            startActivity(new Intent(this, ChooseTrafficActivity.class));
            finish();
        }
    }
}
