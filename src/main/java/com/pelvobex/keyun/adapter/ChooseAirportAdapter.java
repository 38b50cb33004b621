/*
 * Binds a list of AirInfoData airport entries to rows that show the short city name followed by
 * the airport name. A section header appears only on the first row of each group. The groups are
 * entries titled "本地", entries titled "历史", and otherwise runs of entries whose getPingyin()
 * starts with the same character. As rows are bound, getView records in mLetterIndexes the
 * position where each letter header appears, and getLetterPosition reads from that map, so a
 * letter resolves only after its header row has been bound at least once.
 */
package com.pelvobex.keyun.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvobex.aiyou.bean.AirInfoData;
import com.pelvobex.keyun.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ChooseAirportAdapter extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<AirInfoData> mDataList;
    /**
     * Maps a header letter to the list position of the row showing it. getView fills it as rows
     * are drawn, so it holds only letters whose header rows have been bound, and a later bind of
     * the same letter overwrites the stored position.
     */
    public HashMap<String, Integer> mLetterIndexes;


    public ChooseAirportAdapter(Activity activity, ArrayList<AirInfoData> dataList) {
        mActivity = activity;
        mDataList = dataList;
        mLetterIndexes = new HashMap<String, Integer>();

    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Gives the recorded position when one exists. Otherwise an unrecorded "本地" gives 0, since
     * that header only ever appears at row 0, and an unrecorded "历史" keeps the initial 0. Any
     * other unrecorded letter gives -1, so callers can tell it has no known position yet.
     */
    public int getLetterPosition(String letter) {
        int result = 0;
        Integer integer = mLetterIndexes.get(letter);
        if (integer != null) {
            result = integer;
        } else {
            if (TextUtils.equals(letter, "本地")) {
                result = 0;
            } else if (TextUtils.equals(letter, "历史")) {
                if (mLetterIndexes.get(letter) != null) {
                    result = mLetterIndexes.get(letter);
                }
            }else {
                result = -1;
            }
        }
        return result;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.choose_airport_item_1, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        AirInfoData data = mDataList.get(position);
        // Nulls are replaced with "" on the shared data object itself, so the row text never shows
        // "null" and later binds see the same empty strings.
        if (data.cityShortName == null) {
            data.cityShortName = "";
        }
        if (data.name == null) {
            data.name = "";
        }
        holder.name.setText(data.cityShortName + "  " + data.name);


        final String pingyin = data.getPingyin();
        final String title = data.title;

        // "本地" entries get a header only at position 0, so that group only gets a header when it
        // starts the list.
        if (TextUtils.equals(title, "本地")) {
            if (position == 0) {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText("本地机场");
            } else {
                holder.title.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals(title, "历史")) {
            // The "历史" header marks the first row of a run of "历史" titles: for titles [本地, 历史, 历史]
            // it shows at position 1 and is hidden at 2.
            if (position == 0 || (position > 0 && !TextUtils.equals(mDataList.get(position - 1).title, "历史"))) {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText("历史机场");
            } else {
                holder.title.setVisibility(View.GONE);
            }
        } else if (TextUtils.isEmpty(pingyin) || pingyin.length() <= 0) {
            holder.title.setVisibility(View.GONE);
        } else {
            if (position == 0) {
                String firstLetter = pingyin.substring(0, 1);
                holder.title.setText(firstLetter);
                holder.title.setVisibility(View.VISIBLE);
                mLetterIndexes.put(firstLetter, position);
            } else {
                // The previous row decides whether this row opens a new letter group; a previous
                // row without pinyin always starts one here.
                AirInfoData lastData = mDataList.get(position - 1);
                String lastPingyin = lastData.getPingyin();
                if (TextUtils.isEmpty(lastPingyin) || lastPingyin.length() <= 0) {
                    String firstLetter = pingyin.substring(0, 1);
                    holder.title.setText(firstLetter);
                    holder.title.setVisibility(View.VISIBLE);
                    mLetterIndexes.put(firstLetter, position);
                } else {
                    // The names are swapped: lastFirstLetter holds this row's initial and
                    // firstLetter the previous row's. For a previous "beijing" and a current
                    // "chengdu", 'c' differs from 'b', so "c" is shown and recorded at this
                    // position.
                    String lastFirstLetter = pingyin.substring(0, 1);
                    String firstLetter = lastPingyin.substring(0, 1);
                    if (!TextUtils.equals(lastFirstLetter, firstLetter)) {
                        holder.title.setText(lastFirstLetter);
                        holder.title.setVisibility(View.VISIBLE);

                        mLetterIndexes.put(lastFirstLetter, position);
                    } else if (!TextUtils.equals(lastData.title, data.title) && position < 5) {
                        holder.title.setText(lastFirstLetter);
                        holder.title.setVisibility(View.VISIBLE);

                        mLetterIndexes.put(lastFirstLetter, position);
                    } else {
                        holder.title.setVisibility(View.GONE);
                    }

                }
            }
        }
        return convertView;
    }

    /**
     * Caches the two text views on the recycled row through setTag, so findViewById runs once per
     * inflated row.
     */
    private static class Holder {
        TextView title;
        TextView name;

        public Holder(View view) {
            title = (TextView) view.findViewById(R.id.choose_airport_item_title);
            name = (TextView) view.findViewById(R.id.choose_airport_item_name);
        }
    }
}
