/*
 * Shows a message that the user's request to join a group was approved, then closes itself once
 * the user either views their medals or enters the group's chat. The group id and name read in
 * initByIntent are kept in fields because the enter button reuses them to open ChatActivity.
 */
package com.pelvobex.tribe.ethnic.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.base.BaseActivity;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;

public class StarDialogActivity extends BaseActivity {

    String mGroupId, mGroupName;

    @BindView(R.id.tv_hint)
    TextView tv_hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_dialog);
        ButterKnife.bind(this);
        initByIntent();
    }

    /**
     * Every value travels as a String extra under its own key, which initByIntent reads back.
     */
    public static void startActivity(Context context, String groupInfoId,
                                     String groupName, String approverName, String identity) {
        Intent intent = new Intent(context, StarDialogActivity.class);
        intent.putExtra("groupId", groupInfoId);
        intent.putExtra("groupName", groupName);
        intent.putExtra("approverName", approverName);
        intent.putExtra("identity", identity);
        context.startActivity(intent);
    }

    private void initByIntent() {
        mGroupId = getIntent().getStringExtra("groupId");
        mGroupName = getIntent().getStringExtra("groupName");
        String approverName = getIntent().getStringExtra("approverName");
        String identity = getIntent().getStringExtra("identity");
        // Plain concatenation, so a missing extra appears as the text null in the message.
        String hint = mGroupName + "的" + identity + approverName + "\n已通过您的加群请求。\n同时，\n您成为了我们IO游友星球的成员，\n获得了荣誉徽章及相关特权。";
        // The hint, the approver name and a color are handed to Utils.setTextColorInText.
        tv_hint.setText(Utils.setTextColorInText(hint, approverName, Color.parseColor("#9c9ce2")));
    }


    @OnClick({R.id.iv_close, R.id.tv_checkMedal, R.id.tv_enterEthnic})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            finish();
        } else if (id == R.id.tv_checkMedal) {// 查看我的徽章
            // Uses the static ChatActivity.userId as the medal owner.
            AiyouUtils.openStarMedalMe(getActivity(), ChatActivity.userId);
            finish();
        } else if (id == R.id.tv_enterEthnic) {// 进入部落
            // Opens the group's chat with the stored id as receiver and fixed values for the other
            // extras.
            Intent intent = new Intent(getContext(), ChatActivity.class);
            intent.putExtra("receiver", mGroupId);
            intent.putExtra("name", mGroupName);
            intent.putExtra("type", "活动");
            intent.putExtra("Creator", false);
            intent.putExtra("typeEvent", 5);
            intent.putExtra("race", 1);
            startActivity(intent);
            finish();
        }
    }
}
