/*
 * Builds the destination search screen as a list of titled sections. Each row holds a title, a
 * delete icon and a grid of destination names. For each section, getView creates a fresh
 * TextAdapter over that section's list. Its click listener either fills the search box and records
 * history, or returns the chosen item as JSON to the caller and closes the activity. The inner
 * TextAdapter colors cells by the section title, so the title strings drive both behavior and
 * appearance.
 */
package com.pelvobex.traveler2.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.activity.Traveler2Search;
import com.pelvobex.traveler2.bean.Traveler2SearchInfo;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;

public class Traveler2SearchAdapter extends BaseAdapter {

    private Traveler2Search mActivity;
    private ArrayList<Traveler2SearchInfo.Data> mDataList;

    public Traveler2SearchAdapter(Traveler2Search activity, ArrayList<Traveler2SearchInfo.Data> mDataList) {
        this.mActivity = activity;
        this.mDataList = mDataList;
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
        HolderGrid holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler2_search_item_grid, null);
            holder = new HolderGrid(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderGrid) convertView.getTag();
        }

        // A new grid adapter is built on each bind, so a recycled row never shows the previous
        // section's cells.
        final Traveler2SearchInfo.Data data = mDataList.get(position);
        TextAdapter textAdapter = new TextAdapter(data.list, data.title);
        holder.vGridView.setAdapter(textAdapter);
        holder.vGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For these two sections, a tap only puts the name into the search box and records
                // it, leaving the activity open. Any other section ends the search.
                if (TextUtils.equals(data.title, "历史记录") || TextUtils.equals(data.title, "大家都在看")) {
                    mActivity.setEdit(data.list.get(position).destinationName);
                    mActivity.addHistory(data.list.get(position));
                } else {
                    Intent intent = new Intent();
                    // The picked item is serialized with Gson under the "json" extra and set as
                    // the OK result before addHistory and finish run.
                    intent.putExtra("json", GsonUtils.toJson(data.list.get(position)));
                    mActivity.setResult(Activity.RESULT_OK, intent);

                    mActivity.addHistory(data.list.get(position));
                    mActivity.finish();
                }
            }
        });

        // Only the "历史记录" section shows the delete icon. INVISIBLE keeps the icon's space so
        // titles stay aligned across rows.
        holder.vDel.setVisibility(TextUtils.equals(data.title, "历史记录") ? View.VISIBLE : View.INVISIBLE);
        holder.vDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set on every row, but an invisible view receives no taps, so
                // only the history section can trigger it.
                mActivity.clearHistory();
            }
        });

        holder.vTitle.setText(Utils.setText(data.title));

        return convertView;
    }

    private static class HolderGrid {
        private final TextView vTitle;
        private final ImageView vDel;
        private final GridView vGridView;

        public HolderGrid(View convertView) {
            this.vTitle = (TextView) convertView.findViewById(R.id.traveler2_search_item_grid_title);
            this.vDel = (ImageView) convertView.findViewById(R.id.traveler2_search_item_grid_del);
            this.vGridView = (GridView) convertView.findViewById(R.id.traveler2_search_item_grid_gridview);
        }
    }

    /**
     * Grid adapter for one section's items. As an inner class, it uses the outer activity for
     * context and colors.
     */
    public class TextAdapter extends BaseAdapter {
        private ArrayList<Traveler2SearchInfo.List> mDataList;
        private String mTitle;

        public TextAdapter(ArrayList<Traveler2SearchInfo.List> datas, String title) {
            this.mDataList = datas;
            this.mTitle = title;
        }

        @Override
        public int getCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are plain TextViews built in code on first use. Their styling is applied only
            // then and kept when the cell is recycled.
            if (convertView == null) {
                TextView vText = new TextView(mActivity);
                convertView = vText;
                vText.setTextColor(ContextCompat.getColor(mActivity, R.color.aiyou_text_color_gray_333333));
                vText.setMaxLines(1);
                vText.setMaxWidth(4);
                vText.setMaxEms(4);
                vText.setEllipsize(TextUtils.TruncateAt.MIDDLE);

                // Text size and vertical padding scale with screen width. On a 1080 px screen that
                // is about 40.3 px text and 23 px padding at top and bottom.
                int mMeasuredWidth = Utils.getScreenWidth(mActivity);
                float textSize = 0.03733f * mMeasuredWidth;
                int paddingSize = (int) (0.02133f * mMeasuredWidth);
                vText.setGravity(Gravity.CENTER);
                vText.setPadding(0, paddingSize, 0, paddingSize);
                vText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            Traveler2SearchInfo.List list = mDataList.get(position);
            TextView vText = (TextView) convertView;
            // The shown text comes from Traveler2SearchInfo.getName, not from destinationName
            // directly.
            String name = Traveler2SearchInfo.getName(list);
            vText.setText(name);
            // A title matching none of the cases leaves 0, which is a fully transparent color.
            // Setting the color on every call clears a recycled cell's old color.
            int color = 0;
            if (TextUtils.equals(mTitle, "历史记录")) {
                color = Color.parseColor("#f1f2f5");
            } else if (TextUtils.equals(mTitle, "国内热门") || TextUtils.equals(mTitle, "大家都在看")) {
                color = Color.parseColor("#feeed5");
            } else if (TextUtils.equals(mTitle, "国外热门")) {
                color = Color.parseColor("#fee5da");
            }
            vText.setBackgroundColor(color);
            return convertView;
        }

    }
}
