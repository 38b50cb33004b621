/*
 * Binds the chat screen's list of MessageInfo rows to one row layout per message type and wires
 * each row's taps and long presses. getView reads the row's type code, inflates or reuses a holder
 * for that code, then fills it from the message and from shared state. That state is the static
 * ChatActivity fields for the current user and conversation, the DbMessage store for other
 * senders' names and avatars, and membersMap for group badges. The list passed to the constructor
 * is held as is, not copied. The adapter removes, replaces and rewrites rows in it during delete,
 * revoke and history load, and each change is followed by notifyDataSetChanged. Long presses open
 * a popup through RevokeLongClick whose copy, delete, forward, revoke and race actions touch the
 * list, the local database and the server, while setHistoryList turns server history records into
 * rows for the history prompt.
 */
package com.jalredex.chat.adapter;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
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
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.jalredex.chat.R;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.activity.EggDetailActivity;
import com.jalredex.chat.activity.GroupBusinessCard;
import com.jalredex.chat.activity.ShareToAiyouActivity;
import com.jalredex.chat.bean.AteiMessageData;
import com.jalredex.chat.bean.Conversa;
import com.jalredex.chat.bean.CreateGroupMessageData;
import com.jalredex.chat.bean.EventBusDelConvert;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.bean.RaceGiftInfo;
import com.jalredex.chat.emjoy.EmjoyPagerAdapter3;
import com.jalredex.chat.emjoy.EmjoyUtils;
import com.jalredex.chat.listener.FavoriteRace;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongMessageReceiveListener;
import com.jalredex.chat.rong.RongSendMessage;
import com.jalredex.chat.rong.RongUser;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.CanvasUtils;
import com.jalredex.chat.utils.ClickableSpanNoUnder;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.RecordUtils;
import com.jalredex.chat.utils.TimesUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.gesture.ZoomImageActivity;
import com.jalredex.race.activity.RaceBonusDetail;
import com.jalredex.race.activity.RaceFileDownloadActivity;
import com.jalredex.race.activity.RaceInvite;
import com.jalredex.race.activity.RaceMemberManage;
import com.jalredex.race.activity.RaceOutlayMember;
import com.jalredex.race.adapter.RaceMedalAdapter;
import com.jalredex.race.bean.RaceMemberInfo;
import com.jalredex.race.widget.DialogBonusOpen;
import com.jalredex.race.widget.DialogHint;
import com.jalredex.race.widget.DialogOpenGift;
import com.jalredex.race.widget.ToNetRace;
import com.pelvobex.cn.common.widget.ChooseMapDialog;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.cn.entitys.BusOpenHotelDetail;
import com.pelvobex.common.widget.ImageProgressView;
import com.yolanda.nohttp.rest.Response;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.x;

import pl.droidsonroids.gif.GifImageView;

/**
 * Adapter for the chat message list. The view type from getItemViewType picks the layout, the
 * holder class and the binding branch in getView, so all three switches must change together when
 * a type is added or renumbered. In each pair the plain type draws the current user's message with
 * the ChatActivity.userIco avatar. The Left type draws another participant's message, with avatar
 * and name looked up in mDbMessage by receiver id.
 * Adapter over the chat rows of mMessageInfo. The row position indexes straight into that list.
 */
public class ChatListAdapter extends BaseAdapter{

    /**
     * Host screen. It serves as the Context, and binding and taps also read its public fields
     * (mListView, mLoading, mRaceType, mTypeEvent, mRaceGroupInfoId, mCreator). A failed message
     * is resent through its send methods, so this adapter can only be used inside ChatActivity.
     */
    private ChatActivity mActivity;
    /**
     * The caller's own list object, not a copy, and row positions index straight into it. The
     * adapter changes it too: delete removes by index, the history prompt removes index 0 or
     * clears and refills it, and a revoke rewrites a row's type in place. Every such change must
     * be followed by notifyDataSetChanged before the next bind.
     */
    private ArrayList<MessageInfo> mMessageInfo;

    /**
     * Screen width read once when the adapter is built and fixed after that. Sticker sizes and
     * sticker margins are fractions of it; for example 0.186 of a 1080-pixel width gives a
     * 200-pixel sticker.
     */
    private final int mScreenWidth;

    /**
     * One listener shared by every avatar and by the introduction card. It takes the user id from
     * the clicked view's tag, so each view given this listener must get a String id as its tag in
     * the same bind.
     */
    private final IcoClick mIcoClick;

    /**
     * Local message store. Every received row uses it to look up the sender's avatar path and
     * display name by id.
     */
    private final DbMessage mDbMessage;
    /**
     * The adapter's own loading dialog, shown only while the history prompt fetches older
     * messages. The red-envelope check uses mActivity.mLoading instead.
     */
    private final LoadingDialogRios mLoading;

    /**
     * One popup shared by all rows. Each long press builds a new PopupWindow and stores it here,
     * replacing any earlier one. popupDismiss in any RevokeLongClick closes whichever popup is
     * current.
     */
    private PopupWindow popupWindow;

    /**
     * Stores the list reference as given. Rows the caller adds later show up only after
     * notifyDataSetChanged.
     */
    public ChatListAdapter(ChatActivity context, ArrayList<MessageInfo> msglist) {
        super();

        mActivity = context;
        mMessageInfo = msglist;
        mIcoClick = new IcoClick();

        mDbMessage = DbMessage.getInstance(context);
        mLoading = new LoadingDialogRios(context);

        // Measured once here, so later changes to the screen width do not reach sticker sizing.
        mScreenWidth = Utils.getScreenWidth(context);

    }

    /**
     * Gates only the ordinary member grade badge in bindGroupLevel. The two leader role badges are
     * drawn whether this is true or false. It starts false.
     */
    private boolean isShowGroupLevel;

    /**
     * Does not refresh the list, so the change shows only as rows are bound again. Call
     * notifyDataSetChanged afterwards for an immediate redraw.
     */
    public void setShowGroupLevel(boolean showGroupLevel) {
        isShowGroupLevel = showGroupLevel;
    }

    /**
     * Group members keyed by userId, the same id that received rows carry as receiver id. The map
     * starts empty, so no badge appears until showGroupLevel supplies members.
     */
    private HashMap<String,RaceMemberInfo.GroupMembers> membersMap = new HashMap<>();

    /**
     * Builds a new membersMap from the list and refreshes the rows. A null or empty list is
     * ignored entirely, so the previous map and its badges stay. When two entries share a userId,
     * the later one wins.
     */
    public void showGroupLevel(List<RaceMemberInfo.GroupMembers> membersList) {
        if (membersList != null && !membersList.isEmpty()) {
            membersMap = new HashMap<>();
            for (RaceMemberInfo.GroupMembers groupMembers : membersList) {
                membersMap.put(groupMembers.userId, groupMembers);
            }
            // Redraws the visible rows so that bindGroupLevel reads the new map.
            notifyDataSetChanged();
        }
    }

    /**
     * Sticker resource ids paired with png0Name by index. getGifRecId finds a name's position and
     * returns the id at that same position, so both arrays must keep the same length and order.
     */
    private int[] png0 = new int[]{
            R.drawable.emjoy_gif_1, R.drawable.emjoy_gif_2, R.drawable.emjoy_gif_3, R.drawable.emjoy_gif_4, R.drawable.emjoy_gif_5
            , R.drawable.emjoy_gif_6, R.drawable.emjoy_gif_7, R.drawable.emjoy_gif_8, R.drawable.emjoy_gif_9, R.drawable.emjoy_gif_10};

    /**
     * Lookup keys for png0, compared with the stored sticker name once its first and last
     * characters are stripped. All ten contain the suffix that setGifImageSize tests, so these
     * stickers are drawn at the larger 0.186 size.
     */
    private String[] png0Name = new String[]{
            "开心动画", "献花动画", "抛媚眼动画", "睡觉动画", "哭动画"
            , "哭晕动画", "你好动画", "拜拜动画", "ok动画", "反对动画"};

    /**
     * Second sticker set, paired with png1Name by position. The resource numbers are not in index
     * order: slot 3 holds gif2_10 and slot 9 holds gif2_4. Reordering either array therefore
     * changes which picture a name shows.
     */
    private int[] png1 = new int[]{
            R.drawable.emjoy_gif2_1, R.drawable.emjoy_gif2_2, R.drawable.emjoy_gif2_3, R.drawable.emjoy_gif2_10, R.drawable.emjoy_gif2_5
            , R.drawable.emjoy_gif2_6, R.drawable.emjoy_gif2_7, R.drawable.emjoy_gif2_8, R.drawable.emjoy_gif2_9, R.drawable.emjoy_gif2_4};

    /**
     * Keys for png1. The last entry is the very name setGifImageSize tests first, so that sticker
     * is drawn at 0.1333 of the screen width while the other nine use 0.186.
     */
    private String[] png1Name = new String[]{
            "翻白眼动画", "困动画", "疑问动画", "最右动画", "斜眼笑动画"
            , "流汗动画", "晕动画", "色动画", "眨眼动画", "点赞动画"};


    @Override
    public int getCount() {
        // Counts every row in the shared list, including hint, notify and revoked rows as well as
        // messages.
        return mMessageInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessageInfo.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The position doubles as the id. BaseAdapter's hasStableIds stays false, which matches
        // ids that shift on every insert or delete.
        return id;
    }

    @Override
    public int getItemViewType(int position) {
        // The message type code is used directly as the view type. ListView requires it to lie
        // between 0 and getViewTypeCount() minus 1, so every code a MessageInfo can carry must be
        // below 24.
        return mMessageInfo.get(position).getMessage_type();
    }

    @Override
    public int getViewTypeCount() {
        // Covers type codes 0 through 23. A new code of 24 or more needs this number raised as
        // well.
        return 24;
    }

    /**
     * Opens the profile of the user whose id is stored in the clicked view's tag.
     */
    class IcoClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            // The cast fails if a view's tag is anything but a String. A null tag passes null on
            // to openMeInfo.
            String uid = (String) view.getTag();
            AiyouUtils.openMeInfo(mActivity, uid);
        }
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Read first because it picks the layout, the holder class and the binding branch below.
        int type = getItemViewType(position);
        // One local per holder class. After the two switches only the variable for this type is
        // set and the rest stay null. That works because only the matching case of the bind switch
        // runs.
        HolderText holderText = null;
        HolderTextLeft holderTextLeft = null;
        HolderImage holderImage = null;
        HolderImageLeft holderImageLeft = null;
        HolderVoice holderVoice = null;
        HolderVoiceLeft holderVoiceLeft = null;
        HolderLocation holderLocation = null;
        HolderLocationLeft holderLocationLeft = null;
        HolderEgg holderEgg = null;
        HolderEggLeft holderEggLeft = null;
        HolderIntroduction holderIntroduction = null;
        HolderIntroductionLeft holderIntroductionLeft = null;
        HolderError holderError = null;
        HolderHint holderHint = null;
        HolderShare holderShare = null;
        HolderShareLeft holderShareLeft = null;
        HolderRevoke holderRevoke = null;
        HolderRaceGift holderRaceGift = null;
        HolderNotify holderNotify = null;
        HolderBonus holderBonus = null;
        HolderBonusLeft holderBonusLeft = null;
        HolderFile holderFile = null;
        HolderFileLeft holderFileLeft = null;

        // Fresh row: inflate this type's layout, let the holder constructor find its views once,
        // and keep the holder as the view's tag for later reuse.
        if (convertView == null) {
            switch (type) {
                case MessageInfo.TYPE_TEXT:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_text, null);
                    holderText = new HolderText(convertView);
                    convertView.setTag(holderText);
                    break;
                case MessageInfo.TYPE_TEXT_left:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_text_left, null);
                    holderTextLeft = new HolderTextLeft(convertView);
                    convertView.setTag(holderTextLeft);
                    break;
                case MessageInfo.TYPE_IMAGE:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_image, null);
                    holderImage = new HolderImage(convertView);
                    convertView.setTag(holderImage);
                    break;
                case MessageInfo.TYPE_IMAGE_left:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_image_left, null);
                    holderImageLeft = new HolderImageLeft(convertView);
                    convertView.setTag(holderImageLeft);
                    break;
                case MessageInfo.TYPE_VOICE:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_voice, null);
                    holderVoice = new HolderVoice(convertView);
                    convertView.setTag(holderVoice);
                    break;
                case MessageInfo.TYPE_VOICE_left:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_voice_left, null);
                    holderVoiceLeft = new HolderVoiceLeft(convertView);
                    convertView.setTag(holderVoiceLeft);
                    break;
                case MessageInfo.TYPE_LOCATION:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_location, null);
                    holderLocation = new HolderLocation(convertView);
                    convertView.setTag(holderLocation);
                    break;
                case MessageInfo.TYPE_LOCATION_lEFT:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_location_left, null);
                    holderLocationLeft = new HolderLocationLeft(convertView);
                    convertView.setTag(holderLocationLeft);
                    break;

                case MessageInfo.TYPE_EGG:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_egg, null);
                    holderEgg = new HolderEgg(convertView);
                    convertView.setTag(holderEgg);
                    break;
                case MessageInfo.TYPE_EGG_LEFT:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_egg_left, null);
                    holderEggLeft = new HolderEggLeft(convertView);
                    convertView.setTag(holderEggLeft);
                    break;
                case MessageInfo.TYPE_Introduction:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_introduction, null);
                    holderIntroduction = new HolderIntroduction(convertView);
                    convertView.setTag(holderIntroduction);
                    break;
                case MessageInfo.TYPE_Introduction_LEFT:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_introduction_left, null);
                    holderIntroductionLeft = new HolderIntroductionLeft(convertView);
                    convertView.setTag(holderIntroductionLeft);
                    break;
                case MessageInfo.TYPE_Error:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_error, null);
                    holderError = new HolderError(convertView);
                    convertView.setTag(holderError);
                    break;
                // Hints and errors are different view types, so ListView never hands an error
                // row's view to a hint row even though both use the same layout. The tag cast in
                // the reuse branch therefore always matches.
                case MessageInfo.TYPE_hint:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_error, null);
                    holderHint = new HolderHint(convertView);
                    convertView.setTag(holderHint);
                    break;
                case MessageInfo.TYPE_Share:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_share, null);
                    holderShare = new HolderShare(convertView);
                    convertView.setTag(holderShare);
                    break;
                case MessageInfo.TYPE_Share_LEFT:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_share_left, null);
                    holderShareLeft = new HolderShareLeft(convertView);
                    convertView.setTag(holderShareLeft);
                    break;
                case MessageInfo.TYPE_Revoke:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_revoke, null);
                    holderRevoke = new HolderRevoke(convertView);
                    convertView.setTag(holderRevoke);
                    break;
                case MessageInfo.TYPE_notify_bar:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_notify, null);
                    holderNotify = new HolderNotify(convertView);
                    convertView.setTag(holderNotify);
                    break;
                case MessageInfo.TYPE_Bonus:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_bonus, null);
                    holderBonus = new HolderBonus(convertView);
                    convertView.setTag(holderBonus);
                    break;
                case MessageInfo.TYPE_Bonus_left:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_bonus_left, null);
                    holderBonusLeft = new HolderBonusLeft(convertView);
                    convertView.setTag(holderBonusLeft);
                    break;
                case MessageInfo.TYPE_Race_Gift:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_race_star, null);
                    holderRaceGift = new HolderRaceGift(convertView);
                    convertView.setTag(holderRaceGift);
                    break;
                case MessageInfo.TYPE_FILE:
                    convertView = View.inflate(mActivity, R.layout.char_pager_item_file, null);
                    holderFile = new HolderFile(convertView);
                    convertView.setTag(holderFile);
                    break;
                case MessageInfo.TYPE_FILE_LEFT:
                    convertView = View.inflate(mActivity, R.layout.char_pager_item_file_left, null);
                    holderFileLeft = new HolderFileLeft(convertView);
                    convertView.setTag(holderFileLeft);
                    break;
            }
        } else {
            // ListView only passes back a view that was built for the same view type, so the tag
            // read here is the holder class created for this type.
            switch (type) {
                case MessageInfo.TYPE_TEXT:
                    holderText = (HolderText) convertView.getTag();
                    break;
                case MessageInfo.TYPE_TEXT_left:
                    holderTextLeft = (HolderTextLeft) convertView.getTag();
                    break;
                case MessageInfo.TYPE_IMAGE:
                    holderImage = (HolderImage) convertView.getTag();
                    break;
                case MessageInfo.TYPE_IMAGE_left:
                    holderImageLeft = (HolderImageLeft) convertView.getTag();
                    break;
                case MessageInfo.TYPE_VOICE:
                    holderVoice = (HolderVoice) convertView.getTag();
                    break;
                case MessageInfo.TYPE_VOICE_left:
                    holderVoiceLeft = (HolderVoiceLeft) convertView.getTag();
                    break;
                case MessageInfo.TYPE_LOCATION:
                    holderLocation = (HolderLocation) convertView.getTag();
                    break;
                case MessageInfo.TYPE_LOCATION_lEFT:
                    holderLocationLeft = (HolderLocationLeft) convertView.getTag();
                    break;
                case MessageInfo.TYPE_EGG:
                    holderEgg = (HolderEgg) convertView.getTag();
                    break;
                case MessageInfo.TYPE_EGG_LEFT:
                    holderEggLeft = (HolderEggLeft) convertView.getTag();
                    break;
                case MessageInfo.TYPE_Introduction:
                    holderIntroduction = (HolderIntroduction) convertView.getTag();
                    break;
                case MessageInfo.TYPE_Introduction_LEFT:
                    holderIntroductionLeft = (HolderIntroductionLeft) convertView.getTag();
                    break;
                case MessageInfo.TYPE_Error:
                    holderError = (HolderError) convertView.getTag();
                    break;
                case MessageInfo.TYPE_hint:
                    holderHint = (HolderHint) convertView.getTag();
                    break;
                case MessageInfo.TYPE_Share:
                    holderShare = (HolderShare) convertView.getTag();
                    break;
                case MessageInfo.TYPE_Share_LEFT:
                    holderShareLeft = (HolderShareLeft) convertView.getTag();
                    break;
                case MessageInfo.TYPE_Revoke:
                    holderRevoke = (HolderRevoke) convertView.getTag();
                    break;
                case MessageInfo.TYPE_notify_bar:
                    holderNotify = (HolderNotify) convertView.getTag();
                    break;
                case MessageInfo.TYPE_Bonus:
                    holderBonus = (HolderBonus) convertView.getTag();
                    break;
                case MessageInfo.TYPE_Bonus_left:
                    holderBonusLeft = (HolderBonusLeft) convertView.getTag();
                    break;
                case MessageInfo.TYPE_Race_Gift:
                    holderRaceGift = (HolderRaceGift) convertView.getTag();
                    break;
                case MessageInfo.TYPE_FILE:
                    holderFile = (HolderFile) convertView.getTag();
                    break;
                case MessageInfo.TYPE_FILE_LEFT:
                    holderFileLeft = (HolderFileLeft) convertView.getTag();
            }
        }
        // Final so the listeners below capture this row's message. A recycled view gets new
        // listeners on every bind, so an older row's listeners are replaced rather than added to.
        final MessageInfo messageInfo = mMessageInfo.get(position);
        LogUtils.d("list_item:" , messageInfo);
        switch (type) {
            case MessageInfo.TYPE_TEXT:
                // setSpanText turns emoji codes into images and makes web links and longer phone
                // numbers tappable.
                setSpanText(holderText.text, messageInfo.getText());
                // showTime only sets the view's visibility. The time text is written on the next
                // line in either case.
                showTime(position, holderText.time, messageInfo);
                holderText.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
                // Own messages use the current user's avatar from the static ChatActivity field,
                // not a database lookup.
                x.image().bind(holderText.ico, ChatActivity.userIco, Utils.getXimageOption());
                // Tag read by mIcoClick, so tapping one's own avatar opens one's own profile.
                holderText.ico.setTag(ChatActivity.userId);
                holderText.ico.setOnClickListener(mIcoClick);
                holderText.progress.setVisibility(View.GONE);
                // Send state 2 marks a failed send and shows the retry icon, and reSendMessage
                // then wires or clears the icon's tap to match. State 0 is sending, and the
                // history path stores 1 for delivered rows.
                holderText.fail.setVisibility(messageInfo.getSend_state() == 2 ? View.VISIBLE : View.GONE);
                // Type code 0 tells reSendMessage to resend this row through sendSingleMessage.
                reSendMessage(holderText.fail, messageInfo, 0);
                // One object acts as both long-click and touch listener. onTouch records where the
                // bubble sits on screen, and onLongClick uses that position to put the popup above
                // or below it.
                RevokeLongClick revokeLongClick = new RevokeLongClick(holderText.text, messageInfo, position);
                holderText.text.setOnLongClickListener(revokeLongClick);
                holderText.text.setOnTouchListener(revokeLongClick);
                break;
            case MessageInfo.TYPE_TEXT_left:
                showTime(position, holderTextLeft.time, messageInfo);
                setSpanText(holderTextLeft.text, messageInfo.getText());
                holderTextLeft.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
                // For received rows receiver_id holds the other sender's id, since setHistoryList
                // stores senderId there. The avatar path is looked up by that id.
                x.image().bind(holderTextLeft.ico, mDbMessage.getIcoPahtForDb(messageInfo.getReceiver_id()), Utils.getXimageOption());
                holderTextLeft.ico.setTag(messageInfo.getReceiver_id());
                holderTextLeft.ico.setOnClickListener(mIcoClick);
                // Conversation type 1 hides the sender name; any other value shows it.
                if (messageInfo.getConversation_type() == 1) {
                    holderTextLeft.nickName.setVisibility(View.GONE);
                } else {
                    holderTextLeft.nickName.setVisibility(View.VISIBLE);
                    // The stored display name, fetched with ChatActivity.receiverId as the second
                    // argument, is the fallback that getRemarkName gets together with the sender
                    // id.
                    holderTextLeft.nickName.setText(AiyouUtils.getRemarkName(messageInfo.getReceiver_id(), mDbMessage.getNameForDb(messageInfo.getReceiver_id(), ChatActivity.receiverId)));
                }
                RevokeLongClick revokeLongClickLeft = new RevokeLongClick(holderTextLeft.text, messageInfo, position);
                holderTextLeft.text.setOnLongClickListener(revokeLongClickLeft);
                holderTextLeft.text.setOnTouchListener(revokeLongClickLeft);
                // Shows or hides the sender's role or grade badge, based on membersMap.
                bindGroupLevel(messageInfo.getReceiver_id(), holderTextLeft.tvGroupLevelTitle);
                break;
            case MessageInfo.TYPE_IMAGE:
                // An empty gif name means a photo loaded from a URL. Any other value names a
                // bundled sticker.
                if (TextUtils.isEmpty(messageInfo.getImageGif())) {
                    holderImage.mImage.setVisibility(View.VISIBLE);
                    holderImage.mImageGif.setVisibility(View.GONE);
                    holderImage.backgroud.setVisibility(View.VISIBLE);
                    // Here the tag holds a Float of half the screen width, while the received
                    // branch stores the Integer 180. Anything that reads this tag must accept both
                    // types.
                    holderImage.mImage.setTag(Utils.getScreenWidth(mActivity) * 0.5f);
                    // onFinished runs after success, error and cancel alike, so the scroll check
                    // below runs whatever the load result.
                    x.image().bind(holderImage.mImage, messageInfo.getImageUrl(), Utils.getXimageOption_80(), new Callback.CommonCallback<Drawable>() {
                        @Override
                        public void onSuccess(Drawable result) {
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {
                        }

                        @Override
                        public void onFinished() {
                            LogUtils.d("mMessageInfo.size():" + mMessageInfo.size() + "  position:" + position);
                            // If this row is still the last one when loading ends, the list
                            // selects it again. An image that arrives after the first jump can
                            // grow the row, and this puts the bottom back in view. The size is
                            // read at callback time, so a row added meanwhile means no jump.
                            if (mMessageInfo.size() - 1 == position) {
                                mActivity.mListView.setSelection(mMessageInfo.size() - 1);

                            }

                        }
                    });
                    // Copied to a final local because holderImage is assigned inside a switch and
                    // could not be captured by the listener otherwise.
                    final ImageView finalHolderImage = holderImage.mImage;
                    holderImage.mImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            seeAllImageViewPager(position, finalHolderImage);
                        }
                    });

                    // The overlay is hidden in every state other than sending, so a recycled view
                    // does not keep a finished upload's bar.
                    if (messageInfo.getSend_state() == 0) {    //发送中
                        holderImage.imageProgressView.setProgress(messageInfo.getImageUploadProgress());
                        holderImage.imageProgressView.setVisibility(View.VISIBLE);
                    } else {
                        holderImage.imageProgressView.setVisibility(View.GONE);
                    }

                } else {
                    // Sticker branch: the photo view and its bubble background are hidden, and the
                    // gif view is sized and filled from bundled resources.
                    holderImage.mImage.setVisibility(View.GONE);
                    holderImage.mImageGif.setVisibility(View.VISIBLE);
                    holderImage.backgroud.setVisibility(View.GONE);
                    // Layout type 2 places the sticker below the time and left of one's own
                    // avatar. Received rows pass 3.
                    setGifImageSize(holderImage.mImageGif, messageInfo.getImageGif(), 2);
                    // getGifRecId returns 0 when the name matches none of the four sticker tables.
                    holderImage.mImageGif.setImageResource(getGifRecId(messageInfo.getImageGif()));
                    holderImage.imageProgressView.setVisibility(View.GONE);
                }
                showTime(position, holderImage.time, messageInfo);
                // Type code 2: the resend path chooses between the photo and sticker senders by
                // the gif name.
                reSendMessage(holderImage.fail, messageInfo, 2);
                x.image().bind(holderImage.ico, ChatActivity.userIco, Utils.getXimageOption());
                holderImage.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
                holderImage.ico.setTag(ChatActivity.userId);
                holderImage.ico.setOnClickListener(mIcoClick);
                holderImage.progress.setVisibility(View.GONE);
                holderImage.fail.setVisibility(messageInfo.getSend_state() == 2 ? View.VISIBLE : View.GONE);
                RevokeLongClick revokeLongClickImage = new RevokeLongClick(holderImage.mImage, messageInfo, position);
                // The sticker view gets only the long-click half, with no touch listener. Its rawY
                // therefore stays 0, and its popup always takes the layout below the bubble.
                RevokeLongClick gifLongClickImage = new RevokeLongClick(holderImage.mImageGif, messageInfo, position);
                holderImage.mImageGif.setOnLongClickListener(gifLongClickImage);
                holderImage.mImage.setOnLongClickListener(revokeLongClickImage);
                holderImage.mImage.setOnTouchListener(revokeLongClickImage);
                break;
            case MessageInfo.TYPE_IMAGE_left:
                final HolderImageLeft finalHolderImageLeft = holderImageLeft;
                // Hidden at the start of every bind so that a recycled row does not keep a loading
                // indicator from an earlier tap.
                holderImageLeft.anim.setVisibility(View.GONE);
                if (TextUtils.isEmpty(messageInfo.getImageGif())) {
                    holderImageLeft.mImage.setVisibility(View.VISIBLE);
                    holderImageLeft.mImageGif.setVisibility(View.GONE);
                    holderImageLeft.backgroud.setVisibility(View.VISIBLE);
                    // Integer tag, unlike the Float half-width stored for own images.
                    holderImageLeft.mImage.setTag(180);
                    x.image().bind(holderImageLeft.mImage, messageInfo.getImageUrl(), Utils.getXimageOption_80(), new Callback.CommonCallback<Drawable>() {
                        @Override
                        public void onSuccess(Drawable result) {
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {
                        }

                        @Override
                        public void onFinished() {
                            LogUtils.d("mMessageInfo.size():" + mMessageInfo.size() + "  position:" + position);
                            if (mMessageInfo.size() - 1 == position) {
                                mActivity.mListView.setSelection(mMessageInfo.size() - 1);
                            }
                        }
                    });
                    holderImageLeft.mImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Compares the current drawable with the chat_default_ico resource by
                            // ConstantState, which drawables loaded from the same resource share.
                            // A match means the photo has not replaced that drawable yet. In that
                            // case the tap reloads it with the spinner instead of opening the
                            // viewer.
                            if (finalHolderImageLeft.mImage.getDrawable() != null && finalHolderImageLeft.mImage.getDrawable().getCurrent().getConstantState() == ContextCompat.getDrawable(mActivity, R.mipmap.chat_default_ico).getConstantState()) {
                                finalHolderImageLeft.anim.setVisibility(View.VISIBLE);
                                // Animates the loading indicator view, and only when its current
                                // drawable is an AnimationDrawable.
                                startLoadingAnim(finalHolderImageLeft.anim);
                                // Second load of the same URL. Its onFinished stops and hides the
                                // spinner whether or not the load succeeded.
                                x.image().bind(finalHolderImageLeft.mImage, messageInfo.getImageUrl(), Utils.getXimageOption_80(), new Callback.CommonCallback<Drawable>() {
                                    @Override
                                    public void onSuccess(Drawable result) {

                                    }

                                    @Override
                                    public void onError(Throwable ex, boolean isOnCallback) {

                                    }

                                    @Override
                                    public void onCancelled(Callback.CancelledException cex) {

                                    }

                                    @Override
                                    public void onFinished() {
                                        LogUtils.d("mMessageInfo.size():" + mMessageInfo.size() + "  position:" + position);
                                        if (mMessageInfo.size() - 1 == position) {
                                            mActivity.mListView.setSelection(mMessageInfo.size() - 1);

                                        }
                                        stopLoadingAnim(finalHolderImageLeft.anim);
                                        finalHolderImageLeft.anim.setVisibility(View.GONE);
                                    }
                                });
                            } else {
                                // The photo is already shown, so the tap opens the full-screen
                                // viewer at this image's place among all image rows.
                                seeAllImageViewPager(position, finalHolderImageLeft.mImage);
                            }

                        }

                        // When the animation starts it also sets the view visible, which the
                        // caller has already done.
                        private void startLoadingAnim(ImageView mConnectStateAnim) {
                            if (mConnectStateAnim != null) {
                                Drawable drawable = mConnectStateAnim.getDrawable();

                                if (drawable != null && drawable instanceof AnimationDrawable) {//正常情况是这样
                                    AnimationDrawable animationDrawable = (AnimationDrawable) mConnectStateAnim.getDrawable();
                                    animationDrawable.start();
                                    mConnectStateAnim.setVisibility(View.VISIBLE);

                                }
                            }
                        }

                        // Stops the animation only if it is running, and hides the view only when
                        // its drawable is an AnimationDrawable. That is why onFinished also hides
                        // the view itself.
                        private void stopLoadingAnim(ImageView mConnectStateAnim) {
                            if (mConnectStateAnim != null) {
                                Drawable drawable = mConnectStateAnim.getDrawable();

                                if (drawable != null && drawable instanceof AnimationDrawable) {//正常情况是这样

                                    AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                                    if (animationDrawable.isRunning()) {
                                        animationDrawable.stop();
                                    }
                                    mConnectStateAnim.setVisibility(View.GONE);


                                }
                            }
                        }
                    });
                } else {
                    holderImageLeft.mImage.setVisibility(View.GONE);
                    holderImageLeft.mImageGif.setVisibility(View.VISIBLE);
                    holderImageLeft.backgroud.setVisibility(View.GONE);
                    // Layout type 3 puts the sticker below the name block and right of the
                    // sender's avatar.
                    setGifImageSize(holderImageLeft.mImageGif, messageInfo.getImageGif(), 3);
                    holderImageLeft.mImageGif.setImageResource(getGifRecId(messageInfo.getImageGif()));
                }

                showTime(position, holderImageLeft.time, messageInfo);
                holderImageLeft.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
                x.image().bind(holderImageLeft.ico, mDbMessage.getIcoPahtForDb(messageInfo.getReceiver_id()), Utils.getXimageOption());
                holderImageLeft.ico.setTag(messageInfo.getReceiver_id());
                holderImageLeft.ico.setOnClickListener(mIcoClick);

                if (messageInfo.getConversation_type() == 1) {
                    holderImageLeft.nickName.setVisibility(View.GONE);
                } else {
                    holderImageLeft.nickName.setVisibility(View.VISIBLE);
                    holderImageLeft.nickName.setText(AiyouUtils.getRemarkName(messageInfo.getReceiver_id(), mDbMessage.getNameForDb(messageInfo.getReceiver_id(), ChatActivity.receiverId)));
                }
                RevokeLongClick gifLeftLongClickImage = new RevokeLongClick(holderImageLeft.mImageGif, messageInfo, position);
                holderImageLeft.mImageGif.setOnLongClickListener(gifLeftLongClickImage);
                RevokeLongClick revokeLongClickImageLeft = new RevokeLongClick(holderImageLeft.mImage, messageInfo, position);
                holderImageLeft.mImage.setOnLongClickListener(revokeLongClickImageLeft);
                holderImageLeft.mImage.setOnTouchListener(revokeLongClickImageLeft);
                bindGroupLevel(messageInfo.getReceiver_id(), holderImageLeft.tvGroupLevelTitle);
                break;
            case MessageInfo.TYPE_VOICE:
                showTime(position, holderVoice.time, messageInfo);
                // The voice URL is read from the list at tap time, at the position captured in
                // this bind, rather than from messageInfo.
                holderVoice.imageVoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The third argument is 0 for an own message and 1 for a received one. It
                        // is passed on to RecordUtils together with the tapped view.
                        palyerVoice(mMessageInfo.get(position).getVoiceUrl(), v, 0);
                    }
                });

                holderVoice.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));

                // The duration followed by a double-quote mark, so a duration of 12 shows as the
                // digits 12 and then the quote.
                holderVoice.timeVoice.setText(messageInfo.getVoiceTime() + "\"");
                x.image().bind(holderVoice.ico, ChatActivity.userIco, Utils.getXimageOption());
                holderVoice.ico.setTag(ChatActivity.userId);
                holderVoice.ico.setOnClickListener(mIcoClick);
                holderVoice.progress.setVisibility(View.GONE);
                holderVoice.fail.setVisibility(messageInfo.getSend_state() == 2 ? View.VISIBLE : View.GONE);
                // Type code 4 resends through sendVoiceToService.
                reSendMessage(holderVoice.fail, messageInfo, 4);
                RevokeLongClick revokeLongClickVoice = new RevokeLongClick(holderVoice.imageVoice, messageInfo, position);
                holderVoice.imageVoice.setOnLongClickListener(revokeLongClickVoice);
                holderVoice.imageVoice.setOnTouchListener(revokeLongClickVoice);
                break;
            case MessageInfo.TYPE_VOICE_left:

                showTime(position, holderVoiceLeft.time, messageInfo);
                holderVoiceLeft.imageVoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        palyerVoice(mMessageInfo.get(position).getVoiceUrl(), v, 1);
                    }
                });

                holderVoiceLeft.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));

                holderVoiceLeft.timeVoice.setText(messageInfo.getVoiceTime() + "\"");
                // Received voice rows show the sender's stored avatar and open that sender's
                // profile.
                x.image().bind(holderVoiceLeft.ico, mDbMessage.getIcoPahtForDb(messageInfo.getReceiver_id()), Utils.getXimageOption());
                holderVoiceLeft.ico.setTag(messageInfo.getReceiver_id());
                holderVoiceLeft.ico.setOnClickListener(mIcoClick);

                if (messageInfo.getConversation_type() == 1) {
                    holderVoiceLeft.nickName.setVisibility(View.GONE);
                } else {
                    holderVoiceLeft.nickName.setVisibility(View.VISIBLE);
                    holderVoiceLeft.nickName.setText(AiyouUtils.getRemarkName(messageInfo.getReceiver_id(), mDbMessage.getNameForDb(messageInfo.getReceiver_id(), ChatActivity.receiverId)));
                }
                RevokeLongClick revokeLongClickVoiceLeft = new RevokeLongClick(holderVoiceLeft.imageVoice, messageInfo, position);
                holderVoiceLeft.imageVoice.setOnLongClickListener(revokeLongClickVoiceLeft);
                holderVoiceLeft.imageVoice.setOnTouchListener(revokeLongClickVoiceLeft);
                bindGroupLevel(messageInfo.getReceiver_id(), holderVoiceLeft.tvGroupLevelTitle);
                break;
            case MessageInfo.TYPE_LOCATION:
                showTime(position, holderLocation.time, messageInfo);
                holderLocation.address.setText(messageInfo.getAddress());
                x.image().bind(holderLocation.ico, ChatActivity.userIco, Utils.getXimageOption());
                holderLocation.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
                holderLocation.ico.setTag(ChatActivity.userId);
                holderLocation.ico.setOnClickListener(mIcoClick);

                holderLocation.progress.setVisibility(View.GONE);
                holderLocation.fail.setVisibility(messageInfo.getSend_state() == 2 ? View.VISIBLE : View.GONE);
                // Type code 6 resends through sendLocationToService.
                reSendMessage(holderLocation.fail, messageInfo, 6);
                holderLocation.back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a map chooser at the message's coordinates, longitude first. Own
                        // rows pass one fixed label and received rows another.
                        ChooseMapDialog chooseMapDialog = new ChooseMapDialog(mActivity, messageInfo.getLongitude(), messageInfo.getLatitude(), "我的位置", "");
                        chooseMapDialog.show();
                    }
                });
                RevokeLongClick revokeLongClickLocation = new RevokeLongClick(holderLocation.back, messageInfo, position);
                holderLocation.back.setOnLongClickListener(revokeLongClickLocation);
                holderLocation.back.setOnTouchListener(revokeLongClickLocation);
                break;
            case MessageInfo.TYPE_LOCATION_lEFT:
                showTime(position, holderLocationLeft.time, messageInfo);
                holderLocationLeft.address.setText(messageInfo.getAddress());
                holderLocationLeft.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
                x.image().bind(holderLocationLeft.ico, mDbMessage.getIcoPahtForDb(messageInfo.getReceiver_id()), Utils.getXimageOption());

                holderLocationLeft.ico.setTag(messageInfo.getReceiver_id());
                holderLocationLeft.ico.setOnClickListener(mIcoClick);
                holderLocationLeft.back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChooseMapDialog chooseMapDialog = new ChooseMapDialog(mActivity, messageInfo.getLongitude(), messageInfo.getLatitude(), "对方位置", "");
                        chooseMapDialog.show();
                    }
                });

                if (messageInfo.getConversation_type() == 1) {
                    holderLocationLeft.nickName.setVisibility(View.GONE);
                } else {
                    holderLocationLeft.nickName.setVisibility(View.VISIBLE);
                    holderLocationLeft.nickName.setText(AiyouUtils.getRemarkName(messageInfo.getReceiver_id(), mDbMessage.getNameForDb(messageInfo.getReceiver_id(), ChatActivity.receiverId)));
                }
                RevokeLongClick revokeLongClickLocationLeft = new RevokeLongClick(holderLocationLeft.back, messageInfo, position);
                holderLocationLeft.back.setOnLongClickListener(revokeLongClickLocationLeft);
                holderLocationLeft.back.setOnTouchListener(revokeLongClickLocationLeft);
                bindGroupLevel(messageInfo.getReceiver_id(), holderLocationLeft.tvGroupLevelTitle);
                break;
            case MessageInfo.TYPE_EGG:
                showTime(position, holderEgg.time, messageInfo);
                // The count followed by a fixed unit label.
                holderEgg.egg.setText(messageInfo.getEgg() + "个小金蛋");
                x.image().bind(holderEgg.ico, ChatActivity.userIco, Utils.getXimageOption());
                holderEgg.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
                // An empty note clears the text so that a recycled row does not show an older
                // egg's note.
                if (!TextUtils.isEmpty(messageInfo.getEggMessage())) {
                    holderEgg.say.setText("留言:" + messageInfo.getEggMessage());
                } else {
                    holderEgg.say.setText("");
                }
                holderEgg.ico.setTag(ChatActivity.userId);
                holderEgg.ico.setOnClickListener(mIcoClick);
                holderEgg.progress.setVisibility(View.GONE);
                holderEgg.fail.setVisibility(messageInfo.getSend_state() == 2 ? View.VISIBLE : View.GONE);
                holderEgg.back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Own eggs open the detail page with the '-' direction, the current user's
                        // avatar and nickname, and an empty userId. Received eggs pass '+' with
                        // the partner's name and id.
                        Intent intent = new Intent(mActivity, EggDetailActivity.class);
                        intent.putExtra("eggNumber", messageInfo.getEgg());
                        intent.putExtra("ico", ChatActivity.userIco);
                        intent.putExtra("type", "-");
                        intent.putExtra("name", Utils.getNickName(mActivity));
                        intent.putExtra("userId", "");
                        intent.putExtra("say", messageInfo.getEggMessage());
                        intent.putExtra("time", TimesUtils.getShowTime(messageInfo.getSend_time()));
                        mActivity.startActivity(intent);
                    }
                });
                break;
            case MessageInfo.TYPE_EGG_LEFT:
                showTime(position, holderEggLeft.time, messageInfo);
                holderEggLeft.egg.setText(messageInfo.getEgg() + "个小金蛋");
                holderEggLeft.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
                // Kept final so the tap opens the detail page with the same avatar path that the
                // row shows.
                final String icoPahtForDb = mDbMessage.getIcoPahtForDb(messageInfo.getReceiver_id());
                x.image().bind(holderEggLeft.ico, icoPahtForDb, Utils.getXimageOption());
                if (!TextUtils.isEmpty(messageInfo.getEggMessage())) {
                    holderEggLeft.say.setText("留言:" + messageInfo.getEggMessage());
                } else {
                    holderEggLeft.say.setText("");
                }
                holderEggLeft.ico.setTag(messageInfo.getReceiver_id());
                holderEggLeft.ico.setOnClickListener(mIcoClick);
                holderEggLeft.back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, EggDetailActivity.class);
                        intent.putExtra("eggNumber", messageInfo.getEgg());
                        intent.putExtra("ico", icoPahtForDb);
                        intent.putExtra("type", "+");
                        // Uses the conversation-wide ChatActivity.receiverName and receiverId, not
                        // the individual sender of this row.
                        intent.putExtra("name", ChatActivity.receiverName);
                        intent.putExtra("userId", ChatActivity.receiverId);
                        intent.putExtra("say", messageInfo.getEggMessage());
                        intent.putExtra("time", TimesUtils.getShowTime(messageInfo.getSend_time()));
                        mActivity.startActivity(intent);
                    }
                });
                if (messageInfo.getConversation_type() == 1) {
                    holderEggLeft.nickName.setVisibility(View.GONE);
                } else {
                    holderEggLeft.nickName.setVisibility(View.VISIBLE);
                    holderEggLeft.nickName.setText(AiyouUtils.getRemarkName(messageInfo.getReceiver_id(), mDbMessage.getNameForDb(messageInfo.getReceiver_id(), ChatActivity.receiverId)));
                }
                bindGroupLevel(messageInfo.getReceiver_id(), holderEggLeft.tvGroupLevelTitle);
                break;
            case MessageInfo.TYPE_Introduction:
                showTime(position, holderIntroduction.time, messageInfo);
                // The card shows the introduced person's picture and name, and the sender's avatar
                // sits beside it.
                x.image().bind(holderIntroduction.image, messageInfo.getIntrodurtion_image(), Utils.getXimageOption());
                LogUtils.d(" ChatActivity.userIco:13234234:" + ChatActivity.userIco);
                x.image().bind(holderIntroduction.ico, ChatActivity.userIco, Utils.getXimageOption());
                holderIntroduction.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
                holderIntroduction.name.setText(messageInfo.getIntrodurtion_name());
                // The card's tag is the introduced user's id, so tapping the card opens that
                // user's profile through mIcoClick. Tapping the avatar opens the sender's profile.
                holderIntroduction.back.setTag(messageInfo.getIntrodurtion_id());
                holderIntroduction.back.setOnClickListener(mIcoClick);
                holderIntroduction.ico.setTag(ChatActivity.userId);
                holderIntroduction.ico.setOnClickListener(mIcoClick);
                holderIntroduction.progress.setVisibility(View.GONE);
                holderIntroduction.fail.setVisibility(messageInfo.getSend_state() == 2 ? View.VISIBLE : View.GONE);
                // Type code 10 resends through sendIntroductionMessage.
                reSendMessage(holderIntroduction.fail, messageInfo, 10);
                RevokeLongClick revokeLongClickIntro = new RevokeLongClick(holderIntroduction.back, messageInfo, position);
                holderIntroduction.back.setOnLongClickListener(revokeLongClickIntro);
                holderIntroduction.back.setOnTouchListener(revokeLongClickIntro);
                break;
            case MessageInfo.TYPE_Introduction_LEFT:
                showTime(position, holderIntroductionLeft.time, messageInfo);
                x.image().bind(holderIntroductionLeft.image, messageInfo.getIntrodurtion_image(), Utils.getXimageOption());
                x.image().bind(holderIntroductionLeft.ico, mDbMessage.getIcoPahtForDb(messageInfo.getReceiver_id()), Utils.getXimageOption());
                holderIntroductionLeft.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
                holderIntroductionLeft.name.setText(messageInfo.getIntrodurtion_name());
                // As on own cards, the card's tag is the introduced user's id while the avatar
                // carries the sender's id.
                holderIntroductionLeft.back.setTag(messageInfo.getIntrodurtion_id());
                holderIntroductionLeft.back.setOnClickListener(mIcoClick);
                holderIntroductionLeft.ico.setTag(messageInfo.getReceiver_id());
                holderIntroductionLeft.ico.setOnClickListener(mIcoClick);

                if (messageInfo.getConversation_type() == 1) {
                    holderIntroductionLeft.nickName.setVisibility(View.GONE);
                } else {
                    holderIntroductionLeft.nickName.setVisibility(View.VISIBLE);
                    holderIntroductionLeft.nickName.setText(AiyouUtils.getRemarkName(messageInfo.getReceiver_id(), mDbMessage.getNameForDb(messageInfo.getReceiver_id(), ChatActivity.receiverId)));
                }
                RevokeLongClick revokeLongClickIntroLeft = new RevokeLongClick(holderIntroductionLeft.back, messageInfo, position);
                holderIntroductionLeft.back.setOnLongClickListener(revokeLongClickIntroLeft);
                holderIntroductionLeft.back.setOnTouchListener(revokeLongClickIntroLeft);
                bindGroupLevel(messageInfo.getReceiver_id(), holderIntroductionLeft.tvGroupLevelTitle);
                break;

            case MessageInfo.TYPE_Error:
                // Fixed notice text whose final six characters form the tappable action.
                String errorStr = "对方开启了朋友验证，你还不是他(她)朋友，请先发送朋友验证请求，对方验证通过后才能聊天。发送朋友验证";
                SpannableString str = new SpannableString(errorStr);
                // The span covers exactly the last six characters, so rewording the text means
                // changing this offset too. ClickableSpanNoUnder gets the message and mode 0.
                str.setSpan(new ClickableSpanNoUnder(mActivity, messageInfo, 0), str.length() - 6, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holderError.error.setText(str);
                holderError.error.setMovementMethod(LinkMovementMethod.getInstance());            // 必须设置该项，否则ClickableSpan不能响应点击事件
                holderError.error.setHighlightColor(0);         //去掉点击过的背景色
                break;

            case MessageInfo.TYPE_hint:
                // Three cases: the exact group-trip marker text, any other non-empty text shown as
                // it is, and an empty text that becomes the clickable history prompt.
                String hint = messageInfo.getText();

                if (TextUtils.equals(hint, "一起游")) {     //提示一起游
                    setHintTogether(holderHint, messageInfo);
                } else if (!TextUtils.isEmpty(hint)) {
                    holderHint.hint.setText(hint);
                } else {
                    //历史记录提醒
                    setHintHistory(holderHint);
                }
                break;
            case MessageInfo.TYPE_Share:
                // Own share cards. Each variant below sets the visibility of all five picture and
                // title views, because a recycled row may still carry another variant's settings.
                showTime(position, holderShare.time, messageInfo);
                x.image().bind(holderShare.ico, ChatActivity.userIco, Utils.getXimageOption());
                holderShare.ico.setTag(ChatActivity.userId);
                holderShare.ico.setOnClickListener(mIcoClick);
                holderShare.progress.setVisibility(View.GONE);
                holderShare.fail.setVisibility(messageInfo.getSend_state() == 2 ? View.VISIBLE : View.GONE);
                holderShare.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
                reSendMessage(holderShare.fail, messageInfo, 14);

                // Without a URL the bundled default icon is shown. The content-type branches below
                // may replace it.
                if (TextUtils.isEmpty(messageInfo.getImageUrl())) {
                    holderShare.image.setImageResource(R.mipmap.chat_default_ico);
                } else {
                    x.image().bind(holderShare.image, messageInfo.getImageUrl(), Utils.getXimageOption());
                }
                // Reset to two lines before branching, because the notice variant raises it to
                // four and the view may be reused.
                holderShare.title.setMaxLines(2);

                // Notice cards swap the two fields: the share content goes in the title and the
                // share title in the content line.
                if (TextUtils.equals("notice", messageInfo.getContenType())) {
                    holderShare.image.setVisibility(View.GONE);
                    holderShare.imageBig.setVisibility(View.GONE);
                    holderShare.imageGroup.setVisibility(View.GONE);
                    holderShare.imageStar.setVisibility(View.GONE);
                    holderShare.titleStar.setVisibility(View.GONE);
                    holderShare.title.setMaxLines(4);
                    holderShare.title.setText(messageInfo.getShareContent());
                    holderShare.content.setText(messageInfo.getShareTitle());
                    holderShare.back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.gotoNotice();
                        }
                    });
                } else if (TextUtils.equals("Traveler", messageInfo.getContenType())) {
                    holderShare.image.setVisibility(View.VISIBLE);
                    holderShare.imageBig.setVisibility(View.GONE);
                    holderShare.imageGroup.setVisibility(View.GONE);
                    holderShare.imageStar.setVisibility(View.GONE);
                    holderShare.titleStar.setVisibility(View.GONE);
                    holderShare.title.setText(Utils.setText(messageInfo.getShareTitle()));
                    holderShare.content.setText(messageInfo.getShareContent());
                    holderShare.back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Traveler taps pass lineId as it is, without the parseInt that the
                            // other ids get.
                            AiyouUtils.openTravelerDetail(mActivity, messageInfo.getLineId());
                        }
                    });
                } else if (TextUtils.equals("WifiAndPhoneCard", messageInfo.getContenType())
                        || TextUtils.equals("Visa", messageInfo.getContenType())
                        || TextUtils.equals("StarInvitationCode", messageInfo.getContenType())
                        || TextUtils.equals("ClanGroupActivity", messageInfo.getContenType())

                        || TextUtils.equals("StarGoInvitation", messageInfo.getContenType())
                        || TextUtils.equals("FreedomOrGift", messageInfo.getContenType())

                        || TextUtils.equals("AirTicket", messageInfo.getContenType())
                        || TextUtils.equals("Tesserae", messageInfo.getContenType())
                        || TextUtils.equals("Help0", messageInfo.getContenType())
                        || TextUtils.equals("Help1", messageInfo.getContenType())
                        || TextUtils.equals("Together", messageInfo.getContenType())
                        || TextUtils.equals("Hotel", messageInfo.getContenType())
                        || TextUtils.equals("HelpAppoint", messageInfo.getContenType())
                        ) {
                    // Shared branch for card types opened by id or by an extra JSON. Layouts
                    // differ only between the star style and the plain picture style.
                    final String title = messageInfo.getShareTitle();
                    // These two types use the star layout, a star picture with its own title line,
                    // in place of the plain picture.
                    if (TextUtils.equals("ClanGroupActivity", messageInfo.getContenType())
                            || TextUtils.equals("HelpAppoint", messageInfo.getContenType())) {
                        holderShare.imageStar.setVisibility(View.VISIBLE);
                        holderShare.titleStar.setVisibility(View.VISIBLE);
                        holderShare.image.setVisibility(View.GONE);
                        holderShare.imageBig.setVisibility(View.GONE);
                        holderShare.imageGroup.setVisibility(View.GONE);

                        holderShare.titleStar.setText(title);
                        holderShare.title.setText(messageInfo.getShareContent());
                        String imageUrl = messageInfo.getImageUrl();
                        // The URL field may hold several addresses separated by commas, and only
                        // the first is loaded. A missing or non-http value falls back to a bundled
                        // picture chosen by type.
                        if (imageUrl != null && imageUrl.startsWith("http")) {
                            String[] split = imageUrl.split(",");
                            if (split != null && split.length > 0)
                                x.image().bind(holderShare.imageStar, split[0], Utils.getXimageOption());

                        } else {
                            if (TextUtils.equals("HelpAppoint", messageInfo.getContenType())) {
                                holderShare.imageStar.setImageResource(R.mipmap.star_invite_code);
                            } else if (TextUtils.equals("ClanGroupActivity", messageInfo.getContenType())) {
                                holderShare.imageStar.setImageResource(R.mipmap.chat_item_race_star_logo);
                            }
                        }

                        // The second line shows a fixed label for each of the two star types.
                        holderShare.content.setText(TextUtils.equals("ClanGroupActivity", messageInfo.getContenType()) ? "族群活动" : TextUtils.equals("HelpAppoint", messageInfo.getContenType()) ? "互助活动" : "查看详情");
                    } else {
                        holderShare.imageStar.setVisibility(View.GONE);
                        holderShare.titleStar.setVisibility(View.GONE);
                        // Only a missing or non-http URL swaps in a bundled picture. A real URL
                        // keeps the image bound earlier in this branch.
                        if (TextUtils.isEmpty(messageInfo.getImageUrl()) || !messageInfo.getImageUrl().startsWith("http")) {
                            if (TextUtils.equals("StarInvitationCode", messageInfo.getContenType())) {
                                holderShare.image.setImageResource(R.mipmap.star_invert_logo);
                            } else {
                                holderShare.image.setImageResource(R.mipmap.chat_item_race_star_logo);
                            }
                        }
                        holderShare.image.setVisibility(View.VISIBLE);
                        holderShare.imageBig.setVisibility(View.GONE);
                        holderShare.imageGroup.setVisibility(View.GONE);
                        holderShare.title.setText(title);
                        holderShare.content.setText(TextUtils.isEmpty(messageInfo.getShareContent()) ? "点击查看详情" : messageInfo.getShareContent());
                    }
                    // One tap handler serves every type in this branch and checks the content type
                    // again when it is tapped.
                    holderShare.back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.equals("WifiAndPhoneCard", messageInfo.getContenType())) {
                                // The id travels as a String in lineId and is parsed to int here.
                                AiyouUtils.openWifiDetail(mActivity, Utils.parseInt(messageInfo.getLineId()));
                            } else if (TextUtils.equals("Visa", messageInfo.getContenType())) {
                                AiyouUtils.openVisaDetail(mActivity, Utils.parseInt(messageInfo.getLineId()));
                            } else if (TextUtils.equals("ClanGroup", messageInfo.getContenType())) {
                                AiyouUtils.openEthnicDetail(mActivity, Utils.parseInt(messageInfo.getShareRedId()), ChatActivity.userId, ChatActivity.userIco, Utils.getNickName(mActivity));
                            } else if (TextUtils.equals("StarGoInvitation", messageInfo.getContenType())) {
                                AiyouUtils.openStarInvert(mActivity, ChatActivity.userId, ChatActivity.userIco, ContentUrl.nickName, messageInfo.getShareRedId() + "");
                            } else if (TextUtils.equals("StarInvitationCode", messageInfo.getContenType())) {
                                Intent intent = new Intent(mActivity, RaceInvite.class);
                                intent.putExtra("userId", ChatActivity.userId);
                                intent.putExtra("code", Utils.parseInt(messageInfo.getShareRedId()));
                                mActivity.startActivity(intent);
                            } else if (TextUtils.equals("FreedomOrGift", messageInfo.getContenType())) {
                                // The target activity is looked up by class name at run time. If
                                // the class is not there, the exception is caught and printed and
                                // the tap does nothing more.
                                Class<?> aClass = null;
                                try {
                                    String clzssName = "com.pelvobex.cn.ui.activity.me.StarMedalActivity";
                                    aClass = Class.forName(clzssName);
                                    Intent intent = new Intent(mActivity, aClass);
                                    intent.putExtra("isShare", true);
                                    intent.putExtra("userId", messageInfo.getShareSender());
                                    mActivity.startActivity(intent);
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }

                            } else if (TextUtils.equals("ClanGroupActivity", messageInfo.getContenType())) {
                                Class<?> aClass = null;
                                try {
                                    String clzssName = "com.pelvobex.tribe.ethnic.ui.activity.EthnicActivityDetailActivity";
                                    aClass = Class.forName(clzssName);
                                    Intent intent = new Intent(mActivity, aClass);
                                    intent.putExtra("recId", Utils.parseInt(messageInfo.getShareRedId()));
                                    mActivity.startActivity(intent);
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }

                            } else if (TextUtils.equals("HelpAppoint", messageInfo.getContenType())) {
                                Class<?> aClass = null;
                                try {
                                    String clzssName = "com.pelvobex.tribe.ethnic.ui.activity.ArrangementDetailActivity";
                                    aClass = Class.forName(clzssName);
                                    Intent intent = new Intent(mActivity, aClass);
                                    intent.putExtra("recId", Utils.parseInt(messageInfo.getShareRedId()));
                                    mActivity.startActivity(intent);
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }

                            } else if (TextUtils.equals("AirTicket", messageInfo.getContenType())) {
                                // Air ticket data travels in the address field as JSON.
                                // openAirTicket chooses between the one-way and return screens.
                                String extra = messageInfo.getAddress();
                                openAirTicket(extra);
                            } else if (TextUtils.equals("Tesserae", messageInfo.getContenType())) {     //拼拼
                                AiyouUtils.openTesseraDetail(mActivity, Utils.parseInt(messageInfo.getShareRedId()));
                            } else if (TextUtils.equals("Hotel", messageInfo.getContenType())) {     //酒店
                                // Hotel taps post BusOpenHotelDetail on EventBus with the share id
                                // and the two stay dates from the address JSON. An empty extra
                                // does nothing.
                                String extra = messageInfo.getAddress();
                                if (!TextUtils.isEmpty(extra)) {
                                    try {
                                        JSONObject extraObj = new JSONObject(extra);
                                        EventBus.getDefault().post(new BusOpenHotelDetail(messageInfo.getShareRedId(), extraObj.optString("startDate"), extraObj.optString("leaveDate")));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (TextUtils.equals("Help0", messageInfo.getContenType())
                                    || TextUtils.equals("Help1", messageInfo.getContenType())
                                    || TextUtils.equals("Together", messageInfo.getContenType())) {

                                // Any Exception is caught here, so a missing extra, a malformed
                                // one or one without a url turns the tap into a no-op.
                                String extra = messageInfo.getAddress();
                                try {
                                    JSONObject extraObj = new JSONObject(extra);
                                    String url = extraObj.optString("url");
                                    if (!TextUtils.isEmpty(url)) {
                                        AiyouUtils.openWebUrl(mActivity, url);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });


                } else if (TextUtils.equals("THEME", messageInfo.getContenType())) {
                    holderShare.image.setVisibility(View.VISIBLE);
                    holderShare.imageBig.setVisibility(View.GONE);
                    holderShare.imageGroup.setVisibility(View.GONE);
                    holderShare.imageStar.setVisibility(View.GONE);
                    holderShare.titleStar.setVisibility(View.GONE);

                    final String title = messageInfo.getShareTitle();
                    holderShare.title.setText(title);
                    // Theme cards, and medal cards below, take their second line from getText
                    // rather than from the share content.
                    holderShare.content.setText(messageInfo.getText());
                    holderShare.back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AiyouUtils.openThemeDetail(mActivity, Utils.parseInt(messageInfo.getLineId()));
                        }
                    });
                } else if (TextUtils.equals("Weekend", messageInfo.getContenType())) {
                    holderShare.image.setVisibility(View.VISIBLE);
                    holderShare.imageBig.setVisibility(View.GONE);
                    holderShare.imageGroup.setVisibility(View.GONE);
                    holderShare.imageStar.setVisibility(View.GONE);
                    holderShare.titleStar.setVisibility(View.GONE);
                    final String title = messageInfo.getShareTitle();
                    holderShare.title.setText(title);
                    holderShare.content.setText(Utils.setText(messageInfo.getShareContent()));
                    holderShare.back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AiyouUtils.openWeekendDetail(mActivity, Utils.parseInt(messageInfo.getLineId()));
                        }
                    });
                } else if (TextUtils.equals("StarMedal", messageInfo.getContenType())) {
                    holderShare.image.setVisibility(View.VISIBLE);
                    holderShare.imageBig.setVisibility(View.GONE);
                    holderShare.imageGroup.setVisibility(View.GONE);
                    holderShare.imageStar.setVisibility(View.GONE);
                    holderShare.titleStar.setVisibility(View.GONE);
                    final String title = messageInfo.getShareTitle();
                    holderShare.title.setText(title);
                    holderShare.content.setText(messageInfo.getText());
                    holderShare.back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AiyouUtils.openStarMedal(mActivity, messageInfo.getLineId());
                        }
                    });
                } else if (TextUtils.equals("GroupCard", messageInfo.getContenType())) {
                    // Group cards read the kind of group from the address JSON. The picture area
                    // is either a collage of avatars or one large image.
                    holderShare.image.setVisibility(View.GONE);
                    holderShare.imageStar.setVisibility(View.GONE);
                    holderShare.titleStar.setVisibility(View.GONE);
                    holderShare.title.setText(messageInfo.getText());
                    messageInfo.getLineId();
                    String extra = messageInfo.getAddress();
                    try {
                        JSONObject extraObj = new JSONObject(extra);
                        final String groupType = extraObj.optString("groupType");
                        if (TextUtils.equals("族群", groupType)) {
                            holderShare.content.setText("族群名片");
                            holderShare.imageBig.setVisibility(View.GONE);
                            holderShare.imageGroup.setVisibility(View.VISIBLE);
                            LogUtils.d("setImageGroup:holderShare");
                            // The collage width is 47 dp in pixels, for example 141 at density 3.
                            setImageGroup(mActivity, holderShare.imageLayout, messageInfo.getImageUrl(), (int) (47 * Utils.getDensity(mActivity)));
                        } else if (TextUtils.equals("群聊", groupType)) {
                            holderShare.content.setText("群名片");
                            holderShare.imageBig.setVisibility(View.GONE);
                            holderShare.imageGroup.setVisibility(View.VISIBLE);
                            LogUtils.d("setImageGroup:holderShare");
                            setImageGroup(mActivity, holderShare.imageLayout, messageInfo.getImageUrl(), (int) (47 * Utils.getDensity(mActivity)));
                        } else if (TextUtils.equals("活动组", groupType)) {
                            holderShare.imageBig.setVisibility(View.VISIBLE);
                            holderShare.imageGroup.setVisibility(View.GONE);
                            holderShare.content.setText("活动组名片");
                            x.image().bind(holderShare.imageBig, messageInfo.getImageUrl(), Utils.getXimageOption());
                        }
                        holderShare.back.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping an ethnic group opens its detail page. Every other group
                                // kind opens GroupBusinessCard with type 1.
                                if (TextUtils.equals("族群", groupType)) {
                                    AiyouUtils.openEthnicDetail(mActivity, Utils.parseInt(messageInfo.getShareRedId()), ChatActivity.userId, ChatActivity.userIco, Utils.getNickName(mActivity));
                                } else {
                                    Intent intent = new Intent(mActivity, GroupBusinessCard.class);
                                    intent.putExtra("groupId", messageInfo.getLineId());
                                    // On an own card, both userId and OpenerUserId are the current
                                    // user. Received cards pass the sender as userId.
                                    intent.putExtra("userId", Utils.getChatActivityId(mActivity));
                                    intent.putExtra("OpenerUserId", Utils.getChatActivityId(mActivity));
                                    intent.putExtra("type", 1);
                                    mActivity.startActivity(intent);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (TextUtils.equals("DZ", messageInfo.getContenType())) {
                    holderShare.image.setVisibility(View.VISIBLE);
                    holderShare.imageBig.setVisibility(View.GONE);
                    holderShare.imageGroup.setVisibility(View.GONE);
                    holderShare.imageStar.setVisibility(View.GONE);
                    holderShare.titleStar.setVisibility(View.GONE);
                    holderShare.title.setText(Utils.setText(messageInfo.getShareTitle()));
                    // Fixed second line for DZ cards. The tap opens the share URL only when one is
                    // set.
                    holderShare.content.setText("这条智能定制行程简直太赞了，你赶紧进去看看！");
                    holderShare.back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String webUrl = messageInfo.getWebUrl();
                            if (!TextUtils.isEmpty(webUrl)) {
                                AiyouUtils.openShareUrl(mActivity, webUrl);
                            }
                        }
                    });
                } else {
                    holderShare.imageStar.setVisibility(View.GONE);
                    holderShare.titleStar.setVisibility(View.GONE);
                    holderShare.image.setVisibility(View.VISIBLE);
                    holderShare.imageBig.setVisibility(View.GONE);
                    // Unknown content types drop any tap listener a recycled view still holds.
                    holderShare.back.setOnClickListener(null);
                }

                // Long press covers the whole card, and the same listener records the touch
                // position for popup placement.
                RevokeLongClick revokeLongClickShare = new RevokeLongClick(holderShare.back, messageInfo, position);
                holderShare.back.setOnLongClickListener(revokeLongClickShare);
                holderShare.back.setOnTouchListener(revokeLongClickShare);
                break;
            case MessageInfo.TYPE_Share_LEFT:
                showTime(position, holderShareLeft.time, messageInfo);
                // Received share cards follow the own-card branches but listen on backgroud, the
                // same message_item_back_layout view that HolderShare calls back.
                if (TextUtils.isEmpty(messageInfo.getImageUrl())) {
                    holderShareLeft.image.setImageResource(R.mipmap.chat_default_ico);
                } else {
                    x.image().bind(holderShareLeft.image, messageInfo.getImageUrl(), Utils.getXimageOption());
                }
                holderShareLeft.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
                x.image().bind(holderShareLeft.ico, mDbMessage.getIcoPahtForDb(messageInfo.getReceiver_id()), Utils.getXimageOption());
                holderShareLeft.ico.setTag(messageInfo.getReceiver_id());
                holderShareLeft.ico.setOnClickListener(mIcoClick);

                // Same name rule as the other received rows: conversation type 1 hides the name.
                if (messageInfo.getConversation_type() == 1) {
                    holderShareLeft.nickName.setVisibility(View.GONE);
                } else {
                    holderShareLeft.nickName.setVisibility(View.VISIBLE);
                    holderShareLeft.nickName.setText(AiyouUtils.getRemarkName(messageInfo.getReceiver_id(), mDbMessage.getNameForDb(messageInfo.getReceiver_id(), ChatActivity.receiverId)));
                }

                // Reset to two lines before the variants, as on own cards.
                holderShareLeft.title.setMaxLines(2);

                if (TextUtils.equals("notice", messageInfo.getContenType())) {
                    holderShareLeft.image.setVisibility(View.GONE);
                    holderShareLeft.imageBig.setVisibility(View.GONE);
                    holderShareLeft.imageGroup.setVisibility(View.GONE);
                    holderShareLeft.imageStar.setVisibility(View.GONE);
                    holderShareLeft.titleStar.setVisibility(View.GONE);
                    holderShareLeft.title.setMaxLines(4);
                    holderShareLeft.title.setText(messageInfo.getShareContent());
                    holderShareLeft.content.setText(messageInfo.getShareTitle());
                    // Notice cards open the activity's notice screen, as own ones do.
                    holderShareLeft.backgroud.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.gotoNotice();
                        }
                    });
                } else if (TextUtils.equals("Traveler", messageInfo.getContenType())) {
                    holderShareLeft.image.setVisibility(View.VISIBLE);
                    holderShareLeft.imageBig.setVisibility(View.GONE);
                    holderShareLeft.imageGroup.setVisibility(View.GONE);
                    holderShareLeft.imageStar.setVisibility(View.GONE);
                    holderShareLeft.titleStar.setVisibility(View.GONE);
                    holderShareLeft.title.setText(Utils.setText(messageInfo.getShareTitle()));
                    holderShareLeft.content.setText(messageInfo.getShareContent());
                    holderShareLeft.backgroud.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AiyouUtils.openTravelerDetail(mActivity, messageInfo.getLineId());
                        }
                    });
                } else if (TextUtils.equals("WifiAndPhoneCard", messageInfo.getContenType())
                        || TextUtils.equals("Visa", messageInfo.getContenType())
                        || TextUtils.equals("StarInvitationCode", messageInfo.getContenType())
                        || TextUtils.equals("ClanGroupActivity", messageInfo.getContenType())
                        || TextUtils.equals("FreedomOrGift", messageInfo.getContenType())
                        || TextUtils.equals("StarGoInvitation", messageInfo.getContenType())
                        || TextUtils.equals("AirTicket", messageInfo.getContenType())

                        || TextUtils.equals("Help0", messageInfo.getContenType())
                        || TextUtils.equals("Help1", messageInfo.getContenType())
                        || TextUtils.equals("Together", messageInfo.getContenType())
                        || TextUtils.equals("Hotel", messageInfo.getContenType())
                        || TextUtils.equals("Tesserae", messageInfo.getContenType())
                        || TextUtils.equals("HelpAppoint", messageInfo.getContenType()) ) {
                    final String title = messageInfo.getShareTitle();
                    // Received invitation codes use the large picture, while own cards use the
                    // small one.
                    if (TextUtils.equals("StarInvitationCode", messageInfo.getContenType())) {
                        holderShareLeft.imageStar.setVisibility(View.GONE);
                        holderShareLeft.titleStar.setVisibility(View.GONE);
                        holderShareLeft.image.setVisibility(View.GONE);
                        holderShareLeft.imageBig.setVisibility(View.VISIBLE);
                        // An empty URL puts the bundled star logo in the large picture.
                        if (TextUtils.isEmpty(messageInfo.getImageUrl())) {
                            holderShareLeft.imageBig.setImageResource(R.mipmap.chat_item_race_star_logo);
                        } else {
                            x.image().bind(holderShareLeft.imageBig, messageInfo.getImageUrl(), Utils.getXimageOption());
                        }
                        holderShareLeft.imageGroup.setVisibility(View.GONE);
                        holderShareLeft.title.setText(title);
                        holderShareLeft.content.setText(TextUtils.isEmpty(messageInfo.getShareContent()) ? "点击查看详情" : messageInfo.getShareContent());
                    } else if (TextUtils.equals("ClanGroupActivity", messageInfo.getContenType())
                            || TextUtils.equals("HelpAppoint", messageInfo.getContenType())) {
                        holderShareLeft.imageStar.setVisibility(View.VISIBLE);
                        holderShareLeft.titleStar.setVisibility(View.VISIBLE);

                        String imageUrl = messageInfo.getImageUrl();
                        // Only the first of the comma-separated URLs is loaded, as on own cards.
                        if (imageUrl != null && imageUrl.startsWith("http")) {
                            String[] split = imageUrl.split(",");
                            if (split != null && split.length > 0)
                                x.image().bind(holderShareLeft.imageStar, split[0], Utils.getXimageOption());
                        } else {
                            if (TextUtils.equals("HelpAppoint", messageInfo.getContenType())) {
                                holderShareLeft.imageStar.setImageResource(R.mipmap.star_invite_code);
                            } else if (TextUtils.equals("ClanGroupActivity", messageInfo.getContenType())) {
                                holderShareLeft.imageStar.setImageResource(R.mipmap.chat_item_race_star_logo);
                            }
                        }
                        holderShareLeft.image.setVisibility(View.GONE);
                        holderShareLeft.imageBig.setVisibility(View.GONE);
                        holderShareLeft.imageGroup.setVisibility(View.GONE);

                        holderShareLeft.titleStar.setText(title);
                        holderShareLeft.title.setText(messageInfo.getShareContent());
                        holderShareLeft.content.setText(TextUtils.equals("ClanGroupActivity", messageInfo.getContenType()) ? "族群活动" : TextUtils.equals("HelpAppoint", messageInfo.getContenType()) ? "互助活动" : "查看详情");

                    } else {
                        holderShareLeft.imageStar.setVisibility(View.GONE);
                        holderShareLeft.titleStar.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(messageInfo.getImageUrl()) || !messageInfo.getImageUrl().startsWith("http")) {
                            if (TextUtils.equals("StarInvitationCode", messageInfo.getContenType())) {
                                holderShareLeft.image.setImageResource(R.mipmap.star_invert_logo);
                            } else {
                                holderShareLeft.image.setImageResource(R.mipmap.chat_item_race_star_logo);
                            }
                        }

                        holderShareLeft.image.setVisibility(View.VISIBLE);
                        holderShareLeft.imageBig.setVisibility(View.GONE);
                        holderShareLeft.imageGroup.setVisibility(View.GONE);

                        holderShareLeft.title.setText(title);
                        holderShareLeft.content.setText(TextUtils.isEmpty(messageInfo.getShareContent()) ? "点击查看详情" : messageInfo.getShareContent());
                    }
                    holderShareLeft.backgroud.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.equals("WifiAndPhoneCard", messageInfo.getContenType())) {
                                AiyouUtils.openWifiDetail(mActivity, Utils.parseInt(messageInfo.getLineId()));
                            } else if (TextUtils.equals("Visa", messageInfo.getContenType())) {
                                AiyouUtils.openVisaDetail(mActivity, Utils.parseInt(messageInfo.getLineId()));
                            } else if (TextUtils.equals("StarGoInvitation", messageInfo.getContenType())) {
                                // Received star invitations pass the sender's id and stored avatar
                                // and name, where own cards pass the current user's.
                                AiyouUtils.openStarInvert(mActivity, messageInfo.getReceiver_id(), mDbMessage.getIcoPahtForDb(messageInfo.getReceiver_id()), mDbMessage.getNameForDb(messageInfo.getReceiver_id(), ChatActivity.receiverId), messageInfo.getShareRedId() + "");
                            } else if (TextUtils.equals("StarInvitationCode", messageInfo.getContenType())) {
                                Intent intent = new Intent(mActivity, RaceInvite.class);
                                intent.putExtra("userId", ChatActivity.userId);
                                intent.putExtra("code", Utils.parseInt(messageInfo.getShareRedId()));
                                mActivity.startActivity(intent);
                            } else if (TextUtils.equals("FreedomOrGift", messageInfo.getContenType())) {
                                Class<?> aClass = null;
                                try {
                                    String clzssName = "com.pelvobex.cn.ui.activity.me.StarMedalActivity";
                                    aClass = Class.forName(clzssName);
                                    Intent intent = new Intent(mActivity, aClass);
                                    intent.putExtra("isShare", true);
                                    intent.putExtra("userId", messageInfo.getShareSender());
                                    mActivity.startActivity(intent);
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }

                            } else if (TextUtils.equals("ClanGroup", messageInfo.getContenType())) {
                                AiyouUtils.openEthnicDetail(mActivity, Utils.parseInt(messageInfo.getShareRedId()), messageInfo.getReceiver_id(), mDbMessage.getIcoPahtForDb(messageInfo.getReceiver_id()), mDbMessage.getNameForDb(messageInfo.getReceiver_id()));
                            } else if (TextUtils.equals("ClanGroupActivity", messageInfo.getContenType())) {

                                Class<?> aClass = null;
                                try {
                                    String clzssName = "com.pelvobex.tribe.ethnic.ui.activity.EthnicActivityDetailActivity";
                                    aClass = Class.forName(clzssName);
                                    Intent intent = new Intent(mActivity, aClass);
                                    intent.putExtra("recId", Utils.parseInt(messageInfo.getShareRedId()));
                                    mActivity.startActivity(intent);
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }

                            } else if (TextUtils.equals("HelpAppoint", messageInfo.getContenType())) {

                                Class<?> aClass = null;
                                try {
                                    String clzssName = "com.pelvobex.tribe.ethnic.ui.activity.ArrangementDetailActivity";
                                    aClass = Class.forName(clzssName);
                                    Intent intent = new Intent(mActivity, aClass);
                                    intent.putExtra("recId", Utils.parseInt(messageInfo.getShareRedId()));
                                    mActivity.startActivity(intent);
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }

                            } else if (TextUtils.equals("AirTicket", messageInfo.getContenType())) {
                                String extra = messageInfo.getAddress();
                                openAirTicket(extra);
                            } else if (TextUtils.equals("Tesserae", messageInfo.getContenType())) {     //拼拼
                                AiyouUtils.openTesseraDetail(mActivity, Utils.parseInt(messageInfo.getShareRedId()));
                            } else if (TextUtils.equals("Hotel", messageInfo.getContenType())) {     //酒店
                                // Same hotel handling as own cards: the stay dates from the
                                // address JSON are posted on EventBus.
                                String extra = messageInfo.getAddress();
                                if (!TextUtils.isEmpty(extra)) {
                                    try {
                                        JSONObject extraObj = new JSONObject(extra);
                                        EventBus.getDefault().post(new BusOpenHotelDetail(messageInfo.getShareRedId(), extraObj.optString("startDate"), extraObj.optString("leaveDate")));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (TextUtils.equals("Help0", messageInfo.getContenType())
                                    || TextUtils.equals("Help1", messageInfo.getContenType())
                                    || TextUtils.equals("Together", messageInfo.getContenType())) {

                                String extra = messageInfo.getAddress();
                                try {
                                    JSONObject extraObj = new JSONObject(extra);
                                    String url = extraObj.optString("url");
                                    if (!TextUtils.isEmpty(url)) {
                                        AiyouUtils.openWebUrl(mActivity, url);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        }
                    });
                } else if (TextUtils.equals("THEME", messageInfo.getContenType())) {
                    holderShareLeft.image.setVisibility(View.VISIBLE);
                    holderShareLeft.imageBig.setVisibility(View.GONE);
                    holderShareLeft.imageGroup.setVisibility(View.GONE);
                    holderShareLeft.imageStar.setVisibility(View.GONE);
                    holderShareLeft.titleStar.setVisibility(View.GONE);

                    final String title = messageInfo.getShareTitle();
                    holderShareLeft.title.setText(title);
                    holderShareLeft.content.setText(messageInfo.getText());
                    holderShareLeft.backgroud.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AiyouUtils.openThemeDetail(mActivity, Utils.parseInt(messageInfo.getLineId()));
                        }
                    });

                } else if (TextUtils.equals("Weekend", messageInfo.getContenType())) {
                    holderShareLeft.image.setVisibility(View.VISIBLE);
                    holderShareLeft.imageBig.setVisibility(View.GONE);
                    holderShareLeft.imageGroup.setVisibility(View.GONE);
                    holderShareLeft.imageStar.setVisibility(View.GONE);
                    holderShareLeft.titleStar.setVisibility(View.GONE);
                    final String title = messageInfo.getShareTitle();
                    holderShareLeft.title.setText(title);
                    holderShareLeft.content.setText(Utils.setText(messageInfo.getShareContent()));
                    holderShareLeft.backgroud.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AiyouUtils.openWeekendDetail(mActivity, Utils.parseInt(messageInfo.getLineId()));
                        }
                    });

                } else if (TextUtils.equals("StarMedal", messageInfo.getContenType())) {
                    holderShareLeft.image.setVisibility(View.VISIBLE);
                    holderShareLeft.imageBig.setVisibility(View.GONE);
                    holderShareLeft.imageGroup.setVisibility(View.GONE);
                    holderShareLeft.imageStar.setVisibility(View.GONE);
                    holderShareLeft.titleStar.setVisibility(View.GONE);
                    final String title = messageInfo.getShareTitle();
                    holderShareLeft.title.setText(title);
                    holderShareLeft.content.setText(messageInfo.getText());
                    holderShareLeft.backgroud.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AiyouUtils.openStarMedal(mActivity, messageInfo.getLineId());
                        }
                    });

                } else if (TextUtils.equals("GroupCard", messageInfo.getContenType())) {
                    holderShareLeft.image.setVisibility(View.GONE);
                    holderShareLeft.imageStar.setVisibility(View.GONE);
                    holderShareLeft.titleStar.setVisibility(View.GONE);
                    holderShareLeft.title.setText(messageInfo.getText());
                    // Received group cards keep the group id from lineId for GroupBusinessCard.
                    final String groupId = messageInfo.getLineId();
                    String extra = messageInfo.getAddress();
                    try {
                        JSONObject extraObj = new JSONObject(extra);
                        final String groupType = extraObj.optString("groupType");

                        if (TextUtils.equals("族群", groupType)) {
                            holderShareLeft.content.setText("族群名片");
                            holderShareLeft.imageBig.setVisibility(View.GONE);
                            holderShareLeft.imageGroup.setVisibility(View.VISIBLE);
                            LogUtils.d("setImageGroup:holderShare");
                            setImageGroup(mActivity, holderShareLeft.imageLayout, messageInfo.getImageUrl(), (int) (47 * Utils.getDensity(mActivity)));
                        } else if (TextUtils.equals("群聊", groupType)) {
                            holderShareLeft.content.setText("群名片");
                            holderShareLeft.imageBig.setVisibility(View.GONE);
                            holderShareLeft.imageGroup.setVisibility(View.VISIBLE);
                            setImageGroup(mActivity, holderShareLeft.imageLayout, messageInfo.getImageUrl(), (int) (47 * Utils.getDensity(mActivity)));
                        } else if (TextUtils.equals("活动组", groupType)) {
                            holderShareLeft.imageBig.setVisibility(View.VISIBLE);
                            holderShareLeft.imageGroup.setVisibility(View.GONE);
                            holderShareLeft.content.setText("活动组名片");
                            x.image().bind(holderShareLeft.imageBig, messageInfo.getImageUrl(), Utils.getXimageOption());
                        }

                        holderShareLeft.backgroud.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (TextUtils.equals("族群", groupType)) {
                                    // Ethnic groups open by lineId here, with the sender's stored
                                    // avatar and name.
                                    AiyouUtils.openEthnicDetail(mActivity, Utils.parseInt(messageInfo.getLineId()), messageInfo.getReceiver_id(), mDbMessage.getIcoPahtForDb(messageInfo.getReceiver_id()), mDbMessage.getNameForDb(messageInfo.getReceiver_id()));
                                } else {
                                    Intent intent = new Intent(mActivity, GroupBusinessCard.class);
                                    intent.putExtra("groupId", groupId);
                                    // userId is the card's sender and OpenerUserId is the current
                                    // user.
                                    intent.putExtra("userId", messageInfo.getSender());
                                    intent.putExtra("OpenerUserId", Utils.getChatActivityId(mActivity));
                                    intent.putExtra("type", 1);
                                    mActivity.startActivity(intent);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // With a malformed extra the card's tap is cleared, so a listener left on
                        // a recycled row cannot fire.
                        holderShareLeft.backgroud.setOnClickListener(null);
                    }

                } else if (TextUtils.equals("DZ", messageInfo.getContenType())) {
                    holderShareLeft.imageStar.setVisibility(View.GONE);
                    holderShareLeft.titleStar.setVisibility(View.GONE);
                    holderShareLeft.image.setVisibility(View.VISIBLE);
                    holderShareLeft.imageBig.setVisibility(View.GONE);
                    holderShareLeft.imageGroup.setVisibility(View.GONE);
                    holderShareLeft.title.setText(Utils.setText(messageInfo.getShareTitle()));
                    holderShareLeft.content.setText("这条智能定制行程简直太赞了，你赶紧进去看看！");
                    holderShareLeft.backgroud.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String webUrl = messageInfo.getWebUrl();
                            if (!TextUtils.isEmpty(webUrl)) {
                                AiyouUtils.openShareUrl(mActivity, webUrl);
                            }
                        }
                    });
                } else {
                    holderShareLeft.imageStar.setVisibility(View.GONE);
                    holderShareLeft.titleStar.setVisibility(View.GONE);
                    holderShareLeft.image.setVisibility(View.VISIBLE);
                    holderShareLeft.imageBig.setVisibility(View.GONE);
                    holderShareLeft.imageGroup.setVisibility(View.GONE);
                    // The fallback title names the sender, looked up with the group id as second
                    // argument, and the line below it is a fixed prompt. This branch sets no tap
                    // listener.
                    String name = AiyouUtils.getRemarkName(messageInfo.getReceiver_id(), mDbMessage.getNameForDb(messageInfo.getReceiver_id(), messageInfo.getGroup_id()));
                    String contentLeft = "你的朋友" + name + "向你分享";
                    holderShareLeft.title.setText(contentLeft);
                    holderShareLeft.content.setText("点击查看详情");
                }

                // Long press covers the whole received card, with the touch position recorded as
                // well.
                RevokeLongClick revokeLongClickShareLeft = new RevokeLongClick(holderShareLeft.backgroud, messageInfo, position);
                holderShareLeft.backgroud.setOnLongClickListener(revokeLongClickShareLeft);
                holderShareLeft.backgroud.setOnTouchListener(revokeLongClickShareLeft);
                // Badge for the card's sender.
                bindGroupLevel(messageInfo.getReceiver_id(), holderShareLeft.tvGroupLevelTitle);
                break;

            case MessageInfo.TYPE_Revoke:
                showTime(position, holderRevoke.time, messageInfo);
                // The revoker's name followed by a fixed suffix. Own revokes store a fixed
                // first-person word as revokeName.
                holderRevoke.revokeMsg.setText(messageInfo.getRevokeName() + "撤回了一条消息");
                holderRevoke.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
                break;
            case MessageInfo.TYPE_notify_bar:
                // Starts from the notify nickname, then picks the actor's display name: the target
                // user for promotions, the handling user otherwise. When that id is the current
                // user's, a fixed second-person word is used instead.
                String name = messageInfo.getNotifyNickName();
                String notifyHandlerUserId = messageInfo.getNotifyHandlerUserId();
                if (TextUtils.equals(messageInfo.getNotifyType(), "promotion")) {
                    if (TextUtils.equals(messageInfo.getNotifyTargetUserId(), Utils.getChatActivityId(mActivity))) {
                        name = "您";
                    } else {
                        name = AiyouUtils.getRemarkName(messageInfo.getNotifyTargetUserId(), messageInfo.getNotifyTargetNickName());
                    }
                } else if (TextUtils.equals(notifyHandlerUserId, Utils.getChatActivityId(mActivity))) {
                    name = "您";
                } else {
                    name = AiyouUtils.getRemarkName(messageInfo.getNotifyHandlerUserId(), name);
                }
                // Red-envelope notices read actor, fixed verb, owner, then content. The owner is
                // the target user, or the second-person word when that is the current user.
                if (TextUtils.equals(messageInfo.getNotifyType(), "RedEnvelope")) {
                    String playName;
                    if (TextUtils.equals(messageInfo.getNotifyTargetUserId(), Utils.getChatActivityId(mActivity))) {
                        playName = "您";
                    } else {
                        playName = AiyouUtils.getRemarkName(messageInfo.getNotifyTargetUserId(), messageInfo.getNotifyTargetNickName());
                    }
                    holderNotify.text.setText(name + "领取了" + playName + messageInfo.getNotifyContent());
                } else if (TextUtils.equals(messageInfo.getNotifyType(), "AtpersonOpen")) {
                    String personName;
                    if (TextUtils.equals(messageInfo.getNotifyTargetUserId(), Utils.getChatActivityId(mActivity))) {
                        personName = "您";
                    } else {
                        personName = AiyouUtils.getRemarkName(messageInfo.getNotifyTargetUserId(), messageInfo.getNotifyTargetNickName());
                    }
                    holderNotify.text.setText(name + "与" + personName + messageInfo.getNotifyContent());
                } else if (TextUtils.equals(messageInfo.getNotifyType(), "Invite")) {       //邀请入群
                    if (TextUtils.equals(messageInfo.getNotifyHandlerUserId(), Utils.getChatActivityId(mActivity))) { //操作人自己
                        holderNotify.text.setText("您邀请了" + AiyouUtils.getRemarkName(messageInfo.getNotifyTargetUserId(), messageInfo.getNotifyTargetNickName()) + "加入族群");
                    } else if (TextUtils.equals(messageInfo.getNotifyTargetUserId(), messageInfo.getNotifyHandlerUserId())) { //自己通过链接或者二维码加入
                        if (TextUtils.equals(messageInfo.getNotifyTargetUserId(), Utils.getChatActivityId(mActivity))) {
                            holderNotify.text.setText("您加入族群");
                        } else {
                            holderNotify.text.setText(AiyouUtils.getRemarkName(messageInfo.getNotifyHandlerUserId(), messageInfo.getNotifyNickName()) + "加入族群");
                        }
                    } else {
                        if (TextUtils.equals(messageInfo.getNotifyTargetUserId(), Utils.getChatActivityId(mActivity))) {
                            holderNotify.text.setText(AiyouUtils.getRemarkName(messageInfo.getNotifyHandlerUserId(), messageInfo.getNotifyNickName()) + "邀请您加入族群");
                        } else {
                            holderNotify.text.setText(AiyouUtils.getRemarkName(messageInfo.getNotifyHandlerUserId(), messageInfo.getNotifyNickName()) + "邀请" + AiyouUtils.getRemarkName(messageInfo.getNotifyTargetUserId(), messageInfo.getNotifyTargetNickName()) + "加入族群");

                        }
                    }
                } else {
                    // Any other notify type shows the actor's name followed by the content.
                    holderNotify.text.setText(Utils.setText(name) + messageInfo.getNotifyContent());
                }
                // The red-envelope icon shows only for red-envelope notices. It is hidden
                // otherwise because rows are reused.
                holderNotify.bonus.setVisibility(TextUtils.equals(messageInfo.getNotifyType(), "RedEnvelope") ? View.VISIBLE : View.GONE);
                break;
            case MessageInfo.TYPE_Bonus:
                showTime(position, holderBonus.time, messageInfo);
                x.image().bind(holderBonus.ico, ChatActivity.userIco, Utils.getXimageOption());
                holderBonus.message.setText(Utils.setText(messageInfo.getBonusMessage()));
                holderBonus.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
                // bonusRead 1 shows the claimed label; any other value shows the claim prompt.
                holderBonus.state.setText(messageInfo.getBonusRead() == 1 ? "红包已领取" : "领取红包");
                holderBonus.back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // openBonus goes straight to the detail page for a claimed envelope and
                        // asks the server first otherwise.
                        openBonus(messageInfo);
                    }
                });

                holderBonus.ico.setTag(ChatActivity.userId);
                holderBonus.ico.setOnClickListener(mIcoClick);
                holderBonus.progress.setVisibility(View.GONE);
                // No resend is wired for red envelopes, so the retry icon never acts.
                holderBonus.fail.setVisibility(View.GONE);
                break;
            case MessageInfo.TYPE_Bonus_left:
                showTime(position, holderBonusLeft.time, messageInfo);
                // Received envelopes show the sender's stored avatar and follow the same claim
                // routing as own ones.
                x.image().bind(holderBonusLeft.ico, mDbMessage.getIcoPahtForDb(messageInfo.getReceiver_id()), Utils.getXimageOption());
                holderBonusLeft.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
                holderBonusLeft.message.setText(Utils.setText(messageInfo.getBonusMessage()));
                holderBonusLeft.back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBonus(messageInfo);
                    }
                });


                holderBonusLeft.ico.setTag(messageInfo.getReceiver_id());
                holderBonusLeft.ico.setOnClickListener(mIcoClick);
                holderBonusLeft.state.setText(messageInfo.getBonusRead() == 1 ? "红包已领取" : "领取红包");

                if (messageInfo.getConversation_type() == 1) {
                    holderBonusLeft.nickName.setVisibility(View.GONE);
                } else {
                    holderBonusLeft.nickName.setVisibility(View.VISIBLE);
                    holderBonusLeft.nickName.setText(AiyouUtils.getRemarkName(messageInfo.getReceiver_id(), mDbMessage.getNameForDb(messageInfo.getReceiver_id(), ChatActivity.receiverId)));
                }
                bindGroupLevel(messageInfo.getReceiver_id(), holderBonusLeft.tvGroupLevelTitle);
                break;
            case MessageInfo.TYPE_Race_Gift:
                // Gift rows have no avatar or name, only a time, a picture, the text and a state
                // label.
                showTime(position, holderRaceGift.time, messageInfo);

                if (TextUtils.equals("Medal", messageInfo.getRaceStarType())) {
                    // Medal image ids 1 to 10 map to imageRes[0] to imageRes[9]. Any other value,
                    // such as 0 or 11, shows imageRes[0].
                    int index = Utils.parseInt(messageInfo.getRaceStarImageId());
                    if (index > 0 && index < 11) {
                        holderRaceGift.image.setImageResource(RaceMedalAdapter.imageRes[index - 1]);
                    } else {
                        holderRaceGift.image.setImageResource(RaceMedalAdapter.imageRes[0]);
                    }
                    // Medals always show the claim label.
                    holderRaceGift.state.setText("点击并领取");
                } else {
                    if (TextUtils.equals("EthnicPay", messageInfo.getRaceStarType())) {
                        holderRaceGift.image.setImageResource(R.mipmap.race_star_pay);
                        // The label switches to the paid text only when raceStarState equals that
                        // text exactly.
                        holderRaceGift.state.setText(TextUtils.equals("已付款", messageInfo.getRaceStarState()) ? "已付款" : "去付款");
                    } else if (TextUtils.equals("Freedom", messageInfo.getRaceStarType()) ||
                            TextUtils.equals("Gift", messageInfo.getRaceStarType())) {
                        holderRaceGift.image.setImageResource(R.mipmap.chat_item_race_star_logo);
                        holderRaceGift.state.setText("点击并领取");
                    } else {
                        // Unknown gift types get the Freedom/Gift picture and label, but the tap
                        // handler below has no action for them.
                        holderRaceGift.state.setText("点击并领取");
                        holderRaceGift.image.setImageResource(R.mipmap.chat_item_race_star_logo);

                    }
                }
                holderRaceGift.text.setText(Utils.setText(messageInfo.getRaceStarContent()));
                holderRaceGift.back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Medal taps open member management with the group id, the creator flag as
                        // 1 or 0, and 1 when mRaceType is RaceType_star. EthnicPay opens the
                        // payment member list, and Freedom and Gift open the gift dialog.
                        if (TextUtils.equals("Medal", messageInfo.getRaceStarType())) {         //勋章
                            Intent intent = new Intent(mActivity, RaceMemberManage.class);
                            intent.putExtra("groupInfoId", mActivity.mRaceGroupInfoId);
                            intent.putExtra("creator", mActivity.mCreator ? 1 : 0);
                            intent.putExtra("isHelpTribe", mActivity.mRaceType == ChatActivity.RaceType_star ? 1 : 0);
                            mActivity.startActivity(intent);
                        } else if (TextUtils.equals("EthnicPay", messageInfo.getRaceStarType())) {   //付款
                            Intent intent = new Intent(mActivity, RaceOutlayMember.class);
                            intent.putExtra("groupInfoId", mActivity.getGroupInfoid());
                            mActivity.startActivity(intent);
                        } else if (TextUtils.equals("Freedom", messageInfo.getRaceStarType()) || TextUtils.equals("Gift", messageInfo.getRaceStarType())) {
                            DialogOpenGift dialogOpenGift = new DialogOpenGift(messageInfo);
                            dialogOpenGift.show(mActivity.getFragmentManager(), "DialogOpenGift");
                        }

                    }
                });
                break;

            case MessageInfo.TYPE_FILE:
                // Own file row: it shows the current user's avatar, and its tap opens the download
                // screen.
                showTime(position, holderFile.time, messageInfo);
                holderFile.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
                x.image().bind(holderFile.icon, ChatActivity.userIco, Utils.getXimageOption());
                holderFile.icon.setTag(ChatActivity.userId);
                holderFile.icon.setOnClickListener(mIcoClick);
                // Upload progress for files reuses the imageUploadProgress field.
                if (messageInfo.getSend_state() == 0) {    //发送中
                    holderFile.progressView.setVisibility(View.VISIBLE);
                    holderFile.progressView.setProgress(messageInfo.getImageUploadProgress());
                } else {
                    holderFile.progressView.setVisibility(View.GONE);
                }

                holderFile.fileName.setText(TextUtils.isEmpty(messageInfo.getFileName()) ? "" : messageInfo.getFileName());
                // A preformatted size string is preferred. Otherwise the numeric size is
                // formatted, so 2048 gives 2KB.
                holderFile.fileSize.setText(TextUtils.isEmpty(messageInfo.getFileSizeF()) ? showLongFileSize(Long.valueOf(messageInfo.getFileSize())) : messageInfo.getFileSizeF());
                setFileCategory(holderFile.fileIcon, messageInfo.getFileName());

                final RevokeLongClick revokeLongClickFile = new RevokeLongClick(holderFile.back, messageInfo, position);
                holderFile.progress.setVisibility(View.GONE);
                holderFile.fail.setVisibility(messageInfo.getSend_state() == 2 ? View.VISIBLE : View.GONE);
                // Type code 22 resends through sendFileMessage.
                reSendMessage(holderFile.fail, messageInfo, 22);
                // onLongClick returns true, so a long press on the card does not also fire the
                // download tap.
                holderFile.back.setOnLongClickListener(revokeLongClickFile);
                holderFile.back.setOnTouchListener(revokeLongClickFile);
                holderFile.back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the download screen with the file's name and remote path.
                        RaceFileDownloadActivity.startActivity(mActivity, messageInfo.getFileName(), messageInfo.getFilePath());
                    }
                });

                break;
            case MessageInfo.TYPE_FILE_LEFT:
                // Received file rows have no progress or retry views, only the name, size, type
                // icon and sender details.
                showTime(position, holderFileLeft.time, messageInfo);
                holderFileLeft.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
                x.image().bind(holderFileLeft.icon, mDbMessage.getIcoPahtForDb(messageInfo.getReceiver_id()), Utils.getXimageOption());
                bindGroupLevel(messageInfo.getReceiver_id(), holderFileLeft.tvGroupLevelTitle);
                holderFileLeft.icon.setTag(messageInfo.getReceiver_id());
                holderFileLeft.icon.setOnClickListener(mIcoClick);
                if (messageInfo.getConversation_type() == 1) {
                    holderFileLeft.nickName.setVisibility(View.GONE);
                } else {
                    holderFileLeft.nickName.setVisibility(View.VISIBLE);
                    holderFileLeft.nickName.setText(AiyouUtils.getRemarkName(messageInfo.getReceiver_id(), mDbMessage.getNameForDb(messageInfo.getReceiver_id(), ChatActivity.receiverId)));
                }

                holderFileLeft.fileName.setText(TextUtils.isEmpty(messageInfo.getFileName()) ? "" : messageInfo.getFileName());
                holderFileLeft.fileSize.setText(TextUtils.isEmpty(messageInfo.getFileSizeF()) ? showLongFileSize(Long.valueOf(messageInfo.getFileSize())) : messageInfo.getFileSizeF());
                setFileCategory(holderFileLeft.fileIcon, messageInfo.getFileName());
                RevokeLongClick revokeLongClickFileLeft = new RevokeLongClick(holderFileLeft.back, messageInfo, position);
                holderFileLeft.back.setOnLongClickListener(revokeLongClickFileLeft);
                holderFileLeft.back.setOnTouchListener(revokeLongClickFileLeft);
                holderFileLeft.back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RaceFileDownloadActivity.startActivity(mActivity, messageInfo.getFileName(), messageInfo.getFilePath());
                    }
                });

                break;

        }
        return convertView;
    }


    /**
     * Picks the icon by the file name's ending, tested case-sensitively and mostly without the
     * dot. For example 'a.docx' gets the word icon but 'A.PDF' matches nothing. Earlier tests win,
     * and a name matching none leaves whatever drawable the view already shows.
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
     * Binary units with integer division. For example 1,572,864 bytes, which is 1.5 MiB, prints
     * 1MB; 2,047 bytes prints 1KB; and 500 prints 500B.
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
     * Works in two passes. First the view's autolink mask lets Linkify find web and phone links
     * while the emoji text is set. Then the URLSpans it made are read back and replaced on the
     * original string by this class's own spans.
     */
    private void setSpanText(TextView view, String text) {
        SpannableString spanString = EmjoyUtils.textToEmjoy(mActivity, text);
        // Setting the mask before setText makes TextView run Linkify on the text as it is set.
        view.setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
        view.setText(spanString);
        CharSequence sequence = view.getText();
        if (sequence instanceof Spannable) {
            Spannable spannable = (Spannable) sequence;
            // The span positions come from the view's copy of the text, which holds the same
            // characters as spanString, so they apply to spanString directly.
            URLSpan[] urlSpans = spannable.getSpans(0, sequence.length(), URLSpan.class);
            for (URLSpan urlSpan : urlSpans) {
                String url = urlSpan.getURL();
                LogUtils.d("urlSpan:"+url);
                // Phone links whose URL is shorter than 10 characters, such as 'tel:12345' with 9,
                // get an inert span drawn like plain text. Longer ones and web links get
                // MyURLSpan.
                if(url != null && url.startsWith("tel") && url.length() < 10) {
                    spanString.setSpan(new MyURLSpanNull(), spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else {
                    MyURLSpan myUrlSpan = new MyURLSpan(urlSpan.getURL());
                    spanString.setSpan(myUrlSpan, spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // The mask is cleared before the second setText so Linkify does not run again and lay
            // its own URL spans back over the custom ones.
            view.setAutoLinkMask(0);
            view.setText(spanString);
        }
    }

    /**
     * Gson target for the bonus check response. Only the nested data.retCode is read for routing.
     * Holds retcode, retmsg and a nested data block with message and retCode.
     */
    public class Info {
        public Data data;
        public String retcode;
        public String retmsg;
        public class Data {
            /**
             * Gson fills this from the response's data.retCode. Codes 200, 203 and 204 open the
             * claim dialog, and any other code opens the detail page.
             */
            public int retCode;
            public String message;
        }
    }

    /**
     * A claimed envelope, with bonusRead 1, goes straight to the detail page. Any other value
     * first checks the envelope's state on the server.
     */
    private void openBonus(MessageInfo mMessageInfo) {
        if(mMessageInfo.getBonusRead() == 1) {
            openBonusDetail(mMessageInfo);
        }else {
            initState(mMessageInfo);
        }
    }

    private void initState(MessageInfo messageInfo) {
        // Shows the activity's loading dialog rather than mLoading, and both callbacks dismiss it.
        mActivity.mLoading.show();
        final ToNetRace mToNetRace = ToNetRace.getInstance();
        mToNetRace.getCheckBonus(mActivity, messageInfo.getBonusPacketId(), new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                mActivity.mLoading.dismiss();
                String netState = response.get();
                LogUtils.d("getCheckBonus:"+netState);

                // A null result or a missing data block opens nothing after the dialog closes.
                Info info = GsonUtils.fromJson(netState, Info.class);
                if (info != null && info.data != null) {
                    if (info.data.retCode == 200 || info.data.retCode == 203 || info.data.retCode == 204) {
                        // The raw response string goes to the dialog along with the message.
                        openBonusTake(messageInfo, netState);
                    }else {
                        openBonusDetail(messageInfo);
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // A network failure only closes the loading dialog.
                mActivity.mLoading.dismiss();
            }
        });
    }

    /**
     * Any exception while the dialog is shown is caught and printed, and the tap then does
     * nothing.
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
        // The whole message goes to the detail page as Gson JSON in an extra.
        intent.putExtra("messageInfo", GsonUtils.toJson(messageInfo));
        mActivity.startActivity(intent);
    }

    private SpannableString setUrl(SpannableString spanString) {
        return null;
    }


    /**
     * The square size comes from the raw sticker name. The like sticker's name is tested first
     * because it also contains the general suffix. At a 1080-pixel width that gives 143 for it,
     * 200 for the other named stickers and 114 for names without the suffix.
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
        // A new LayoutParams on each call, because addRule keeps earlier rules and reused params
        // would carry the other side's placement.
        RelativeLayout.LayoutParams laParams = new RelativeLayout.LayoutParams(rW, rH);
        setParams(laParams, typeImage);
        vImageGif.setLayoutParams(laParams);
    }

    /**
     * Type 3, received, sits below ll_name and right of the avatar with margins of 3% and 4% of
     * the screen width. Type 2, own, sits below the time and left of the avatar with 5% margins.
     * At 1080 pixels that is 32 and 43, and 54 and 54. Other values add no rules.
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
     * Drops the first and last characters of the stored name; sent sticker names start with '['
     * per the resend check. It then searches this class's two tables and EmjoyPagerAdapter3's two,
     * in that order, and returns the first match. Names of length 0 or 1, and names with no match,
     * give 0.
     */
    private int getGifRecId(String imageGif) {
        if(!TextUtils.isEmpty(imageGif) && imageGif.length() > 1) {
            // A three-character input keeps only its middle character, and a two-character input
            // becomes empty and matches nothing.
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
     * When the container has not been laid out yet, so its width is 0, it is measured with an
     * unspecified spec. If that still yields 0, the width falls back to 50 dp.
     */
    public static void setImageGroup(Context context, RelativeLayout mLlUrl, String paths) {
        if(paths == null)
            return;
        // split never returns null. A string of only commas gives an empty array and returns
        // early, while an empty string gives one empty entry and is passed on.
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
     * Same as the overload above, but the caller supplies the pixel width, as getView does with 47
     * dp.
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
     * The race action is offered only when the activity's mTypeEvent is 5. Even then it appears
     * only for text, voice and file rows, photos that are not stickers, and Traveler share cards.
     */
    private boolean isShowType(MessageInfo messageInfo) {
        boolean showType = false;
        if(mActivity.mTypeEvent == 5) {
            if (messageInfo.getMessage_type() == MessageInfo.TYPE_TEXT ||
                    messageInfo.getMessage_type() == MessageInfo.TYPE_TEXT_left ||
                    messageInfo.getMessage_type() == MessageInfo.TYPE_VOICE ||
                    messageInfo.getMessage_type() == MessageInfo.TYPE_VOICE_left ||
                    messageInfo.getMessage_type() == MessageInfo.TYPE_FILE || messageInfo.getMessage_type() == MessageInfo.TYPE_FILE_LEFT) {
                showType = true;
            } else if (messageInfo.getMessage_type() == MessageInfo.TYPE_IMAGE || messageInfo.getMessage_type() == MessageInfo.TYPE_IMAGE_left) {
                if(TextUtils.isEmpty(messageInfo.getImageGif())) {
                    showType = true;
                }
            }else if (messageInfo.getMessage_type() == MessageInfo.TYPE_Share || messageInfo.getMessage_type() == MessageInfo.TYPE_Share_LEFT) {
                if(TextUtils.equals("Traveler", messageInfo.getContenType())) {
                    showType = true;
                }
            }
        }
        return showType;
    }


    private void setHintTogether(HolderHint holderHint, MessageInfo message) {
        // A missing introduction name becomes an empty string so that the fixed sentence still
        // reads through.
        String removeName = TextUtils.isEmpty(message.getIntrodurtion_name()) ? "" : message.getIntrodurtion_name();

        SpannableString spanStr = new SpannableString("系统消息: " + "活动发起人对定制路线"
                + removeName + "进行修改," + "详情请 点击查看>");
        String webUrl = "https://admin.tripapp.example:18811/pelvobex_web_app/webApp/view/tripTogether/trip-together-detail.html?appFrom=android&discussId=" + ChatActivity.receiverId + "&discussType=" + mActivity.mTypeEvent + "&pageFrom=aiyou";
        // The span covers the last five characters, the trailing link text, and draws in blue_top
        // with no underline.
        spanStr.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                if (!TextUtils.isEmpty(webUrl)) {
                    try {
                        // The activity is looked up by class name. If it is absent, the exception
                        // is caught and nothing opens.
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
        holderHint.hint.setMovementMethod(LinkMovementMethod.getInstance());
        holderHint.hint.setHighlightColor(0);
    }

    private void setHintHistory(HolderHint holderHint) {
        String title;
        // A positive mRaceType selects one group word and anything else selects the other. The
        // word appears three times in the prompt.
        if (mActivity.mRaceType > 0) {
            title = "族群";
        } else {
            title = "活动组";
        }
        SpannableString spanStr = new SpannableString("欢迎进入"+title + ChatActivity.receiverName + "！ 现在开始与"+title+"的成员进行对话吧！ 你也可查看"+title+"过往的聊天记录。 查看记录>");
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // With more than 30 rows the tap only removes row 0 and refreshes. With 30 or
                // fewer it fetches page 1 of up to 50 history messages.
                if (getCount() > 30) {
                    mMessageInfo.remove(0);
                    notifyDataSetChanged();
                } else {
                    mLoading.show();
                    // Requests page 1 with a size of 50 for the conversation
                    // ChatActivity.receiverId.
                    RongUser.getInstance().getHistoryMessage(mActivity, 0, ChatActivity.receiverId, 1, 50, new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) throws JSONException {
                            mLoading.dismiss();
                            String updateStr = response.get();
                            LogUtils.ld("getHistoryMessage:Adapter:"+ updateStr);
                            if (!TextUtils.isEmpty(updateStr)) {
                                // getJSONObject and getJSONArray throw when a key is missing. The
                                // JSONException then leaves onSucceed after the dialog has already
                                // been dismissed.
                                JSONObject jo = new JSONObject(updateStr);
                                JSONObject jObject = jo.getJSONObject("data");
                                if (jObject != null) {
                                    JSONArray jArray = jObject.getJSONArray("dataList");
                                    if (jArray != null) {
                                        ArrayList<MessageInfo> messageInfos = new ArrayList<MessageInfo>();
                                        ArrayList<MessageInfo> revokeList = new ArrayList<MessageInfo>();
                                        // Each record becomes a row, except revoke commands, which
                                        // go to revokeList.
                                        for (int i=0; i<jArray.length(); i++) {
                                            JSONObject historyItem =  jArray.getJSONObject(i);
                                            setHistoryList(messageInfos, historyItem, revokeList);
                                        }
                                        LogUtils.d("setHistoryList:messageInfos:", messageInfos);
                                        LogUtils.d("setHistoryList:revokeList:", revokeList);
                                        // mark revoked messages by matching uuid
                                        for (int i=0; i<revokeList.size(); i++) {
                                            // Each revoke entry marks the first row with the same
                                            // uuid as revoked and copies the revoker's name. A
                                            // revoke whose uuid matches no row is dropped.
                                            MessageInfo messageInfo = revokeList.get(i);
                                            String uuid = messageInfo.getUuid();
                                            for(int j=0; j<messageInfos.size(); j++) {
                                                MessageInfo messageInfoLocal = messageInfos.get(j);
                                                if(TextUtils.equals(messageInfoLocal.getUuid(), uuid)) {
                                                    messageInfoLocal.setMessage_type(MessageInfo.TYPE_Revoke);
                                                    messageInfoLocal.setRevokeName(messageInfo.getRevokeName());
                                                    break;
                                                }
                                            }
                                        }
                                        // With no usable history, a hint row is appended to the
                                        // current list without clearing it. Otherwise the list is
                                        // replaced by the fetched rows in the reverse of the
                                        // server's order.
                                        if(messageInfos.size() == 0) {
                                            MessageInfo messageInfoLocal = new MessageInfo();
                                            messageInfoLocal.setMessage_type(MessageInfo.TYPE_hint);
                                            messageInfoLocal.setText("亲,该活动组没有聊天记录,你来说两句吧!");
                                            mMessageInfo.add(messageInfoLocal);
                                        }else {
                                            mMessageInfo.clear();
                                            mMessageInfo.addAll(messageInfos);
                                            Collections.reverse(mMessageInfo);
                                        }
                                        // Then the stored group messages for this conversation are
                                        // deleted, and every row now in the list, an appended hint
                                        // included, is saved again.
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


    /**
     * 与上一条消息间隔不足3分钟时隐藏时间
     */
    private void showTime(int position, TextView time, MessageInfo messageInfo) {
        // Compares with the row just above; 180,000 ms is three minutes. A row sent 2 min 59 s
        // after the previous one hides its time, and one sent 3 min after shows it. The first row
        // always shows its time.
        if (position > 0) {
            MessageInfo msgPre = mMessageInfo.get(position - 1);
            if (messageInfo.getSend_time() - msgPre.getSend_time() < 180000L) {
                time.setVisibility(View.GONE);
            } else {
                time.setVisibility(View.VISIBLE);
            }
        } else {
            time.setVisibility(View.VISIBLE);
        }
    }

    private void saveSenderNameAndIcoToDb(String senderUserId, String groupId, JSONObject extra) {
        // Passes the sender id, the group id and the record's extra JSON to the
        // RongMessageReceiveListener method of the same name.
        RongMessageReceiveListener.saveSenderNameAndIcoToDb(mActivity, senderUserId, groupId, extra);
    }

    /**
     * Turns one server history record into a row appended to messageInfos, or, for a revoke
     * command, into an entry in revokeList. Direction comes from comparing senderId with the
     * current user, and receiver_id stores the sender's id. Each row gets the GROUP conversation
     * type, send state 1 and an unread count of 0. Unknown types and unknown command names add
     * nothing.
     */
    public void setHistoryList(ArrayList<MessageInfo> messageInfos, JSONObject jsonObject, ArrayList<MessageInfo> revokeList) {
        try {
            LogUtils.d("setHistoryListItem:" + jsonObject.toString());
            // getString and getLong throw when a field is missing. The JSONException is caught at
            // the end and the record is skipped.
            String type = jsonObject.getString("type");
            String senderId = jsonObject.getString("senderId");
            String groupId = jsonObject.getString("receiverId");
            long sendTime = jsonObject.getLong("sendTime");
            String msgContentString = jsonObject.getString("msgContent");
            JSONObject msgContent = new JSONObject(msgContentString);
            boolean isSender = TextUtils.equals(senderId, ChatActivity.userId);
            if (TextUtils.equals(type, "RC:TxtMsg")) {
                MessageInfo messageInfo = new MessageInfo();
                String extra = msgContent.optString("extra");
                // The extra must itself be JSON text. An empty or missing extra throws here and
                // the record is skipped.
                JSONObject extraObject = new JSONObject(extra);
                String uuid = extraObject.optString("uuid");
                saveSenderNameAndIcoToDb(senderId, groupId, extraObject);
                messageInfo.setUuid(uuid);
                messageInfo.setUserId(ChatActivity.userId);
                messageInfo.setReceiver_id(senderId);
                messageInfo.setConversation_type(Conversation.ConversationType.GROUP.getValue());
                messageInfo.setMessage_type(isSender ? MessageInfo.TYPE_TEXT : MessageInfo.TYPE_TEXT_left);
                messageInfo.setText(msgContent.optString("content"));
                messageInfo.setSend_time(sendTime);
                messageInfo.setNo_read(0);
                messageInfo.setGroup_id(groupId);
                messageInfo.setSend_state(1);
                messageInfos.add(messageInfo);
            } else if (TextUtils.equals(type, "RC:ImgTextMsg")) {
                MessageInfo messageInfo = new MessageInfo();
                String extra = msgContent.optString("extra");
                JSONObject extraObject = new JSONObject(extra);
                String uuid = extraObject.optString("uuid");
                saveSenderNameAndIcoToDb(senderId, groupId, extraObject);
                messageInfo.setUuid(uuid);
                messageInfo.setImageUrl(msgContent.optString("imageUri"));
                messageInfo.setImageGif(msgContent.optString("url"));
                messageInfo.setUserId(ChatActivity.userId);
                messageInfo.setReceiver_id(senderId);
                messageInfo.setConversation_type(Conversation.ConversationType.GROUP.getValue());
                messageInfo.setMessage_type(isSender ? MessageInfo.TYPE_IMAGE : MessageInfo.TYPE_IMAGE_left);
                messageInfo.setGroup_id(groupId);
                messageInfo.setSend_time(sendTime);
                messageInfo.setNo_read(0);
                messageInfo.setSend_state(1);
                messageInfos.add(messageInfo);
            } else if (TextUtils.equals(type, "RC:FileMsg")) {
                MessageInfo messageInfo = new MessageInfo();
                String extra = msgContent.optString("extra");
                JSONObject extraObject = new JSONObject(extra);
                String uuid = extraObject.optString("uuid");
                saveSenderNameAndIcoToDb(senderId, groupId, extraObject);
                messageInfo.setText("文件");
                // File fields are read inside their own catch, so a failure there still adds the
                // row with whatever was set.
                try {
                    messageInfo.setFileName(msgContent.optString("name"));
                    messageInfo.setFileSize(msgContent.optInt("size"));
                    // The size is formatted once here, so 2048 becomes 2KB and getView can show it
                    // directly.
                    messageInfo.setFileSizeF(showLongFileSize((long) msgContent.optInt("size")));
                    messageInfo.setFilePath(msgContent.optString("fileUrl"));
                    messageInfo.setFileType(msgContent.optString("type"));
                } catch (Exception e) {
                }
                messageInfo.setUuid(uuid);
                messageInfo.setUserId(ChatActivity.userId);
                messageInfo.setReceiver_id(senderId);
                messageInfo.setConversation_type(Conversation.ConversationType.GROUP.getValue());
                messageInfo.setMessage_type(isSender ? MessageInfo.TYPE_FILE : MessageInfo.TYPE_FILE_LEFT);
                messageInfo.setGroup_id(groupId);
                messageInfo.setSend_time(sendTime);
                messageInfo.setNo_read(0);
                messageInfo.setSend_state(1);
                messageInfos.add(messageInfo);
            } else if (TextUtils.equals(type, "RC:LBSMsg")) {
                MessageInfo messageInfo = new MessageInfo();
                String extra = msgContent.optString("extra");
                JSONObject extraObject = new JSONObject(extra);
                String uuid = extraObject.optString("uuid");
                saveSenderNameAndIcoToDb(senderId, groupId, extraObject);
                messageInfo.setUuid(uuid);
                // Latitude and longitude are required. A missing one throws and the record is
                // skipped.
                messageInfo.setLatitude(msgContent.getDouble("latitude"));
                messageInfo.setLongitude(msgContent.getDouble("longitude"));
                messageInfo.setAddress(msgContent.optString("poi"));
                messageInfo.setGroup_id(groupId);
                messageInfo.setUserId(ChatActivity.userId);
                messageInfo.setReceiver_id(senderId);
                messageInfo.setConversation_type(Conversation.ConversationType.GROUP.getValue());
                messageInfo.setMessage_type(isSender ? MessageInfo.TYPE_LOCATION : MessageInfo.TYPE_LOCATION_lEFT);
                messageInfo.setSend_time(sendTime);
                messageInfo.setNo_read(0);
                messageInfo.setSend_state(1);
                messageInfos.add(messageInfo);
            } else if (TextUtils.equals(type, "RC:VcMsg")) {
                MessageInfo messageInfo = new MessageInfo();
                String extra = msgContent.optString("extra");
                JSONObject extraObject = new JSONObject(extra);
                saveSenderNameAndIcoToDb(senderId, groupId, extraObject);
                String uuid = extraObject.optString("uuid");
                messageInfo.setUuid(uuid);
                // The voice content is Base64 audio. It is written to the app's files directory
                // under the current user id followed by the send time, with an .amr ending, and
                // the row points to that file.
                byte[] contents = Base64.decode(msgContent.optString("content").getBytes(), Base64.DEFAULT);
                String path = Utils.byte2File(contents, mActivity.getFilesDir().getAbsolutePath(), ChatActivity.userId + sendTime + ".amr");
                messageInfo.setVoiceUrl(path);
                // Duration is required, and a missing one skips the record.
                messageInfo.setVoiceTime(msgContent.getInt("duration"));
                messageInfo.setUserId(ChatActivity.userId);
                messageInfo.setReceiver_id(senderId);
                messageInfo.setConversation_type(Conversation.ConversationType.GROUP.getValue());
                messageInfo.setMessage_type(isSender ? MessageInfo.TYPE_VOICE : MessageInfo.TYPE_VOICE_left);
                messageInfo.setGroup_id(groupId);
                messageInfo.setSend_time(sendTime);
                messageInfo.setNo_read(0);
                messageInfo.setSend_state(1);
                messageInfos.add(messageInfo);
            } else if (TextUtils.equals(type, "RC:CmdMsg")) {
                // A command message carries a name that picks the row type and a data JSON string
                // with the details.
                String name = msgContent.optString("name");
                JSONObject dataObject = new JSONObject(msgContent.optString("data"));
                // Unlike the other kinds, the extra is read from the outer record, and null is
                // passed when it is absent.
                saveSenderNameAndIcoToDb(senderId, groupId, jsonObject.optJSONObject("extra"));
                MessageInfo messageInfo = new MessageInfo();
                messageInfo.setUserId(ChatActivity.userId);
                messageInfo.setReceiver_id(senderId);
                messageInfo.setConversation_type(Conversation.ConversationType.GROUP.getValue());
                messageInfo.setGroup_id(groupId);
                messageInfo.setSend_time(sendTime);
                messageInfo.setNo_read(0);
                messageInfo.setSend_state(1);
                // The uuid comes from the command data, which is what revoke matching compares.
                messageInfo.setUuid(dataObject.optString("uuid"));
                if (TextUtils.equals(name, "Share")) {
                    messageInfo.setMessage_type(isSender ? MessageInfo.TYPE_Share : MessageInfo.TYPE_Share_LEFT);
                    messageInfo.setContenType(dataObject.optString("type"));
                    // Group-card and DZ shares fill their own fields; all other shares fill the
                    // generic share fields.
                    if (TextUtils.equals("GroupCard", messageInfo.getShareType())) {
                        messageInfo.setGroupCardId(dataObject.optString("shareGroupId"));
                        messageInfo.setGroupCardUserId(dataObject.optString("shareUserId"));
                        messageInfo.setGroupCardName(dataObject.optString("shareGroupName"));
                        messageInfo.setGroupCardImageUrl(dataObject.optString("shareGroupImage"));
                    } else if (TextUtils.equals("DZ", messageInfo.getShareType())) {
                        messageInfo.setImageUrl(dataObject.optString("image"));
                        messageInfo.setText(dataObject.optString("content"));
                        messageInfo.setSender(dataObject.optString("sender"));
                        messageInfo.setWebUrl(dataObject.optString("url"));
                        messageInfo.setLineId(dataObject.optString("lineId"));
                        messageInfo.setShareTitle(dataObject.optString("title"));
                    } else {
                        messageInfo.setShareImageUrl(dataObject.optString("image"));
                        messageInfo.setShareContent(dataObject.optString("content"));
                        messageInfo.setShareSender(dataObject.optString("sender"));
                        messageInfo.setShareTitle(dataObject.optString("title"));
                        messageInfo.setShareRedId(dataObject.optString("recId"));
                    }
                    messageInfos.add(messageInfo);
                } else if (TextUtils.equals(name, "GoldEgg")) {
                    // Only the row type is set; no egg count or note is read from the data.
                    messageInfo.setMessage_type(isSender ? MessageInfo.TYPE_EGG : MessageInfo.TYPE_EGG_LEFT);
                    messageInfos.add(messageInfo);
                } else if (TextUtils.equals(name, "introduction")) {
                    messageInfo.setMessage_type(isSender ? MessageInfo.TYPE_Introduction : MessageInfo.TYPE_Introduction_LEFT);
                    String userId = dataObject.optString("userId");
                    String portraitUri = dataObject.optString("portraitUri");
                    String nameI = dataObject.optString("name");
                    messageInfo.setIntrodurtion_name(nameI);
                    messageInfo.setIntrodurtion_id(userId);
                    messageInfo.setIntrodurtion_image(portraitUri);
                    messageInfos.add(messageInfo);
                } else if (TextUtils.equals(name, "Call")) {
                    // Call commands become text rows, and the mentioned nicknames are kept as
                    // JSON.
                    messageInfo.setMessage_type(isSender ? MessageInfo.TYPE_TEXT : MessageInfo.TYPE_TEXT_left);
                    AteiMessageData atei = GsonUtils.fromJson(dataObject.toString(), AteiMessageData.class);
                    if (atei != null) {
                        messageInfo.setText(atei.content);
                        messageInfo.setAteiNikeName(GsonUtils.toJson(atei.nicknames));
                    }
                    messageInfos.add(messageInfo);
                } else if (TextUtils.equals(name, "RedEnvelope")) {
                    messageInfo.setMessage_type(isSender ? MessageInfo.TYPE_Bonus : MessageInfo.TYPE_Bonus_left);
                    messageInfo.setBonusMessage(dataObject.optString("message"));
                    messageInfo.setBonusPacketId(Utils.parseInt(dataObject.optString("packetId")));
                    messageInfos.add(messageInfo);
                } else if (TextUtils.equals(name, "Together")) {
                    // Together commands become hint rows. The title goes into the introduction
                    // name, which setHintTogether shows.
                    messageInfo.setMessage_type(MessageInfo.TYPE_hint);
                    messageInfo.setText(dataObject.optString("content"));
                    String title = dataObject.optString("title");
                    messageInfo.setIntrodurtion_name(title);
                    messageInfos.add(messageInfo);
                } else if (TextUtils.equals(name, "GrayBar")) {
                    messageInfo.setMessage_type(MessageInfo.TYPE_notify_bar);
                    CreateGroupMessageData notify = GsonUtils.fromJson(dataObject.toString(), CreateGroupMessageData.class);
                    messageInfo.setNotifyContent(notify.content);
                    messageInfo.setNotifyGroupId(notify.groupId);
                    messageInfo.setNotifyHandlerUserId(notify.handlerUserId);
                    messageInfo.setNotifyNickName(notify.nickName);
                    messageInfo.setNotifyType(notify.type);
                    messageInfo.setNotifyTargetNickName(notify.targetNickName);
                    messageInfo.setNotifyTargetUserId(notify.targetUserId);
                    messageInfo.setUuid(notify.uuid);
                    messageInfos.add(messageInfo);
                } else if (TextUtils.equals(name, "FreedomOrGift")) {
                    // A gift command becomes a gift row. Its type, image id, content and recId
                    // come from RaceGiftInfo.
                    messageInfo.setMessage_type(MessageInfo.TYPE_Race_Gift);
                    RaceGiftInfo gift = GsonUtils.fromJson(dataObject.toString(), RaceGiftInfo.class);
                    if (gift != null) {
                        messageInfo.setRaceStarContent(gift.content);
                        messageInfo.setRaceStarType(gift.type);
                        messageInfo.setRaceStarImageId(gift.image);
                        messageInfo.setRaceStarRecId(gift.recId);
                    }
                    messageInfos.add(messageInfo);
                } else if (TextUtils.equals(name, "Revoke")) {
                    // Revoke commands are not rows themselves. The history load uses them to mark
                    // the message that has the same uuid.
                    messageInfo.setMessage_type(MessageInfo.TYPE_Revoke);
                    messageInfo.setRevokeName(dataObject.optString("nikeName"));
                    messageInfo.setMessage_type(MessageInfo.TYPE_Revoke);
                    revokeList.add(messageInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击图片 查看所有图片
     */
    private void seeAllImageViewPager(int position, ImageView imageView) {
        // Only an image already loaded as a BitmapDrawable opens the viewer; otherwise a toast is
        // shown.
        Drawable drawable = imageView.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            Utils.toast(mActivity, "没有图片!");
        } else {
            ArrayList<String> strings = new ArrayList<>();
            ArrayList<String> sizes = new ArrayList<>();
            int starPos = 0;
            // Collects each image row's URL and size in list order, sticker rows included, and
            // notes where the tapped row falls. For example, rows text, image, text, image with a
            // tap on the last give two URLs and start index 1.
            for (int i = 0; i < mMessageInfo.size(); i++) {
                MessageInfo msgInfo = mMessageInfo.get(i);
                int message_type = msgInfo.getMessage_type();
                if (message_type == MessageInfo.TYPE_IMAGE || message_type == MessageInfo.TYPE_IMAGE_left) {
                    strings.add(msgInfo.getImageUrl());
                    sizes.add(msgInfo.getImageSize());
                    if (i == position) {
                        starPos = strings.size() - 1;
                    }
                }
            }
            Intent intent = new Intent(mActivity, ZoomImageActivity.class);
            intent.putStringArrayListExtra("ImageList", strings);
            intent.putStringArrayListExtra("sizes", sizes);
            intent.putExtra("position", starPos);
            intent.putExtra("showIndex", true);
            mActivity.startActivity(intent);
        }
    }

    /**
     * 点击重发消息
     */
    private void reSendMessage(ImageView iv, final MessageInfo messageInfo, final int typeText) {
        // 只有发送失败才可以点击重发
        if (messageInfo.getSend_state() == 2) {
            // The confirm dialog's positive button resends the message; cancel does nothing.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(mActivity).setMessage("确定重发?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // State 0 plus a refresh redraws the row as sending before the send
                            // call runs.
                            messageInfo.setSend_state(0);
                            ChatListAdapter.this.notifyDataSetChanged();
                            // typeText is the sender-side type code. Only 0, 2, 4, 6, 10, 14 and
                            // 22 are sent again; the only share card this chat sends is the group
                            // card.
                            switch (typeText) {
                                case 4:
                                    mActivity.sendVoiceToService(messageInfo);
                                    break;
                                case 2:
                                    // Stickers, whose names start with '[', go through the gif
                                    // sender; anything else is uploaded as a photo.
                                    if (TextUtils.isEmpty(messageInfo.getImageGif()) || !messageInfo.getImageGif().startsWith("[")) {
                                        mActivity.sendImageToService(messageInfo);
                                    } else {
                                        mActivity.sendImageGifMessage(messageInfo);
                                    }

                                    break;
                                case 6:
                                    mActivity.sendLocationToService(messageInfo);
                                    break;
                                case 10:
                                    mActivity.sendIntroductionMessage(messageInfo);
                                    break;
                                case 14:
                                    mActivity.sendGroupInfoMessage(messageInfo);
                                    break;
                                case 0:
                                    mActivity.sendSingleMessage(messageInfo);
                                    break;
                                case 22:
                                    mActivity.sendFileMessage(messageInfo);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).setNegativeButton("取消", null).show();
                }
            });
        } else {
            // Rows that did not fail clear the listener, so a recycled icon from a failed row
            // cannot resend this message.
            iv.setOnClickListener(null);
        }
    }

    /**
     * 播放语音
     */
    private void palyerVoice(String voiceUrl, View v, int left) {
        // The tapped view must be an ImageView. It and the direction flag are passed to
        // RecordUtils along with the file path.
        RecordUtils.getInstance(mActivity).playerRecord(voiceUrl, (ImageView) v, left);
    }

    /**
     * When both legs are present, the return-trip screen opens with json and json2. With only the
     * outbound leg the one-way screen opens, and with no outbound leg nothing happens. Bad JSON
     * and a missing class are both caught.
     */
    private void openAirTicket( String extra){
        if(!TextUtils.isEmpty(extra)){
            try {
                JSONObject extraObj = new JSONObject(extra);
                String goJson = extraObj.optString( "goJson");
                String backJson = extraObj.optString( "backJson");
                if (!TextUtils.isEmpty(goJson) && !TextUtils.isEmpty(backJson)) {
                    //未安装时不能启动
                    Class aClass = Class.forName("com.pelvobex.airticket.activity.TicketTwoAirActivity");
                    Intent intent = new Intent(mActivity, aClass);
                    intent.putExtra("json",goJson);
                    intent.putExtra("json2", backJson);
                    mActivity.startActivity(intent);
                } else if (!TextUtils.isEmpty(goJson)) {
                    //未安装时不能启动
                    Class aClass = Class.forName("com.pelvobex.airticket.activity.TicketSingleAirActivity");
                    Intent intent = new Intent(mActivity, aClass);
                    intent.putExtra("json",goJson);
                    mActivity.startActivity(intent);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Resets the text color and padding, 5 dp at the sides and 1 dp top and bottom, on every call,
     * then looks the sender up in membersMap. The two leader roles always show their own badge.
     * Other members show a grade badge only when isShowGroupLevel is on and the grade name is not
     * empty.
     */
    private void bindGroupLevel(String roomId, TextView tvGroupLevelTitle) {
        // In layouts without the tv_group_level view the field is null, and all of this is
        // skipped.
        if (tvGroupLevelTitle != null) {
            tvGroupLevelTitle.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            tvGroupLevelTitle.setPadding(Utils.dp2px(mActivity,5),Utils.dp2px(mActivity,1),Utils.dp2px(mActivity,5),Utils.dp2px(mActivity,1));
            if (membersMap == null) {
                tvGroupLevelTitle.setVisibility(View.GONE);
            } else {
                RaceMemberInfo.GroupMembers member = membersMap.get(roomId);
                if (member == null) {
                    tvGroupLevelTitle.setVisibility(View.GONE);
                } else if (member.groupRoles.equals("族长")) {
                    tvGroupLevelTitle.setVisibility(View.VISIBLE);
                    tvGroupLevelTitle.setBackgroundResource(R.drawable.shape_member_level_title_zuzhang);
                    tvGroupLevelTitle.setText(member.groupRoles);
                } else if (member.groupRoles.equals("长老")) {
                    tvGroupLevelTitle.setVisibility(View.VISIBLE);
                    tvGroupLevelTitle.setBackgroundResource(R.drawable.shape_member_level_title_zhanglao);
                    tvGroupLevelTitle.setText(member.groupRoles);
                } else {
                    if (!isShowGroupLevel) {
                        tvGroupLevelTitle.setVisibility(View.GONE);
                    } else {
                        if (TextUtils.isEmpty(member.memberGradeName)) {
                            tvGroupLevelTitle.setVisibility(View.GONE);
                        } else {
                            tvGroupLevelTitle.setVisibility(View.VISIBLE);
                            tvGroupLevelTitle.setText(member.memberGradeName);
                            // Grade values 1 to 6 pick matching backgrounds. Any other value, such
                            // as 0 or 7, uses the level 1 background.
                            switch (member.memberGradeValue) {
                                case 1:
                                    tvGroupLevelTitle.setBackgroundResource(R.drawable.shape_member_level_title_level1);
                                    break;
                                case 2:
                                    tvGroupLevelTitle.setBackgroundResource(R.drawable.shape_member_level_title_level2);
                                    break;
                                case 3:
                                    tvGroupLevelTitle.setBackgroundResource(R.drawable.shape_member_level_title_level3);
                                    break;
                                case 4:
                                    tvGroupLevelTitle.setBackgroundResource(R.drawable.shape_member_level_title_level4);
                                    break;
                                case 5:
                                    tvGroupLevelTitle.setBackgroundResource(R.drawable.shape_member_level_title_level5);
                                    break;
                                case 6:
                                    tvGroupLevelTitle.setBackgroundResource(R.drawable.shape_member_level_title_level6);
                                    break;
                                default:
                                    tvGroupLevelTitle.setBackgroundResource(R.drawable.shape_member_level_title_level1);
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Holders whose names end in Left extend BaseHolderLeft, so they also carry the group badge
     * view and can be passed to bindGroupLevel. The holders without that suffix have no badge
     * field.
     * Holder for received files (type 23). It has no progress or failure views, so nothing is
     * resent from it.
     */
    static class HolderFileLeft extends BaseHolderLeft {
        ImageView icon;
        TextView time;
        TextView fileName;
        TextView nickName;
        TextView fileSize;
        View back;
        ImageView fileIcon;

        /**
         * super(view) fills tvGroupLevelTitle from the same row before the file views are found.
         */
        HolderFileLeft(View view) {
            super(view);
            time = (TextView)view.findViewById(R.id.message_item_time);
            icon = (ImageView)view.findViewById(R.id.message_item_ico);
            fileIcon = (ImageView)view.findViewById(R.id.message_file_icon);
            fileName = (TextView)view.findViewById(R.id.message_file_name);
            fileSize = (TextView)view.findViewById(R.id.message_file_size);
            nickName = (TextView)view.findViewById(R.id.message_item_nickname);
            back = view.findViewById(R.id.back);
        }
    }

    /**
     * Unlike HolderFileLeft, this holder has fail, progress and progressView, and it has no
     * nickName or badge.
     * Holder for own file rows (type 22). progressView shows upload progress, while the plain
     * ProgressBar is always hidden on bind.
     */
    static class HolderFile {
        ImageView icon;
        TextView time;
        TextView fileName;
        TextView fileSize;
        View back;
        ImageView fileIcon;
        ImageView fail;
        ProgressBar progress;
        ImageProgressView progressView;

        HolderFile(View view) {
            time = (TextView)view.findViewById(R.id.message_item_time);
            icon = (ImageView)view.findViewById(R.id.message_item_ico);
            fileIcon = (ImageView)view.findViewById(R.id.message_file_icon);
            fileName = (TextView)view.findViewById(R.id.message_file_name);
            fileSize = (TextView)view.findViewById(R.id.message_file_size);
            progressView = (ImageProgressView)view.findViewById(R.id.message_item_image_progress);
            back = view.findViewById(R.id.back);
            progress = (ProgressBar)view.findViewById(R.id.message_item_progress);
            fail = (ImageView)view.findViewById(R.id.message_item_fail);
        }
    }

    /**
     * Notify rows carry only text and the bonus view, with no time, avatar or badge.
     * Holder for notify rows (type 17). bonus is shown only for RedEnvelope.
     */
    static class HolderNotify {
        TextView text;
        View bonus;

        HolderNotify(View view) {
            text = (TextView)view.findViewById(R.id.message_item_text);
            bonus = view.findViewById(R.id.message_item_bonus);
        }
    }

    /**
     * The background here comes from message_item_back_layout, not from message_item_back as in
     * the bonus and egg holders.
     * Holder for type 21. back is the outer layout and takes the tap.
     */
    static class HolderRaceGift {
        TextView time;
        TextView text;
        ImageView image;
        View back;
        TextView state;

        HolderRaceGift(View view) {
            time = (TextView)view.findViewById(R.id.message_item_time);
            image = (ImageView)view.findViewById(R.id.message_item_image);
            text = (TextView)view.findViewById(R.id.message_item_title);
            back = view.findViewById(R.id.message_item_back_layout);
            state = (TextView)view.findViewById(R.id.message_item_state);
        }
    }

    /**
     * Holder for revoked rows, with only the time and the revoke text.
     */
    static class HolderRevoke {
        TextView time;
        TextView revokeMsg;

        HolderRevoke(View view) {
            time = (TextView)view.findViewById(R.id.message_item_time);
            revokeMsg = (TextView)view.findViewById(R.id.message_item_revoke);
        }
    }

    /**
     * Holder for the friend-verification notice: one TextView that carries the clickable span.
     */
    static class HolderError {
        TextView error;

        HolderError(View view) {
            error = (TextView)view.findViewById(R.id.message_item_error);
        }
    }

    /**
     * The hint row reuses the message_item_error id, the same one HolderError reads. Any layout
     * used for hints must declare that id.
     * Holder for type 13. It shares the error layout and the message_item_error view with
     * HolderError.
     */
    static class HolderHint {
        TextView hint;

        HolderHint(View view) {
            hint = (TextView)view.findViewById(R.id.message_item_error);
        }
    }

    /**
     * back is cast to ImageView here, so message_item_back in this layout must be an ImageView or
     * a subclass of it.
     * Holder for own red-envelope rows (type 19). progress and fail are hidden on every bind.
     */
    static class HolderBonus {
        TextView time;
        ImageView ico;
        TextView message;
        ImageView back;
        TextView state;
        ImageView fail;
        ProgressBar progress;

        HolderBonus(View view) {
            time = (TextView)view.findViewById(R.id.message_item_time);
            ico = (ImageView)view.findViewById(R.id.message_item_ico);
            message = (TextView)view.findViewById(R.id.message_item_message);
            back = (ImageView)view.findViewById(R.id.message_item_back);
            state = (TextView)view.findViewById(R.id.message_item_state);
            fail = (ImageView)view.findViewById(R.id.message_item_fail);
            progress = (ProgressBar)view.findViewById(R.id.message_item_progress);
        }
    }

    /**
     * Received red envelopes have no fail or progress views, so nothing is resent from them.
     */
    static class HolderBonusLeft extends BaseHolderLeft {
        TextView nickName;
        TextView message;
        TextView state;
        TextView time;
        ImageView ico;
        ImageView back;

        HolderBonusLeft(View view) {
            super(view);
            nickName = (TextView)view.findViewById(R.id.message_item_nickname);
            message = (TextView)view.findViewById(R.id.message_item_message);
            state = (TextView)view.findViewById(R.id.message_item_state);
            time = (TextView)view.findViewById(R.id.message_item_time);
            ico = (ImageView)view.findViewById(R.id.message_item_ico);
            back = (ImageView)view.findViewById(R.id.message_item_back);
        }
    }

    /**
     * Received introduction card. back is the card view that carries the introduced user's id as
     * its tag.
     */
    static class HolderIntroductionLeft extends BaseHolderLeft {
        TextView nickName;
        TextView name;
        TextView time;
        ImageView ico;
        ImageView image;
        ImageView back;
        ImageView fail;
        ProgressBar progress;

        HolderIntroductionLeft(View view) {
            super(view);
            nickName = (TextView)view.findViewById(R.id.message_item_nickname);
            name = (TextView)view.findViewById(R.id.message_item_name);
            time = (TextView)view.findViewById(R.id.message_item_time);
            ico = (ImageView)view.findViewById(R.id.message_item_ico);
            image = (ImageView)view.findViewById(R.id.message_item_image);
            back = (ImageView)view.findViewById(R.id.message_item_back);
            fail = (ImageView)view.findViewById(R.id.message_item_fail);
            progress = (ProgressBar)view.findViewById(R.id.message_item_progress);
        }
    }

    /**
     * backgroud is message_item_back_layout, the view that takes taps and long presses on received
     * cards.
     */
    static class HolderShareLeft extends BaseHolderLeft {
        ImageView ico;
        TextView time;
        TextView title;
        TextView titleStar;
        ImageView imageStar;
        TextView content;
        TextView nickName;
        ImageView image;
        ImageView imageBig;
        View backgroud;
        RelativeLayout imageGroup;
        /**
         * imageLayout is the inner container that setImageGroup draws the avatar collage into.
         * imageGroup is the outer one whose visibility is toggled.
         */
        RelativeLayout imageLayout;

        HolderShareLeft(View view) {
            super(view);
            ico = (ImageView)view.findViewById(R.id.message_item_ico);
            time = (TextView)view.findViewById(R.id.message_item_time);
            title = (TextView)view.findViewById(R.id.message_item_title);
            titleStar = (TextView) view.findViewById(R.id.message_item_title_star);
            imageStar = (ImageView) view.findViewById(R.id.message_item_image_star);
            content = (TextView)view.findViewById(R.id.message_item_content);
            nickName = (TextView)view.findViewById(R.id.message_item_nickname);
            image = (ImageView)view.findViewById(R.id.message_item_image);
            imageBig = (ImageView)view.findViewById(R.id.message_item_image_big);
            backgroud = view.findViewById(R.id.message_item_back_layout);
            imageGroup = (RelativeLayout)view.findViewById(R.id.message_item_image_group);
            imageLayout = (RelativeLayout)view.findViewById(R.id.message_item_image_group_layout);
        }
    }

    /**
     * back is the card's outer layout. image, imageBig and imageStar are the three picture styles
     * that a card variant chooses among.
     */
    static class HolderShare {
        ImageView ico;
        TextView time;
        TextView content;
        TextView title;
        ImageView fail;
        ProgressBar progress;
        ImageView image;
        ImageView imageBig;
        View back;
        RelativeLayout imageGroup;
        RelativeLayout imageLayout;
        TextView titleStar;
        ImageView imageStar;

        HolderShare(View view) {
            ico = (ImageView)view.findViewById(R.id.message_item_ico);
            time = (TextView)view.findViewById(R.id.message_item_time);
            content = (TextView)view.findViewById(R.id.message_item_content);
            title = (TextView)view.findViewById(R.id.message_item_title);
            fail = (ImageView)view.findViewById(R.id.message_item_fail);
            progress = (ProgressBar)view.findViewById(R.id.message_item_progress);
            image = (ImageView)view.findViewById(R.id.message_item_image);
            imageBig = (ImageView)view.findViewById(R.id.message_item_image_big);
            back = view.findViewById(R.id.message_item_back_layout);
            imageGroup = (RelativeLayout)view.findViewById(R.id.message_item_image_group);
            imageLayout = (RelativeLayout)view.findViewById(R.id.message_item_image_group_layout);
            titleStar = (TextView) view.findViewById(R.id.message_item_title_star);
            imageStar = (ImageView) view.findViewById(R.id.message_item_image_star);
        }
    }

    /**
     * Own introduction card. fail and progress serve the resend path with type code 10.
     */
    static class HolderIntroduction {
        TextView name;
        TextView time;
        ImageView ico;
        ImageView image;
        ImageView back;
        ImageView fail;
        ProgressBar progress;

        HolderIntroduction(View view) {
            name = (TextView)view.findViewById(R.id.message_item_name);
            time = (TextView)view.findViewById(R.id.message_item_time);
            ico = (ImageView)view.findViewById(R.id.message_item_ico);
            image = (ImageView)view.findViewById(R.id.message_item_image);
            back = (ImageView)view.findViewById(R.id.message_item_back);
            fail = (ImageView)view.findViewById(R.id.message_item_fail);
            progress = (ProgressBar)view.findViewById(R.id.message_item_progress);
        }
    }

    /**
     * Received egg row; back takes the tap that opens the egg detail.
     */
    static class HolderEggLeft extends BaseHolderLeft {
        TextView nickName;
        TextView egg;
        TextView time;
        ImageView ico;
        TextView say;
        ImageView back;

        HolderEggLeft(View view) {
            super(view);
            nickName = (TextView)view.findViewById(R.id.message_item_nickname);
            egg = (TextView)view.findViewById(R.id.message_item_egg);
            time = (TextView)view.findViewById(R.id.message_item_time);
            ico = (ImageView)view.findViewById(R.id.message_item_ico);
            say = (TextView)view.findViewById(R.id.message_item_say);
            back = (ImageView)view.findViewById(R.id.message_item_back);
        }

    }

    static class HolderEgg {
        TextView egg;
        ImageView ico;
        TextView time;
        TextView say;
        ImageView fail;
        ImageView back;
        ProgressBar progress;

        HolderEgg(View view) {
            egg = (TextView)view.findViewById(R.id.message_item_egg);
            ico = (ImageView)view.findViewById(R.id.message_item_ico);
            time = (TextView)view.findViewById(R.id.message_item_time);
            say = (TextView)view.findViewById(R.id.message_item_say);
            fail = (ImageView)view.findViewById(R.id.message_item_fail);
            back = (ImageView)view.findViewById(R.id.message_item_back);
            progress = (ProgressBar)view.findViewById(R.id.message_item_progress);
        }

    }

    /**
     * Received location; back takes both the tap for the map chooser and the long press.
     */
    static class HolderLocationLeft extends BaseHolderLeft {
        TextView nickName;
        TextView address;
        TextView time;
        ImageView back;
        ImageView ico;

        HolderLocationLeft(View view) {
            super(view);
            nickName = (TextView)view.findViewById(R.id.message_item_nickname);
            address = (TextView)view.findViewById(R.id.message_item_location_address);
            time = (TextView)view.findViewById(R.id.message_item_time);
            back = (ImageView)view.findViewById(R.id.message_item_back);
            ico = (ImageView)view.findViewById(R.id.message_item_ico);
        }
    }

    static class HolderLocation {
        TextView address;
        TextView time;
        ImageView ico;
        ImageView back;
        ImageView fail;
        ProgressBar progress;

        HolderLocation(View view) {
            address = (TextView)view.findViewById(R.id.message_item_location_address);
            time = (TextView)view.findViewById(R.id.message_item_time);
            ico = (ImageView)view.findViewById(R.id.message_item_ico);
            back = (ImageView)view.findViewById(R.id.message_item_back);
            fail = (ImageView)view.findViewById(R.id.message_item_fail);
            progress = (ProgressBar)view.findViewById(R.id.message_item_progress);
        }
    }

    /**
     * timeVoice reads the message_item_text id, which holds the duration label in voice layouts.
     */
    static class HolderVoiceLeft extends BaseHolderLeft {
        TextView nickName;
        ImageView imageVoice;
        TextView timeVoice;
        TextView time;
        ImageView ico;

        HolderVoiceLeft(View view) {
            super(view);
            nickName = (TextView)view.findViewById(R.id.message_item_nickname);
            imageVoice = (ImageView)view.findViewById(R.id.message_item_voice);
            timeVoice = (TextView)view.findViewById(R.id.message_item_text);
            time = (TextView)view.findViewById(R.id.message_item_time);
            ico = (ImageView)view.findViewById(R.id.message_item_ico);
        }
    }

    static class HolderVoice {
        ImageView imageVoice;
        TextView timeVoice;
        TextView time;
        ImageView ico;
        ImageView fail;
        ProgressBar progress;

        HolderVoice(View view) {
            imageVoice = (ImageView)view.findViewById(R.id.message_item_voice);
            timeVoice = (TextView)view.findViewById(R.id.message_item_text);
            time = (TextView)view.findViewById(R.id.message_item_time);
            ico = (ImageView)view.findViewById(R.id.message_item_ico);
            fail = (ImageView)view.findViewById(R.id.message_item_fail);
            progress = (ProgressBar)view.findViewById(R.id.message_item_progress);
        }
    }

    /**
     * anim is the loading indicator shown while a tap reloads an image that has not arrived.
     */
    static class HolderImageLeft extends BaseHolderLeft {
        TextView nickName;
        GifImageView mImageGif;
        View backgroud;
        ImageView mImage;
        TextView time;
        ImageView ico;
        ImageView anim;

        HolderImageLeft(View view) {
            super(view);
            nickName = (TextView)view.findViewById(R.id.message_item_nickname);
            mImageGif = (GifImageView)view.findViewById(R.id.message_item_image_gif);
            backgroud = view.findViewById(R.id.message_item_image_back);
            mImage = (ImageView)view.findViewById(R.id.message_item_image);
            time = (TextView)view.findViewById(R.id.message_item_time);
            ico = (ImageView)view.findViewById(R.id.message_item_ico);
            anim = (ImageView)view.findViewById(R.id.message_item_image_state_anim);
        }
    }

    /**
     * imageProgressView shows upload progress, while the plain ProgressBar is hidden on every
     * bind.
     */
    static class HolderImage {
        ImageView mImage;
        GifImageView mImageGif;
        TextView time;
        ImageView ico;
        ImageView fail;
        View backgroud;
        ProgressBar progress;
        ImageProgressView imageProgressView;

        HolderImage(View view) {
            mImage = (ImageView)view.findViewById(R.id.message_item_image);
            mImageGif = (GifImageView)view.findViewById(R.id.message_item_image_gif);
            time = (TextView)view.findViewById(R.id.message_item_time);
            ico = (ImageView)view.findViewById(R.id.message_item_ico);
            fail = (ImageView)view.findViewById(R.id.message_item_fail);
            backgroud = view.findViewById(R.id.message_item_image_back);
            progress = (ProgressBar)view.findViewById(R.id.message_item_progress);
            imageProgressView = (ImageProgressView)view.findViewById(R.id.message_item_image_progress);
        }
    }

    static class HolderTextLeft extends BaseHolderLeft {
        TextView text;
        TextView nickName;
        TextView time;
        ImageView ico;

        HolderTextLeft(View view) {
            super(view);
            text = (TextView)view.findViewById(R.id.message_item_text);
            nickName = (TextView)view.findViewById(R.id.message_item_nickname);
            time = (TextView)view.findViewById(R.id.message_item_time);
            ico = (ImageView)view.findViewById(R.id.message_item_ico);
        }
    }

    static class HolderText {
        TextView text;
        TextView time;
        ImageView ico;
        ImageView fail;
        ProgressBar progress;

        HolderText(View view) {
            text = (TextView)view.findViewById(R.id.message_item_text);
            time = (TextView)view.findViewById(R.id.message_item_time);
            ico = (ImageView)view.findViewById(R.id.message_item_ico);
            fail = (ImageView)view.findViewById(R.id.message_item_fail);
            progress = (ProgressBar)view.findViewById(R.id.message_item_progress);
        }
    }

    /**
     * Base of every received-row holder. It finds the optional group badge, which stays null in
     * layouts without tv_group_level.
     */
    static class BaseHolderLeft {
        TextView tvGroupLevelTitle;

        public BaseHolderLeft(View view) {
            tvGroupLevelTitle = (TextView) view.findViewById(R.id.tv_group_level);
        }
    }

    /**
     * Long-press menu for one bound row. getView creates a new instance on every bind with the
     * row's view, message and position. It also acts as the touch listener that records where the
     * view sits and as the click listener for the popup's buttons.
     */
    private class RevokeLongClick implements View.OnLongClickListener, View.OnTouchListener, View.OnClickListener {
        /**
         * Row index captured at bind time; delete removes by this index.
         */
        private int positino;
        private View view;
        private MessageInfo messageInfo;
        /**
         * Screen Y of the view's top edge, set on touch down. It stays 0 for views that were given
         * no touch listener.
         */
        private float rawY;
        private TextView pupRevoke, pupCopy, pupDel, pupForward, pupRace
                , pupRaceLine, pupCopyLine,pupDelLine, pupForwardLine;
        /**
         * Root of the current popup's content. revoke disables it while the request is pending.
         */
        private View inflate;

        public RevokeLongClick(View view, MessageInfo messageInfo, int positino) {
            this.view = view;
            this.messageInfo = messageInfo;
            this.positino = positino;
        }

        @Override
        public boolean onLongClick(View v) {

            // In RaceType_see mode no popup appears, but the long press is still consumed.
            if (mActivity.mRaceType != ChatActivity.RaceType_see) {
                // Anchor height, used to lift the top popup above the view.
                int height = view.getHeight();

                //求popup的高度
                float popupHeight = 42 * Utils.getDensity(mActivity);
                //求popup的宽度
                float popupWeidth = 89 * Utils.getDensity(mActivity);

                LogUtils.d("onLongClick:rawY" + rawY + "  height:" + height + "   popupHeight:" + popupHeight);
                // The popup goes above when the view's top is more than 2.2 popup heights from the
                // screen top. At density 3 the popup is 126 px tall, so the threshold is 277 px;
                // otherwise the popup goes below.
                if (rawY > 2.2F * popupHeight) {
                    setPopup(R.layout.chat_item_long_click_popup_top);

                    // The x offset centres the popup on the view: a width of 600 and a popup of
                    // 267 give 166. The y offset, -(height + popupHeight), moves it from under the
                    // anchor to just above it.
                    popupWindow.showAsDropDown(view,
                            (int) (view.getWidth() / 2 - popupWeidth / 2),
                            (int) -(height + popupHeight));
                } else {
                    setPopup(R.layout.chat_item_long_click_popup_down);
                    // Shown directly under the view and centred the same way.
                    popupWindow.showAsDropDown(view,
                            (int) (view.getWidth() / 2 - popupWeidth / 2), 0);
                }
            }
            return true;
        }

        /**
         * Builds a fresh popup for this press. It inflates the given layout, wires the five
         * buttons to this object, then hides buttons that do not apply to this message type.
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


            // A focusable popup with a transparent background and outside touch enabled, so a tap
            // outside closes it.
            popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    , true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);

            //是否显示 race 按钮
            boolean showType = isShowType(messageInfo);
            // isShowType decides whether the race button and its separator appear.
            pupRace.setVisibility(showType ? View.VISIBLE : View.GONE);
            pupRaceLine.setVisibility(showType ? View.VISIBLE : View.GONE);

            // setBtnShow takes copy, forward and revoke flags, with 0 hiding a button; delete is
            // never hidden. Only own rows keep revoke and only text rows keep copy. Forward stays
            // for text, photos that are not stickers, files and non-notice shares. Own text and
            // any type not listed keep every button.
            if (messageInfo.getMessage_type() == MessageInfo.TYPE_VOICE_left) {
                setBtnShow(0, 0, 0);
            } else if (messageInfo.getMessage_type() == MessageInfo.TYPE_VOICE) {
                setBtnShow(0, 0, 1);
            } else if (messageInfo.getMessage_type() == MessageInfo.TYPE_TEXT_left) {
                setBtnShow(1, 1, 0);
            } else if (messageInfo.getMessage_type() == MessageInfo.TYPE_TEXT) {
                //全部按钮保持显示
            } else if (messageInfo.getMessage_type() == MessageInfo.TYPE_IMAGE_left) {
                if(TextUtils.isEmpty(messageInfo.getImageGif())){
                    //普通图片也是可以删除 可转发
                    setBtnShow(0, 1, 0);
                }else{
                    //gif图片
                    setBtnShow(0, 0, 0);
                }
            } else if (messageInfo.getMessage_type() == MessageInfo.TYPE_IMAGE) {
                if(TextUtils.isEmpty(messageInfo.getImageGif())){
                    //普通图片也是可以删除 可转发
                    setBtnShow(0, 1, 1);
                }else{
                    //gif图片
                    setBtnShow(0, 0, 1);
                }
            } else if (messageInfo.getMessage_type() == MessageInfo.TYPE_FILE) {
                setBtnShow(0, 1, 1);
            } else if (messageInfo.getMessage_type() == MessageInfo.TYPE_FILE_LEFT) {
                setBtnShow(0, 1, 0);
            } else if (messageInfo.getMessage_type() == MessageInfo.TYPE_LOCATION_lEFT) {
                setBtnShow(0, 0, 0);
            } else if (messageInfo.getMessage_type() == MessageInfo.TYPE_LOCATION) {
                setBtnShow(0, 0, 1);
            }  else if (messageInfo.getMessage_type() == MessageInfo.TYPE_Introduction_LEFT) {
                setBtnShow(0, 0, 0);
            } else if (messageInfo.getMessage_type() == MessageInfo.TYPE_Introduction) {
                setBtnShow(0, 0, 1);
            } else if (messageInfo.getMessage_type() == MessageInfo.TYPE_Share) {
                // Notice cards are detected here with getShareType.
                if(TextUtils.equals(messageInfo.getShareType(), "notice")){
                    //通知
                    setBtnShow(0, 0, 1);
                }else{
                    setBtnShow(0, 1, 1);
                }
            } else if (messageInfo.getMessage_type() == MessageInfo.TYPE_Share_LEFT) {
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
            // The revoke button's separator has the chat_item_popup_del_line id, so hiding revoke
            // hides that line. Buttons are only ever hidden, which works because each press builds
            // a fresh popup.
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
                // getRawY minus getY is the view's top on screen; 800 and 30, for example, give
                // 770.
                this.rawY = event.getRawY() - event.getY();
            }
            // Returns false so the touch still reaches long-press and click handling.
            return false;
        }


        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Copy puts the message text on the clipboard for text rows only; other rows just
            // close the popup.
            if (id == R.id.chat_item_popup_copy) {
                //复制
                if (messageInfo.getMessage_type() == MessageInfo.TYPE_TEXT || messageInfo.getMessage_type() == MessageInfo.TYPE_TEXT_left) {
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
                // Forward sends the message as JSON to the share picker with type retransmit and a
                // picker title.
                Intent intent = new Intent(mActivity, ShareToAiyouActivity.class);
                intent.putExtra("json", GsonUtils.toJson(messageInfo));
                intent.putExtra("type", "retransmit");
                intent.putExtra("title", "选择转发对象");
                mActivity.startActivity(intent);
                popupDismiss();
            } else if (id == R.id.chat_item_popup_revoke) {
                //撤回
                revoke();
            } else if (id == R.id.chat_item_popup_race) {
                // Constructs FavoriteRace with the activity and the message; the object is not
                // kept here.
                new FavoriteRace(mActivity,messageInfo);
                popupDismiss();
            }
        }

        private void revoke() {

            long send_time = messageInfo.getSend_time();
            // Only messages sent within the last 2 minutes (120,000 ms) can be revoked. One sent
            // 130 s ago gets a toast and the popup closes.
            if (System.currentTimeMillis() - send_time > 1000 * 60 * 2) {
                Utils.toast(mActivity, "只能撤销2分钟内的消息");
                popupDismiss();
            } else {
                //禁用弹窗 显示撤回中动画
                inflate.setEnabled(false);
                // Starts the dots animation on the revoke button after 500 ms. The handler
                // reschedules itself, so only removeMessages(0) in one of the callbacks stops it.
                handler.sendEmptyMessageDelayed(0, 500);


                // Revoke request with a flag for conversationType equal to 1, the current user's
                // id, the receiver in a JSON array and the message uuid.
                RongSendMessage.getInstance(mActivity).sendRevokeMessage(ChatActivity.conversationType == 1, 0
                        , Utils.getChatActivityId(mActivity), new JSONArray().put(ChatActivity.receiverId), messageInfo.getUuid(), new HttpListener<String>() {
                            @Override
                            public void onSucceed(int what, Response<String> response) throws JSONException {
                                handler.removeMessages(0);
                                popupDismiss();
                                String json = response.get();
                                LogUtils.d("sendRevokeMessage:" + json);

                                //设置撤回
                                messageInfo.setMessage_type(MessageInfo.TYPE_Revoke);
                                // The row becomes a revoke row in place, with a fixed first-person
                                // word as the revoker's name.
                                messageInfo.setRevokeName("我");
                                notifyDataSetChanged();

                                //存入数据库
                                try {
                                    // Looks up the stored copy by uuid and updates it, or saves
                                    // this message when none is stored. Then the conversation
                                    // summary is changed to the revoked text.
                                    MessageInfo messageInfoLocal = DbMessage.getInstance(mActivity).getMananger().selector(MessageInfo.class)
                                            .where("uuid", "=", messageInfo.getUuid())
                                            .findFirst();
                                    if (messageInfoLocal == null) {
                                        DbMessage.getInstance(mActivity).save(messageInfo);
                                    } else {
                                        messageInfoLocal.setMessage_type(MessageInfo.TYPE_Revoke);
                                        messageInfoLocal.setRevokeName("我");
                                        // Writes only the two changed columns.
                                        DbMessage.getInstance(mActivity).getMananger().update(messageInfoLocal, "message_type", "revokeName");
                                    }
                                    Conversa conversaLocal = DbMessage.getInstance(mActivity).getMananger().selector(Conversa.class)
                                            .where("user_id", "=", ChatActivity.userId)
                                            .and("receiver_id", "=", ChatActivity.receiverId)
                                            .and("conversation_type", "=", ChatActivity.conversationType)
                                            .findFirst();
                                    // With no stored conversation there is no summary to update.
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
                                // On failure: a toast, the animation stopped, the button label
                                // restored, the popup closed and its content enabled again.
                                Utils.toast(mActivity, "撤回失败,请稍后再试！");

                                handler.removeMessages(0);
                                pupRevoke.setText("撤回");
                                popupDismiss();
                                inflate.setEnabled(true);
                            }
                        });
            }
        }

        /**
         * Removes the row at the index captured when this listener was bound, deletes it from the
         * database by uuid and refreshes. If it was the last row, for example index 4 of five, the
         * conversation summary becomes the new last row's text, or empty when none remain, and
         * EventBus is told the conversation changed.
         */
        private void delMessageInfo(int position, MessageInfo messageInfo) {
            MessageInfo messageInfoDel = mMessageInfo.remove(position);
            DbMessage.getInstance(mActivity).delMessage(messageInfoDel.getUuid());
            notifyDataSetChanged();
            LogUtils.d("delMessageInfo:position:" + position + "  mMessageInfo.size:" + mMessageInfo.size());
            if (position == mMessageInfo.size()) {
                //如果删除的是最后一个 更新本地数据库conversation 和 会话列表
                //更新本地
                String say = mMessageInfo.size() > 0 ? AiyouUtils.getSayAll(mMessageInfo.get(mMessageInfo.size() - 1)) : "";
                // The summary is stored under the removed message's receiver id.
                DbMessage.getInstance(mActivity).upDateConversationSay(messageInfoDel.getReceiver_id(), say);
                //通知会话列表更新
                EventBus.getDefault().post(new EventBusDelConvert().setId(messageInfoDel.getReceiver_id()));

            }
        }

        /**
         * Closes the current shared popup, which may belong to another row's listener if a newer
         * long press replaced it.
         */
        private void popupDismiss() {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

        /**
         * Created while getView runs on the UI thread, so its messages arrive there and may update
         * the button. Each message adds one dot to the label, wraps back after three, and
         * schedules the next step 500 ms later.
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
     * Takes the click without acting on it and draws black with no underline, so the range looks
     * like ordinary text.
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

        /**
         * The URL that Linkify produced, either a web address or a tel: URI.
         */
        private String url;


        public MyURLSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View arg0) {

            LogUtils.d("MyURLSpan:" + url);
            // A null URL does nothing. tel: URIs open a confirm dialog showing the number, which
            // is the text after the first four characters, and then the dialer. Web URLs ask
            // before opening a view intent. Other schemes do nothing.
            if (url == null) {


            } else if (url.startsWith("tel:")) {
                // setSpanText gives tel: URLs under 10 characters an inert span instead, so this
                // test holds for every tel: span it creates.
                if (url.length() >= 10) {
                    //电话
                    Utils.dialogHint(mActivity, "拨打电话", url.substring(4, url.length()), "取消", "拨打", new DialogHint.CallBack() {
                        @Override
                        public void confirm(DialogHint dialog, int click) {
                            // Only a click value of 2 acts; any other value just closes the
                            // dialog.
                            if (click == 2) {
                                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
                                // The dial intent is started with the new-task flag.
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
            // Links draw in aiyou_red with no underline.
            ds.setColor(ContextCompat.getColor(mActivity, R.color.aiyou_red));
            //设置文字颜色 去掉下划线
            ds.setUnderlineText(false);
        }

    }


}
