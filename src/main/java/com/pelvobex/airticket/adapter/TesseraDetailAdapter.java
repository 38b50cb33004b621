/*
 * Drives an animated expandable list of ticket groups, each holding VoTicketInfo child rows. Group
 * views show an icon, a title and an arrow that follows the expanded state. Each child row shows
 * the ticket name, a struck-through market price and the current price. It also has a booking
 * button and an explanation link. Booking requires login. It then adds the detail activity to
 * TesseraOrderActivity.mActivitieList and opens the order screen with the ticket as JSON and the
 * date forwarded from the detail activity's intent. The explanation link queries the ticket type
 * over the network through TicketToNet and opens TesseraExplainActivity with the response.
 * mActivity.mLoading stays on screen until the query ends.
 */
package com.pelvobex.airticket.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.airticket.R;
import com.pelvobex.airticket.activity.TesseraDetailActivity;
import com.pelvobex.airticket.activity.TesseraExplainActivity;
import com.pelvobex.airticket.activity.TesseraOrderActivity;
import com.pelvobex.airticket.bean.tessera.TicketListInfo;
import com.pelvobex.airticket.bean.tessera.VoTicketInfo;
import com.pelvobex.airticket.http.TicketToNet;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.AnimExpandableListView;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONException;

public class TesseraDetailAdapter extends AnimExpandableListView.AnimatedExpandableListAdapter {
    private TesseraDetailActivity mActivity;
    private ArrayList<TicketListInfo> mList;

    public TesseraDetailAdapter(TesseraDetailActivity mActivity, ArrayList<TicketListInfo> list) {
        this.mActivity = mActivity;
        mList = list;
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    /**
     * A group whose childList is null counts as having no children, so it expands to nothing
     * instead of failing.
     */
    @Override
    public int getRealChildrenCount(int groupPosition) {
        return mList.get(groupPosition).childList == null ? 0 : mList.get(groupPosition).childList.size();
    }

    @Override
    public Object getGroup(int i) {
        return null;
    }

    @Override
    public Object getChild(int i, int i1) {
        return null;
    }

    @Override
    public long getGroupId(int i) {
        // Ids are just positions. hasStableIds returns false to match, so ids are not relied on
        // across data changes.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View view, ViewGroup viewGroup) {
        GroupHolder holder;
        if (view == null) {
            view = View.inflate(mActivity, R.layout.tessera_detail_expandable_group, null);
            holder = new GroupHolder(view);
            view.setTag(holder);
        } else {
            holder = (GroupHolder) view.getTag();
        }
        // The arrow is set on every bind from the expanded flag b, because a recycled group view
        // may carry the other state.
        holder.arrow.setImageResource(b ? R.mipmap.aiyou_totop : R.mipmap.aiyou_toright);

        TicketListInfo listInfo = mList.get(groupPosition);
        holder.ico.setImageResource(listInfo.icoId);
        holder.title.setText(listInfo.title);
        return view;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean b, View view, ViewGroup viewGroup) {
        ChildHolder holder;
        if (view == null) {
            view = View.inflate(mActivity, R.layout.tessera_detail_expandable_content, null);
            holder = new ChildHolder(view);
            view.setTag(holder);
        } else {
            holder = (ChildHolder) view.getTag();
        }

        // The flag is OR'd into the existing paint flags, so setting it again on a recycled view
        // changes nothing and other flags are kept.
        holder.priceOld.getPaint().setFlags(holder.priceOld.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        final VoTicketInfo voTicketInfo = mList.get(groupPosition).childList.get(childPosition);
        // The ticket is serialised at bind time. A booking click sends this snapshot even if the
        // object changes later.
        final String json = GsonUtils.getGson().toJson(voTicketInfo);

        holder.name.setText(voTicketInfo.ticketName);
        // marketPrice and tcAmountPrice are unboxed with doubleValue, so a null price throws here.
        // Only the old price gets the currency sign.
        holder.priceOld.setText("¥" + voTicketInfo.marketPrice.doubleValue());
        holder.price.setText("" + voTicketInfo.tcAmountPrice.doubleValue());

        holder.sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user who is not logged in is sent to login with the tag "Tessera", and no
                // order screen opens.
                if (!AiyouUtils.isLogin()) {
                    AiyouUtils.openLogin(mActivity, "Tessera");
                } else {
                    if (TesseraOrderActivity.mActivitieList == null) {
                        TesseraOrderActivity.mActivitieList = new ArrayList<>();
                    }
                    // The detail activity is added each time booking is pressed, so repeated
                    // presses add it again. The list is created on first use because it is static
                    // and may be null.
                    TesseraOrderActivity.mActivitieList.add(mActivity);

                    Intent intent = new Intent(mActivity, TesseraOrderActivity.class);
                    intent.putExtra("json", json);
                    intent.putExtra("date", mActivity.getIntent().getStringExtra("date"));
                    mActivity.startActivity(intent);
                }
            }
        });

        // One listener instance serves both the explanation text and its arrow, so either one
        // starts the same query.
        ExplainClick explainClick = new ExplainClick(voTicketInfo.ticketId);
        holder.explain.setOnClickListener(explainClick);
        holder.arrowToDown.setOnClickListener(explainClick);
        return view;
    }

    /**
     * Captures the ticket id at bind time. The loading dialog is shown before any check and
     * dismissed on every path: a zero id, success or failure.
     */
    class ExplainClick implements View.OnClickListener {
        private int ticketId;

        public ExplainClick(int ticketId) {
            this.ticketId = ticketId;
        }

        @Override
        public void onClick(View view) {
            mActivity.mLoading.show();
            // A ticket id of 0 is treated as missing. The user gets a toast and no request is
            // made.
            if (ticketId == 0) {
                mActivity.mLoading.dismiss();
                Utils.toast(mActivity, "获取票型失败，请稍后再试！");
            } else {
                TicketToNet.getInstance().queryTicketType(mActivity, 0, ticketId, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) throws JSONException {
                        String json = response.get();
                        LogUtils.d("queryTicketType:" + json);
                        // An empty response body opens nothing. The loading dialog is still
                        // dismissed below.
                        if (!TextUtils.isEmpty(json)) {
                            Intent intent = new Intent(mActivity, TesseraExplainActivity.class);
                            intent.putExtra("title", "票型说明");
                            intent.putExtra("json", json);
                            mActivity.startActivity(intent);
                        }
                        mActivity.mLoading.dismiss();
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                        mActivity.mLoading.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Child rows cannot be selected as list items, so their clicks are handled only by the button
     * listeners set in getRealChildView.
     */
    @Override
    public boolean isChildSelectable(int i, int i1) {
        return false;
    }

    private static class GroupHolder {
        TextView title;
        ImageView arrow, ico;

        public GroupHolder(View v) {
            arrow = (ImageView) v.findViewById(R.id.tessera_detail_item_group_arrow);
            ico = (ImageView) v.findViewById(R.id.tessera_detail_item_group_ico);
            title = (TextView) v.findViewById(R.id.tessera_detail_item_group_title);
        }
    }

    private static class ChildHolder {
        TextView name, price, priceOld;
        TextView sure, explain;
        ImageView arrowToDown;

        public ChildHolder(View v) {
            priceOld = (TextView) v.findViewById(R.id.tessera_detail_item_price_old);
            price = (TextView) v.findViewById(R.id.tessera_detail_item_price);
            explain = (TextView) v.findViewById(R.id.tessera_detail_ticket_explain);
            sure = (TextView) v.findViewById(R.id.tessera_detail_item_sure);
            name = (TextView) v.findViewById(R.id.tessera_detail_item_name);
            arrowToDown = (ImageView) v.findViewById(R.id.tessera_detail_ticket_explain_arrow);
        }
    }
}
