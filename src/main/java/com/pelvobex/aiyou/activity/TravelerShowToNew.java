/*
 * Collects a title and a choice between two check boxes for a new entry. The click handlers keep
 * the boxes mutually exclusive, and the first box is checked on start. On save the input is
 * validated, EventButTravelerChooseFinish is posted so TravelerChoose closes, and then an
 * EventBusNewTraveler carrying the title and the first box's state is posted before this screen
 * finishes.
 */
package com.pelvobex.aiyou.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.aiyou.R;
import com.pelvobex.aiyou.bean.EventBusNewTraveler;
import com.pelvobex.aiyou.bean.EventButTravelerChooseFinish;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.SmoothCheckBox;

import org.greenrobot.eventbus.EventBus;

public class TravelerShowToNew extends Activity {
    @BindView(R.id.traveler_new_back) ImageView    mBack;
    @BindView(R.id.traveler_new_save) TextView     mSave;
    @BindView(R.id.traveler_new_edit) EditText     mEdit;

    @BindView(R.id.traveler_new_checkbox1) SmoothCheckBox mCheckbox1;
    @BindView(R.id.traveler_new_checkbox2) SmoothCheckBox mCheckbox2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traveler_new);
        // Must follow setContentView so that the bound views exist.
        ButterKnife.bind(this);
        mCheckbox1.setChecked(true);
    }

    @OnClick(R.id.traveler_new_back)
    public void traveler_new_back(View view) {
        finish();
    }

    @OnClick(R.id.traveler_new_save)
    public void traveler_new_save(View view) {
        // A title made only of spaces passes, since only an empty string is rejected.
        if (TextUtils.isEmpty(mEdit.getText().toString() )) {
            Utils.dailog(this, "旅咖说标题不准为空！");
        } else if (!mCheckbox1.isChecked() && !mCheckbox2.isChecked()) {
            Utils.dailog(this, "请选择该旅咖说正式发布或者保存至草稿箱");
        } else {
            EventBus.getDefault().post(new EventButTravelerChooseFinish());
            EventBusNewTraveler nt = new EventBusNewTraveler();
            nt.title = mEdit.getText().toString();
            // publish is false when the second box is the checked one.
            nt.publish=mCheckbox1.isChecked();
            EventBus.getDefault().post(nt);
            finish();
        }
    }

    @OnClick({R.id.traveler_new_checkbox1,R.id.traveler_new_checkLaoyout1})
    public void traveler_new_checkbox1(View view) {
        // Toggles rather than sets, and clears the other box only when this one ends up checked.
        mCheckbox1.setChecked(!mCheckbox1.isChecked());
        if (mCheckbox1.isChecked()) {
            mCheckbox2.setChecked(false);
        }
    }

    @OnClick({R.id.traveler_new_checkbox2,R.id.traveler_new_checkLaoyout2})
    public void traveler_new_checkbox2(View view) {
        mCheckbox2.setChecked(!mCheckbox2.isChecked());
        if (mCheckbox2.isChecked()) {
            mCheckbox1.setChecked(false);
        }
    }

}
