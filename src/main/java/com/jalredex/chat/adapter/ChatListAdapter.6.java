package com.jalredex.chat.adapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.jalredex.chat.R;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.activity.ShareToAiyouActivity;
import com.jalredex.chat.bean.Conversa;
import com.jalredex.chat.bean.EventBusDelConvert;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.listener.FavoriteRace;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongSendMessage;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.widget.DialogHint;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.ex.DbException;

public class ChatListAdapter extends BaseAdapter {
    private ArrayList<MessageInfo> mMessageInfo;
    private ChatActivity mActivity;
    private PopupWindow popupWindow;

    /**
     * One instance per item view. It handles the long press, records the touch position, and
     * serves as the click listener for the popup buttons.
     */
    private class RevokeLongClick implements View.OnLongClickListener, View.OnTouchListener, View.OnClickListener {
        private int positino;
        private View view;
        private MessageInfo messageInfo;
        private float rawY;
        private TextView pupRevoke, pupCopy, pupDel, pupForward, pupRace
                , pupRaceLine, pupCopyLine,pupDelLine, pupForwardLine;
        private View inflate;

        public RevokeLongClick(View view, MessageInfo messageInfo, int positino) {
            this.view = view;
            this.messageInfo = messageInfo;
            this.positino = positino;
        }

        @Override
        public boolean onLongClick(View v) {

            // With mRaceType 2 no popup is shown, but the long press is still consumed.
            if (mActivity.mRaceType != 2) {
                int height = view.getHeight();

                //求popup的高度
                float popupHeight = 42 * Utils.getDensity(mActivity);
                //求popup的宽度
                float popupWeidth = 89 * Utils.getDensity(mActivity);

                LogUtils.d("onLongClick:rawY" + rawY + "  height:" + height + "   popupHeight:" + popupHeight);
                // Shows the popup above only when the item's top sits more than 2.2 popup heights
                // down the screen. At density 3 the popup is 126 px tall, so the threshold is
                // 277.2 px.
                if (rawY > 2.2F * popupHeight) {
                    setPopup(R.layout.chat_item_long_click_popup_top);

                    // showAsDropDown anchors at the view's bottom-left, so lifting by the view
                    // height plus the popup height puts the popup above the item. The x offset
                    // centres it: a 900 px item at density 3 gives 450 - 133.5 = 316.
                    popupWindow.showAsDropDown(view,
                            (int) (view.getWidth() / 2 - popupWeidth / 2),
                            (int) -(height + popupHeight));
                } else {
                    setPopup(R.layout.chat_item_long_click_popup_down);
                    popupWindow.showAsDropDown(view,
                            (int) (view.getWidth() / 2 - popupWeidth / 2), 0);
                }
            }
            return true;
        }

        /**
         * Inflates a new layout and replaces popupWindow on every long press, so the button fields
         * always refer to the popup now showing.
         */
        private void setPopup(int resource) {
            inflate = View.inflate(mActivity, resource, null);
            pupRevoke = (TextView) inflate.findViewById(R.id.chat_item_popup_revoke);
            pupCopy = (TextView) inflate.findViewById(R.id.chat_item_popup_copy);
            pupCopyLine = (TextView) inflate.findViewById(R.id.chat_item_popup_copy_line);
            pupDel = (TextView) inflate.findViewById(R.id.chat_item_popup_del);
            pupDelLine = (TextView) inflate.findViewById(R.id.chat_item_popup_del_line);
            pupForward = (TextView) inflate.findViewById(R.id.chat_item_popup_forward);
            pupForwardLine = (TextView) inflate.findViewById(R.id.chat_item_popup_forward_line);
            pupRace = (TextView) inflate.findViewById(R.id.chat_item_popup_race);
            pupRaceLine = (TextView) inflate.findViewById(R.id.chat_item_popup_race_line);

            pupRevoke.setOnClickListener(this);
            pupCopy.setOnClickListener(this);
            pupDel.setOnClickListener(this);
            pupForward.setOnClickListener(this);
            pupRace.setOnClickListener(this);


            // Focusable, with a background drawable and outside touches enabled, so a tap outside
            // or back dismisses the popup.
            popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    , true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);

            //是否显示 race 按钮
            boolean showType = isShowType(messageInfo);
            pupRace.setVisibility(showType ? View.VISIBLE : View.GONE);
            pupRaceLine.setVisibility(showType ? View.VISIBLE : View.GONE);

            // Type 0, and any type not listed here, keeps every button visible.
            if (messageInfo.getMessage_type() == 5) {
                setBtnShow(0, 0, 0);
            } else if (messageInfo.getMessage_type() == 4) {
                setBtnShow(0, 0, 1);
            } else if (messageInfo.getMessage_type() == 1) {
                setBtnShow(1, 1, 0);
            } else if (messageInfo.getMessage_type() == 0) {
                //全部按钮保持显示
            } else if (messageInfo.getMessage_type() == 3) {
                if(TextUtils.isEmpty(messageInfo.getImageGif())){
                    //普通图片也是可以删除 可转发
                    setBtnShow(0, 1, 0);
                }else{
                    //gif图片
                    setBtnShow(0, 0, 0);
                }
            } else if (messageInfo.getMessage_type() == 2) {
                if(TextUtils.isEmpty(messageInfo.getImageGif())){
                    //普通图片也是可以删除 可转发
                    setBtnShow(0, 1, 1);
                }else{
                    //gif图片
                    setBtnShow(0, 0, 1);
                }
            } else if (messageInfo.getMessage_type() == 22) {
                setBtnShow(0, 1, 1);
            } else if (messageInfo.getMessage_type() == 23) {
                setBtnShow(0, 1, 0);
            } else if (messageInfo.getMessage_type() == 7) {
                setBtnShow(0, 0, 0);
            } else if (messageInfo.getMessage_type() == 6) {
                setBtnShow(0, 0, 1);
            }  else if (messageInfo.getMessage_type() == 11) {
                setBtnShow(0, 0, 0);
            } else if (messageInfo.getMessage_type() == 10) {
                setBtnShow(0, 0, 1);
            } else if (messageInfo.getMessage_type() == 14) {
                if(TextUtils.equals(messageInfo.getShareType(), "notice")){
                    //通知
                    setBtnShow(0, 0, 1);
                }else{
                    setBtnShow(0, 1, 1);
                }
            } else if (messageInfo.getMessage_type() == 15) {
                if(TextUtils.equals(messageInfo.getShareType(), "notice")){
                    //通知
                    setBtnShow(0, 0, 0);
                }else{
                    setBtnShow(0, 1, 0);
                }
            }
        }

        //参数为 0 时隐藏对应按钮
        private void setBtnShow(int copy, int forward, int revoke) {
            if (revoke == 0) {
                pupRevoke.setVisibility(View.GONE);
                pupDelLine.setVisibility(View.GONE);
            }
            if (copy == 0) {
                pupCopy.setVisibility(View.GONE);
                pupCopyLine.setVisibility(View.GONE);
            }
            if (forward == 0) {
                pupForward.setVisibility(View.GONE);
                pupForwardLine.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The view's top edge in screen coordinates: raw touch Y minus the touch's offset
                // inside the view. onLongClick reads it, so this listener must also be set as the
                // touch listener on the same view, and returning false lets the long click still
                // fire.
                this.rawY = event.getRawY() - event.getY();
            }
            return false;
        }


        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.chat_item_popup_copy) {
                //复制
                if (messageInfo.getMessage_type() == 0 || messageInfo.getMessage_type() == 1) {
                    ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label1", messageInfo.getText());
                    cm.setPrimaryClip(mClipData);
                }
                popupDismiss();
            } else if (id == R.id.chat_item_popup_del) {
                //删除
                popupDismiss();
                delMessageInfo(positino, messageInfo);
            } else if (id == R.id.chat_item_popup_forward) {
                Intent intent = new Intent(mActivity, ShareToAiyouActivity.class);
                // The message travels to the share screen as its JSON form.
                intent.putExtra("json", GsonUtils.toJson(messageInfo));
                intent.putExtra("type", "retransmit");
                intent.putExtra("title", "选择转发对象");
                mActivity.startActivity(intent);
                popupDismiss();
            } else if (id == R.id.chat_item_popup_revoke) {
                //撤回
                revoke();
            } else if (id == R.id.chat_item_popup_race) {
                new FavoriteRace(mActivity,messageInfo);
                popupDismiss();
            }
        }

        private void revoke() {

            long send_time = messageInfo.getSend_time();
            // Revoke is allowed only within 120000 ms of send_time, measured in epoch
            // milliseconds.
            if (System.currentTimeMillis() - send_time > 1000 * 60 * 2) {
                Utils.toast(mActivity, "只能撤销2分钟内的消息");
                popupDismiss();
            } else {
                //禁用弹窗 显示撤回中动画
                inflate.setEnabled(false);
                handler.sendEmptyMessageDelayed(0, 500);


                // The first argument is true only for conversationType 1.
                RongSendMessage.getInstance(mActivity).sendRevokeMessage(ChatActivity.conversationType == 1, 0
                        , Utils.getChatActivityId(mActivity), new JSONArray().put(ChatActivity.receiverId), messageInfo.getUuid(), new HttpListener<String>() {
                            @Override
                            public void onSucceed(int what, Response<String> response) throws JSONException {
                                handler.removeMessages(0);
                                popupDismiss();
                                String json = response.get();
                                LogUtils.d("sendRevokeMessage:" + json);

                                //设置撤回
                                messageInfo.setMessage_type(16);
                                messageInfo.setRevokeName("我");
                                notifyDataSetChanged();

                                //存入数据库
                                try {
                                    MessageInfo messageInfoLocal = DbMessage.getInstance(mActivity).getMananger().selector(MessageInfo.class)
                                            .where("uuid", "=", messageInfo.getUuid())
                                            .findFirst();
                                    // If the message was never stored, the whole object is saved,
                                    // already carrying type 16. Otherwise only the two changed
                                    // columns are written.
                                    if (messageInfoLocal == null) {
                                        DbMessage.getInstance(mActivity).save(messageInfo);
                                    } else {
                                        messageInfoLocal.setMessage_type(16);
                                        messageInfoLocal.setRevokeName("我");
                                        DbMessage.getInstance(mActivity).getMananger().update(messageInfoLocal, "message_type", "revokeName");
                                    }
                                    // The conversation row is matched on user, receiver and
                                    // conversation type, and only its say column is rewritten.
                                    Conversa conversaLocal = DbMessage.getInstance(mActivity).getMananger().selector(Conversa.class)
                                            .where("user_id", "=", ChatActivity.userId)
                                            .and("receiver_id", "=", ChatActivity.receiverId)
                                            .and("conversation_type", "=", ChatActivity.conversationType)
                                            .findFirst();
                                    if (conversaLocal != null) {
                                        conversaLocal.setSay("撤回了一条消息");
                                        DbMessage.getInstance(mActivity).getMananger().update(conversaLocal, "say");
                                    }
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                                Utils.toast(mActivity, "撤回失败,请稍后再试！");

                                handler.removeMessages(0);
                                // Resets the label the animation changed, so the next popup starts
                                // from the plain text.
                                pupRevoke.setText("撤回");
                                popupDismiss();
                                inflate.setEnabled(true);
                            }
                        });
            }
        }

        private void delMessageInfo(int position, MessageInfo messageInfo) {
            // position must index the current list, or remove throws before the database delete
            // runs.
            MessageInfo messageInfoDel = mMessageInfo.remove(position);
            DbMessage.getInstance(mActivity).delMessage(messageInfoDel.getUuid());
            notifyDataSetChanged();
            LogUtils.d("delMessageInfo:position:" + position + "  mMessageInfo.size:" + mMessageInfo.size());
            // After removal, position equal to the new size means the deleted message was the last
            // one, so the conversation preview must change.
            if (position == mMessageInfo.size()) {
                //如果删除的是最后一个 更新本地数据库conversation 和 会话列表
                //更新本地
                String say = mMessageInfo.size() > 1 ? AiyouUtils.getSayAll(mMessageInfo.get(mMessageInfo.size() - 1)) : "";
                // The conversation is chosen by the deleted message's receiver id. The event then
                // tells the conversation list to refresh that entry.
                DbMessage.getInstance(mActivity).upDateConversationSay(messageInfoDel.getReceiver_id(), say);
                //通知会话列表更新
                EventBus.getDefault().post(new EventBusDelConvert().setId(messageInfoDel.getReceiver_id()));

            }
        }

        private void popupDismiss() {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

        /**
         * The handler re-posts itself every 500 ms with no end of its own. Only removeMessages(0)
         * in the revoke callbacks stops it. One cycle of dots takes 2 s.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                String text = pupRevoke.getText().toString();
                LogUtils.d("handleMessage:" + text);

                if (TextUtils.equals(text, "撤回")) {
                    pupRevoke.setText("撤回.");
                } else if (TextUtils.equals(text, "撤回.")) {
                    pupRevoke.setText("撤回..");
                } else if (TextUtils.equals(text, "撤回..")) {
                    pupRevoke.setText("撤回...");
                } else if (TextUtils.equals(text, "撤回...")) {
                    pupRevoke.setText("撤回");
                }
                handler.sendEmptyMessageDelayed(0, 500);
            }
        };
    }

    /**
     * 点击超链接使用
     */
    private class MyURLSpanNull extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            LogUtils.d("MyURLSpanNull:MyURLSpanNull");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(ContextCompat.getColor(mActivity, R.color.black));
            //设置文字颜色 去掉下划线
            ds.setUnderlineText(false);
        }
    }


    /**
     * 点击超链接使用
     */
    private class MyURLSpan extends ClickableSpan {

        private String url;


        public MyURLSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View arg0) {

            LogUtils.d("MyURLSpan:" + url);
            // A null url does nothing.
            if (url == null) {


            } else if (url.startsWith("tel:")) {
                // tel: links shorter than 10 characters are ignored. substring(4) drops "tel:" for
                // display only, so "tel:123456" shows "123456" while the intent keeps the full
                // uri.
                if (url.length() >= 10) {
                    //电话
                    Utils.dialogHint(mActivity, "拨打电话", url.substring(4, url.length()), "取消", "拨打", new DialogHint.CallBack() {
                        @Override
                        public void confirm(DialogHint dialog, int click) {
                            // Only click value 2 starts the dial intent. The dialog closes in
                            // every case.
                            if (click == 2) {
                                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
                                // Needed when starting an activity from a context that may not be
                                // an activity task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mActivity.startActivity(intent);
                            }
                            dialog.dismiss();

                        }
                    });
                }
            } else if (url.startsWith("http")) {
                //跳转到网页
                Utils.dialogHint(mActivity, "是否打开外部链接?", url, "取消", "打开", new DialogHint.CallBack() {
                    @Override
                    public void confirm(DialogHint dialog, int click) {
                        // Only click value 2 opens the link in an external viewer.
                        if (click == 2) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            mActivity.startActivity(intent);
                        }
                        dialog.dismiss();
                    }
                });

            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(ContextCompat.getColor(mActivity, R.color.aiyou_red));
            //设置文字颜色 去掉下划线
            ds.setUnderlineText(false);
        }

    }

    /**
     * Holds retcode, retmsg and a nested data block with message and retCode.
     */
    public class Info {

        public Data data;
        public String retcode;
        public String retmsg;

        public class Data {

            public String message;
            public int retCode;
        }
    }


}
