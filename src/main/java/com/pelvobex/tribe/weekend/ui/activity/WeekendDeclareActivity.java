/*
 * Shows the fixed activity_weekend_declare layout and loads no data. Its only behavior is the back
 * button, whose click finishes the activity. Callers open it with startActivity(Context), which
 * adds no extras to the intent.
 */
package com.pelvobex.tribe.weekend.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.base.BaseActivity;

public class WeekendDeclareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekend_declare);
        ButterKnife.bind(this);
    }

    public static void startActivity(Context context){
        Intent intent = new Intent(context, WeekendDeclareActivity.class);
        context.startActivity(intent);
    }

    @OnClick({R.id.ib_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                // Back is the only bound view, and it closes the screen.
                finish();
                break;
        }
    }
}
