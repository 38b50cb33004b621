/*
 * Shows a grid of medals, one cell per RaceMedalInfo.List entry, with a medal image, its name, a
 * count and a claim button for medals not yet received. It relies on the RaceMemberManage
 * activity: isManager decides which count is shown and whether the button acts, and initMedal is
 * called after a successful claim. A claim goes through ToNetRace.takeMedal. The button is
 * disabled while the request runs and re-enabled in both the success and failure callbacks.
 */
package com.jalredex.race.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalredex.chat.R;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.activity.RaceMemberManage;
import com.jalredex.race.bean.RaceMedalInfo;
import com.jalredex.race.bean.RaceTakeInfo;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONException;

public class RaceManageGridAdapter_2 extends BaseAdapter {
    /**
     * Typed as RaceMemberManage because getView reads its isManager field and the claim callback
     * calls its initMedal.
     */
    private RaceMemberManage mActivity;
    private ArrayList<RaceMedalInfo.List> mListMedal;
    /**
     * Drawables for owned medals; the entry at index i is used when picUrl parses to i + 1.
     */
    private int[] images = {R.mipmap.race_sys_medal_01, R.mipmap.race_sys_medal_02, R.mipmap
            .race_sys_medal_03, R.mipmap.race_sys_medal_04, R.mipmap.race_sys_medal_05, R.mipmap
            .race_sys_medal_06, R.mipmap.race_sys_medal_07, R.mipmap.race_sys_medal_08, R.mipmap
            .race_sys_medal_09, R.mipmap.race_sys_medal_10};
    /**
     * Gray drawables at the same indexes as images, used when isHasMedal is false.
     */
    private int[] imagesGray = {R.mipmap.race_sys_medal_01huise, R.mipmap
            .race_sys_medal_02huise, R.mipmap.race_sys_medal_03huise, R.mipmap
            .race_sys_medal_04huise, R.mipmap.race_sys_medal_05huise, R.mipmap
            .race_sys_medal_06huise, R.mipmap.race_sys_medal_07huise, R.mipmap
            .race_sys_medal_08huise, R.mipmap.race_sys_medal_09huise, R.mipmap
            .race_sys_medal_10huise};

    public RaceManageGridAdapter_2(RaceMemberManage activity, ArrayList<RaceMedalInfo.List> list) {
        mActivity = activity;
        mListMedal = list;
    }

    @Override
    public int getCount() {
        return mListMedal == null ? 0 : mListMedal.size();
    }

    @Override
    public Object getItem(int position) {
        return mListMedal.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.activity_race_member_manage_item_2,
                    null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final RaceMedalInfo.List info = mListMedal.get(position);
        // The parsed picUrl minus one is the array index, so a picUrl of 3 selects index 2,
        // race_sys_medal_03 or its gray form.
        int index = Utils.parseInt(info.picUrl) - 1;
        // An index outside 0 to 9 skips setImageResource, leaving whatever image the view already
        // holds.
        if (index < images.length && index >= 0) {
            holder.vImage.setImageResource(info.isHasMedal ? images[index] : imagesGray[index]);
        }
        // Managers (isManager == 1) see issueCount. Others see their own receiveCount, or 0 when
        // myReceiveHonor is null. For example, honorName A with a count of 2 shows A on one line
        // and (2) on the next.
        int receiveCount = 0;
        if (mActivity.isManager == 1) receiveCount = info.issueCount;
        else if (info.myReceiveHonor == null) receiveCount = 0;
        else receiveCount = info.myReceiveHonor.receiveCount;
        holder.vName.setText(info.honorName + "\n(" + receiveCount + ")");

        // The button shows only when isReceive is present and equals 0. The null check comes first
        // because isReceive is boxed, and comparing a null to 0 would throw when unboxed.
        if (info.myReceiveHonor != null && info.myReceiveHonor.isReceive != null && info
                .myReceiveHonor.isReceive == 0) {
            holder.vBtn.setText("领取");
            holder.vBtn.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the button but keeps its layout space.
            holder.vBtn.setVisibility(View.INVISIBLE);
        }

        // The listener is set on every bind and captures this position's info; it is installed
        // even on hidden buttons.
        final ViewHolder clickHolder = holder;
        holder.vBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A manager's tap does nothing; only non-managers send a claim.
                if (mActivity.isManager != 1) {
                    takeMedal(clickHolder.vBtn, info);
                }
            }
        });
        return convertView;
    }

    /**
     * 领取勋章
     */
    private void takeMedal(final TextView vAward, final RaceMedalInfo.List list) {
        // Disabling the button blocks repeat taps from sending a second claim while this one is
        // pending.
        vAward.setEnabled(false);
        ToNetRace.getInstance().takeMedal(mActivity, "" + list.groupInfoId, "" + list.recId, new
                HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) throws JSONException {

                        String json = response.get();
                        RaceTakeInfo info = GsonUtils.fromJson(json, RaceTakeInfo.class);
                        if (info != null) {
                            // A retcode of "0" means success. Any other code shows retmsg, or a
                            // generic failure text when retmsg is empty.
                            if (TextUtils.equals(info.retcode, "0")) {
                                Utils.toast(mActivity, "领取成功");
                                // No entry is changed here; the only follow-up to a successful
                                // claim is the activity's initMedal call.
                                mActivity.initMedal();
                            } else Utils.toast(mActivity, TextUtils.isEmpty(info.retmsg) ? "领取失败" : info.retmsg);
                        } else Utils.toast(mActivity, "领取失败");

                        // Runs after each outcome of the success callback, including a null parse
                        // result, so the button can be tapped again.
                        vAward.setEnabled(true);
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception,
                                         int responseCode, long networkMillis) {
                        // A request failure shows the generic failure text and re-enables the
                        // button as well.
                        Utils.toast(mActivity, "领取失败");
                        vAward.setEnabled(true);
                    }
                });
    }

    static class ViewHolder {
        @BindView(R.id.race_manage_item2_image) ImageView vImage;
        @BindView(R.id.race_manage_item2_name) TextView vName;
        @BindView(R.id.race_manage_item2_btn) TextView vBtn;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    class BtnOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Utils.toast(mActivity, "btnOnClick:" + v.getId());

        }
    }

}
