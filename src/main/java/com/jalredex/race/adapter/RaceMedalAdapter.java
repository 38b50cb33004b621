/*
 * Fills each row of the medal list from an ArrayList of RaceMedalInfo.List items and handles the
 * row's single action button. The host RaceMedal activity's isCreator flag decides the action.
 * When it is 1, the button always opens RaceChoose to award the medal. Otherwise the button offers
 * a claim only while the item's isReceive is 0. A claim sends a network request through ToNetRace
 * and keeps the item in mPending until a callback arrives. The success callback updates the item
 * and the activity's medal count, posts an EventBusReMedal, and redraws the list.
 */
package com.jalredex.race.adapter;

import android.content.Intent;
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
import com.jalredex.race.activity.RaceChoose;
import com.jalredex.race.activity.RaceMedal;
import com.jalredex.race.bean.EventBusReMedal;
import com.jalredex.race.bean.RaceMedalInfo;
import com.jalredex.race.bean.RaceTakeInfo;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 赛事勋章
 *
 */

public class RaceMedalAdapter extends BaseAdapter {

    private RaceMedal mActivity;
    /**
     * The list is not copied, so any change the caller makes to it shows after the next redraw. A
     * null list gives zero rows.
     */
    private ArrayList<RaceMedalInfo.List> mDataList;
    // Items whose claim request is still pending. Their button is drawn disabled.
    private final HashSet<RaceMedalInfo.List> mPending = new HashSet<RaceMedalInfo.List>();
    /**
     * Indexed by the medal type taken from picUrl minus one, so a picUrl of "1" through "10" maps
     * to entries 0 through 9.
     */
    public static final int[] imageRes = {
            R.mipmap.race_sys_medal_01,
            R.mipmap.race_sys_medal_02,
            R.mipmap.race_sys_medal_03,
            R.mipmap.race_sys_medal_04,
            R.mipmap.race_sys_medal_05,
            R.mipmap.race_sys_medal_06,
            R.mipmap.race_sys_medal_07,
            R.mipmap.race_sys_medal_08,
            R.mipmap.race_sys_medal_09,
            R.mipmap.race_sys_medal_10
    };
    /**
     * Paired by index with imageRes; it is used for medals the user does not hold when the viewer
     * is not the creator.
     */
    private final int[] imageResGray = {
            R.mipmap.race_sys_medal_01huise,
            R.mipmap.race_sys_medal_02huise,
            R.mipmap.race_sys_medal_03huise,
            R.mipmap.race_sys_medal_04huise,
            R.mipmap.race_sys_medal_05huise,
            R.mipmap.race_sys_medal_06huise,
            R.mipmap.race_sys_medal_07huise,
            R.mipmap.race_sys_medal_08huise,
            R.mipmap.race_sys_medal_09huise,
            R.mipmap.race_sys_medal_10huise
    };

    public RaceMedalAdapter(RaceMedal activity, ArrayList<RaceMedalInfo.List> list) {
        mActivity = activity;
        mDataList = list;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered. A recycled view keeps its
        // holder in the tag, so the id lookups run once per view.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.activity_race_medal_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RaceMedalInfo.List list = mDataList.get(position);

        // For example, a picUrl of "3" gives index 2 and race_medal_03. An index outside 0..9
        // leaves the image unset, so a recycled row keeps the image it showed before.
        int index = Utils.parseInt(list.picUrl) - 1;//类型
        if (index < imageRes.length && index >= 0) {
            holder.vImage.setImageResource(list.isHasMedal || mActivity.isCreator == 1 ? imageRes[index] : imageResGray[index]);
        }

        // The creator sees the award button on every row, whatever the item holds.
        if (mActivity.isCreator == 1) {//群主
            holder.vAward.setText("颁发勋章");
            holder.vAward.setVisibility(View.VISIBLE);
        } else {
            // The claim button appears only when isReceive is present and equal to 0. A null
            // myReceiveHonor, a null isReceive or any other value hides it with INVISIBLE, so the
            // row keeps its layout space.
            if (list.myReceiveHonor != null && list.myReceiveHonor.isReceive != null && list.myReceiveHonor.isReceive == 0) {
                holder.vAward.setText("领取");
                holder.vAward.setVisibility(View.VISIBLE);
            } else {
                holder.vAward.setVisibility(View.INVISIBLE);
            }
        }

        holder.vName.setText(Utils.setText(list.honorName));
        // Set on every draw because recycled rows share buttons. Only a pending item gets a
        // disabled button.
        holder.vAward.setEnabled(!mPending.contains(list));
        // A new listener replaces the old one on each draw, so a recycled button always acts on
        // the item it currently shows.
        final ViewHolder finalHolder = holder;
        holder.vAward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity.isCreator == 1) {//群主 颁发勋章
                    // The group id, the award list and the record id go to the chooser as extras
                    // under these keys.
                    Intent it = new Intent(mActivity, RaceChoose.class);
                    it.putExtra("type", "medal");
                    it.putExtra("groupInfoId", list.groupInfoId);
                    it.putExtra("bean", list.awardList);
                    it.putExtra("recId", list.recId);
                    mActivity.startActivity(it);
                } else {//领取
                    takeMedal(finalHolder.vAward, list);
                }
            }
        });
        return convertView;
    }

    /**
     * Must run on the UI thread, because it changes mPending and the button and the callbacks
     * redraw the list.
     */
    private void takeMedal(final TextView vAward, final RaceMedalInfo.List list) {
        // Disabling the button blocks repeat requests while one is pending. Every callback path
        // enables it again by clearing the pending mark and redrawing.
        mPending.add(list);
        vAward.setEnabled(false);
        // The ids are sent as strings built by concatenation. A null value would be sent as the
        // text "null".
        ToNetRace.getInstance().takeMedal(mActivity, "" + list.groupInfoId, "" + list.recId, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                RaceTakeInfo bean = GsonUtils.fromJson(json, RaceTakeInfo.class);
                if (bean != null) {
                    if (TextUtils.equals(bean.retcode, "0")) {
                        Utils.toast(mActivity, "领取成功");
                        // Setting isReceive to 1 hides the claim button on redraw. Setting
                        // isHasMedal makes the row show its imageRes entry.
                        list.myReceiveHonor.isReceive = 1;
                        list.isHasMedal = true;
                        notifyDataSetChanged();
                        // Keeps the activity's count in step with the claim before the activity
                        // shows it.
                        mActivity.mMyMedal++;
                        mActivity.setNumBtn(mActivity.mMyMedal);

                        EventBus.getDefault().post(new EventBusReMedal());
                    } else {
                        // The server's retmsg is shown when it is not empty; otherwise a generic
                        // failure message is shown.
                        Utils.toast(mActivity, TextUtils.isEmpty(bean.retmsg) ? "领取失败" : bean.retmsg);
                    }
                } else {
                    Utils.toast(mActivity, "领取失败");
                }
                // Reached after all three onSucceed outcomes, so the button is enabled again even
                // when the claim is refused.
                mPending.remove(list);
                notifyDataSetChanged();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // A transport failure changes no item state; it only releases the pending mark so
                // the user can retry.
                Utils.toast(mActivity, "领取失败");
                mPending.remove(list);
                notifyDataSetChanged();
            }
        });
    }


    /**
     * Holds one row's three views. It is stored as the row's tag so recycled rows can reuse it.
     */
    static class ViewHolder {
        @BindView(R.id.race_medal_image)
        ImageView vImage;
        @BindView(R.id.race_medal_name)
        TextView vName;
        @BindView(R.id.race_medal_award)
        TextView vAward;

        ViewHolder(View view) {
            // ButterKnife fills the three @BindView fields from the row through
            // RaceMedalAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, view);
        }
    }
}
