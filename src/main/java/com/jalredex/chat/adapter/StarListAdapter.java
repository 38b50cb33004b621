/*
 * Shows a list of groups in a ListView, one recycled row per entry. Each row has an icon, a name,
 * a user count and, on the first row of a letter section, a letter header. mLetterIndexes maps
 * each section letter to the position where the section starts. getLetterPosition reads that map
 * from letter to position, and isShowIndex reads it from position to letter. Both buttons end by
 * opening ChatActivity for the group and finishing the current activity. For a group the user has
 * not joined, the second button first sends a join request and opens the chat only if it succeeds.
 */
package com.jalredex.chat.adapter;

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
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.ResultInfo;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.bean.RaceStarListInfo;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.xutils.x;

public class StarListAdapter extends BaseAdapter {

    /**
     * The caller's list is kept by reference, not copied.
     */
    private ArrayList<RaceStarListInfo.DataList> mStarDataList;

    private ChatActivity mActivity;
    /**
     * Maps a section letter to the first position of that section. This class only reads the map;
     * nothing here writes to it. If two letters share a position, isShowIndex returns whichever
     * one the HashMap iteration reaches first.
     */
    public HashMap<String, Integer> mLetterIndexes;

    /**
     * 获取字母在集合中的位置
     */
    public int getLetterPosition(String firstName) {
        // Gives -1 for a null or empty letter, or for a letter with no entry. With {"A":0, "B":3},
        // "B" gives 3 and "C" gives -1.
        int position = -1;
        if (!TextUtils.isEmpty(firstName)) {
            Integer pos = mLetterIndexes.get(firstName);
            if (pos != null) {
                position = pos;
            }
        }
        return position;
    }

    public StarListAdapter(ChatActivity activity, ArrayList<RaceStarListInfo.DataList> starDataList) {
        mActivity = activity;
        mStarDataList = starDataList;
        mLetterIndexes = new HashMap<String, Integer>();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mStarDataList == null ? 0 : mStarDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mStarDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when none is recycled. Its holder is stored in the tag so a
        // recycled row can skip the view lookups.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.activity_chat_pager_starlist_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final String index = isShowIndex(position);
        if (index != null) {
            holder.vIndex.setVisibility(View.VISIBLE);
            holder.vIndex.setText(index);
        } else {
            // GONE is set explicitly because a recycled row may still show the header from its
            // earlier position.
            holder.vIndex.setVisibility(View.GONE);
        }
        // Declared final so the click listeners below capture this row's entry.
        final RaceStarListInfo.DataList data = mStarDataList.get(position);
        x.image().bind(holder.vIco, data.image, Utils.getXimageOption_80());
        holder.vName.setText(Utils.setText(data.name));
        holder.vCount.setText(Utils.setText("" + data.userCount));

        // Only isJoin == 1 counts as joined; any other value shows the first button and makes the
        // second button send a join request.
        holder.vBtn1.setVisibility(data.isJoin == 1 ? View.GONE : View.VISIBLE);
        holder.vBtn2.setText(data.isJoin == 1 ? "进入族群" : "我要加入");

        // Listeners are set again on every bind so a recycled row acts on its current entry, not
        // the entry it showed before.
        holder.vBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ChatActivity.class);
                intent.putExtra("receiver", data.groupId);
                intent.putExtra("name", data.name);
                intent.putExtra("type", "活动");
                intent.putExtra("Creator", false);
                intent.putExtra("typeEvent", 5);
                // The first button sends race 2, while the second button's paths send race 3. This
                // lets the opened chat tell which button led there.
                intent.putExtra("race", 2);
                mActivity.startActivity(intent);
                mActivity.finish();
            }
        });

        holder.vBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.isJoin == 1) {
                    Intent intent = new Intent(mActivity, ChatActivity.class);
                    intent.putExtra("receiver", data.groupId);
                    intent.putExtra("name", data.name);
                    intent.putExtra("type", "活动");
                    intent.putExtra("Creator", false);
                    intent.putExtra("typeEvent", 5);
                    intent.putExtra("race", 3);
                    mActivity.startActivity(intent);
                    mActivity.finish();
                } else {
                    // The loading dialog is shown before the request and dismissed in both the
                    // success and failure callbacks.
                    mActivity.mLoading.show();
                    ToNetRace.getInstance().applyGroup(mActivity, data.groupInfoId, new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) throws JSONException {
                            mActivity.mLoading.dismiss();
                            String raceJson = response.get();
                            LogUtils.d("applyGroup:" + raceJson);
                            ResultInfo resultInfo = GsonUtils.fromJson(raceJson, ResultInfo.class);
                            // Only a parsed result with retcode exactly "0" counts as joined. A
                            // null result or any other code shows retmsg if it is non-empty, else
                            // a default failure text.
                            if (resultInfo != null && TextUtils.equals("0", resultInfo.retcode)) {
                                Utils.toast(mActivity, "加入成功");

                                Intent intent = new Intent(mActivity, ChatActivity.class);
                                intent.putExtra("receiver", data.groupId);
                                intent.putExtra("name", data.name);
                                intent.putExtra("type", "活动");
                                intent.putExtra("Creator", false);
                                intent.putExtra("typeEvent", 5);
                                intent.putExtra("race", 3);
                                mActivity.startActivity(intent);
                                mActivity.finish();
                            } else {
                                Utils.toast(mActivity, resultInfo != null && !TextUtils.isEmpty(resultInfo.retmsg) ? resultInfo.retmsg : "加入失败");
                            }
                        }

                        @Override
                        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                            // On network failure the same default failure text is shown, and the
                            // chat is not opened.
                            mActivity.mLoading.dismiss();
                            Utils.toast(mActivity, "加入失败");
                        }
                    });
                }
            }
        });
        return convertView;
    }

    /**
     * 获取position位置是否为字母的开始
     *
     * @return 返回字母
     */
    private String isShowIndex(int position) {
        // Scans every map entry on each row bind, so the cost grows with the number of letters. It
        // returns the letter whose start equals the position, or null if none does.
        Iterator<Map.Entry<String, Integer>> iter = mLetterIndexes.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Integer> entry = iter.next();
            String key = entry.getKey();
            int value = entry.getValue();
            if (value == position) {
                return key;
            }
        }
        return null;
    }

    static class ViewHolder {
        @BindView(R.id.chat_starlist_item_ico)
        ImageView vIco;
        @BindView(R.id.chat_starlist_item_name)
        TextView vName;
        @BindView(R.id.chat_starlist_item_count)
        TextView vCount;
        @BindView(R.id.chat_starlist_item_btn_1)
        TextView vBtn1;
        @BindView(R.id.chat_starlist_item_btn_2)
        TextView vBtn2;
        @BindView(R.id.chat_starlist_item_index)
        TextView vIndex;

        ViewHolder(View view) {
            // ButterKnife fills the fields below from the row view.
            ButterKnife.bind(this, view);
        }
    }
}
