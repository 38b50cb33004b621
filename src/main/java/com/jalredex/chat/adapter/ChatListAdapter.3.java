package com.jalredex.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.R;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.emjoy.EmjoyPagerAdapter3;
import com.jalredex.chat.emjoy.EmjoyUtils;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongUser;
import com.jalredex.chat.utils.CanvasUtils;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.activity.RaceBonusDetail;
import com.jalredex.race.widget.DialogBonusOpen;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class ChatListAdapter extends BaseAdapter {

    private ChatActivity mActivity;
    private final int mScreenWidth;
    private final LoadingDialogRios mLoading;
    private ArrayList<MessageInfo> mMessageInfo;

    /**
     * Checks are case-sensitive suffix tests, and only ".7z" includes the dot. The first matching
     * group wins. Empty or unmatched names leave the current icon in place.
     */
    private void setFileCategory(ImageView vChatFileIco, String fileName) {
        if(!TextUtils.isEmpty(fileName)) {
            if (fileName.endsWith("doc") || fileName.endsWith("docx") || fileName.endsWith("dot") || fileName.endsWith("dotx") || fileName.endsWith("wps") || fileName.endsWith("wpt")) {
                vChatFileIco.setImageResource(R.drawable.chat_file_word);
            } else if (fileName.endsWith("xls") || fileName.endsWith("xlsx") || fileName.endsWith("xlt") || fileName.endsWith("xltx") || fileName.endsWith("et") || fileName.endsWith("ett")) {
                vChatFileIco.setImageResource(R.drawable.chat_file_excel);
            } else if (fileName.endsWith("ppt") || fileName.endsWith("pptx") || fileName.endsWith("pot") || fileName.endsWith("potx") || fileName.endsWith("pps") || fileName.endsWith("dps") || fileName.endsWith("dpt")) {
                vChatFileIco.setImageResource(R.drawable.chat_file_ppt);
            } else if (fileName.endsWith("pdf")) {
                vChatFileIco.setImageResource(R.drawable.chat_file_pdf);
            } else if (fileName.endsWith("txt")) {
                vChatFileIco.setImageResource(R.drawable.chat_file_txt);
            } else if (fileName.endsWith("zip") || fileName.endsWith(".7z") || fileName.endsWith("rar")) {
                vChatFileIco.setImageResource(R.drawable.chat_file_zip);
            }
        }
    }

    /**
     * Integer division truncates, e.g. 1572864 bytes gives "1MB" and 1536 gives "1KB". The Long is
     * unboxed, so null throws NullPointerException.
     */
    private String showLongFileSize(Long fileSize) {
        if (fileSize >= (1 << 20))//1MB
            return (fileSize / (1 << 20)) + "MB";
        else if (fileSize >= (1 << 10))//1KB
            return (fileSize / (1 << 10)) + "KB";
        else if (fileSize < (1 << 10))//1KB
            return fileSize + "B";
        else
            return 0+"KB";
    }

    /**
     * Autolink runs during setText, so the text is set once to find URL and phone spans. Their
     * ranges are then covered with custom spans on spanString, which holds the same characters, so
     * the positions line up.
     */
    private void setSpanText(TextView view, String text) {
        SpannableString spanString = EmjoyUtils.textToEmjoy(mActivity, text);
        view.setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
        view.setText(spanString);
        CharSequence sequence = view.getText();
        if (sequence instanceof Spannable) {
            Spannable spannable = (Spannable) sequence;
            URLSpan[] urlSpans = spannable.getSpans(0, sequence.length(), URLSpan.class);
            for (URLSpan urlSpan : urlSpans) {
                String url = urlSpan.getURL();
                LogUtils.d("urlSpan:"+url);
                // A "tel" link shorter than 10 characters (for example "tel:12345" is 9) gets an
                // inert span instead of a dialable one, so short digit runs read as plain text.
                if(url != null && url.startsWith("tel") && url.length() < 10) {
                    spanString.setSpan(new MyURLSpanNull(), spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else {
                    MyURLSpan myUrlSpan = new MyURLSpan(urlSpan.getURL());
                    spanString.setSpan(myUrlSpan, spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // The mask must be cleared before the second setText, or autolinking would run again
            // over the custom spans.
            view.setAutoLinkMask(0);
            view.setText(spanString);
        }
    }

    /**
     * Gson target for the bonus check response. Only the nested data.retCode is read for routing.
     */
    public class Info {
        public Data data;
        public String retcode;
        public String retmsg;
        public class Data {
            public int retCode;
            public String message;
        }
    }

    /**
     * A bonus already marked read (1) skips the network check and opens the detail screen
     * directly.
     */
    private void openBonus(MessageInfo mMessageInfo) {
        if(mMessageInfo.getBonusRead() == 1) {
            openBonusDetail(mMessageInfo);
        }else {
            initState(mMessageInfo);
        }
    }

    /**
     * The loading dialog is shown before the request and dismissed in both callbacks. Codes 200,
     * 203 and 204 open the take dialog with the raw response. Any other code opens the detail
     * screen. An unparseable response or missing data does nothing further.
     */
    private void initState(MessageInfo messageInfo) {
        mActivity.mLoading.show();
        final ToNetRace mToNetRace = ToNetRace.getInstance();
        mToNetRace.getCheckBonus(mActivity, messageInfo.getBonusPacketId(), new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                mActivity.mLoading.dismiss();
                String netState = response.get();
                LogUtils.d("getCheckBonus:"+netState);

                Info info = GsonUtils.fromJson(netState, Info.class);
                if (info != null && info.data != null) {
                    if (info.data.retCode == 200 || info.data.retCode == 203 || info.data.retCode == 204) {
                        openBonusTake(messageInfo, netState);
                    }else {
                        openBonusDetail(messageInfo);
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                mActivity.mLoading.dismiss();
            }
        });
    }

    /**
     * Any exception while building or showing the dialog is printed and dropped, so the chat
     * screen stays open.
     */
    private void openBonusTake(MessageInfo messageInfo, String netState) {
        try {
            DialogBonusOpen dialogBonusOpen = new DialogBonusOpen(messageInfo, netState);
            dialogBonusOpen.show(mActivity.getFragmentManager(), "DialogBonusOpen");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openBonusDetail(MessageInfo messageInfo) {
        Intent intent = new Intent(mActivity, RaceBonusDetail.class);
        intent.putExtra("groupInfoId", mActivity.mRaceGroupInfoId);
        // The message travels as a Gson JSON string, so the receiving screen must parse it back
        // with the same MessageInfo shape.
        intent.putExtra("messageInfo", GsonUtils.toJson(messageInfo));
        mActivity.startActivity(intent);
    }

    private SpannableString setUrl(SpannableString spanString) {
        return null;
    }

    /**
     * Takes the click without acting on it and draws black with no underline, so the range looks
     * like ordinary text.
     */
    private class MyURLSpanNull extends ClickableSpan {
        @Override
        public void onClick(View view) {
            LogUtils.d("MyURLSpanNull:MyURLSpanNull");
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(ContextCompat.getColor(mActivity, R.color.black));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Square size as a fraction of screen width; on a 1080 px screen that is 143, 200 or 114 px.
     * "点赞动画" is tested first because it also contains "动画" and would otherwise take the larger
     * size.
     */
    private void setGifImageSize(GifImageView vImageGif, String imageGif, int typeImage) {
        LogUtils.d("setGifImageSize:"+imageGif);
        int rW, rH;
        if(!TextUtils.isEmpty(imageGif) && imageGif.contains("点赞动画")) {
            rW = (int) (mScreenWidth * 0.1333f);
        }else if(!TextUtils.isEmpty(imageGif) && imageGif.contains("动画")) {
            rW = (int) (mScreenWidth * 0.186f);
        }else {
            rW = (int) (mScreenWidth * 0.106f);
        }
        rH = rW;
        RelativeLayout.LayoutParams laParams = new RelativeLayout.LayoutParams(rW, rH);
        setParams(laParams, typeImage);
        vImageGif.setLayoutParams(laParams);
    }

    /**
     * Type 3 sits below the name row to the right of the avatar. Type 2 sits below the time to the
     * left of it. Any other type gets no rules or margins.
     */
    private void setParams(RelativeLayout.LayoutParams params, int typeImage) {
        if(3 == typeImage) {
            params.addRule(RelativeLayout.BELOW, R.id.ll_name);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.message_item_ico);
            params.leftMargin = (int) (mScreenWidth * 0.03f);
            params.topMargin = (int) (mScreenWidth * 0.04f);
        }else if(2 == typeImage){
            params.addRule(RelativeLayout.BELOW, R.id.message_item_time);
            params.addRule(RelativeLayout.LEFT_OF, R.id.message_item_ico);
            params.rightMargin = (int) (mScreenWidth * 0.05f);
            params.topMargin = (int) (mScreenWidth * 0.05f);
        }
    }

    /**
     * Drops the first and last characters before lookup, so the stored name has one wrapping
     * character on each side. Tables are searched in order: this adapter's png0, png1, then
     * EmjoyPagerAdapter3's. The first name match returns the resource at the same index. Returns 0
     * for null, empty, one-character or unmatched input.
     */
    private int getGifRecId(String imageGif) {
        if(!TextUtils.isEmpty(imageGif) && imageGif.length() > 1) {
            imageGif = imageGif.substring(1, imageGif.length() - 1);
            LogUtils.d("getGifRecId:"+imageGif);
            if(png0 != null && png0Name != null) {
                for (int i = 0; i < png0Name.length; i++) {
                    if (TextUtils.equals(png0Name[i], imageGif)) {
                        return png0[i];
                    }
                }
            }
            if(png1 != null && png1Name != null) {
                for (int i = 0; i < png1Name.length; i++) {
                    if (TextUtils.equals(png1Name[i], imageGif)) {
                        return png1[i];
                    }
                }
            }
            if(EmjoyPagerAdapter3.png0 != null && EmjoyPagerAdapter3.png0Name != null) {
                for (int i = 0; i < EmjoyPagerAdapter3.png0Name.length; i++) {
                    if (TextUtils.equals(EmjoyPagerAdapter3.png0Name[i], imageGif)) {
                        return EmjoyPagerAdapter3.png0[i];
                    }
                }
            }
            if(EmjoyPagerAdapter3.png1 != null && EmjoyPagerAdapter3.png1Name != null) {
                for (int i = 0; i < EmjoyPagerAdapter3.png1Name.length; i++) {
                    if (TextUtils.equals(EmjoyPagerAdapter3.png1Name[i], imageGif)) {
                        return EmjoyPagerAdapter3.png1[i];
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Width falls back from the laid-out width, to an unspecified measure, to 50 dp. A non-null
     * empty string splits into one empty element, so the length check does not stop it.
     */
    public static void setImageGroup(Context context, RelativeLayout mLlUrl, String paths) {
        if(paths == null)
            return;
        String[] imageUrl = paths.split(",");
        if (imageUrl == null || imageUrl.length == 0)
            return;

        int width = mLlUrl.getWidth();
        if(width == 0) {
            mLlUrl.measure(0,0);
            width = mLlUrl.getMeasuredWidth();
            if(width == 0) {
                width = (int) (50 * Utils.getDensity(context));
            }
        }

        CanvasUtils.setImage(context, mLlUrl, imageUrl, width);
    }
    /**
     * Same as above but uses the caller's width with no fallback.
     */
    public static void setImageGroup(Context context, RelativeLayout mLlUrl, String paths, int width) {
        if(paths == null)
            return;
        String[] imageUrl = paths.split(",");
        if (imageUrl == null || imageUrl.length == 0)
            return;
        CanvasUtils.setImage(context, mLlUrl, imageUrl, width);
    }

    /**
     * Only events with mTypeEvent 5 can show the type. Types 2 and 3 qualify only without a gif,
     * and 14 and 15 only when the content type is "Traveler".
     */
    private boolean isShowType(MessageInfo messageInfo) {
        boolean showType = false;
        if(mActivity.mTypeEvent == 5) {
            if (messageInfo.getMessage_type() == 0 ||
                    messageInfo.getMessage_type() == 1 ||
                    messageInfo.getMessage_type() == 4 ||
                    messageInfo.getMessage_type() == 5 ||
                    messageInfo.getMessage_type() == 22 || messageInfo.getMessage_type() == 23) {
                showType = true;
            } else if (messageInfo.getMessage_type() == 2 || messageInfo.getMessage_type() == 3) {
                if(TextUtils.isEmpty(messageInfo.getImageGif())) {
                    showType = true;
                }
            }else if (messageInfo.getMessage_type() == 14 || messageInfo.getMessage_type() == 15) {
                if(TextUtils.equals("Traveler", messageInfo.getContenType())) {
                    showType = true;
                }
            }
        }
        return showType;
    }

    static class HolderHint {
        TextView hint;
        HolderHint(View view) {
            hint = (TextView) view.findViewById(R.id.message_item_error);
        }
    }

    private void setHintTogether(HolderHint holderHint, MessageInfo message) {
        String removeName = TextUtils.isEmpty(message.getIntrodurtion_name()) ? "" : message.getIntrodurtion_name();

        // The clickable range below is the last 5 characters, "点击查看>". Changing the tail of this
        // string must keep that length in step.
        SpannableString spanStr = new SpannableString("系统消息: " + "活动发起人对定制路线"
                + removeName + "进行修改," + "详情请 点击查看>");
        String webUrl = "https://admin.tripapp.example:18811/pelvobex_web_app/webApp/view/tripTogether/trip-together-detail.html?appFrom=android&discussId=" + ChatActivity.receiverId + "&discussType=" + mActivity.mTypeEvent + "&pageFrom=aiyou";
        spanStr.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                if (!TextUtils.isEmpty(webUrl)) {
                    try {
                        // The target activity is looked up by name at runtime. If the class is
                        // absent, the stack trace is printed and nothing opens.
                        Class<?> HuZhuActivity = Class.forName("com.pelvobex.huzhu.activity.HuZhuActivity");
                        Intent intentH5 = new Intent(mActivity, HuZhuActivity);
                        intentH5.putExtra("url", webUrl);
                        mActivity.startActivity(intentH5);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mActivity, R.color.blue_top));
                ds.setUnderlineText(false); //去除超链接的下划线
            }
        }, spanStr.length() - 5, spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holderHint.hint.setText(spanStr);
        // ClickableSpan only receives taps with LinkMovementMethod set. A highlight color of 0
        // removes the pressed-state background.
        holderHint.hint.setMovementMethod(LinkMovementMethod.getInstance());
        holderHint.hint.setHighlightColor(0);
    }

    private void setHintHistory(HolderHint holderHint) {
        String title;
        if (mActivity.mRaceType > 0) {
            title = "族群";
        } else {
            title = "活动组";
        }
        // As above, the span covers exactly the trailing "查看记录>" (5 characters).
        SpannableString spanStr = new SpannableString("欢迎进入"+title + ChatActivity.receiverName + "！ 现在开始与"+title+"的成员进行对话吧！ 你也可查看"+title+"过往的聊天记录。 查看记录>");
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // With more than 30 rows the tap only removes the first row and refreshes; no
                // fetch is made.
                if (getCount() > 30) {
                    mMessageInfo.remove(0);
                    notifyDataSetChanged();
                } else {
                    mLoading.show();
                    RongUser.getInstance().getHistoryMessage(mActivity, 0, ChatActivity.receiverId, 1, 50, new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) throws JSONException {
                            String updateStr = response.get();
                            LogUtils.ld("getHistoryMessage:Adapter:"+ updateStr);
                            if (!TextUtils.isEmpty(updateStr)) {
                                // getJSONObject and getJSONArray throw JSONException on a missing
                                // key rather than returning null. onSucceed declares the exception
                                // and lets it propagate.
                                JSONObject jo = new JSONObject(updateStr);
                                JSONObject jObject = jo.getJSONObject("data");
                                if (jObject != null) {
                                    JSONArray jArray = jObject.getJSONArray("dataList");
                                    if (jArray != null) {
                                        ArrayList<MessageInfo> messageInfos = new ArrayList<MessageInfo>();
                                        ArrayList<MessageInfo> revokeList = new ArrayList<MessageInfo>();
                                        for (int i=0; i<jArray.length(); i++) {
                                            JSONObject dataList =  jArray.getJSONObject(i);
                                            setHistoryList(messageInfos, dataList, revokeList);
                                        }
                                        LogUtils.d("setHistoryList:messageInfos:", messageInfos);
                                        LogUtils.d("setHistoryList:revokeList:", revokeList);
                                        // mark revoked messages by matching uuid
                                        for (int i=0; i<revokeList.size(); i++) {
                                            MessageInfo messageInfo = revokeList.get(i);
                                            String uuid = messageInfo.getUuid();
                                            for(int j=0; j<messageInfos.size(); j++) {
                                                MessageInfo messageInfoLocal = messageInfos.get(j);
                                                if(TextUtils.equals(messageInfoLocal.getUuid(), uuid)) {
                                                    // Type 16 marks a revoked message and carries who
                                                    // revoked it. Only the first row with a matching
                                                    // uuid is changed.
                                                    messageInfoLocal.setMessage_type(16);
                                                    messageInfoLocal.setRevokeName(messageInfo.getRevokeName());
                                                    break;
                                                }
                                            }
                                        }
                                        // An empty result appends a type-13 placeholder without
                                        // clearing the list. Otherwise the list is replaced and
                                        // reversed relative to dataList order.
                                        if(messageInfos.size() == 0) {
                                            MessageInfo messageInfoLocal = new MessageInfo();
                                            messageInfoLocal.setMessage_type(13);
                                            messageInfoLocal.setText("亲,该活动组没有聊天记录,你来说两句吧!");
                                            mMessageInfo.add(messageInfoLocal);
                                        }else {
                                            mMessageInfo.clear();
                                            mMessageInfo.addAll(messageInfos);
                                            Collections.reverse(mMessageInfo);
                                        }
                                        // The stored group conversation is wiped and rewritten
                                        // from the whole current list, including any placeholder
                                        // row.
                                        DbMessage dbMessage = DbMessage.getInstance(mActivity);
                                        dbMessage.delMessageList(Conversation.ConversationType.GROUP.getValue(), ChatActivity.receiverId);
                                        for (int i=0; i<mMessageInfo.size(); i++) {
                                            MessageInfo messageInfoLocal = mMessageInfo.get(i);
                                            dbMessage.save(messageInfoLocal);
                                        }
                                        notifyDataSetChanged();
                                        mLoading.dismiss();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                            mLoading.dismiss();
                        }
                    });
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mActivity, R.color.blue_top));
                ds.setUnderlineText(false); //去除超链接的下划线
            }
        }, spanStr.length() - 5, spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holderHint.hint.setText(spanStr);
        holderHint.hint.setMovementMethod(LinkMovementMethod.getInstance());
        holderHint.hint.setHighlightColor(0);
    }
}
