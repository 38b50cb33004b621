/*
 * Backs a ListView of phone contacts, one row per PhoneInfo, with number, name, avatar, an
 * alphabetical section header and an action button whose label and click behaviour follow the
 * contact's registration and friend status. getView reuses rows through ViewHolder. It picks the
 * button state from registered, registerNot, apply and status, then shows the header only when the
 * first pinyin character differs from the previous item's. Clicks go to BtnOnClick, which branches
 * on the button's current text, so the labels written in getView and the ones compared in onClick
 * must stay identical. The list is shared with the caller by reference and read by position on
 * every bind and click.
 */
package com.jalredex.chat.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.chat.activity.InviteActivity;
import com.jalredex.chat.bean.PhoneInfo;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.quickindex.DialogApplyFriend;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class NewPhoneAdapter extends BaseAdapter {
    private Activity mContext;
    /**
     * Stored by reference from the constructor, so rows and click handlers see whatever the owner
     * puts in it once notifyDataSetChanged redraws the list.
     */
    private ArrayList<PhoneInfo> mPhoneInfos;

    public NewPhoneAdapter(Activity context, ArrayList<PhoneInfo> phoneInfos) {
        mContext = context;
        mPhoneInfos = phoneInfos;
    }

    @Override
    public int getCount() {
        return mPhoneInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mPhoneInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated and its child
        // views are cached in the tag. A reused row keeps the text, background and listener of
        // whatever contact it showed before, which is why every branch below sets all three.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.new_phone_friend_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PhoneInfo phoneInfo = mPhoneInfos.get(position);
        String str = null;
        holder.number.setText(phoneInfo.phoneNum);
        // Unregistered contacts get the default icon and the invite label, whose listener opens
        // InviteActivity.
        if (!phoneInfo.registered) {
            holder.btn.setText("邀请注册");
            holder.btn.setBackgroundResource(R.drawable.shape_new_friend_btn_blue);
            holder.ico.setImageResource(R.mipmap.chat_default_ico);
            holder.name.setText(phoneInfo.name);
            holder.btn.setOnClickListener(new BtnOnClick(holder.btn, position, phoneInfo));
        } else {
            holder.name.setText(phoneInfo.name);
            x.image().bind(holder.ico, phoneInfo.portraitUri, Utils.getXimageOption());
            // For registered contacts the avatar is loaded from portraitUri by the xUtils image
            // binder. registerNot equal to 1 overrides every status value and leaves the button
            // with no listener.
            if (phoneInfo.registerNot == 1){
                holder.btn.setText("拒绝添加好友");
                holder.btn.setBackgroundResource(R.color.tran);
                holder.btn.setOnClickListener(null);
            } else {
                // Order matters here: a local apply flag or status "SQ" shows the waiting label
                // before any other test. Empty status, the literal string "null" and "SC" are the
                // only clickable add case. "TY" and "JJ" get fixed labels, and any other value
                // falls to the last branch.
                if (phoneInfo.apply || (!TextUtils.isEmpty(phoneInfo.status) && phoneInfo.status.equals("SQ"))) {
                    holder.btn.setText("等待认证");
                    holder.btn.setOnClickListener(null);
                    holder.btn.setBackgroundResource(R.color.tran);
                } else if (TextUtils.isEmpty(phoneInfo.status) || "null".equals(phoneInfo.status) || "SC".equals(phoneInfo.status)) {
                    holder.btn.setText("添加");
                    holder.btn.setBackgroundResource(R.drawable.shape_new_friend_btn_green);
                    holder.btn.setOnClickListener(new BtnOnClick(holder.btn, position, phoneInfo));
                } else if (phoneInfo.status.equals("TY")){
                    holder.btn.setText("已添加");
                    holder.btn.setOnClickListener(null);
                    holder.btn.setBackgroundResource(R.color.tran);
                } else if (phoneInfo.status.equals("JJ")){
                    holder.btn.setText("已拒绝");
                    holder.btn.setOnClickListener(null);
                    holder.btn.setBackgroundResource(R.color.tran);
                } else {
                    holder.btn.setText("不能添加");
                    holder.btn.setOnClickListener(null);
                    holder.btn.setBackgroundResource(R.color.tran);
                }
            }
        }

        // Header rule: str stays null unless this is the first row or its first pinyin character
        // differs from the previous row's, and the header shows only when str is non-null. With
        // pinyin "li", "liu", "wang", position 0 shows "l", 1 hides it and 2 shows "w". An empty
        // pinyin gives "", so a first row still shows an empty header.
        String pinyin = phoneInfo.getPinyin();//得到联系人名称的拼音
        String currentLetter = "";
        if (!TextUtils.isEmpty(pinyin) && pinyin.length() >= 1) {
            currentLetter = currentLetter + pinyin.charAt(0);//得到当前联系人的拼音的首字母

        }

        if (position == 0) {//是第一项
            str = currentLetter;
        } else {
            // Groups only stay together if the list is ordered by pinyin, since each row is
            // compared with its immediate predecessor alone.
            PhoneInfo preContacts = mPhoneInfos.get(position - 1);
            String prePinyin = preContacts.getPinyin();
            String preCurrentLetter = "";//上一个
            if (!TextUtils.isEmpty(prePinyin)) {
                preCurrentLetter = preCurrentLetter + prePinyin.charAt(0);
            }
            if (!TextUtils.equals(preCurrentLetter, currentLetter)) {//当前的首字母与上一个不相等，说明索引的分组不同了
                str = currentLetter;
            }
        }

        LogUtils.d("currentLetter:" + currentLetter);
        holder.index.setVisibility(str == null ? View.GONE : View.VISIBLE);
        holder.index.setText(currentLetter);
        return convertView;
    }

    /**
     * A new instance is made on every bind, carrying the button, position and contact of that
     * bind, so a recycled row never keeps another contact's handler.
     */
    class BtnOnClick implements View.OnClickListener {
        /**
         * On success the button is relabelled as applied before the body is parsed. Code 200 and
         * 403 each get a toast, while other codes and JSON errors only leave the new label and a
         * log. On failure the button is disabled.
         */
        private HttpListener<String> mHttpListener = new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {

                String result = response.get();
                LogUtils.d("-----------------", "sendAddContact( SQ : " + result);
                btn.setText("已申请");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        Utils.toast(mContext, "已经发送申请");
                    } else if (code == 403) {
                        Utils.toast(mContext, "你们已经是好友了");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                LogUtils.d("-----------------", "onFailed: " + exception.getMessage());
                btn.setEnabled(false);
            }
        };
        private TextView btn;
        private int position;
        private PhoneInfo phoneInfo;

        public BtnOnClick(TextView btn, int position, PhoneInfo phoneInfo) {
            this.btn = btn;
            this.position = position;
            this.phoneInfo = phoneInfo;
        }

        @Override
        public void onClick(View v) {

            // Re-reads the contact from the shared list by the captured position; this local
            // shadows the constructor field.
            final PhoneInfo phoneInfo = mPhoneInfos.get(position);
            TextView tv = (TextView) v;
            String text = tv.getText().toString();
            // Dispatch is by the visible label, so only the add and invite labels react. Rows that
            // got a null listener in getView never reach here.
            if (text.equals("添加")) {
                String chatActivityId = Utils.getChatActivityId(mContext);
                // An empty id from Utils.getChatActivityId is treated as logged out: a toast is
                // shown and no dialog opens.
                if (TextUtils.isEmpty(chatActivityId)) {
                    Utils.toast(mContext, "请登录!");
                    return;
                }
                DialogApplyFriend dialogApplyFriend = new DialogApplyFriend();
                Bundle bundle = new Bundle();
                bundle.putString("userId", phoneInfo.userId);
                dialogApplyFriend.setArguments(bundle);
                // Setting apply makes the contact's next bind take the waiting branch whatever its
                // status says.
                dialogApplyFriend.setCallBack(new DialogApplyFriend.CallBack() {
                    @Override
                    public void success(boolean isSuccess) {
                        Utils.toast(mContext, "申请成功");
                        notifyDataSetChanged();
                        phoneInfo.apply = true;
                    }
                });
                dialogApplyFriend.show(mContext.getFragmentManager(), "DialogApplyFriend");
            } else if (text.equals("邀请注册")) {
                Intent intent = new Intent(mContext, InviteActivity.class);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Caches the row's child views once per inflated row so getView avoids repeated findViewById
     * lookups.
     */
    static class ViewHolder {
        TextView index;
        TextView number;
        TextView name;
        TextView btn;
        ImageView ico;

        public ViewHolder(View convertView) {
            index = (TextView) convertView.findViewById(R.id.phone_friend_index);
            number = (TextView) convertView.findViewById(R.id.phone_friend_number);
            name = (TextView) convertView.findViewById(R.id.phone_friend_name);
            btn = (TextView) convertView.findViewById(R.id.phone_friend_btn);
            ico = (ImageView) convertView.findViewById(R.id.phone_friend_image);
        }
    }
}
