/*
 * Binds a list of EthnicVo groups into rows that show the cover, creator, type chips, tags, join
 * conditions and a foldable description, plus action buttons that depend on membership, pending
 * application and visit permission. Rows are recycled through a ViewHolder kept in each view's
 * tag, so getView resets most views and listeners on every call. Fold state lives on the data
 * object: a row click flips item.showDetail and calls notifyDataSetChanged, and the next bind
 * reads it back. Join, visit and enter actions first pass isLogin, then show the shared
 * DialogSecurity for any status other than "NORMAL". Sharing builds a URL and posts it as JSON on
 * EventBus.
 */
package com.pelvobex.tribe.ethnic.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.entitys.ShareWH;
import com.pelvobex.tribe.R;
import com.pelvobex.tribe.ethnic.bean.EthnicVo;
import com.pelvobex.tribe.ethnic.bean.UserInfoReflect;
import com.pelvobex.tribe.ethnic.bean.req.LogStatistics;
import com.pelvobex.tribe.ethnic.http.ToNetEthnic;
import com.pelvobex.tribe.ethnic.ui.activity.EthnicJoinActivity;
import com.pelvobex.tribe.ethnic.ui.view.DialogFeeExplain;
import com.pelvobex.tribe.ethnic.ui.view.DialogSecurity;
import com.pelvobex.tribe.ethnic.utils.AuthInfoUtil;
import com.pelvobex.tribe.weekend.ui.view.FlowLayout;
import com.pelvobex.tribe.weekend.util.FormatUtils;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.EventBusInvert;
import com.jalredex.chat.bean.EventBusRefreshEthnicList;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.widget.DialogRaceFee;
import com.yolanda.nohttp.rest.Response;

import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.xutils.x;

public class EthnicListAdapter extends BaseAdapter {
    Activity mContext;
    List<EthnicVo> mData;
    /**
     * Chooses the look: 0 uses item_ethnic, white arrows and DialogFeeExplain; any other value
     * uses item_ethnic_white, orange chips and DialogRaceFee. DialogSecurity gets true only when
     * style is exactly 1.
     */
    int style = 0;
    /**
     * Created on the first showDialog call and reused for every later row and click, so it keeps
     * the style it was built with.
     */
    DialogSecurity dialogSecurity;

    public EthnicListAdapter(Activity mContext, List<EthnicVo> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    public EthnicListAdapter(Activity mContext, List<EthnicVo> mData, int style) {
        this.mContext = mContext;
        this.mData = mData;
        this.style = style;
    }

    private void showDialog() {
        if (dialogSecurity == null) {
            dialogSecurity = new DialogSecurity(mContext, style == 1);
        }
        dialogSecurity.show();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never called for it; a non-null list must
        // keep its size stable between this call and getView.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the EthnicVo; code that needs the group
        // reads mData directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent; the holder below looks up the child views once, and later
            // binds of a recycled row reuse it from the tag.
            convertView = View.inflate(mContext, style == 0 ? R.layout.item_ethnic : R.layout.item_ethnic_white, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final EthnicVo item = mData.get(position);
        // A recycled row still holds the previous group's chips, so they are cleared before adding
        // this group's.
        holder.fl_type.removeAllViews();
        if (item.groupType != null) {
            for (int i = 0; i < item.groupType.size(); i++) {
                View vType = View.inflate(mContext, style == 0 ? R.layout.item_ethnic_type_float : R.layout.item_ethnic_type_float_orange, null);
                TextView tvType = (TextView) vType.findViewById(R.id.tv_type);
                String typeName = item.groupType.get(i).typeName;
                // A chip is inflated for every entry, but one with an empty typeName is not added,
                // so no blank chip appears.
                if (!TextUtils.isEmpty(typeName)) {
                    tvType.setText(typeName);
                    holder.fl_type.addView(vType);
                }
            }
        }

        if (!TextUtils.isEmpty(item.image)) {
            x.image().bind(holder.iv_pic, item.image);
        } else {
            // Clears the cover so a recycled row does not keep showing another group's image when
            // this group has none.
            holder.iv_pic.setImageDrawable(null);
        }
        holder.tv_group_title.setText(item.groupName);
        if (!TextUtils.isEmpty(item.creatorImage)) {
            x.image().bind(holder.ivAvatar, item.creatorImage, Utils.getXimageOptionFixCenter());
        }
        holder.tvNickName.setText(AiyouUtils.getRemarkName(item.userId, item.createUserName));
        // Only creatorSex equal to "男" picks the male icon; any other value, null included, shows
        // the female icon.
        holder.iv_sex.setImageResource(TextUtils.equals("男", item.creatorSex) ? R.mipmap.icon_sex_male : R.mipmap.icon_sex_female);
        holder.tv_intro.setText(item.discription);
        // Three lines matches the limit passed to isOverLines below; 99 lets an expanded
        // description show in full.
        holder.tv_intro.setMaxLines(item.showDetail ? 99 : 3);

        if (item.groupTag != null) {
            // Each tag is followed by two spaces and trim drops the trailing pair, e.g. ["a","b"]
            // becomes "a  b  " and then "a  b".
            StringBuilder tagBuilder = new StringBuilder();
            for (int i = 0; i < item.groupTag.size(); i++) {
                tagBuilder.append(item.groupTag.get(i) + "  ");
            }
            holder.tv_tags.setText(tagBuilder.toString().trim());
        } else {
            holder.tv_tags.setText("");
        }

        // Any positive isJoin marks the row as joined; the same test picks the "进入族群" button
        // further down.
        holder.tv_isJoinHint.setVisibility(item.isJoin > 0 ? View.VISIBLE : View.GONE);
        holder.tv_join_num.setText(item.userCount + "人参与");

        if (item.detail != null) {
            holder.tv_slogan.setText(item.detail.catchword);
            holder.pll_task.setVisibility(TextUtils.isEmpty(item.detail.purpose) ? View.GONE : View.VISIBLE);
            holder.tv_task.setText(item.detail.purpose);
            // The four counters are summed and the panel is hidden only when the sum is 0; e.g.
            // isManualAudit 0, isRealCheck 1, isZmxyCheck 0, fee 0 gives 1, so the panel shows.
            boolean hideCondition = item.detail.isManualAudit + item.detail.isRealCheck + item.detail.isZmxyCheck + item.detail.fee == 0;
            if (hideCondition) {
                holder.pll_condition.setVisibility(View.GONE);
            } else {
                holder.pll_condition.setVisibility(View.VISIBLE);
                holder.tv_isManualAudit.setVisibility(item.detail.isManualAudit == 1 ? View.VISIBLE : View.GONE);
                holder.tv_isCheck.setVisibility(item.detail.isRealCheck + item.detail.isZmxyCheck > 0 ? View.VISIBLE : View.GONE);
                if (item.detail.isRealCheck + item.detail.isZmxyCheck > 0) {
                    holder.tv_isCheck.setVisibility(View.VISIBLE);
                    // A sum of 2 means both checks are required; otherwise isRealCheck == 1 picks
                    // the identity text and anything else the credit text, e.g. isRealCheck 0 and
                    // isZmxyCheck 1 gives sum 1 and the credit line.
                    String checkText = (item.detail.isRealCheck + item.detail.isZmxyCheck == 2) ? " • 需要完成真实身份认证及信誉认证"
                            : item.detail.isRealCheck == 1 ? " • 需要完成真实身份认证" : " • 需要完成信誉认证";
                    holder.tv_isCheck.setText(checkText);
                } else {
                    holder.tv_isCheck.setVisibility(View.GONE);
                }
                holder.pll_isFree.setVisibility(item.detail.fee > 0 ? View.VISIBLE : View.GONE);
                // With fee 50 this reads " • 需要交纳50元会费"; at 0 the text is cleared and its row
                // hidden.
                holder.tv_isFree.setText(item.detail.fee > 0 ? (" • 需要交纳" + item.detail.fee + "元会费") : "");
            }
        } else {
            holder.pll_condition.setVisibility(View.GONE);
        }

        ViewHolder finalHolder = holder;
        // Only used while collapsed, to show the fade mask when the description would exceed three
        // lines.
        boolean overThree = FormatUtils.isOverLines(item.discription, 3, 44);
        // Collapsed state: extra block hidden, button reads "展开" with a down arrow; the expanded
        // branch reverses all four views.
        if (!item.showDetail) {
            finalHolder.pll_fold.setVisibility(View.GONE);
            finalHolder.tv_fold_button.setText("展开");
            finalHolder.iv_fold_button.setImageResource(style == 0 ? R.mipmap.arrow_down_white : R.mipmap.down_gray2);
            finalHolder.iv_mask_shadow.setVisibility(overThree ? View.VISIBLE : View.GONE);
        } else {
            finalHolder.pll_fold.setVisibility(View.VISIBLE);
            finalHolder.tv_fold_button.setText("收起");
            finalHolder.iv_fold_button.setImageResource(style == 0 ? R.mipmap.arrow_up_white :R.mipmap.up);
            finalHolder.iv_mask_shadow.setVisibility(View.GONE);
        }

        // 展开 收起 按钮
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored on the EthnicVo, not the view, so it survives recycling;
                // notifyDataSetChanged makes getView rebind every visible row and pick it up.
                item.showDetail = !item.showDetail;
                notifyDataSetChanged();
            }
        });
        // 报名条件解释
        holder.pll_check_explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item.detail may be null, in which case there is nothing to explain.
                if (item.detail == null) {
                    return;
                }
                // Style 0 shows a plain dialog; other styles show a DialogRaceFee fragment that
                // receives the text under the argument key "feeExplain", through the platform
                // fragment manager.
                if (style == 0) {
                    DialogFeeExplain dialogFeeExplain = new DialogFeeExplain(mContext, item.detail.feeExplain);
                    dialogFeeExplain.show();
                } else {
                    DialogRaceFee dialog = new DialogRaceFee();
                    Bundle bundle = new Bundle();
                    bundle.putString("feeExplain", item.detail.feeExplain);
                    dialog.setArguments(bundle);
                    dialog.show(mContext.getFragmentManager(), "DialogRaceFee");
                }
            }
        });

        // Three button layouts: joined gives a single "enter" button; not joined with isAllowVisit
        // 0 gives a single join or pending button; otherwise both visit and join buttons are
        // shown.
        if (item.isJoin > 0) {
            holder.pll_one_button.setVisibility(View.VISIBLE);
            holder.pll_two_button.setVisibility(View.GONE);
            holder.tv_join_full.setText("进入族群");
            holder.tv_join_full.setBackgroundResource(R.drawable.green_shape_5dp_corners_solid);
            holder.tv_join_full.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // TextUtils.equals is null-safe, so a null status also counts as not "NORMAL"
                    // and shows DialogSecurity instead of opening the chat.
                    if (!TextUtils.equals("NORMAL", item.status)) {
                        showDialog();
                    } else {
                        // Opens the group chat with race 1 and the title from groupName; the visit
                        // path below sends race 2 and item.name.
                        Intent intent = new Intent(mContext, ChatActivity.class);
                        intent.putExtra("receiver", item.groupId);
                        intent.putExtra("name", item.groupName);
                        intent.putExtra("type", "活动");
                        intent.putExtra("Creator", false);
                        intent.putExtra("typeEvent", 5);
                        intent.putExtra("race", 1);
                        mContext.startActivity(intent);
                    }
                }
            });
        } else {
            if (item.isAllowVisit == 0) {
                holder.pll_one_button.setVisibility(View.VISIBLE);
                holder.pll_two_button.setVisibility(View.GONE);
                if (item.isApply > 0) {
                    holder.tv_join_full.setText("待审核");
                    holder.tv_join_full.setBackgroundResource(R.drawable.d_gray_shape_5dp_corners_solid);
                    // 复用的视图可能还带着别的条目的点击事件
                    holder.tv_join_full.setOnClickListener(null);
                } else {
                    holder.tv_join_full.setText("我要加入");
                    holder.tv_join_full.setBackgroundResource(R.drawable.green_shape_5dp_corners_solid);
                    holder.tv_join_full.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // isLogin has side effects when it fails: it posts a list refresh and
                            // opens the login screen, so nothing else runs on that click.
                            if (isLogin()) {
                                if (!TextUtils.equals("NORMAL", item.status)) {
                                    showDialog();
                                } else if (item.isJoin == 0 && item.isApply == 0) {  // 未加入 并且 未申请
                                    EthnicJoinActivity.startActivity(mContext, item.groupInfoId);
                                }
                            }
                        }
                    });
                }
            } else {
                holder.pll_one_button.setVisibility(View.GONE);
                holder.pll_two_button.setVisibility(View.VISIBLE);
                holder.tv_visit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isLogin()) {
                            if (!TextUtils.equals("NORMAL", item.status)) {
                                showDialog();
                            } else {
                                Intent intent = new Intent(mContext, ChatActivity.class);
                                intent.putExtra("receiver", item.groupId);
                                intent.putExtra("name", item.name);
                                intent.putExtra("type", "活动");
                                intent.putExtra("Creator", false);
                                intent.putExtra("typeEvent", 5);
                                intent.putExtra("race", 2);
                                mContext.startActivity(intent);

                                // Sent after starting the chat; logStatistics ignores both success
                                // and failure, so a failed log never blocks the visit.
                                logStatistics(item.groupInfoId);
                            }
                        }
                    }
                });
                // The label and background follow isApply, but the listener is attached either
                // way; a click only opens the join screen when both isJoin and isApply are 0.
                holder.tv_join.setText(item.isApply > 0 ? "待审核" : "我要加入");
                holder.tv_join.setBackgroundResource(item.isApply > 0 ? R.drawable.d_gray_shape_5dp_corners_solid : R.drawable.green_shape_5dp_corners_solid);
                holder.tv_join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isLogin()) {
                            if (!TextUtils.equals("NORMAL", item.status)) {
                                showDialog();
                            } else if (item.isJoin == 0 && item.isApply == 0) {  // 未加入 并且 未申请
                                EthnicJoinActivity.startActivity(mContext, item.groupInfoId);

                                logStatistics(item.groupInfoId);
                            }
                        }
                    }
                });
            }

        }

        // Avatar and nickname both open the creator's profile by userId.
        holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AiyouUtils.openMeInfo(mContext, item.userId);
            }
        });
        holder.tvNickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AiyouUtils.openMeInfo(mContext, item.userId);
            }
        });

        // region 族群URL
        holder.iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String urlPath = "";
                try {
                    // Tags is loaded by name through reflection. On any failure urlPath stays "",
                    // and the share URL starts at "/pelvobex_web_app".
                    Class clazz = Class.forName("com.pelvobex.cn.utils.Tags");
                    Method m = clazz.getMethod("getWebServerUrl");
                    Object obj = m.invoke(null);
                    urlPath = (String) obj;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The URL carries groupInfoId, the current user's chat id, nickname, sex, head
                // picture and groupId, with code and invitationCode left empty. Only the nickname
                // is encoded, and any "+" in the encoded form is rewritten to "%20"; the other
                // values are appended as they are.
                UserInfoReflect userInfoReflect = AuthInfoUtil.getUserInfoInstance();
                String shareUrl = urlPath + "/pelvobex_web_app/webApp/view/myorder/groupsShareDetail.html?" + "groupInfoId=" + item.groupInfoId + "&userId=" + Utils.getChatActivityId(mContext)
                        + "&nickName=" + Utils.toURLEncoded(Utils.getNickName(mContext)).replace("+", "%20") + "&code=" + "&sex=" + userInfoReflect.getSex() + "&portraitUrl=" + userInfoReflect.getHeadPic() + "&groupId=" + item.groupId + "&invitationCode=";
                LogUtils.d("testlog", shareUrl);
                // The title comes from groupName; text, comment and site all take the description;
                // url, titleUrl and siteUrl all take the same share URL; the image is the cover.
                ShareWH shareWH = new ShareWH();
                String name = item.groupName;
                String text = item.discription;
                shareWH.title = name;
                shareWH.titleUrl = shareUrl;
                shareWH.text = text;
                shareWH.url = shareUrl;
                shareWH.comment = text;
                shareWH.site = text;
                shareWH.siteUrl = shareUrl;
                shareWH.imageUrl = item.image;
                EventBusInvert eventBusInvert = new EventBusInvert();
                eventBusInvert.ethnicId = item.groupInfoId;
                eventBusInvert.json = GsonUtils.getGson().toJson(shareWH);
                // The adapter does not share anything itself; it only posts the group id and the
                // serialized ShareWH on the default bus and returns.
                EventBus.getDefault().post(eventBusInvert);
            }
        });
        //endregion

        return convertView;
    }

    /**
     * 判断登录
     */
    private boolean isLogin() {
        // An empty chat id is treated as logged out: a list refresh event is posted and the login
        // activity, loaded by class name, is started. If that class cannot be found, only the
        // stack trace is printed and the method still returns false.
        boolean isLogin = true;
        String userId = Utils.getChatActivityId(mContext);
        if (TextUtils.isEmpty(userId)) {
            EventBus.getDefault().post(new EventBusRefreshEthnicList());
            try {
                Class clazz = Class.forName("com.pelvobex.cn.ui.activity.LoginRegisterActivity");
                Intent intent = new Intent(mContext, clazz);
                mContext.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            isLogin = false;
        }
        return isLogin;
    }

    /**
     * Sends one record with fixed operationType, platform and productType and the given group info
     * id as productId; both callbacks are empty, so the result is dropped.
     */
    private void logStatistics(int groupId) {
        LogStatistics logStatistics = new LogStatistics();
        logStatistics.operationType = 0;
        logStatistics.platform = 2;
        logStatistics.productId = groupId;
        logStatistics.productType = 6;
        ToNetEthnic.getInstance().logStatistics(mContext, 0, logStatistics, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            }
        });
    }

    /**
     * Holds the child views of one inflated row, looked up once in the constructor so rebinding a
     * recycled row skips findViewById.
     */
    public class ViewHolder {

        private ImageView iv_pic, ivAvatar, iv_sex;
        private ImageView iv_share;
        private ImageView iv_fold_button;
        private ImageView iv_mask_shadow;
        private View pll_fold, prl_fold_button, pll_check_explain, pll_condition, pll_isFree, pll_task;
        private FlowLayout fl_type;
        private TextView tv_group_title, tvNickName, tv_intro, tv_tags, tv_join_num, tv_visit, tv_patriarch, tv_join, tv_join_full;
        private TextView tv_slogan, tv_task, tv_fold_button, tv_isManualAudit, tv_isCheck, tv_isFree;
        private View pll_one_button, pll_two_button;
        private TextView tv_isJoinHint;

        public ViewHolder(View view) {
            ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
            iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            iv_sex = (ImageView) view.findViewById(R.id.iv_sex);
            fl_type = (FlowLayout) view.findViewById(R.id.fl_type);
            tv_group_title = (TextView) view.findViewById(R.id.tv_group_title);
            tvNickName = (TextView) view.findViewById(R.id.tv_nick_name);
            tv_patriarch = (TextView) view.findViewById(R.id.tv_patriarch);
            tv_tags = (TextView) view.findViewById(R.id.tv_tags);
            tv_join_num = (TextView) view.findViewById(R.id.tv_join_num);
            tv_intro = (TextView) view.findViewById(R.id.tv_intro);
            tv_slogan = (TextView) view.findViewById(R.id.tv_slogan);
            tv_task = (TextView) view.findViewById(R.id.tv_task);
            tv_visit = (TextView) view.findViewById(R.id.tv_visit);
            tv_join = (TextView) view.findViewById(R.id.tv_join);
            tv_join_full = (TextView) view.findViewById(R.id.tv_join_full);
            tv_isManualAudit = (TextView) view.findViewById(R.id.tv_isManualAudit);
            tv_isCheck = (TextView) view.findViewById(R.id.tv_isCheck);
            tv_isFree = (TextView) view.findViewById(R.id.tv_isFree);
            tv_fold_button = (TextView) view.findViewById(R.id.tv_fold_button);
            pll_fold = view.findViewById(R.id.pll_fold);
            prl_fold_button = view.findViewById(R.id.prl_fold_button);
            pll_check_explain = view.findViewById(R.id.pll_check_explain);
            pll_isFree = view.findViewById(R.id.pll_isFree);
            pll_task = view.findViewById(R.id.pll_task);
            pll_condition = view.findViewById(R.id.pll_condition);
            iv_fold_button = (ImageView) view.findViewById(R.id.iv_fold_button);
            iv_mask_shadow = (ImageView) view.findViewById(R.id.iv_mask_shadow);
            iv_share = (ImageView) view.findViewById(R.id.iv_share);
            pll_one_button = view.findViewById(R.id.pll_one_button);
            pll_two_button = view.findViewById(R.id.pll_two_button);
            tv_isJoinHint = (TextView) view.findViewById(R.id.tv_isJoinHint);
        }
    }
}
