/*
 * Binds a detail list of search results, one SearchInfo per row, into the same row layout as
 * SearchBaseAdapter, with a ViewHolder cached in each row's tag. It differs in that the keyword in
 * colorText may be null or empty: then every row takes the nickname branch and names are shown
 * without highlight. The more button and cut line are always hidden, so rows have no click
 * handling here, and the highlight color is R.color.aiyou_red.
 */
package com.pelvobex.aiyou.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.pelvobex.aiyou.bean.SearchInfo;
import com.jalredex.chat.utils.CanvasUtils;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.TimesUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;

import org.xutils.x;

public class SearchDetailAdapter extends BaseAdapter {

    /**
     * Stored as given, not copied; read by getCount and getView.
     */
    private ArrayList<SearchInfo> mSearchInfos;

    /**
     * A plain Activity is enough here because no result lists are read from it.
     */
    private Activity mActivity;

    public SearchDetailAdapter(Activity activity, ArrayList<SearchInfo> searchInfos) {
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
     * Backgrounds chosen by typeEvent in getView: 3 or 4 use index 0, 2 uses index 1, 1 uses index
     * 2, and 5 uses index 3.
     */
    int[] backs = new int[]{
            R.drawable.shape_aiyou_item_label_green,
            R.drawable.shape_aiyou_item_label_blue,
            R.drawable.shape_aiyou_item_label_yellow,
            R.drawable.shape_aiyou_item_label_reg,
    };

    /**
     * Search keyword set from outside; unlike in SearchBaseAdapter it is never rewritten, so null
     * and empty pass through unchanged to the checks in getView.
     */
    public String colorText;

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.search_item_new, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SearchInfo searchInfo = mSearchInfos.get(position);

        holder.title.setVisibility(searchInfo.title == null ? View.GONE : View.VISIBLE);
        holder.title.setText(searchInfo.title == null ? "" : searchInfo.title);

        int color1 = ContextCompat.getColor(mActivity, R.color.aiyou_red);

        // For city "A" and name "B" the text is "A-B"; without a city it is just the name.
        String city = TextUtils.isEmpty(searchInfo.city) ? "" : searchInfo.city + "-";
        String content = city + searchInfo.name;

        // An empty or null keyword routes every row here, which keeps the group branch below from
        // calling colorText.length() on null.
        if (searchInfo.type == 1 || searchInfo.num == 0 || TextUtils.isEmpty(colorText)) {  //显示昵称
            if (TextUtils.isEmpty(searchInfo.remarkName)) {
                holder.explain.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(content)) {
                    // The null check is needed because this branch is also reached when the
                    // keyword is null.
                    if (colorText != null && content.contains(colorText)) {
                        holder.explain.setText(Utils.setTextColorInText("昵称: " + content, colorText, color1));
                        holder.explain.setVisibility(View.VISIBLE);
                    } else {
                        holder.explain.setVisibility(View.GONE);
                    }
                } else {
                    holder.explain.setVisibility(View.GONE);
                }
                // The remark name replaces the display text only after the explain line has used
                // the city-name text.
                content = searchInfo.remarkName;
            }
        } else if (searchInfo.type == 4 || searchInfo.type == 2) {
            holder.explain.setVisibility(View.VISIBLE);
            String s0 = "群员名称:" + searchInfo.num + "位含\"" + colorText + "\"的用户";
            String num = "" + searchInfo.num;
            // The keyword starts after "群员名称:" (5 chars), the digits of num, and "位含\"" (3 chars).
            // For num 7 and keyword "ab", start is 9 and end is 11.
            String start = 8 + num.length() + "";
            String end = 8 + num.length() + colorText.length() + "";

            holder.explain.setText(Utils.setTextColorInText(s0, color1, Integer.parseInt(start), Integer.parseInt(end)));
        } else if (searchInfo.type == 3) {
            holder.explain.setVisibility(View.VISIBLE);
            // Message rows show how many chat records matched.
            String s0 = searchInfo.num + "条相关聊天记录";
            holder.explain.setText(s0);
        }


        // A zero time hides the text but keeps its space.
        if (searchInfo.time == 0) {
            holder.time.setVisibility(View.INVISIBLE);
        } else {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(TimesUtils.getShowTimeForEvent2(searchInfo.time));
        }
        // With no keyword the plain text is shown and the highlight call is skipped.
        holder.name.setText(TextUtils.isEmpty(colorText) ? content : Utils.setTextColorInText(content, colorText, color1));

        if (searchInfo.type == 1) {//联系人

            // The avatar path is re-read from the database by receiverId on each bind and stored
            // back into the item.
            searchInfo.icoPath = DbMessage.getInstance(mActivity).getIcoPahtForDb(searchInfo.receiverId);
            x.image().bind(holder.ico, searchInfo.icoPath, Utils.getXimageOption());
            holder.icoLayout.setVisibility(View.INVISIBLE);
            holder.ico.setVisibility(View.VISIBLE);

        } else if (searchInfo.type == 4 || searchInfo.type == 2) {//群
            setGroupIco(holder, searchInfo);
        } else if (searchInfo.type == 3) { //消息
            // coverasionType 3 takes the group avatar path and 1 the contact avatar path.
            if (searchInfo.coverasionType == 3) {
                setGroupIco(holder, searchInfo);
            } else if (searchInfo.coverasionType == 1) {
                searchInfo.icoPath = DbMessage.getInstance(mActivity).getIcoPahtForDb(searchInfo.receiverId);
                x.image().bind(holder.ico, searchInfo.icoPath, Utils.getXimageOption());
                holder.icoLayout.setVisibility(View.INVISIBLE);
                holder.ico.setVisibility(View.VISIBLE);
            }

        }

        // The label appears only for a non-empty typeTxt; typeEvent values outside 1 to 5 keep the
        // view's current background.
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

        // Both are hidden on every row, so the detail list never shows a more button or divider.
        holder.search.setVisibility(View.GONE);
        holder.cutLine.setVisibility(View.GONE);


        return convertView;
    }

    /**
     * Composite avatar for ids starting with "group", otherwise a single image from icoPath; one
     * view is shown and the other made invisible.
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
     * Draws icoPaths at 14% of the screen width, for example 100 px on a 720 px screen (100.8
     * truncated), and returns without drawing when the list is null or empty.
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
     * Holds the row's views, found once per inflated row; search and cutLine are only ever hidden
     * by this adapter.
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
