/*
 * Binds search results into list rows for a search screen, one SearchInfo per row, reusing
 * inflated rows through a ViewHolder kept in each row's tag. getView picks the secondary text, the
 * avatar and the colored label from the item's type, coverasionType and typeEvent fields, and
 * highlights the current keyword held in colorText. Avatars are either a single image loaded with
 * xUtils or, for receivers whose id starts with "group", a composite drawn by setGeneralGroupIco.
 * The more button on a row opens SearchDetailActivity with one of the owning SearchActivity's
 * result lists serialized to JSON.
 */
package com.pelvobex.aiyou.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvobex.aiyou.R;
import com.pelvobex.aiyou.activity.SearchActivity;
import com.pelvobex.aiyou.activity.SearchDetailActivity;
import com.pelvobex.aiyou.bean.SearchInfo;
import com.jalredex.chat.utils.CanvasUtils;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.TimesUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;

import org.xutils.x;

public class SearchBaseAdapter extends BaseAdapter {

    /**
     * The caller's list is stored as given, not copied; getCount and getView index into it
     * directly.
     */
    private ArrayList<SearchInfo> mSearchInfos;

    /**
     * Kept as the concrete SearchActivity rather than a plain Activity because the click handler
     * reads its mContactsLists, mGroupLists, mEventLists and mMsgList fields.
     */
    private SearchActivity mActivity;

    public SearchBaseAdapter(SearchActivity activity, ArrayList<SearchInfo> searchInfos) {
        mActivity = activity;
        mSearchInfos = searchInfos;
    }

    @Override
    public int getCount() {
        return mSearchInfos.size();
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
     * Label backgrounds that getView picks by typeEvent: 3 or 4 use index 0, 2 uses index 1, 1
     * uses index 2, and 5 uses index 3.
     */
    int[] backs = new int[]{
            R.drawable.shape_aiyou_item_label_green,
            R.drawable.shape_aiyou_item_label_blue,
            R.drawable.shape_aiyou_item_label_yellow,
            R.drawable.shape_aiyou_item_label_reg,
    };

    String[] titles = new String[]{"联系人", "群", "活动组", "聊天信息"};

    /**
     * Current search keyword, set from outside; getView turns null into "" on the first bind, and
     * an empty keyword matches every string in contains().
     */
    public String colorText;

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and has its child views looked up; a recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.search_item_new, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SearchInfo searchInfo = mSearchInfos.get(position);

        // Only rows carrying a title show the header, and both visibility and text are reset so a
        // recycled row keeps no old title.
        holder.title.setVisibility(searchInfo.title == null ? View.GONE : View.VISIBLE);
        holder.title.setText(searchInfo.title == null ? "" : searchInfo.title);

        int color1 = ContextCompat.getColor(mActivity, R.color.aiyou_red_new);

        if (colorText == null) {
            colorText = "";
        }
        String searchText = colorText;
        // Display text is "city-name" when a city is set, else just the name; for city "A" and
        // name "B" it is "A-B".
        String city = TextUtils.isEmpty(searchInfo.city) ? "" : searchInfo.city + "-";
        String content = city + searchInfo.name;

        // Rows of type 1, or with num 0, show a name: with a remark name, the remark goes in the
        // name line and the explain line shows "昵称: " plus the city-name text, but only when that
        // text contains the keyword.
        if (searchInfo.type == 1 || searchInfo.num == 0) {  //显示昵称
            LogUtils.d("searchInfo:", searchInfo);
            if (TextUtils.isEmpty(searchInfo.remarkName)) {
                holder.explain.setVisibility(View.GONE);

            } else {
                if (!TextUtils.isEmpty(content)) {
                    if (content.contains(searchText)) {
                        holder.explain.setText(Utils.setTextColorInText("昵称: " + content, searchText, color1));
                        holder.explain.setVisibility(View.VISIBLE);
                    } else {
                        holder.explain.setVisibility(View.GONE);
                    }
                } else {
                    holder.explain.setVisibility(View.GONE);
                }
                // The swap comes after the explain line is built so that line still uses the
                // city-name text.
                content = searchInfo.remarkName;
            }
        } else if (searchInfo.type == 4 || searchInfo.type == 2) {
            holder.explain.setVisibility(View.VISIBLE);
            String s0 = "群员名称:" + searchInfo.num + "位含\"" + searchText + "\"的用户";
            String num = "" + searchInfo.num;
            // Highlight range for the keyword inside s0. "群员名称:" is 5 chars and "位含\"" is 3, so
            // the keyword starts at 8 + digits of num. For num 12 and keyword "ab", start is 10
            // and end is 12, just past the keyword. If the fixed text changes, these offsets
            // must change with it.
            String start = 8 + num.length() + "";
            String end = 8 + num.length() + searchText.length() + "";

            holder.explain.setText(Utils.setTextColorInText(s0, color1, Integer.parseInt(start), Integer.parseInt(end)));
        } else if (searchInfo.type == 3) {
            holder.explain.setVisibility(View.VISIBLE);
            // Message rows show the count of matching chat records, with no highlight.
            String s0 = searchInfo.num + "条相关聊天记录";
            holder.explain.setText(s0);
        }


        // A time of 0 means none; INVISIBLE keeps the slot's space, unlike GONE.
        if (searchInfo.time == 0) {
            holder.time.setVisibility(View.INVISIBLE);
        } else {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(TimesUtils.getShowTimeForEvent2(searchInfo.time));
        }
        // Highlights the keyword in whichever text content now holds, the remark name or the
        // city-name text.
        holder.name.setText(Utils.setTextColorInText(content, searchText, color1));

        if (searchInfo.type == 1) {//联系人

            // The avatar path is looked up from the database by receiverId at each bind and
            // written back into the item, replacing any earlier icoPath.
            searchInfo.icoPath = DbMessage.getInstance(mActivity).getIcoPahtForDb(searchInfo.receiverId);
            x.image().bind(holder.ico, searchInfo.icoPath, Utils.getXimageOption());
            holder.icoLayout.setVisibility(View.INVISIBLE);
            holder.ico.setVisibility(View.VISIBLE);

        } else if (searchInfo.type == 4 || searchInfo.type == 2) {//群
            setGroupIco(holder, searchInfo);

        } else if (searchInfo.type == 3) { //消息
            // For message rows, coverasionType 3 uses the group avatar path and 1 the contact
            // avatar path.
            if (searchInfo.coverasionType == 3) {
                setGroupIco(holder, searchInfo);
            } else if (searchInfo.coverasionType == 1) {
                searchInfo.icoPath = DbMessage.getInstance(mActivity).getIcoPahtForDb(searchInfo.receiverId);
                x.image().bind(holder.ico, searchInfo.icoPath, Utils.getXimageOption());
                holder.icoLayout.setVisibility(View.INVISIBLE);
                holder.ico.setVisibility(View.VISIBLE);
            }

        }

        // The label shows only when typeTxt is non-empty; its background comes from typeEvent as
        // mapped on backs, and a typeEvent outside those values keeps the background already on
        // the view.
        if (TextUtils.isEmpty(searchInfo.typeTxt)) {
            holder.label.setVisibility(View.GONE);
        } else {
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setText(searchInfo.typeTxt);
            int type = searchInfo.typeEvent;
            if (type == 2) {
                holder.label.setBackgroundResource(backs[1]);
            } else if (type == 1) {
                holder.label.setBackgroundResource(backs[2]);
            } else if (type == 5) {
                holder.label.setBackgroundResource(backs[3]);
            } else if (type == 3 || type == 4) {
                holder.label.setBackgroundResource(backs[0]);
            }
        }

        // The more button is shown only when showSearch is set, and its text is "" + showSearch.
        holder.search.setVisibility(searchInfo.showSearch == null ? View.GONE : View.VISIBLE);
        holder.cutLine.setVisibility(searchInfo.showCutLine ? View.VISIBLE : View.GONE);
        holder.searchLabel.setText("" + searchInfo.showSearch);
        // A fresh listener replaces the one left on a recycled row and captures this row's
        // searchInfo. Each type sends the matching full list from the activity as JSON under
        // "json", and the keyword under "key" for every type but 3.
        holder.search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchInfo.type == 1) {
                    Intent intent = new Intent(mActivity, SearchDetailActivity.class);
                    intent.putExtra("json", GsonUtils.toJson(mActivity.mContactsLists));
                    intent.putExtra("key", colorText);
                    mActivity.startActivity(intent);
                } else if (searchInfo.type == 4) {
                    Intent intent = new Intent(mActivity, SearchDetailActivity.class);
                    intent.putExtra("json", GsonUtils.toJson(mActivity.mGroupLists));
                    intent.putExtra("key", colorText);
                    mActivity.startActivity(intent);
                } else if (searchInfo.type == 2) {
                    Intent intent = new Intent(mActivity, SearchDetailActivity.class);
                    intent.putExtra("json", GsonUtils.toJson(mActivity.mEventLists));
                    intent.putExtra("key", colorText);
                    mActivity.startActivity(intent);
                } else if (searchInfo.type == 3) {
                    Intent intent = new Intent(mActivity, SearchDetailActivity.class);
                    intent.putExtra("json", GsonUtils.toJson(mActivity.mMsgList));
                    mActivity.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Ids starting with "group" get a composite of member images in icoLayout; any other id, or an
     * empty one, loads icoPath into the single ImageView. After the call one of the two views is
     * visible and the other invisible.
     */
    private void setGroupIco(ViewHolder holder, SearchInfo searchInfo) {
        if (!TextUtils.isEmpty(searchInfo.receiverId) && searchInfo.receiverId.startsWith("group")) {
            setGeneralGroupIco(searchInfo, holder.icoLayout);
            holder.icoLayout.setVisibility(View.VISIBLE);
            holder.ico.setVisibility(View.INVISIBLE);
        } else {
            x.image().bind(holder.ico, searchInfo.icoPath, Utils.getXimageOption());
            holder.icoLayout.setVisibility(View.INVISIBLE);
            holder.ico.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies icoPaths into an array and draws them at 14% of the screen width, for example 151 px
     * on a 1080 px wide screen (151.2 truncated). A null or empty list returns without drawing.
     */
    private void setGeneralGroupIco(SearchInfo searchInfo, RelativeLayout ico) {
        if (searchInfo.icoPaths == null || searchInfo.icoPaths.size() == 0) return;
        String[] ss = new String[searchInfo.icoPaths.size()];
        for (int i = 0; i < searchInfo.icoPaths.size(); i++) {
            ss[i] = searchInfo.icoPaths.get(i);
        }
        CanvasUtils.setImage(mActivity, ico, ss, (int) (Utils.getScreenWidth(mActivity) * 0.14));
    }

    /**
     * Caches the row's child views so findViewById runs only once per inflated row.
     */
    private static class ViewHolder {

        TextView title;
        ImageView ico;
        TextView name;
        TextView explain;
        TextView label;
        TextView time;
        TextView searchLabel;
        LinearLayout search;
        RelativeLayout icoLayout;
        View cutLine;

        public ViewHolder(View convertView) {
            title = (TextView) convertView.findViewById(R.id.aiyou_search_item_title);
            ico = (ImageView) convertView.findViewById(R.id.aiyou_search_item_ico);
            name = (TextView) convertView.findViewById(R.id.aiyou_search_item_name);
            explain = (TextView) convertView.findViewById(R.id.aiyou_search_item_explain);
            label = (TextView) convertView.findViewById(R.id.aiyou_search_item_label);
            time = (TextView) convertView.findViewById(R.id.aiyou_search_item_time);
            searchLabel = (TextView) convertView.findViewById(R.id.aiyou_search_btn_label);
            search = (LinearLayout) convertView.findViewById(R.id.aiyou_search_item_more);
            icoLayout = (RelativeLayout) convertView.findViewById(R.id.aiyou_search_item_ico_relativelayout);
            cutLine = convertView.findViewById(R.id.aiyou_search_cut_line);
        }
    }
}
