/*
 * Binds a list of ShowVo posts to rows of the item_show layout. Each row shows a day and month
 * badge split from dateGroup, a description that folds behind a toggle when it is judged longer
 * than two rows, either an image grid or a share card, and, when isSelf is set, a delete button.
 * getView reuses a ViewHolder stored in the row's tag and resets the visibility of each view it
 * controls on every bind, because rows are recycled; share posts are handed to initShare, which
 * picks a click target from the flagUrl payload. The list passed to the constructor is held by
 * reference, and both the fold toggle and a successful delete change it in place before
 * notifyDataSetChanged redraws.
 */
package com.pelvobex.cn.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.aiyou.http.ToNet;
import com.pelvobex.cn.R;
import com.pelvobex.cn.entitys.BusOpenHotelDetail;
import com.pelvobex.cn.model.entity.show.ShowVo;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.widget.MyGridView;
import com.pelvobex.tribe.weekend.util.FormatUtils;
import com.pelvobex.zhutiyou.ui.view.ConfrimOrCancelDialog;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongGroupMessage;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 描述：
 * 游友秀中的游迹列表
 */

public class ShowListAdapter extends BaseAdapter {
    /**
     * Backing list held by reference with the caller. getCount treats null as empty, but getView
     * and initShare index it directly, and a successful delete removes from it.
     */
    List<ShowVo> mData;
    private BaseActivity mContext;
    /**
     * Only decides whether the delete button is shown on each row; it is set once in the
     * constructor.
     */
    private boolean isSelf = false;

    public ShowListAdapter(BaseActivity context, boolean isSelf, List<ShowVo> list) {
        this.mContext = context;
        this.isSelf = isSelf;
        this.mData = list;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer rather than the ShowVo, so code that needs the
        // post must index mData itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // views are looked up once into a ViewHolder kept in the tag. Recycled rows take the
        // holder back from the tag instead.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_show, null);
            vh.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
            vh.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
            vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            vh.tv_content_limit = (TextView) convertView.findViewById(R.id.tv_content_limit);
            vh.tv_fold_button = (TextView) convertView.findViewById(R.id.tv_fold_button);
            vh.gv_pics = (MyGridView) convertView.findViewById(R.id.gv_pics);
            vh.prl_delete = convertView.findViewById(R.id.prl_delete);

            vh.shareLayout = convertView.findViewById(R.id.aiyou_show_item_share_layout);
            vh.shareIco = (ImageView) convertView.findViewById(R.id.aiyou_show_item_share_ico);
            vh.shareContent = (TextView) convertView.findViewById(R.id.aiyou_show_item_share_content);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Set on every bind because a recycled row keeps whatever visibility it had for its
        // previous post.
        vh.prl_delete.setVisibility(isSelf ? View.VISIBLE : View.GONE);

        final ShowVo item = mData.get(position);

        // A dateGroup with exactly three dash-separated parts puts the third part in the day view
        // and the second part, with a slash before it and the month suffix after it, in the month
        // view; for example "a-b-c" gives day "c" and month "/b月". Dashes with any other part
        // count blank both views, no dash puts the whole string in the month view, and null or
        // empty blanks both.
        if (!TextUtils.isEmpty(item.dateGroup)) {
            if (item.dateGroup.contains("-")) {
                String[] arr = item.dateGroup.split("-");
                // split drops trailing empty strings, so "a-b-" yields only two parts and falls to
                // the blank branch.
                if (arr != null && arr.length == 3) {
                    vh.tv_day.setText(arr[2]);
                    vh.tv_month.setText("/" + arr[1] + "月");
                } else {
                    vh.tv_day.setText("");
                    vh.tv_month.setText("");
                }
            } else {
                vh.tv_day.setText("");
                vh.tv_month.setText(item.dateGroup);
            }
        } else {
            vh.tv_day.setText("");
            vh.tv_month.setText("");
        }

        // Both text views always hold the same description; which one is visible decides whether
        // the full or the limited layout shows.
        vh.tv_content.setText(item.description);
        vh.tv_content_limit.setText(item.description);
        // Decides whether the description needs the fold toggle. Each piece of text is weighted as
        // its length plus FormatUtils.getChineseCount, and that weight is divided by 49.
        boolean overTwo = false;
        if (!TextUtils.isEmpty(item.description)) {
            if (item.description.contains("\n")) {
                // More than two lines folds at once. Otherwise each line's weight is divided by 49
                // and rounded up, and the rounded values are summed. For example, two lines
                // weighing 60 and 10 give ceil(60/49)=2 plus ceil(10/49)=1, so the sum is 3 and
                // the text folds. An empty line weighs 0 and adds nothing.
                String[] rows = item.description.split("\n");
                if (rows.length > 2) {
                    overTwo = true;
                } else {
                    int row = 0;
                    for (int i = 0; i < rows.length; i++) {
                        int count = rows[i].length() + FormatUtils.getChineseCount(rows[i]);
                        // The compound assignment narrows the double from Math.ceil back to int.
                        // The value is always a whole number here, so nothing is lost.
                        row += Math.ceil(count / 49f);
                    }
                    if (row > 2) {
                        overTwo = true;
                    } else {
                        overTwo = false;
                    }
                }
            } else {
                // Without line breaks the quotient is not rounded up. A weight of 98 gives exactly
                // 2 and stays unfolded, while a weight of 99 folds.
                int count = item.description.length() + FormatUtils.getChineseCount(item.description);
                if (count / 49f > 2) {
                    overTwo = true;
                }
            }

        }


        // showAll lives on the ShowVo, so each post keeps its folded state while its row is
        // recycled. The state swaps which text view is visible and sets the button label.
        if (overTwo) {
            vh.tv_fold_button.setVisibility(View.VISIBLE);
            vh.tv_content.setVisibility(item.showAll ? View.VISIBLE : View.GONE);
            vh.tv_content_limit.setVisibility(item.showAll ? View.GONE : View.VISIBLE);
            vh.tv_fold_button.setText(item.showAll ? "收起" : "全文");
            final ViewHolder finalVh = vh;
            finalVh.tv_fold_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the captured post rather than the row, then redraws the whole list so
                    // getView rebinds this row with the new state.
                    item.showAll = !item.showAll;
                    notifyDataSetChanged();
                }
            });
        } else {
            // Short text shows only the full view and hides the toggle. Any listener left from an
            // earlier bind cannot fire while the button is GONE.
            vh.tv_fold_button.setVisibility(View.GONE);
            vh.tv_content.setVisibility(View.VISIBLE);
            vh.tv_content_limit.setVisibility(View.GONE);
        }

        // Share posts hide the image grid and fill the card through initShare. Every other flag
        // splits imageUrl on commas into the grid.
        if (TextUtils.equals("share", item.flag)) {//分享
            vh.gv_pics.setVisibility(View.GONE);
            vh.shareLayout.setVisibility(View.VISIBLE);
            initShare(position, vh);
        } else {
            vh.shareLayout.setVisibility(View.GONE);
            vh.gv_pics.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.imageUrl)) {
                String[] imgArr = item.imageUrl.split(",");
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < imgArr.length; i++) {
                    list.add(imgArr[i]);
                }

                // The column count is the image count capped at 3, so one image gives one column
                // and five images give three.
                vh.gv_pics.setNumColumns(list.size() < 3 ? list.size() : 3);
                vh.gv_pics.setAdapter(new ShowImgAdapter(mContext, list));
            } else {
                // An empty imageUrl hides the grid, overriding the VISIBLE set just above.
                vh.gv_pics.setVisibility(View.GONE);
            }
        }



        // A new listener is attached on every bind so that it captures this row's post and
        // position. In the confirmation dialog, only the button value 2 sends delShow with recId
        // as a string; any button press then dismisses the dialog.
        vh.prl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfrimOrCancelDialog dialog = new ConfrimOrCancelDialog(mContext);
                dialog.initContent("", "确定删除该条游友秀吗？", "取消", "确定", new ConfrimOrCancelDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(int leftOrRight) {
                        if (leftOrRight == 2) {
                            mContext.showLoadingDialog();
                            ToNet.getInstance().delShow(mContext, String.valueOf(item.recId), new HttpListener<String>() {
                                @Override
                                public void onSucceed(int what, com.yolanda.nohttp.rest.Response<String> response) throws JSONException {
                                    mContext.dismissLoadingDialog();
                                    // Only a non-empty body whose retcode is "0" removes the row;
                                    // any other body just closes the loading dialog. A body that
                                    // is not JSON makes new JSONObject throw the JSONException
                                    // that onSucceed declares.
                                    if (!TextUtils.isEmpty(response.get())) {
                                        String retcode = new JSONObject(response.get()).optString("retcode");
                                        if ("0".equals(retcode)) {
                                            Utils.toast(mContext, "删除成功");
                                            // Removes by the position captured when the row was
                                            // bound, then redraws so every row rebinds against the
                                            // shortened list.
                                            mData.remove(position);
                                            notifyDataSetChanged();
                                        }
                                    }

                                }

                                @Override
                                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                                    // A failed request only closes the loading dialog and shows a
                                    // toast; the list is left unchanged.
                                    mContext.dismissLoadingDialog();
                                    Utils.toast(mContext, "删除失败");
                                }
                            });
                        }
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        return convertView;
    }

    /**
     * Fills the share card for the row at position. A null flagUrl leaves the card blank with no
     * click handler, and an "http" value opens as a web link. Any other value is parsed as JSON and
     * routed by its "type".
     */
    private void initShare(final int position, ViewHolder holder) {
        // Reads the post fresh from mData, so the position must still be valid for the current
        // list.
        final ShowVo dataList = mData.get(position);
        if (!TextUtils.isEmpty(dataList.imageUrl)) {
            // Loads the card icon from imageUrl through xUtils with the shared image option; an
            // empty URL falls back to the default icon.
            x.image().bind(holder.shareIco, dataList.imageUrl, Utils.getXimageOption());
        } else {
            holder.shareIco.setImageResource(R.mipmap.chat_default_icon_color);
        }
        // Clears the text and the click handler before choosing a branch, so a recycled card keeps
        // nothing from its previous post when no branch matches.
        holder.shareContent.setText("");
        holder.shareLayout.setOnClickListener(null);
        String flagUrl = dataList.flagUrl;
        if (flagUrl != null) {
            // Any flagUrl starting with "http", https included, is treated as a web link. Its
            // content is shown as it is, even when empty.
            if (flagUrl.startsWith("http")) {
                String content = dataList.content;
                holder.shareContent.setText(content);
                holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads flagUrl again at click time from the same post and skips the call
                        // if it is empty.
                        String webUrl = dataList.flagUrl;
                        if (!TextUtils.isEmpty(webUrl)) {
                            AiyouUtils.openShareUrl(mContext, webUrl);
                        }
                    }
                });
            } else {
                try {
                    // getInt and getString throw when recId or type is missing or of the wrong
                    // type, which skips every branch below and leaves the card blank. sender is
                    // optional and becomes an empty string when missing.
                    JSONObject jsonObject = new JSONObject(flagUrl);
                    final int recId = jsonObject.getInt("recId");
                    final String type = jsonObject.getString("type");
                    final String sender = jsonObject.optString("sender");
                    // Each type sets the card text and a click handler. When content is empty,
                    // most types fall back to a label for that type, but traveler shows content as
                    // it is. A type that matches no branch leaves the card blank and not
                    // clickable. Most of the handlers ignore a click when recId is 0.
                    if (TextUtils.equals(type, "traveler")) {//游迹
                        String content = dataList.content;
                        holder.shareContent.setText(content);
                        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.d("shareLayout:" + recId + "  type:" + type);
                                if (recId != 0) {
                                    AiyouUtils.openNewTravelerDetail(mContext, "Image", recId);
                                }
                            }
                        });
                    } else if (TextUtils.equals(type, "ClanGroup")) {//族群
                        String content = TextUtils.isEmpty(dataList.content) ? "族群" : dataList.content;
                        holder.shareContent.setText(content);
                        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.d("shareLayout:" + recId + "  type:" + type);
                                if (recId != 0) {
                                    mContext.showLoadingDialog();
                                    // Fetches the sender's profile first and then opens the detail
                                    // with the returned portraitUri and nickName. A failed fetch
                                    // only closes the loading dialog.
                                    RongGroupMessage.getInstance().getUeserDetail(mContext, 1, new HttpListener<String>() {
                                        @Override
                                        public void onSucceed(int what, com.yolanda.nohttp.rest.Response<String> response) throws JSONException {
                                            mContext.dismissLoadingDialog();
                                            JSONObject result = new JSONObject(response.get());
                                            String ico = result.optString("portraitUri");
                                            String name = result.optString("nickName");
                                            AiyouUtils.openEthnicDetail(mContext, recId, sender, ico, name);
                                        }

                                        @Override
                                        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                                            mContext.dismissLoadingDialog();
                                        }
                                    }, sender);

                                }
                            }
                        });
                    } else if (TextUtils.equals(type, "Visa")) {//签证
                        String content = TextUtils.isEmpty(dataList.content) ? "签证" : dataList.content;
                        holder.shareContent.setText(content);
                        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.d("shareLayout:" + recId + "  type:" + type);
                                if (recId != 0) {
                                    AiyouUtils.openVisaDetail(mContext, recId);
                                }

                            }
                        });
                    } else if (TextUtils.equals(type, "WifiAndPhoneCard")) {//WIFI电话卡
                        String content = TextUtils.isEmpty(dataList.content) ? "Wifi电话卡" : dataList.content;
                        holder.shareContent.setText(content);
                        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.d("shareLayout:" + recId + "  type:" + type);
                                if (recId != 0) {
                                    AiyouUtils.openWifiDetail(mContext, recId);
                                }

                            }
                        });
                    } else if (TextUtils.equals(type, "StarGoInvitation")) {//IO游友星球邀请
                        String content = TextUtils.isEmpty(dataList.content) ? "IO游友星球邀请" : dataList.content;
                        holder.shareContent.setText(content);
                        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.d("shareLayout:" + recId + "  type:" + type);
                                if (recId != 0) {
                                    // Passes this post's own userId, portraitUri and nickName
                                    // rather than values from the payload, and passes recId as a
                                    // string.
                                    AiyouUtils.openStarInvert(mContext, dataList.userId, dataList.portraitUri, dataList.nickName, recId + "");
                                }

                            }
                        });

                    } else if (TextUtils.equals(type, "THEME")) {//主题游
                        String content = TextUtils.isEmpty(dataList.content) ? "主题游" : dataList.content;
                        holder.shareContent.setText(content);
                        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.d("shareLayout:" + recId + "  type:" + type);
                                if (recId != 0) {
                                    AiyouUtils.openThemeDetail(mContext, recId);
                                }

                            }
                        });
                    } else if (TextUtils.equals(type, "Weekend")) {//格调周末
                        String content = TextUtils.isEmpty(dataList.content) ? "格调周末" : dataList.content;
                        holder.shareContent.setText(content);
                        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.d("shareLayout:" + recId + "  type:" + type);
                                if (recId != 0) {
                                    AiyouUtils.openWeekendDetail(mContext, recId);
                                }

                            }
                        });

                    } else if (TextUtils.equals(type, "FreedomOrGift")) {//特权卡
                        String content = TextUtils.isEmpty(dataList.content) ? "特权卡" : dataList.content;
                        holder.shareContent.setText(content);
                        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Starts the activity by class name through reflection, with recId
                                // sent as the userId extra. If the class cannot be found, the
                                // click only prints the exception.
                                try {
                                    String clzssName = "com.pelvobex.cn.ui.activity.me.StarMedalActivity";
                                    Class mClass = Class.forName(clzssName);
                                    Intent intent = new Intent(mContext, mClass);
                                    intent.putExtra("isShare", true);
                                    intent.putExtra("userId", recId + "");
                                    mContext.startActivity(intent);
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }

                            }
                        });

                    } else if (TextUtils.equals(type, "StarMedal")) {//星球勋章
                        String content = TextUtils.isEmpty(dataList.content) ? "星球勋章" : dataList.content;
                        holder.shareContent.setText(content);
                        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.d("shareLayout:" + recId + "  type:" + type);
                                if (recId != 0) {
                                    AiyouUtils.openStarMedal(mContext, String.valueOf(recId));
                                }
                            }
                        });
                    } else if (TextUtils.equals(type, "AirTicket")) {//机票
                        String content = TextUtils.isEmpty(dataList.content) ? "机票" : dataList.content;
                        holder.shareContent.setText(content);
                        final String goJson = jsonObject.optString("goJson");
                        final String backJson = jsonObject.optString("backJson");
                        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {
                                    // When both legs are present, the two-leg screen opens with
                                    // json and json2. When only goJson is present, the single-leg
                                    // screen opens. When goJson is missing, the click does
                                    // nothing.
                                    if (!TextUtils.isEmpty(goJson) && !TextUtils.isEmpty(backJson)) {
                                        Class mClass = Class.forName("com.pelvobex.airticket.activity.TicketTwoAirActivity");
                                        Intent intent = new Intent(mContext, mClass);
                                        intent.putExtra("json", goJson);
                                        intent.putExtra("json2", backJson);
                                        mContext.startActivity(intent);
                                    } else if (!TextUtils.isEmpty(goJson)) {
                                        Class mClass = Class.forName("com.pelvobex.airticket.activity.TicketSingleAirActivity");
                                        Intent intent = new Intent(mContext, mClass);
                                        intent.putExtra("json", goJson);
                                        mContext.startActivity(intent);
                                    }
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }

                            }
                        });

                    } else if (TextUtils.equals(type, "Hotel")) {//酒店
                        String content = TextUtils.isEmpty(dataList.content) ? "酒店" : dataList.content;
                        holder.shareContent.setText(content);
                        final String startDate = jsonObject.optString("startDate");
                        final String leaveDate = jsonObject.optString("leaveDate");
                        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Posts a BusOpenHotelDetail event on the default EventBus instead
                                // of starting a screen, so it only takes effect through a
                                // subscriber registered for that event. Missing dates are sent as
                                // empty strings.
                                EventBus.getDefault().post(new BusOpenHotelDetail(recId + "", startDate, leaveDate));
                            }
                        });

                    } else if (TextUtils.equals(type, "Tesserae")) {//门票
                        String content = TextUtils.isEmpty(dataList.content) ? "门票" : dataList.content;
                        holder.shareContent.setText(content);
                        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.d("shareLayout:" + recId + "  type:" + type);
                                if (recId != 0) {
                                    AiyouUtils.openTesseraDetail(mContext, recId);
                                }
                            }
                        });
                    } else if (TextUtils.equals(type, "Help0") || TextUtils.equals(type, "Help1")) {//游友互助
                        // Help0 and Help1 share this branch. It ignores recId and opens the
                        // payload's url, doing nothing when the url is empty.
                        String content = TextUtils.isEmpty(dataList.content) ? "游友互助" : dataList.content;
                        holder.shareContent.setText(content);
                        final String url = jsonObject.optString("url");
                        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.d("shareLayout:" + recId + "  type:" + type);
                                if (!TextUtils.isEmpty(url)) {
                                    AiyouUtils.openWebUrl(mContext, url);
                                }
                            }
                        });
                    } else if (TextUtils.equals(type, "Together")) {//一起游
                        String content = TextUtils.isEmpty(dataList.content) ? "一起游" : dataList.content;
                        holder.shareContent.setText(content);
                        final String url = jsonObject.optString("url");
                        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.d("shareLayout:" + recId + "  type:" + type);
                                if (!TextUtils.isEmpty(url)) {
                                    AiyouUtils.openWebUrl(mContext, url);
                                }
                            }
                        });
                    }

                } catch (JSONException e) {
                    // A malformed payload is logged only; the card stays blank with no
                    // listener.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Caches one row's views so that findViewById runs only when a row is inflated, not on every
     * bind.
     */
    private static class ViewHolder {
        TextView tv_day, tv_month, tv_content, tv_fold_button, tv_content_limit;
        MyGridView gv_pics;
        View prl_delete;

        View shareLayout;
        ImageView shareIco;
        TextView shareContent;
    }
}
