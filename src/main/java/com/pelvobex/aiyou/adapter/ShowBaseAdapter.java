/*
 * Binds a list of feed posts into rows, each showing the author, text, images, an optional event
 * link, location, time and three interaction lists (praise, gold eggs, comments). getView recycles
 * rows through a ViewHolder and then runs a fixed chain of init helpers, each of which resets its
 * part of the row before filling it, so a reused view never keeps another post's state. The flag
 * field picks one of three row shapes: "WH" for a voting-candidate card, "share" for a shared-item
 * card dispatched on a JSON type, or a plain post. Click handlers start activities, open dialogs,
 * post EventBus events or send network requests. On success they change mDatalist, the caller's
 * own list object, and call notifyDataSetChanged so every visible row is bound again from the
 * changed data.
 */
package com.pelvobex.aiyou.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.aiyou.R;
import com.pelvobex.aiyou.activity.ShowDetailActivity;
import com.pelvobex.aiyou.fragment.FragmentShow;
import com.pelvobex.aiyou.http.ToNet;
import com.pelvobex.aiyou.widget.DialogComment;
import com.pelvobex.aiyou.widget.DialogEgg;
import com.pelvobex.aiyou.widget.DialogWanghongGiveEgg;
import com.pelvobex.aiyou.widget.DialogWanghongNoEgg;
import com.pelvobex.aiyou.widget.DialogWanghongShare;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.cn.entitys.BusOpenHotelDetail;
import com.pelvobex.cn.entitys.ShareWH;
import com.pelvobex.traveler.bean.AiYouShowInfo;
import com.pelvobex.traveler.bean.Comment;
import com.pelvobex.traveler.bean.Goldegg;
import com.pelvobex.traveler.bean.Praise;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.EventBusInvert;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongGroupMessage;
import com.jalredex.chat.rong.RongUser;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.TimesUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Row data is always read from mDatalist by position, both in getView and in listeners created at
 * bind time, rather than through getItem.
 */
public class ShowBaseAdapter extends BaseAdapter {

    /**
     * Serves as the context for inflating rows and dialogs, as the source of the fragment manager
     * for every DialogFragment shown here, and as the launcher for every Intent.
     */
    private FragmentActivity mActivity;
    /**
     * The same list instance the caller passed in. Deletes remove from it and egg, praise and
     * comment actions add to its nested interact lists, so the caller sees these changes and
     * getCount follows them.
     */
    private ArrayList<AiYouShowInfo.DataList> mDatalist;
    /**
     * Guards post deletion for the whole adapter. It is set before delShow is sent and cleared in
     * both callbacks, so a second confirmed delete on any row while a request is pending only
     * shows a toast.
     */
    private boolean isDelling = false;
    /**
     * One loading dialog shared by the share-card group lookup and the egg-balance query; each
     * dismisses it in both the success and the failure callback.
     */
    private LoadingDialogRios mLoading;

    /**
     * Builds the scratch buffer here because initHeartName and initEggName both reuse it for every
     * bind. The fragment argument is not kept.
     */
    public ShowBaseAdapter(FragmentActivity activity, ArrayList<AiYouShowInfo.DataList> dataList, FragmentShow fragmentShow) {
        mActivity = activity;
        mDatalist = dataList;
        mStringBuffer = new StringBuffer();
        mLoading = new LoadingDialogRios(activity);
    }

    @Override
    public int getCount() {
        // The row count follows mDatalist directly, so a removal followed by notifyDataSetChanged
        // shrinks the list at once.
        return mDatalist.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position; no code here looks rows up through this method.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates and tags a new row only when there is no view to recycle; otherwise the holder
        // stored in the tag is reused, so the findViewById lookups run once per inflated row.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.fragment_aiyou_show_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // recId is copied into a final local so the name listener below can read it after getView
        // returns.
        AiYouShowInfo.DataList dataList = mDatalist.get(position);
        final int recId = dataList.recId;

        x.image().bind(holder.ico, dataList.portraitUri, Utils.getXimageOption());
        // The display name comes from AiyouUtils.getRemarkName with both the user id and the
        // nickname, so a name set for that user may replace the raw nickname.
        holder.name.setText(AiyouUtils.getRemarkName(dataList.userId, dataList.nickName));
        final String flag = dataList.flag;
        // The listener is set again on every bind so a recycled row opens the current post. For
        // "WH" rows the click does nothing; any other flag, null included, opens
        // ShowDetailActivity with showId set to recId.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.equals(flag, "WH")) {
                    Intent intent = new Intent(mActivity, ShowDetailActivity.class);
                    intent.putExtra("showId", recId);
                    mActivity.startActivity(intent);
                }
            }
        });
        holder.say.setText(dataList.description);
        // linkTitle is a comma-separated pair, and only its first part is shown. For "Spring
        // trip,weekend" the label reads "Spring trip"; initListener uses the second part to pick
        // where a tap goes.
        if (TextUtils.isEmpty(dataList.linkTitle)) {
            holder.event.setText("");
            holder.event.setVisibility(View.GONE);
        } else {
            String[] split = dataList.linkTitle.split(",");
            if (split.length > 0) {
                holder.event.setText(split[0]);
                holder.event.setVisibility(View.VISIBLE);
            }
        }

        // Both branches set text and visibility, so a recycled row never shows another post's
        // location.
        if (TextUtils.isEmpty(dataList.location)) {
            holder.location.setText("");
            holder.location.setVisibility(View.GONE);
        } else {
            holder.location.setVisibility(View.VISIBLE);
            holder.location.setText(dataList.location);
        }
        holder.time.setText(TimesUtils.getShowTime(dataList.createTime));

        // Order matters here. initGridview can only make the grid visible, and the visibility line
        // after these calls has the final say. initEggName sets the egg icon, while initWanghong
        // sets whether the egg is shown at all.
        initDelBtn(position, holder);
        initGridview(position, holder.gridView);
        initComment(position, holder);
        initEggName(position, holder);
        initHeartName(position, holder);
        initSanJiao(position, holder);
        initListener(position, holder);
        initWanghong(position, holder);
        initShare(position, holder);
        // Computed after initGridview because that helper never hides the grid. For example, a
        // "share" post with imageUrl "a.jpg" gets a grid adapter there but is hidden here, since
        // its share card shows the image through shareIco instead.
        holder.gridView.setVisibility(TextUtils.equals(dataList.flag, "WH") || TextUtils.equals(dataList.flag, "share") || dataList.imageUrl == null ? View.GONE : View.VISIBLE);
        return convertView;
    }

    /**
     * Shows the sanjiao view when at least one of comment, praise or goldegg has an entry; a null
     * list counts the same as an empty one. interact itself must be non-null.
     */
    private void initSanJiao(int position, ViewHolder holder) {
        ArrayList<Comment> comment = mDatalist.get(position).interact.comment;
        ArrayList<Praise> praise = mDatalist.get(position).interact.praise;
        ArrayList<Goldegg> goldegg = mDatalist.get(position).interact.goldegg;
        if ((comment == null || comment.size() == 0) && (praise == null || praise.size() == 0) && (goldegg == null || goldegg.size() == 0)) {
            holder.sanjiao.setVisibility(View.GONE);
        } else {
            holder.sanjiao.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A share card's flagUrl is either a web link starting with "http" or a JSON object. A null
     * flagUrl returns after the icon has been set and the text and click action cleared.
     */
    private void initShare(int position, ViewHolder holder) {
        // dataList is final so the click listeners below read this row's fields when tapped rather
        // than when bound.
        final AiYouShowInfo.DataList dataList = mDatalist.get(position);
        // Only the exact flag "share" shows the card; any other flag, null included, hides it and
        // leaves the rest of this method skipped.
        boolean flag = TextUtils.equals(dataList.flag, "share");
        holder.shareLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
        if (flag) {
            // With no image the default icon is set explicitly, so a recycled row never keeps the
            // previous card's picture.
            if (!TextUtils.isEmpty(dataList.imageUrl)) {
                x.image().bind(holder.shareIco, dataList.imageUrl, Utils.getXimageOption());
            } else {
                holder.shareIco.setImageResource(R.mipmap.chat_default_icon_color);
            }
            holder.shareContent.setText("");
            holder.shareLayout.setOnClickListener(null);
            String flagUrl = dataList.flagUrl;
            if (flagUrl == null) {
                return;
            }
            // Any value starting with "http", including "https" links, is treated as a web link;
            // every other non-null value is parsed as JSON below.
            if (flagUrl.startsWith("http")) {
                String content = dataList.content;
                holder.shareContent.setText(content);
                holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads flagUrl from the captured row object at tap time and skips empty
                        // values before opening the share link.
                        String webUrl = dataList.flagUrl;
                        if (!TextUtils.isEmpty(webUrl)) {
                            AiyouUtils.openShareUrl(mActivity, webUrl);
                        }
                    }
                });

            } else {
                // If flagUrl is not valid JSON, the JSONException is caught below and the card
                // keeps the icon, empty text and no click action set above.
                try {
                    JSONObject jsonObject = new JSONObject(flagUrl);

                    // optInt yields 0 when recId is absent or not numeric, and most branches below
                    // treat 0 as "nothing to open". optString yields an empty string for a missing
                    // type or sender, which matches no branch.
                    final int recId = jsonObject.optInt("recId");
                    final String type = jsonObject.optString("type");
                    final String sender = jsonObject.optString("sender");


                    // Each branch sets the card text, using a fixed fallback label when content is
                    // empty, and installs its own click action. A type that matches no branch
                    // leaves the card with its icon only.
                    if (TextUtils.equals(type, "traveler")) {
                        String content = dataList.content;
                        holder.shareContent.setText(content);
                        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.d("shareLayout:" + recId + "  type:" + type);
                                if (recId != 0) {
                                    AiyouUtils.openNewTravelerDetail(mActivity, "Image", recId);
                                }
                            }
                        });
                    } else if (TextUtils.equals(type, "ClanGroup")) {
                        // Same fallback pattern as the other typed branches: content wins when
                        // non-empty, otherwise a fixed label is shown.
                        String content;
                        if (TextUtils.isEmpty(dataList.content)) {
                            content = "族群";
                        } else {
                            content = dataList.content;
                        }
                        holder.shareContent.setText(content);

                        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.d("shareLayout:" + recId + "  type:" + type);
                                if (recId != 0) {
                                    // Before opening the group page, the sender's profile is
                                    // fetched with RongGroupMessage.getUeserDetail, using sender
                                    // as the final argument and 1 as the request code. The loading
                                    // dialog covers the wait.
                                    mLoading.show();
                                    RongGroupMessage.getInstance().getUeserDetail(mActivity, 1, new HttpListener<String>() {
                                        @Override
                                        public void onSucceed(int what, Response<String> response) throws JSONException {
                                            // The dialog is dismissed before parsing. If the body
                                            // is not valid JSON, the JSONException leaves
                                            // onSucceed and no page opens.
                                            mLoading.dismiss();
                                            JSONObject jsonObject = new JSONObject(response.get());
                                            String ico = jsonObject.optString("portraitUri");
                                            String name = jsonObject.optString("nickName");

                                            // portraitUri and nickName come from the fetched
                                            // profile, optString yielding empty strings when
                                            // absent, while recId and sender come from the card's
                                            // JSON.
                                            AiyouUtils.openEthnicDetail(mActivity, recId, sender, ico, name);
                                        }

                                        @Override
                                        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                                            mLoading.dismiss();

                                        }
                                    }, sender);
                                }
                            }
                        });
                    } else if (TextUtils.equals(type, "Visa")) {
                        String content;
                        if (TextUtils.isEmpty(dataList.content)) {
                            content = "签证";
                        } else {
                            content = dataList.content;
                        }
                        holder.shareContent.setText(content);
                        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.d("shareLayout:" + recId + "  type:" + type);
                                if (recId != 0) {
                                    // Opens the detail page for this recId, and only when recId is
                                    // non-zero; the Wifi, theme, weekend, star-medal and ticket
                                    // branches follow the same check.
                                    AiyouUtils.openVisaDetail(mActivity, recId);
                                }
                            }
                        });
                    } else if (TextUtils.equals(type, "WifiAndPhoneCard")) {
                        String content;
                        if (TextUtils.isEmpty(dataList.content)) {
                            content = "Wifi电话卡";
                        } else {
                            content = dataList.content;
                        }
                        holder.shareContent.setText(content);
                        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.d("shareLayout:" + recId + "  type:" + type);
                                if (recId != 0) {
                                    AiyouUtils.openWifiDetail(mActivity, recId);
                                }
                            }
                        });
                    } else if (TextUtils.equals(type, "StarGoInvitation")) {
                        String content;
                        if (TextUtils.isEmpty(dataList.content)) {
                            content = "IO游友星球邀请";
                        } else {
                            content = dataList.content;
                        }
                        holder.shareContent.setText(content);
                        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.d("shareLayout:" + recId + "  type:" + type);
                                if (recId != 0) {
                                    // Unlike the other branches, this passes the poster's own
                                    // userId, portrait and nickname from the row, with recId
                                    // converted to a string.
                                    AiyouUtils.openStarInvert(mActivity, dataList.userId, dataList.portraitUri, dataList.nickName, recId + "");
                                }
                            }
                        });
                    } else if (TextUtils.equals(type, "THEME")) {
                        String content;
                        if (TextUtils.isEmpty(dataList.content)) {
                            content = "主题游";
                        } else {
                            content = dataList.content;
                        }
                        holder.shareContent.setText(content);
                        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.d("shareLayout:" + recId + "  type:" + type);
                                if (recId != 0) {
                                    AiyouUtils.openThemeDetail(mActivity, recId);
                                }
                            }
                        });
                    } else if (TextUtils.equals(type, "Weekend")) {
                        String content;
                        if (TextUtils.isEmpty(dataList.content)) {
                            content = "格调周末";
                        } else {
                            content = dataList.content;
                        }
                        holder.shareContent.setText(content);
                        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.d("shareLayout:" + recId + "  type:" + type);
                                if (recId != 0) {
                                    AiyouUtils.openWeekendDetail(mActivity, recId);
                                }
                            }
                        });
                    } else if (TextUtils.equals(type, "FreedomOrGift")) {
                        String content;
                        if (TextUtils.isEmpty(dataList.content)) {
                            content = "特权卡";
                        } else {
                            content = dataList.content;
                        }
                        holder.shareContent.setText(content);
                        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The activity class is looked up by name through reflection at
                                // tap time. If that class is not present, the stack trace is
                                // printed and nothing opens. There is no recId check here, so a
                                // missing recId is sent as "0".
                                try {
                                    String clzssName = "com.pelvobex.cn.ui.activity.me.StarMedalActivity";
                                    Class aClass = Class.forName(clzssName);
                                    Intent intent = new Intent(mActivity, aClass);
                                    intent.putExtra("isShare", true);
                                    intent.putExtra("userId", recId + "");
                                    mActivity.startActivity(intent);
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else if (TextUtils.equals(type, "StarMedal")) {
                        String content;
                        if (TextUtils.isEmpty(dataList.content)) {
                            content = "星球勋章";
                        } else {
                            content = dataList.content;
                        }
                        holder.shareContent.setText(content);
                        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.d("shareLayout:" + recId + "  type:" + type);
                                if (recId != 0) {
                                    AiyouUtils.openStarMedal(mActivity, String.valueOf(recId));
                                }
                            }
                        });
                    } else if (TextUtils.equals(type, "AirTicket")) {
                        String content;
                        if (TextUtils.isEmpty(dataList.content)) {
                            content = "机票";
                        } else {
                            content = dataList.content;
                        }
                        holder.shareContent.setText(content);

                        // goJson and backJson are read once at bind time and kept by the listener.
                        // Both non-empty opens the two-leg activity with extras json and json2,
                        // goJson alone opens the single-leg one, and an empty goJson opens nothing
                        // even when backJson is set.
                        final String goJson = jsonObject.optString("goJson");
                        final String backJson = jsonObject.optString("backJson");
                        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (!TextUtils.isEmpty(goJson) && !TextUtils.isEmpty(backJson)) {
                                        String clzssName = "com.pelvobex.airticket.activity.TicketTwoAirActivity";
                                        Class aClass = Class.forName(clzssName);
                                        Intent intent = new Intent(mActivity, aClass);
                                        intent.putExtra("json", goJson);
                                        intent.putExtra("json2", backJson);
                                        mActivity.startActivity(intent);
                                    } else if (!TextUtils.isEmpty(goJson)) {
                                        String clzssName = "com.pelvobex.airticket.activity.TicketSingleAirActivity";
                                        Class aClass = Class.forName(clzssName);
                                        Intent intent = new Intent(mActivity, aClass);
                                        intent.putExtra("json", goJson);
                                        mActivity.startActivity(intent);
                                    }
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    } else if (TextUtils.equals(type, "Hotel")) {
                        String content;
                        if (TextUtils.isEmpty(dataList.content)) {
                            content = "酒店";
                        } else {
                            content = dataList.content;
                        }
                        holder.shareContent.setText(content);

                        // Missing dates come back from optString as empty strings and are passed
                        // on unchanged.
                        final String startDate = jsonObject.optString("startDate");
                        final String leaveDate = jsonObject.optString("leaveDate");
                        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // No activity is started here; a BusOpenHotelDetail event carrying
                                // recId as a string and both dates is posted on the default
                                // EventBus, and whichever subscriber receives it handles the
                                // opening.
                                EventBus.getDefault().post(new BusOpenHotelDetail(recId + "", startDate, leaveDate));
                            }
                        });
                    } else if (TextUtils.equals(type, "Tesserae")) {//门票
                        String content;
                        if (TextUtils.isEmpty(dataList.content)) {
                            content = "门票";
                        } else {
                            content = dataList.content;
                        }
                        holder.shareContent.setText(content);
                        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.d("shareLayout:" + recId + "  type:" + type);
                                if (recId != 0) {
                                    AiyouUtils.openTesseraDetail(mActivity, recId);
                                }
                            }
                        });
                    } else if (TextUtils.equals(type, "Help0") || TextUtils.equals(type, "Help1")) {
                        String content;
                        if (TextUtils.isEmpty(dataList.content)) {
                            content = "游友互助";
                        } else {
                            content = dataList.content;
                        }
                        holder.shareContent.setText(content);
                        final String url = jsonObject.optString("url");
                        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.d("shareLayout:" + recId + "  type:" + type);
                                if (!TextUtils.isEmpty(url)) {
                                    AiyouUtils.openWebUrl(mActivity, url);
                                }
                            }
                        });
                    } else if (TextUtils.equals(type, "Together")) {//结伴
                        String content = TextUtils.isEmpty(dataList.content) ? "一起游" : dataList.content;

                        holder.shareContent.setText(content);
                        // Like the help branch, the tap opens the JSON url only when it is
                        // non-empty.
                        final String url = jsonObject.optString("url");
                        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.d("shareLayout:" + recId + "  type:" + type);
                                if (!TextUtils.isEmpty(url)) {
                                    AiyouUtils.openWebUrl(mActivity, url);
                                }
                            }
                        });
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }
    }

    /**
     * Sets up the voting-candidate card for "WH" rows. The layout and egg-button visibility are
     * reset for every row before the flag check, so a recycled row that was a candidate card does
     * not keep it.
     */
    private void initWanghong(final int position, final ViewHolder holder) {
        final AiYouShowInfo.DataList dataList = mDatalist.get(position);
        boolean flag = TextUtils.equals(dataList.flag, "WH");
        holder.wanghongBtnLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
        holder.wanghongMsgLayout.setVisibility(flag ? View.VISIBLE : View.GONE);

        // These two views are hidden on every bind, yet still receive the detail listener below.
        holder.wanghongSeeMore.setVisibility(View.GONE);
        holder.wanghongToright.setVisibility(View.GONE);
        // The egg button is hidden on candidate cards and on the current user's own posts; for
        // example, a post whose userId equals Utils.getChatActivityId shows no egg button.
        holder.egg.setVisibility(flag || TextUtils.equals(dataList.userId, Utils.getChatActivityId(mActivity)) ? View.GONE : View.VISIBLE);

        if (flag) {
            // imageUrl is split on commas and the first entry becomes the card avatar. With no
            // image an empty string is bound, and the same first entry is later passed to the
            // give-egg dialog as ico.
            final ArrayList<String> listImage = new ArrayList<>();
            if (!TextUtils.isEmpty(dataList.imageUrl)) {
                String[] split = dataList.imageUrl.split(",");
                if (split != null) {
                    for (int i = 0; i < split.length; i++) {
                        listImage.add(split[i]);
                    }
                }
            }
            x.image().bind(holder.wanghongIco, listImage.size() > 0 ? listImage.get(0) : "", Utils.getXimageOption());
            LogUtils.d("wanghongCity:" + dataList.content);
            // A null content shows the prefix alone; otherwise a space and the city follow it.
            holder.wanghongCity.setText(dataList.content == null ? "报名城市:" : "报名城市: " + dataList.content);
            // Shows the candidate's egg total and ranking, for example "12" followed by the egg
            // label and "3" for the rank.
            holder.wanghongPositon.setText(dataList.otherEggs + "金蛋    排名:" + dataList.ranking);

            // One listener instance serves three views; WanghongDetailClick tells them apart by
            // view id.
            WanghongDetailClick wanghongClick = new WanghongDetailClick(dataList.anchorType, dataList.liveAnchorId);
            holder.wanghongMsgLayout.setOnClickListener(wanghongClick);
            holder.wanghongToright.setOnClickListener(wanghongClick);
            holder.wanghongSeeMore.setOnClickListener(wanghongClick);
            // Voting first asks the server for the user's egg balance, and the result decides
            // which dialog appears.
            holder.wanghongTouPiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLoading.setTitle("查询金蛋数量...");
                    mLoading.show();
                    ToNet.getInstance().getEggNumWH(mActivity, 0, new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) throws JSONException {
                            mLoading.dismiss();
                            String json = response.get();
                            LogUtils.d("getEggNumWH:" + json);
                            JSONObject jsonObject = new JSONObject(json);
                            // A response without a data object only shows an error toast. A
                            // totalGold of 0, which optInt also returns when the field is missing,
                            // opens the no-egg dialog; any other value opens the give-egg dialog.
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data == null) {
                                Utils.toast(mActivity, "获取数据失败，请稍后再试！");
                            } else {
                                int mTotalGold = data.optInt("totalGold");
                                if (mTotalGold == 0) {
                                    DialogWanghongNoEgg wne = new DialogWanghongNoEgg();
                                    wne.show(mActivity.getFragmentManager(), "DialogWanghongNoEgg");
                                } else {
                                    DialogWanghongGiveEgg wge = new DialogWanghongGiveEgg();
                                    Bundle bundle = new Bundle();
                                    // The dialog receives the candidate id, the balance, the
                                    // candidate's nickname and the first image so it can show and
                                    // send the vote.
                                    bundle.putInt("liveAnchorId", mDatalist.get(position).liveAnchorId);
                                    bundle.putInt("totalGold", mTotalGold);
                                    bundle.putString("name", mDatalist.get(position).nickName);
                                    bundle.putString("ico", listImage.size() > 0 ? listImage.get(0) : "");
                                    wge.setArguments(bundle);
                                    wge.setCallBack(new DialogWanghongGiveEgg.CallBack() {
                                        @Override
                                        public void noEgg() {
                                            DialogWanghongNoEgg wne = new DialogWanghongNoEgg();
                                            wne.show(mActivity.getFragmentManager(), "DialogWanghongNoEgg");
                                        }

                                        @Override
                                        public void success(int num) {
                                            // The new total is kept in the model and written
                                            // straight into this holder's text without
                                            // notifyDataSetChanged. For example, otherEggs 12 and
                                            // num 3 make it read 15.
                                            mDatalist.get(position).otherEggs += num;
                                            LogUtils.d("mDatalist.get(position).otherEggs:" + mDatalist.get(position).otherEggs + "  num:" + num);
                                            holder.wanghongPositon.setText(mDatalist.get(position).otherEggs + "金蛋    排名:" + mDatalist.get(position).ranking);
                                        }
                                    });
                                    wge.show(mActivity.getFragmentManager(), "DialogWanghongGiveEgg");
                                }
                            }
                        }

                        @Override
                        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                            mLoading.dismiss();
                        }
                    });
                }
            });
            // Inviting needs a logged-in user; an empty id from Utils.getChatActivityId stops at a
            // toast.
            holder.wanghongLaPiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(Utils.getChatActivityId(mActivity))) {
                        Utils.toast(mActivity, "请先登录");
                    } else {
                        DialogWanghongShare dwn = new DialogWanghongShare();
                        dwn.setCallBack(new DialogWanghongShare.CallBack() {
                            @Override
                            public void callback(String invitationCode) {
                                String nickName = Utils.getNickName(mActivity);
                                String nameEncode = Utils.toURLEncoded(nickName);

                                String url = "https://app.example:18811/web_app/webApp/view/anchorActivity/cityPlayerDetail.html?appFrom=android&" +
                                        "pageFrom=sharePage" +
                                        "&liveAnchorId=" + mDatalist.get(position).liveAnchorId +
                                        "&invitationCode=" + invitationCode +
                                        "&inviterUserId=" + Utils.getChatActivityId(mActivity) +
                                        "&name=" + nameEncode +
                                        "&pic=" + (ChatActivity.userIco == null ? "" : ChatActivity.userIco);
                                LogUtils.d("nickName:" + nickName + "   DialogWanghongShareurl:" + url);

                                // The share payload is filled here but not sent from this class:
                                // it is turned into JSON with Gson, wrapped in EventBusInvert and
                                // posted on the default EventBus for a subscriber to share.
                                ShareWH shareWH = new ShareWH();
                                shareWH.title = "欧豪邀你参加“谁是最佳旅伴”，敞篷豪车大奖带回家！";
                                shareWH.titleUrl = url;
                                shareWH.text = "我邀请你为" + mDatalist.get(position).nickName + "投票,成功投票,有机会获得Smart敞篷车终身使用权";
                                shareWH.url = url;
                                shareWH.comment = "";
                                shareWH.site = "欧豪邀你参加“谁是最佳旅伴”，敞篷豪车大奖带回家！";
                                shareWH.siteUrl = url;
                                shareWH.imageUrl = "https://app.example:18811/web_app/webApp/view/assets/appImg/share-icon.jpg";

                                EventBusInvert eventBusInvert = new EventBusInvert();
                                eventBusInvert.json = GsonUtils.getGson().toJson(shareWH);
                                EventBus.getDefault().post(eventBusInvert);


                            }
                        });
                        dwn.show(mActivity.getFragmentManager(), "DialogWanghongNotify");
                    }
                }
            });
        }
    }

    /**
     * The delete button is hidden when either user id is empty or the row is a candidate card.
     * Otherwise it is visible only when the post's userId equals ChatActivity.userId, though a
     * click listener is still set when it is hidden.
     */
    private void initDelBtn(final int position, final ViewHolder holder) {
        AiYouShowInfo.DataList dataList = mDatalist.get(position);
        String userId = dataList.userId;
        final int recId = dataList.recId;
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(ChatActivity.userId) || TextUtils.equals(dataList.flag, "WH")) {
            holder.del.setVisibility(View.GONE);
            holder.del.setOnClickListener(null);
        } else {
            holder.del.setVisibility(ChatActivity.userId.equals(userId) ? View.VISIBLE : View.GONE);
            holder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting always goes through a confirm dialog; the negative button passes a
                    // null listener, so it only closes the dialog.
                    new AlertDialog.Builder(mActivity).setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // isDelling is checked when the confirm button is pressed, not when
                            // the dialog opens, so several dialogs can be open but only one
                            // request is sent at a time.
                            if (isDelling) {
                                Utils.toast(mActivity, "正在删除,请稍后");
                            } else {
                                isDelling = true;
                                ToNet.getInstance().delShow(mActivity, recId + "", new HttpListener<String>() {
                                    @Override
                                    public void onSucceed(int what, Response<String> response) throws JSONException {
                                        LogUtils.d("delShow:" + response.get());
                                        isDelling = false;
                                        // Only retcode "0" counts as success. An empty body or any
                                        // other retcode clears the guard without any message and
                                        // leaves the post in the list.
                                        if (!TextUtils.isEmpty(response.get())) {
                                            JSONObject jsonObject = new JSONObject(response.get());
                                            String retcode = jsonObject.optString("retcode");
                                            if ("0".equals(retcode)) {
                                                Utils.toast(mActivity, "删除成功");
                                                // Removes by the index captured when this row was
                                                // bound. notifyDataSetChanged then binds every row
                                                // again, so the rows below get new positions and new
                                                // listeners.
                                                mDatalist.remove(position);
                                                notifyDataSetChanged();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                                        // A transport failure shows a toast and clears the guard
                                        // so the user can try again.
                                        Utils.toast(mActivity, "删除失败");
                                        isDelling = false;
                                    }
                                });
                            }
                        }
                    }).setNegativeButton("取消", null).setMessage("确认删除?").show();
                }
            });

        }
    }

    /**
     * The heart icon is reset to its empty form first, so a recycled row never shows another
     * post's praise state.
     */
    private void initHeartName(final int position, ViewHolder holder) {
        ArrayList<Praise> praise = mDatalist.get(position).interact.praise;
        holder.heart.setImageResource(R.mipmap.aiyou_show_heart_white);
        if (praise == null || praise.size() == 0) {
            holder.heartNameLayout.setVisibility(View.GONE);
            holder.layoutLine1.setVisibility(View.GONE);
        } else {
            holder.heartNameLayout.setVisibility(View.VISIBLE);
            holder.layoutLine1.setVisibility(View.VISIBLE);
            // The buffer is shared with initEggName, so it is emptied before each use; getView
            // calls these helpers one after another on the UI thread.
            mStringBuffer.delete(0, mStringBuffer.length());
            // Names are joined with a comma and a space, for example "Ann", "Bo" and "Cy" become
            // "Ann, Bo, Cy".
            for (int i = 0; i < praise.size(); i++) {
                if (i != 0) {
                    mStringBuffer.append(", ");
                }

                mStringBuffer.append(AiyouUtils.getRemarkName(praise.get(i).userId, praise.get(i).nickName));
            }
            holder.heartName.setText(mStringBuffer.toString());

            // Praise by the current user is found by comparing nicknames, not user ids; the first
            // match sets the filled heart and ends the method.
            for (int i = 0; i < praise.size(); i++) {
                if (TextUtils.equals(praise.get(i).nickName, Utils.getNickName(mActivity))) {
                    holder.heart.setImageResource(R.mipmap.aiyou_show_heart);
                    return;
                }
            }
        }
    }

    /**
     * Scratch buffer reused by initHeartName and initEggName to build name lists without a new
     * builder per row.
     */
    StringBuffer mStringBuffer;

    /**
     * Mirrors initHeartName for gold eggs: the icon is reset, the layout and line hidden when the
     * list is null or empty, otherwise names are joined and the icon filled when the current
     * user's nickname appears.
     */
    private void initEggName(final int position, ViewHolder holder) {
        ArrayList<Goldegg> goldegg = mDatalist.get(position).interact.goldegg;
        holder.egg.setImageResource(R.mipmap.aiyou_show_egg_white);
        if (goldegg == null || goldegg.size() == 0) {
            holder.eggNameLayout.setVisibility(View.GONE);
            holder.layoutLine2.setVisibility(View.GONE);
        } else {
            holder.eggNameLayout.setVisibility(View.VISIBLE);
            holder.layoutLine2.setVisibility(View.VISIBLE);
            mStringBuffer.delete(0, mStringBuffer.length());
            for (int i = 0; i < goldegg.size(); i++) {
                if (i != 0) {
                    mStringBuffer.append(", ");
                }
                mStringBuffer.append(AiyouUtils.getRemarkName(goldegg.get(i).userId, goldegg.get(i).nickName));
            }

            for (int i = 0; i < goldegg.size(); i++) {
                if (TextUtils.equals(goldegg.get(i).nickName, Utils.getNickName(mActivity))) {
                    holder.egg.setImageResource(R.mipmap.aiyou_show_egg);
                    break;
                }
            }

            // The joined names are set after the icon loop, which uses break rather than return,
            // so the text is always filled.
            holder.eggName.setText(mStringBuffer.toString());
        }
    }


    /**
     * Requires interact.comment to be non-null, since its size is read without a check. The icon
     * is reset and then filled when any comment's nickname equals the current user's.
     */
    public void initComment(final int positionShow, ViewHolder holder) {
        final ArrayList<Comment> comment = mDatalist.get(positionShow).interact.comment;
        holder.commnet.setImageResource(R.mipmap.aiyou_show_comment_white);
        for (int i = 0; i < comment.size(); i++) {
            if (TextUtils.equals(comment.get(i).nickName, Utils.getNickName(mActivity))) {
                holder.commnet.setImageResource(R.mipmap.aiyou_show_comment);
                break;
            }
        }

        // A new ShowCommentAdapter over the same list object is created on every bind, so comments
        // added to or removed from that list show after notifyDataSetChanged.
        final ShowCommentAdapter showCommentAdapter = new ShowCommentAdapter(mActivity, comment);
        holder.commentList.setAdapter(showCommentAdapter);
        holder.commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final Comment commentInfo = comment.get(position);
                LogUtils.d("commentInfo:" + GsonUtils.getGson().toJson(commentInfo) + "  ChatActivity.userId:" + ChatActivity.userId);
                if (TextUtils.equals(commentInfo.userId, ChatActivity.userId)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    View inflate = View.inflate(mActivity, R.layout.dialog_show_comment_del, null);
                    final AlertDialog alertDialog = builder.setView(inflate).create();
                    inflate.findViewById(R.id.dialog_show_comment_del_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    inflate.findViewById(R.id.dialog_show_comment_del_sure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            // Deletion sends the comment's own recId with request code 0. The
                            // dialog is dismissed first, so the result arrives only as a toast.
                            ToNet.getInstance().commentDelete(mActivity, 0, commentInfo.recId, new HttpListener<String>() {
                                @Override
                                public void onSucceed(int what, Response<String> response) throws JSONException {
                                    LogUtils.d("commentDelete:" + response.get());
                                    if (!TextUtils.isEmpty(response.get())) {
                                        JSONObject jsonObject = new JSONObject(response.get());
                                        String retmsg = jsonObject.optString("retmsg");
                                        // Only retmsg "success" removes the comment at the tapped
                                        // index. Any other non-empty retmsg is shown as the toast
                                        // text, an empty retmsg gives a generic failure toast, and
                                        // an empty body shows nothing.
                                        if (TextUtils.equals("success", retmsg)) {
                                            Utils.toast(mActivity, "删除成功");
                                            comment.remove(position);
                                            notifyDataSetChanged();
                                        } else if (!TextUtils.isEmpty(retmsg)) {
                                            Utils.toast(mActivity, retmsg);
                                        } else {
                                            Utils.toast(mActivity, "删除失败");
                                        }
                                    }
                                }

                                @Override
                                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                                    Utils.toast(mActivity, "删除失败");
                                }
                            });
                        }
                    });
                    alertDialog.show();
                } else {
                    // The reply dialog gets the post's recId, and the tapped comment's author
                    // nickname and userId as the reply target.
                    DialogComment dialogComment = new DialogComment(mDatalist.get(positionShow).recId, commentInfo.nickName, mActivity, commentInfo.userId, commentInfo.nickName);
                    dialogComment.setCallBack(new DialogComment.CallBack() {
                        @Override
                        public void callback(boolean isSuccess, String text) {
                            // On success a local Comment is appended so the reply shows without
                            // reloading. With an empty ContentUrl.nickName a fixed fallback name
                            // is used and replyName stays unset; otherwise replyName records who
                            // was answered.
                            if (isSuccess) {
                                ArrayList<Comment> commentList = mDatalist.get(positionShow).interact.comment;
                                Comment comment1 = new Comment();
                                if (TextUtils.isEmpty(ContentUrl.nickName)) {
                                    comment1.nickName = "我 ";
                                } else {
                                    comment1.nickName = ContentUrl.nickName;
                                    comment1.replyName = commentInfo.nickName;
                                }

                                comment1.comment = text;
                                comment1.userId = Utils.getChatActivityId(mActivity);
                                commentList.add(comment1);
                                notifyDataSetChanged();
                            } else {
                                ArrayList<Comment> commentList = mDatalist.get(positionShow).interact.comment;
                                commentList.remove(comment);
                                notifyDataSetChanged();
                            }
                        }
                    });
                    dialogComment.show(mActivity.getFragmentManager(), "dialog_comment");
                }
            }
        });
    }

    /**
     * Splits imageUrl on commas into a new ShowGridAdapter; for example "a.jpg,b.jpg" gives two
     * cells. An empty, non-null imageUrl still yields one empty entry, because split returns the
     * whole string.
     */
    public void initGridview(int position, GridView gridView) {
        ArrayList<String> imageList = new ArrayList<>();
        String imageUrl = mDatalist.get(position).imageUrl;
        if (imageUrl != null) {
            String[] split = imageUrl.split(",");
            for (int i = 0; i < split.length; i++) {
                imageList.add(split[i]);
            }

            LogUtils.d("imageList:" + imageList.toString());
            ShowGridAdapter showGrigAdapter = new ShowGridAdapter(mActivity, imageList);
            gridView.setAdapter(showGrigAdapter);
            // This only ever makes the grid visible; getView sets the final visibility after this
            // call.
            gridView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new listener object is made per bind for the egg, heart and comment buttons, each fixed to
     * this row's position and recId.
     */
    public void initListener(final int position, ViewHolder holder) {
        EggClickListener eggClickListener = new EggClickListener(position);
        holder.egg.setOnClickListener(eggClickListener);

        HeartListenter heartListenter = new HeartListenter(position, holder.heart);
        holder.heart.setOnClickListener(heartListenter);
        CommentListener commentListener = new CommentListener(position);
        holder.commnet.setOnClickListener(commentListener);
        final String userId = mDatalist.get(position).userId;
        // userId is captured at bind time, so a tap on the avatar opens the profile of the post's
        // author.
        holder.ico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AiyouUtils.openMeInfo(mActivity, userId);
            }
        });

        holder.event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = mDatalist.get(position).link;
                String linkTitle = mDatalist.get(position).linkTitle;
                // linkTitle must have exactly two comma-separated parts. "Trip,weekend" opens the
                // weekend page with link, while "Trip,other" opens HuZhuActivity with link
                // appended to a fixed web base address. One part or three parts do nothing.
                if (!TextUtils.isEmpty(linkTitle)) {
                    String[] split = linkTitle.split(",");
                    if (split.length == 2) {
                        if (TextUtils.equals(split[1], "weekend")) {
                            AiyouUtils.openWeekendUrl(mActivity, link);
                        } else {
                            try {
                                // The activity class is resolved by name at tap time; if it cannot
                                // be found, the stack trace is printed and nothing opens.
                                String clzssName = "com.pelvobex.huzhu.activity.HuZhuActivity";
                                Class aClass = Class.forName(clzssName);
                                Intent intent = new Intent(mActivity, aClass);
                                String url = "https://app.example:18811/" + link;
                                intent.putExtra("url", url);
                                mActivity.startActivity(intent);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                }
            }
        });
    }

    /**
     * Holds every view of one inflated row, looked up once in the constructor. Each bind sets all
     * of them again, so the holder keeps no per-post data of its own.
     */
    private static class ViewHolder {
        ImageView ico, egg, commnet, heart;
        TextView name, say, event, location, time, del, eggName, heartName;
        GridView gridView;
        ListView commentList;
        LinearLayout eggNameLayout, heartNameLayout;

        View shareLayout;
        ImageView shareIco;
        TextView shareContent;


        ImageView wanghongIco;
        TextView wanghongSeeMore;
        TextView wanghongLaPiao;
        TextView wanghongTouPiao;
        TextView wanghongCity, wanghongPositon;
        ImageView wanghongToright;
        LinearLayout wanghongMsgLayout, wanghongBtnLayout;

        View sanjiao, layoutLine1, layoutLine2;

        public ViewHolder(View convertView) {

            name = convertView.findViewById(R.id.aiyou_show_item_name);
            say = convertView.findViewById(R.id.aiyou_show_item_say);
            event = convertView.findViewById(R.id.aiyou_show_item_event);
            ico = convertView.findViewById(R.id.aiyou_show_item_ico);
            gridView = convertView.findViewById(R.id.aiyou_show_gridview);
            location = convertView.findViewById(R.id.aiyou_show_item_location);
            time = convertView.findViewById(R.id.aiyou_show_item_time);
            del = convertView.findViewById(R.id.aiyou_show_item_delete);
            egg = convertView.findViewById(R.id.aiyou_show_item_egg);
            commnet = convertView.findViewById(R.id.aiyou_show_item_comment);
            heart = convertView.findViewById(R.id.aiyou_show_item_heart);
            eggName = convertView.findViewById(R.id.aiyou_show_item_egg_name);
            heartName = convertView.findViewById(R.id.aiyou_show_item_heart_name);
            commentList = convertView.findViewById(R.id.aiyou_show_comment_listvew);
            eggNameLayout = convertView.findViewById(R.id.aiyou_show_item_egg_name_layout);
            heartNameLayout = convertView.findViewById(R.id.aiyou_show_item_heart_name_layout);

            shareLayout = convertView.findViewById(R.id.aiyou_show_item_share_layout);
            shareIco = convertView.findViewById(R.id.aiyou_show_item_share_ico);
            shareContent = convertView.findViewById(R.id.aiyou_show_item_share_content);

            wanghongToright = convertView.findViewById(R.id.aiyou_show_item_wanghong_toright);
            wanghongIco = convertView.findViewById(R.id.aiyou_show_item_wanghong_ico);
            wanghongSeeMore = convertView.findViewById(R.id.aiyou_show_item_wanghong_see_more);
            wanghongLaPiao = convertView.findViewById(R.id.aiyou_show_item_wanghong_lapiao);
            wanghongTouPiao = convertView.findViewById(R.id.aiyou_show_item_wanghong_toupiao);
            wanghongCity = convertView.findViewById(R.id.aiyou_show_item_wanghong_city);
            wanghongPositon = convertView.findViewById(R.id.aiyou_show_item_wanghong_position);

            wanghongMsgLayout = convertView.findViewById(R.id.aiyou_show_item_wanghong_message_layout);
            wanghongBtnLayout = convertView.findViewById(R.id.aiyou_show_item_wanghong_btn_layout);

            sanjiao = convertView.findViewById(R.id.aiyou_show_item_heart_name_layout_sanjiao);
            layoutLine1 = convertView.findViewById(R.id.aiyou_show_item_layout_line1);
            layoutLine2 = convertView.findViewById(R.id.aiyou_show_item_layout_line2);
        }
    }

    /**
     * Built per candidate card with anchorType and liveAnchorId fixed at bind time. Both branches
     * open HuZhuActivity with a web page address in the url extra.
     */
    class WanghongDetailClick implements View.OnClickListener {
        private int liveAnchorId;
        private int anchorType;

        public WanghongDetailClick(int anchorType, int liveAnchorId) {
            this.liveAnchorId = liveAnchorId;
            this.anchorType = anchorType;
        }

        @Override
        public void onClick(View v) {
            // The message layout opens the candidate detail page with liveAnchorId only; any other
            // view it is attached to, the arrow or see-more link, opens the voting page, which
            // also receives anchorType.
            if (v.getId() == R.id.aiyou_show_item_wanghong_message_layout) {
                try {
                    String clzssName = "com.pelvobex.huzhu.activity.HuZhuActivity";
                    Class aClass = Class.forName(clzssName);
                    Intent intent = new Intent(mActivity, aClass);
                    String url = "https://app.example:18811/web_app/webApp/view/anchorActivity/cityPlayerDetail.html?appFrom=android&pageFrom=aiyou&liveAnchorId=" + liveAnchorId;
                    intent.putExtra("url", url);
                    mActivity.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    String clzssName = "com.pelvobex.huzhu.activity.HuZhuActivity";
                    Class aClass = Class.forName(clzssName);
                    Intent intent = new Intent(mActivity, aClass);
                    String url = "https://app.example:18811/web_app/webApp/view/anchorActivity/cityVote.html?appFrom=android&pageFrom=aiyou&anchorType=" + anchorType + "&liveAnchorId=" + liveAnchorId;
                    intent.putExtra("url", url);
                    mActivity.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * recId is read once when the listener is made at bind time, and position is kept for updating
     * the model after a successful egg.
     */
    class EggClickListener implements View.OnClickListener {
        private int position;
        private int recId;

        public EggClickListener(int position) {
            this.position = position;
            recId = mDatalist.get(position).recId;
        }

        @Override
        public void onClick(View v) {
            DialogEgg dialogEgg = new DialogEgg(recId, mActivity);
            dialogEgg.setCallBack(new DialogEgg.CallBack() {
                @Override
                public void callback(boolean isSuccess) {
                    // A failed egg leaves the model unchanged.
                    if (!isSuccess) {
                        return;
                    }
                    // A null goldegg list is created and stored back on interact so the new entry
                    // is kept and initEggName finds it.
                    ArrayList<Goldegg> goldeggList = mDatalist.get(position).interact.goldegg;
                    if (goldeggList == null) {
                        goldeggList = new ArrayList<>();
                        mDatalist.get(position).interact.goldegg = goldeggList;
                    }

                    // Only the nickname is set, because initEggName matches the current user by
                    // nickname when it picks the filled icon.
                    Goldegg goldegg = new Goldegg();
                    goldegg.nickName = ContentUrl.nickName;
                    goldeggList.add(goldegg);
                    notifyDataSetChanged();
                }
            });
            dialogEgg.show(mActivity.getFragmentManager(), "egg");
        }
    }

    /**
     * Opens a comment dialog addressed to the post author with an empty reply target; position,
     * recId and the author's nickname are fixed at bind time.
     */
    class CommentListener implements View.OnClickListener {
        private int position;
        private int recId;
        private String nickName;

        public CommentListener(int position) {
            this.position = position;
            recId = mDatalist.get(position).recId;
            nickName = mDatalist.get(position).nickName;
        }


        @Override
        public void onClick(View v) {
            DialogComment dialogComment = new DialogComment(recId, nickName, mActivity, "", "");
            // One Comment object per tap. The success path fills it and adds it to the row's
            // comment list; the failure path removes this same object, which only finds it if an
            // earlier success of this dialog added it.
            final Comment comment = new Comment();
            dialogComment.setCallBack(new DialogComment.CallBack() {
                @Override
                public void callback(boolean isSuccess, String text) {
                    if (isSuccess) {
                        ArrayList<Comment> commentList = mDatalist.get(position).interact.comment;
                        // With an empty ContentUrl.nickName a fixed fallback name is shown;
                        // otherwise the user's own nickname is used, and initComment later
                        // compares it to decide the comment icon.
                        if (TextUtils.isEmpty(ContentUrl.nickName)) {
                            comment.nickName = "我 ";
                        } else {
                            comment.nickName = ContentUrl.nickName;
                        }
                        comment.comment = text;
                        comment.userId = Utils.getChatActivityId(mActivity);
                        commentList.add(comment);
                        notifyDataSetChanged();
                    } else {
                        ArrayList<Comment> commentList = mDatalist.get(position).interact.comment;
                        commentList.remove(comment);
                        notifyDataSetChanged();
                    }
                }
            });
            dialogComment.show(mActivity.getFragmentManager(), "dialog_comment");
        }
    }

    /**
     * Toggles the current user's praise in the model at once, then asks the server to record it,
     * reverting the model if the request fails.
     */
    class HeartListenter implements View.OnClickListener {

        private int position;
        private int recId;
        /**
         * Holds the entry last toggled by onClick, so onFailed can revert that same instance in
         * praiseList.
         */
        private Praise praise;
        private ArrayList<Praise> praiseList;

        public HeartListenter(int position, ImageView heart) {
            this.position = position;
            // recId is read once at bind time and is what praiseShow sends.
            recId = mDatalist.get(position).recId;
        }


        @Override
        public void onClick(View v) {
            // The model is toggled only when a nickname is known, since entries are matched by
            // nickname; the request below is sent either way.
            if (!TextUtils.isEmpty(ContentUrl.nickName)) {
                praiseList = mDatalist.get(position).interact.praise;
                // A null praise list is created and stored back on interact so the new entry
                // survives the rebind.
                if (praiseList == null) {
                    praiseList = new ArrayList<>();
                    mDatalist.get(position).interact.praise = praiseList;
                }
                boolean poryes = false;
                for (int i = 0; i < praiseList.size(); i++) {
                    // praise is set on each pass; if no entry matches, it is replaced by a new
                    // Praise below, so it always names the entry just toggled.
                    praise = praiseList.get(i);
                    if (TextUtils.equals(praise.nickName, ContentUrl.nickName)) {
                        poryes = true;
                        break;
                    }
                }
                // No match adds a new entry (praise on); a match removes it (praise off). For
                // example, a list holding "Ann" loses it when Ann taps, and gains it when Bo taps.
                if (!poryes) {
                    praise = new Praise();
                    praise.nickName = ContentUrl.nickName;
                    praiseList.add(praise);
                } else {
                    praiseList.remove(praise);
                }
                notifyDataSetChanged();
            }
            // The request carries only recId as a string with request code 1; the server's reply
            // is only logged.
            RongUser.getInstance().praiseShow(mActivity, 1, mHttpListener, "" + recId);
        }

        /**
         * One callback per listener instance, reading the praiseList and praise fields last set by
         * onClick.
         */
        private HttpListener<String> mHttpListener = new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.d("-----------------", "response Show: " + response.get());
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                LogUtils.d("-----------------", "onFailed: " + exception.getMessage());
                // The revert runs under the same nickname condition that made onClick toggle the
                // model, so nothing is undone when nothing was changed.
                if (!TextUtils.isEmpty(ContentUrl.nickName)) {
                    Utils.toast(mActivity, "点赞失败");
                    // This reverts the toggled entry in the model without calling
                    // notifyDataSetChanged, so the row only reflects it at its next rebind.
                    if (!praiseList.remove(praise)) {
                        // remove returns false when onClick had removed the entry, so that same
                        // entry is added back; when onClick had added it, remove succeeds and the
                        // add is skipped.
                        praiseList.add(praise);
                    }
                }
            }
        };
    }


}
