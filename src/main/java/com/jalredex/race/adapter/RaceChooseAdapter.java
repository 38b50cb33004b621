/*
 * Drives the member list of the RaceChoose screen. Each row shows an optional header and section
 * title, an avatar, a name, a role tag, and either a checkbox or the vDel icon. The activity's
 * mType selects the mode. In "boss" and "presbyter" modes, tapping vDel on an existing boss or
 * elder sends a request through ToNetRace and, on success, asks the activity to reload its list.
 * Header placement comes from mLetterIndexes, which the adapter creates empty; nothing in this
 * class adds entries to it.
 */
package com.jalredex.race.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalredex.chat.R;
import com.jalredex.chat.bean.ResultInfo;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.SmoothCheckBox;
import com.jalredex.race.activity.RaceChoose;
import com.jalredex.race.bean.RaceMemberInfo;
import com.jalredex.race.bean.RaceTakeInfo;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.x;

public class RaceChooseAdapter extends BaseAdapter {

    private RaceChoose mActivity;
    private ArrayList<RaceMemberInfo.GroupMembers> mDataList;
    /**
     * Maps each header text to the list position where it should appear; a header is shown only on
     * a row whose position is one of the values.
     */
    public HashMap<String, Integer> mLetterIndexes; //选择界面 字母和索引map


    public RaceChooseAdapter(RaceChoose mActivity, ArrayList<RaceMemberInfo.GroupMembers> mDataList) {
        this.mActivity = mActivity;
        this.mDataList = mDataList;
        mLetterIndexes = new HashMap<>();
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Only a freshly inflated row gets a new holder; a recycled one gets its holder back
            // from the tag.
            convertView = View.inflate(mActivity, R.layout.activity_race_del_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A non-null result means this row opens a section, so the header is shown and the divider
        // is hidden.
        String index = isShowIndex(position);
        if (index != null) {
            viewHolder.vIndex.setVisibility(View.VISIBLE);
            viewHolder.vIndex.setText(index);
            viewHolder.vLine.setVisibility(View.GONE);

            viewHolder.vIndex.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.color_F4F4F4));
        } else {
            viewHolder.vIndex.setVisibility(View.GONE);
            viewHolder.vLine.setVisibility(View.VISIBLE);
        }
        // On the first row, when the header reads "长老" or "店老板", the header stays visible but on a
        // white background and with the divider shown, unlike ordinary headers.
        if (position == 0 && (TextUtils.equals(viewHolder.vIndex.getText().toString(), "长老") || TextUtils.equals(viewHolder.vIndex.getText().toString(), "店老板"))) {
            viewHolder.vIndex.setVisibility(View.VISIBLE);
            viewHolder.vIndex.setText(index);
            viewHolder.vIndex.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
            viewHolder.vLine.setVisibility(View.VISIBLE);
        }

        RaceMemberInfo.GroupMembers groupMembers = mDataList.get(position);
        // Only a member whose groupRoles is "族长" or "长老" gets a visible role tag; the text is set
        // in both branches because the view may be recycled.
        boolean isPresbyter = TextUtils.equals(groupMembers.groupRoles, "长老");
        if( TextUtils.equals(groupMembers.groupRoles, "族长")){
            viewHolder.vRole.setText("族长");
            viewHolder.vRole.setVisibility(View.VISIBLE);
        }else {
            viewHolder.vRole.setText("长老");
            viewHolder.vRole.setVisibility(isPresbyter ? View.VISIBLE : View.GONE);
        }

        // A section title goes between the last boss or elder and the first member who is not one,
        // so those members are expected to come first. For example, with bosses at positions 0 and
        // 1 and a non-boss at 2, the title appears on row 2 only. Row 0 never gets a title.
        boolean showTitle = false;
        if (position > 0) {
            RaceMemberInfo.GroupMembers yesterday = mDataList.get(position - 1);
            if (TextUtils.equals(mActivity.mType, "boss") && yesterday.isBoss == 1 && groupMembers.isBoss == 0) {
                viewHolder.vTitle.setText("添加店老板");
                showTitle = true;
            } else
            if (TextUtils.equals(mActivity.mType, "presbyter") && TextUtils.equals(yesterday.groupRoles, "长老") && !isPresbyter) {
                viewHolder.vTitle.setText("添加长老");
                showTitle = true;
            } else {
                showTitle = false;
            }
        }
        viewHolder.vTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        viewHolder.vTitleLine.setVisibility(showTitle ? View.VISIBLE : View.GONE);

        // The checkbox mirrors the choosed flag on every bind, so the state lives in the data
        // rather than in the view.
        viewHolder.vCheckbox.setChecked(groupMembers.choosed);
        x.image().bind(viewHolder.vIco, groupMembers.portraitUri, Utils.getXimageOption_80());
        viewHolder.vName.setText(AiyouUtils.getRemarkName(groupMembers.userId, AiyouUtils.setName(groupMembers.groupNickName, groupMembers.tag)));
        // In boss mode, existing bosses get the vDel icon instead of a checkbox. The listener is
        // set again on every bind so it carries this row's position.
        if (TextUtils.equals(mActivity.mType, "boss")) {
            boolean isBoss = groupMembers.isBoss == 1;
            viewHolder.vCheckbox.setVisibility(isBoss ? View.GONE : View.VISIBLE);
            viewHolder.vDel.setVisibility(isBoss ? View.VISIBLE : View.GONE);
            final ViewHolder finalHolder = viewHolder;
            viewHolder.vDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setBoss(position, finalHolder.vDel);
                }
            });
        } else if (TextUtils.equals(mActivity.mType, "presbyter")) {
            // Elders follow the same rule in presbyter mode.
            viewHolder.vCheckbox.setVisibility(isPresbyter ? View.GONE : View.VISIBLE);
            viewHolder.vDel.setVisibility(isPresbyter ? View.VISIBLE : View.GONE);
            final ViewHolder finalHolder = viewHolder;
            viewHolder.vDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selPresbyter(position, finalHolder.vDel);
                }
            });
        } else {
            // Any other mode shows a checkbox on every row and never the vDel icon.
            viewHolder.vCheckbox.setVisibility(View.VISIBLE);
            viewHolder.vDel.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * ButterKnife.bind fills these fields through RaceChooseAdapter$ViewHolder_ViewBinding, which
     * throws if any id is missing from the row layout.
     */
    static class ViewHolder {
        @BindView(R.id.race_del_item_index_title_line) TextView vTitleLine;
        @BindView(R.id.race_del_item_index_title) TextView vTitle;
        @BindView(R.id.race_del_item_index) TextView vIndex;
        @BindView(R.id.race_del_item_line) View vLine;
        @BindView(R.id.race_del_item_checkbox) SmoothCheckBox vCheckbox;
        @BindView(R.id.race_del_item_ico) ImageView vIco;
        @BindView(R.id.race_del_item_name) TextView vName;
        @BindView(R.id.race_del_item_office) TextView vRole;
        @BindView(R.id.race_del_item_del) ImageView vDel;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Disables the tapped icon and shows the activity's loading view while the request runs, so
     * the same icon cannot fire again until a callback re-enables it. Both callbacks dismiss the
     * loading view. The member's userId is sent in a one-element JSON array together with its
     * groupInfoId and "BOSS". A retcode of "0" counts as success, after which the activity reloads
     * the list. Otherwise the server's retmsg is shown when present, or else a generic failure
     * toast.
     */
    private void setBoss(final int position, final ImageView vDel) {
        vDel.setEnabled(false);
        RaceMemberInfo.GroupMembers groupMembers = mDataList.get(position);

        JSONArray json = new JSONArray();
        json.put(groupMembers.userId);
        mActivity.mLoading.show();
        ToNetRace
                .getInstance()
                .setBoss(mActivity, groupMembers.groupInfoId + "", "BOSS", json, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) throws JSONException {
                        mActivity.mLoading.dismiss();
                        String json = response.get();
                        LogUtils.d("applyGroupFavorite:" + json);
                        ResultInfo ri = GsonUtils.fromJson(json, ResultInfo.class);
                        if (ri != null && TextUtils.equals("0", ri.retcode)) {
                            Utils.toast(mActivity, "设置成功！");
                            mActivity.initList();
                        } else if (ri != null && !TextUtils.isEmpty(ri.retmsg)) {
                            Utils.toast(mActivity, ri.retmsg);
                        } else {
                            Utils.toast(mActivity, "设置失败！");
                        }
                        vDel.setEnabled(true);
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                        Utils.toast(mActivity, "设置失败！");
                        mActivity.mLoading.dismiss();
                        vDel.setEnabled(true);
                    }
                });
    }

    /**
     * Uses the same disable, request and re-enable pattern as setBoss, but passes the userId to
     * setGroupRole. On retcode "0" it calls the activity's setChooseItem before initList. A null
     * or non-zero result shows the failure toast.
     */
    private void selPresbyter(final int position, final ImageView vDel) {
        vDel.setEnabled(false);
        RaceMemberInfo.GroupMembers groupMembers = mDataList.get(position);
        mActivity.mLoading.show();
        ToNetRace
                .getInstance()
                .setGroupRole(mActivity, groupMembers.groupInfoId + "", groupMembers.userId, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) throws JSONException {
                        mActivity.mLoading.dismiss();
                        String json = response.get();
                        LogUtils.d("selPresbyter:" + json);
                        RaceTakeInfo info = GsonUtils.fromJson(json, RaceTakeInfo.class);
                        if (info != null && TextUtils.equals(info.retcode, "0")) {
                            mActivity.setChooseItem();
                            mActivity.initList();
                            Utils.toast(mActivity, "设置成功");
                        } else {
                            Utils.toast(mActivity, "设置失败");
                        }
                        vDel.setEnabled(true);
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                        Utils.toast(mActivity, "设置失败");
                        mActivity.mLoading.dismiss();
                        vDel.setEnabled(true);
                    }
                });

    }

    /**
     * Scans the map's entries in a line and returns the header text whose stored position equals
     * position, or null when none does. If two headers share a position, the one returned depends
     * on HashMap iteration order, which is unspecified.
     */
    private String isShowIndex(int position) {
        // position的位置 等于 map中的索引值
        Iterator<Map.Entry<String, Integer>> iter = mLetterIndexes.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Integer> entry = iter.next();
            String key = entry.getKey();
            int val = entry.getValue();
            if (val == position) {
                return key;
            }
        }
        return null;
    }

}
