/*
 * Handles the four buttons of the chat's race bar. Each button hides its own dot indicator and
 * opens a screen, passing the group info id and role or type flags read from ChatActivity. The
 * activity and arrangement screens are loaded by class name at runtime. The arrangement button
 * instead shows a dialog in see mode, and refuses to open when no group info id is known. Any
 * other view id only reaches the final log line.
 */
package com.jalredex.chat.listener;

import android.content.Intent;
import android.view.View;

import com.jalredex.chat.R;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.activity.RaceFavoriteHome;
import com.jalredex.race.activity.RaceMemberManage;

public class RaceOnClick implements View.OnClickListener {
    private ChatActivity mActivity;

    public RaceOnClick(ChatActivity chatActivity) {
        this.mActivity = chatActivity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id== R.id.chat_message_race_btn_0) {//成员管理
            // This dot is hidden before the member screen launches.
            mActivity.findViewById(R.id.chat_message_race_dot_1).setVisibility(View.INVISIBLE);
            Intent intent;
            intent = new Intent(mActivity, RaceMemberManage.class);
            intent.putExtra("groupInfoId", mActivity.getGroupInfoid());
            // isHelpTribe is 1 only when mRaceType equals RaceType_star, and 0 otherwise.
            intent.putExtra("isHelpTribe", mActivity.mRaceType == ChatActivity.RaceType_star ? 1 : 0);
            mActivity.startActivity(intent);

        }else if (id==R.id.chat_message_race_btn_1) {//群收藏
            mActivity.findViewById(R.id.chat_message_race_dot_2).setVisibility(View.INVISIBLE);
            Intent intent = new Intent(mActivity, RaceFavoriteHome.class);
            intent.putExtra("groupInfoId", mActivity.mRaceGroupInfoId);
            intent.putExtra("isManager", mActivity.vRaceManager);
            // seeMore is a boolean that is true only for RaceType_see.
            intent.putExtra("seeMore", mActivity.mRaceType == ChatActivity.RaceType_see);
            mActivity.startActivity(intent);
        }else if (id==R.id.chat_message_race_btn_2) {//活动
            try {
                Class<?> clazz = Class.forName("com.pelvobex.tribe.ethnic.ui.activity.EthnicActivityListActivity");
                Intent intent = new Intent(mActivity, clazz);
                intent.putExtra("race", mActivity.mRaceType);
                intent.putExtra("groupInfoId", mActivity.mRaceGroupInfoId);
                intent.putExtra("manager", mActivity.vRaceManager);
                mActivity.startActivity(intent);
                // The dot is hidden only after startActivity returns. If the class cannot be
                // found, the exception skips this line and the dot stays visible.
                mActivity.findViewById(R.id.chat_message_race_dot_3).setVisibility(View.INVISIBLE);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }else if (id==R.id.chat_message_race_btn_3) {//安排
            // In see mode the arrangement button shows a dialog instead of navigating.
            if (mActivity.mRaceType == ChatActivity.RaceType_see) {
                mActivity.showRaceDialog();
            }else {
                // A group info id of 0 is treated as unknown. The toast and early return skip the
                // navigation and the log line.
                if (mActivity.mRaceGroupInfoId == 0) {
                    Utils.toast(mActivity, "获取不到GroupInfoId");
                    return;
                }
                try {
                    Class<?> clazz = Class.forName("com.pelvobex.tribe.ethnic.ui.activity.ArrangementListActivity");
                    Intent intent = new Intent(mActivity, clazz);
                    intent.putExtra("groupInfoId", mActivity.mRaceGroupInfoId);
                    mActivity.startActivity(intent);
                    mActivity.findViewById(R.id.chat_message_race_dot_4).setVisibility(View.INVISIBLE);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        // Logs the clicked id for every path except the early return above.
        LogUtils.d("chat_message_race_btn:"+id);
    }
}
