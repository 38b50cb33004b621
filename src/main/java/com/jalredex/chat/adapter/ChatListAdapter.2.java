package com.jalredex.chat.adapter;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvobex.cn.common.widget.ChooseMapDialog;
import com.pelvobex.cn.entitys.BusOpenHotelDetail;
import com.pelvobex.common.widget.ImageProgressView;
import com.jalredex.chat.R;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.activity.EggDetailActivity;
import com.jalredex.chat.activity.GroupBusinessCard;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.ClickableSpanNoUnder;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.TimesUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.activity.RaceFileDownloadActivity;
import com.jalredex.race.activity.RaceInvite;
import com.jalredex.race.activity.RaceMemberManage;
import com.jalredex.race.activity.RaceOutlayMember;
import com.jalredex.race.adapter.RaceMedalAdapter;
import com.jalredex.race.widget.DialogOpenGift;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Adapter for the chat message list. The view type from getItemViewType picks the layout, the
 * holder class and the binding branch in getView, so all three switches must change together when
 * a type is added or renumbered. In each pair the plain type draws the current user's message with
 * the ChatActivity.userIco avatar. The Left type draws another participant's message, with avatar
 * and name looked up in mDbMessage by receiver id.
 */
public class ChatListAdapter extends BaseAdapter {
    /**
     * Owning screen. getView also reads its list view, its race group fields and gotoNotice, and
     * uses it as the Context for every inflate and Intent.
     */
    private ChatActivity mActivity;
    /**
     * Backing list, read by position. Image load callbacks and voice clicks read it again later,
     * when its size or contents may have changed since the bind.
     */
    private ArrayList<MessageInfo> mMessageInfo;
    /**
     * One listener shared by every avatar and introduction card. Each bind writes the view tag
     * just before attaching it, so the tag must be rewritten on every bind of a recycled row.
     */
    private final IcoClick mIcoClick;
    /**
     * Source of avatar paths and display names for other participants, keyed by their id.
     */
    private final DbMessage mDbMessage;


    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        int type = getItemViewType(position);
        // Only the holder for `type` gets a value below; every other one stays null, and each
        // binding branch touches only its own holder.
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

        // New row: inflate this type's layout and keep the holder in the tag, so later binds of a
        // recycled view skip findViewById.
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_text, null);
                    holderText = new HolderText(convertView);
                    convertView.setTag(holderText);
                    break;
                case 1:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_text_left, null);
                    holderTextLeft = new HolderTextLeft(convertView);
                    convertView.setTag(holderTextLeft);
                    break;
                case 2:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_image, null);
                    holderImage = new HolderImage(convertView);
                    convertView.setTag(holderImage);
                    break;
                case 3:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_image_left, null);
                    holderImageLeft = new HolderImageLeft(convertView);
                    convertView.setTag(holderImageLeft);
                    break;
                case 4:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_voice, null);
                    holderVoice = new HolderVoice(convertView);
                    convertView.setTag(holderVoice);
                    break;
                case 5:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_voice_left, null);
                    holderVoiceLeft = new HolderVoiceLeft(convertView);
                    convertView.setTag(holderVoiceLeft);
                    break;
                case 6:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_location, null);
                    holderLocation = new HolderLocation(convertView);
                    convertView.setTag(holderLocation);
                    break;
                case 7:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_location_left, null);
                    holderLocationLeft = new HolderLocationLeft(convertView);
                    convertView.setTag(holderLocationLeft);
                    break;

                case 8:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_egg, null);
                    holderEgg = new HolderEgg(convertView);
                    convertView.setTag(holderEgg);
                    break;
                case 9:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_egg_left, null);
                    holderEggLeft = new HolderEggLeft(convertView);
                    convertView.setTag(holderEggLeft);
                    break;
                case 10:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_introduction, null);
                    holderIntroduction = new HolderIntroduction(convertView);
                    convertView.setTag(holderIntroduction);
                    break;
                case 11:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_introduction_left, null);
                    holderIntroductionLeft = new HolderIntroductionLeft(convertView);
                    convertView.setTag(holderIntroductionLeft);
                    break;
                case 12:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_error, null);
                    holderError = new HolderError(convertView);
                    convertView.setTag(holderError);
                    break;
                // Types 12 and 13 inflate the same error layout but store different holder classes
                // in the tag. They never mix because recycling does not cross view types.
                case 13:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_error, null);
                    holderHint = new HolderHint(convertView);
                    convertView.setTag(holderHint);
                    break;
                case 14:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_share, null);
                    holderShare = new HolderShare(convertView);
                    convertView.setTag(holderShare);
                    break;
                case 15:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_share_left, null);
                    holderShareLeft = new HolderShareLeft(convertView);
                    convertView.setTag(holderShareLeft);
                    break;
                case 16:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_revoke, null);
                    holderRevoke = new HolderRevoke(convertView);
                    convertView.setTag(holderRevoke);
                    break;
                case 17:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_notify, null);
                    holderNotify = new HolderNotify(convertView);
                    convertView.setTag(holderNotify);
                    break;
                case 19:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_bonus, null);
                    holderBonus = new HolderBonus(convertView);
                    convertView.setTag(holderBonus);
                    break;
                case 20:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_bonus_left, null);
                    holderBonusLeft = new HolderBonusLeft(convertView);
                    convertView.setTag(holderBonusLeft);
                    break;
                case 21:
                    convertView = View.inflate(mActivity, R.layout.char_pager_itme_race_star, null);
                    holderRaceGift = new HolderRaceGift(convertView);
                    convertView.setTag(holderRaceGift);
                    break;
                case 22:
                    convertView = View.inflate(mActivity, R.layout.char_pager_item_file, null);
                    holderFile = new HolderFile(convertView);
                    convertView.setTag(holderFile);
                    break;
                case 23:
                    convertView = View.inflate(mActivity, R.layout.char_pager_item_file_left, null);
                    holderFileLeft = new HolderFileLeft(convertView);
                    convertView.setTag(holderFileLeft);
                    break;
            }
        } else {
            // Recycled row: its tag was set at inflation for this same type.
            switch (type) {
                case 0:
                    holderText = (HolderText) convertView.getTag();
                    break;
                case 1:
                    holderTextLeft = (HolderTextLeft) convertView.getTag();
                    break;
                case 2:
                    holderImage = (HolderImage) convertView.getTag();
                    break;
                case 3:
                    holderImageLeft = (HolderImageLeft) convertView.getTag();
                    break;
                case 4:
                    holderVoice = (HolderVoice) convertView.getTag();
                    break;
                case 5:
                    holderVoiceLeft = (HolderVoiceLeft) convertView.getTag();
                    break;
                case 6:
                    holderLocation = (HolderLocation) convertView.getTag();
                    break;
                case 7:
                    holderLocationLeft = (HolderLocationLeft) convertView.getTag();
                    break;
                case 8:
                    holderEgg = (HolderEgg) convertView.getTag();
                    break;
                case 9:
                    holderEggLeft = (HolderEggLeft) convertView.getTag();
                    break;
                case 10:
                    holderIntroduction = (HolderIntroduction) convertView.getTag();
                    break;
                case 11:
                    holderIntroductionLeft = (HolderIntroductionLeft) convertView.getTag();
                    break;
                case 12:
                    holderError = (HolderError) convertView.getTag();
                    break;
                case 13:
                    holderHint = (HolderHint) convertView.getTag();
                    break;
                case 14:
                    holderShare = (HolderShare) convertView.getTag();
                    break;
                case 15:
                    holderShareLeft = (HolderShareLeft) convertView.getTag();
                    break;
                case 16:
                    holderRevoke = (HolderRevoke) convertView.getTag();
                    break;
                case 17:
                    holderNotify = (HolderNotify) convertView.getTag();
                    break;
                case 19:
                    holderBonus = (HolderBonus) convertView.getTag();
                    break;
                case 20:
                    holderBonusLeft = (HolderBonusLeft) convertView.getTag();
                    break;
                case 21:
                    holderRaceGift = (HolderRaceGift) convertView.getTag();
                    break;
                case 22:
                    holderFile = (HolderFile) convertView.getTag();
                    break;
                case 23:
                    holderFileLeft = (HolderFileLeft) convertView.getTag();
            }
        }
        // Fetched once here. The anonymous listeners below capture this instance and the final
        // position, not whatever sits at that index when they fire.
        final MessageInfo messageInfo = mMessageInfo.get(position);
        // Logs the whole item on every bind, and binds run on every scroll.
        LogUtils.d("list_item:" , messageInfo);
        switch (type) {
            case 0:
                setSpanText(holderText.text, messageInfo.getText());
                // showTime gets the position and the item to decide about the time header. The
                // time text itself is written unconditionally on the next lines.
                showTime(position, holderText.time, messageInfo);
                holderText.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
                x.image().bind(holderText.ico, ChatActivity.userIco, Utils.getXimageOption());
                // Tag first, then the shared listener. On a recycled row the tag would otherwise
                // still hold the id of the row shown before.
                holderText.ico.setTag(ChatActivity.userId);
                holderText.ico.setOnClickListener(mIcoClick);
                // Own text rows always hide the sending spinner; only the failure marker reflects
                // send_state.
                holderText.progress.setVisibility(View.GONE);
                // send_state 2 shows the failure marker and every other state hides it, so a
                // message resent successfully loses the marker on its next bind.
                holderText.fail.setVisibility(messageInfo.getSend_state() == 2 ? View.VISIBLE : View.GONE);
                // The last argument is this branch's own view type. Every branch that wires a
                // resend passes its case value: 0, 2, 4, 6, 10, 14 or 22.
                reSendMessage(holderText.fail, messageInfo, 0);
                RevokeLongClick revokeLongClick = new RevokeLongClick(holderText.text, messageInfo, position);
                // One RevokeLongClick object serves as both the long-click and the touch listener
                // of the bubble.
                holderText.text.setOnLongClickListener(revokeLongClick);
                holderText.text.setOnTouchListener(revokeLongClick);
                break;
            case 1:
                showTime(position, holderTextLeft.time, messageInfo);
                setSpanText(holderTextLeft.text, messageInfo.getText());
                holderTextLeft.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
                // The avatar path comes from mDbMessage by the sender's id, and the same id goes
                // into the tag for the shared listener.
                x.image().bind(holderTextLeft.ico, mDbMessage.getIcoPahtForDb(messageInfo.getReceiver_id()), Utils.getXimageOption());
                holderTextLeft.ico.setTag(messageInfo.getReceiver_id());
                holderTextLeft.ico.setOnClickListener(mIcoClick);
                // Conversation type 1 hides the sender nickname; any other type shows it. The
                // shown name comes from getRemarkName over the id and the name stored in
                // mDbMessage, looked up together with ChatActivity.receiverId.
                if (messageInfo.getConversation_type() == 1) {
                    holderTextLeft.nickName.setVisibility(View.GONE);
                } else {
                    holderTextLeft.nickName.setVisibility(View.VISIBLE);
                    holderTextLeft.nickName.setText(AiyouUtils.getRemarkName(messageInfo.getReceiver_id(), mDbMessage.getNameForDb(messageInfo.getReceiver_id(), ChatActivity.receiverId)));
                }
                RevokeLongClick revokeLongClickLeft = new RevokeLongClick(holderTextLeft.text, messageInfo, position);
                holderTextLeft.text.setOnLongClickListener(revokeLongClickLeft);
                holderTextLeft.text.setOnTouchListener(revokeLongClickLeft);
                // tvGroupLevelTitle is not declared in the Left holders. It is inherited from
                // BaseHolderLeft, and bindGroupLevel fills it for the sender id.
                bindGroupLevel(messageInfo.getReceiver_id(), holderTextLeft.tvGroupLevelTitle);
                break;
            case 2:
                // An empty getImageGif means a normal picture. Otherwise the row shows a built-in
                // GIF resource and hides the picture, its background and the upload overlay. Both
                // paths set every one of these visibilities because a recycled row may come from
                // the other path.
                if (TextUtils.isEmpty(messageInfo.getImageGif())) {
                    holderImage.mImage.setVisibility(View.VISIBLE);
                    holderImage.mImageGif.setVisibility(View.GONE);
                    holderImage.backgroud.setVisibility(View.VISIBLE);
                    // The tag holds a Float, half the screen width: 540.0f on a 1080 px wide
                    // screen. The Left branch stores the Integer 180 instead, so anything reading
                    // this tag must accept both. It is set before bind so it is in place when
                    // loading starts.
                    holderImage.mImage.setTag(Utils.getScreenWidth(mActivity) * 0.5f);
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
                            // Only the newest row re-selects the last item, so a picture that
                            // finishes loading there brings the list back to the bottom. position
                            // is the value captured at bind time, so a row recycled before its
                            // load ends still compares its old position.
                            if (mMessageInfo.size() - 1 == position) {
                                mActivity.mListView.setSelection(mMessageInfo.size() - 1);

                            }

                        }
                    });
                    // Final local copy for the click listener, since the holder variable itself is
                    // not final.
                    final ImageView finalHolderImage = holderImage.mImage;
                    holderImage.mImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            seeAllImageViewPager(position, finalHolderImage);
                        }
                    });

                    // While sending (state 0) the overlay shows the upload progress stored in the
                    // item. It is hidden in every other state so recycled rows do not keep it.
                    if (messageInfo.getSend_state() == 0) {    //发送中
                        // The progress is set before the overlay is shown, so a recycled row does
                        // not briefly show the previous row's value.
                        holderImage.imageProgressView.setProgress(messageInfo.getImageUploadProgress());
                        holderImage.imageProgressView.setVisibility(View.VISIBLE);
                    } else {
                        holderImage.imageProgressView.setVisibility(View.GONE);
                    }

                } else {
                    holderImage.mImage.setVisibility(View.GONE);
                    holderImage.mImageGif.setVisibility(View.VISIBLE);
                    holderImage.backgroud.setVisibility(View.GONE);
                    // The last argument is the view type: 2 for own GIFs, 3 for received ones.
                    setGifImageSize(holderImage.mImageGif, messageInfo.getImageGif(), 2);
                    // The GIF key stored in the message is mapped to a local drawable resource, so
                    // GIF rows are drawn without any network load.
                    holderImage.mImageGif.setImageResource(getGifRecId(messageInfo.getImageGif()));
                    holderImage.imageProgressView.setVisibility(View.GONE);
                }
                showTime(position, holderImage.time, messageInfo);
                reSendMessage(holderImage.fail, messageInfo, 2);
                x.image().bind(holderImage.ico, ChatActivity.userIco, Utils.getXimageOption());
                holderImage.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
                holderImage.ico.setTag(ChatActivity.userId);
                holderImage.ico.setOnClickListener(mIcoClick);
                holderImage.progress.setVisibility(View.GONE);
                holderImage.fail.setVisibility(messageInfo.getSend_state() == 2 ? View.VISIBLE : View.GONE);
                // One listener per image view. Both get the long click, but only the plain picture
                // also gets the touch listener.
                RevokeLongClick revokeLongClickImage = new RevokeLongClick(holderImage.mImage, messageInfo, position);
                RevokeLongClick gifLongClickImage = new RevokeLongClick(holderImage.mImageGif, messageInfo, position);
                holderImage.mImageGif.setOnLongClickListener(gifLongClickImage);
                holderImage.mImage.setOnLongClickListener(revokeLongClickImage);
                holderImage.mImage.setOnTouchListener(revokeLongClickImage);
                break;
            case 3:
                // Final copy so the click listener and the retry load callback can reach this
                // row's views.
                final HolderImageLeft finalHolderImageLeft = holderImageLeft;
                // Reset on every bind, so a recycled row never shows the loading view left by an
                // earlier retry.
                holderImageLeft.anim.setVisibility(View.GONE);
                if (TextUtils.isEmpty(messageInfo.getImageGif())) {
                    holderImageLeft.mImage.setVisibility(View.VISIBLE);
                    holderImageLeft.mImageGif.setVisibility(View.GONE);
                    holderImageLeft.backgroud.setVisibility(View.VISIBLE);
                    // An Integer 180 here, unlike the Float stored by the own-message branch.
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

                            // Drawables inflated from one resource share a ConstantState, so this
                            // holds only while the view still shows chat_default_ico, meaning the
                            // picture is not on screen. getCurrent unwraps state or level
                            // drawables before the comparison. In that case a tap retries the
                            // load; on a shown picture it opens the image viewer.
                            if (finalHolderImageLeft.mImage.getDrawable() != null && finalHolderImageLeft.mImage.getDrawable().getCurrent().getConstantState() == ContextCompat.getDrawable(mActivity, R.mipmap.chat_default_ico).getConstantState()) {
                                finalHolderImageLeft.anim.setVisibility(View.VISIBLE);
                                // Animates the picture view itself, and only when its current
                                // drawable is an AnimationDrawable.
                                startLoadingAnim(finalHolderImageLeft.mImage);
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
                                        ImageView mImage = finalHolderImageLeft.mImage;
                                        stopLoadingAnim(mImage);
                                        finalHolderImageLeft.anim.setVisibility(View.GONE);
                                    }
                                });
                            } else {
                                seeAllImageViewPager(position, finalHolderImageLeft.mImage);
                            }

                        }

                        // Starts the frame animation and shows the view. Does nothing for a null
                        // view or for any drawable that is not an AnimationDrawable.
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

                        // Stops the animation if it is running and hides the view it was given.
                        // Same guards as startLoadingAnim: without an AnimationDrawable nothing
                        // changes, visibility included.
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
            case 4:
                showTime(position, holderVoice.time, messageInfo);
                // The click reads the item at position from the list at tap time, not the item
                // captured at bind. The third argument is 0 here and 1 in the Left branch.
                holderVoice.imageVoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        palyerVoice(mMessageInfo.get(position).getVoiceUrl(), v, 0);
                    }
                });

                holderVoice.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));

                // The duration is followed by a double-quote mark: a voiceTime of 12 shows as 12".
                holderVoice.timeVoice.setText(messageInfo.getVoiceTime() + "\"");
                x.image().bind(holderVoice.ico, ChatActivity.userIco, Utils.getXimageOption());
                holderVoice.ico.setTag(ChatActivity.userId);
                holderVoice.ico.setOnClickListener(mIcoClick);
                holderVoice.progress.setVisibility(View.GONE);
                holderVoice.fail.setVisibility(messageInfo.getSend_state() == 2 ? View.VISIBLE : View.GONE);
                reSendMessage(holderVoice.fail, messageInfo, 4);
                RevokeLongClick revokeLongClickVoice = new RevokeLongClick(holderVoice.imageVoice, messageInfo, position);
                holderVoice.imageVoice.setOnLongClickListener(revokeLongClickVoice);
                holderVoice.imageVoice.setOnTouchListener(revokeLongClickVoice);
                break;
            case 5:

                showTime(position, holderVoiceLeft.time, messageInfo);
                holderVoiceLeft.imageVoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        palyerVoice(mMessageInfo.get(position).getVoiceUrl(), v, 1);
                    }
                });

                holderVoiceLeft.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));

                holderVoiceLeft.timeVoice.setText(messageInfo.getVoiceTime() + "\"");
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
            case 6:
                showTime(position, holderLocation.time, messageInfo);
                holderLocation.address.setText(messageInfo.getAddress());
                x.image().bind(holderLocation.ico, ChatActivity.userIco, Utils.getXimageOption());
                holderLocation.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
                holderLocation.ico.setTag(ChatActivity.userId);
                holderLocation.ico.setOnClickListener(mIcoClick);

                holderLocation.progress.setVisibility(View.GONE);
                holderLocation.fail.setVisibility(messageInfo.getSend_state() == 2 ? View.VISIBLE : View.GONE);
                reSendMessage(holderLocation.fail, messageInfo, 6);
                holderLocation.back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Longitude is passed before latitude. "我的位置" labels one's own location;
                        // the received branch uses "对方位置".
                        ChooseMapDialog chooseMapDialog = new ChooseMapDialog(mActivity, messageInfo.getLongitude(), messageInfo.getLatitude(), "我的位置", "");
                        chooseMapDialog.show();
                    }
                });
                // Tap opens the map chooser; long press goes to RevokeLongClick on the same card
                // view.
                RevokeLongClick revokeLongClickLocation = new RevokeLongClick(holderLocation.back, messageInfo, position);
                holderLocation.back.setOnLongClickListener(revokeLongClickLocation);
                holderLocation.back.setOnTouchListener(revokeLongClickLocation);
                break;
            case 7:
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
            case 8:
                showTime(position, holderEgg.time, messageInfo);
                // The count is followed by "个小金蛋": 5 shows as "5个小金蛋".
                holderEgg.egg.setText(messageInfo.getEgg() + "个小金蛋");
                x.image().bind(holderEgg.ico, ChatActivity.userIco, Utils.getXimageOption());
                holderEgg.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
                // The message line gets the "留言:" prefix only when there is text. Otherwise it is
                // cleared, so a recycled row does not keep an earlier message.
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
                        // Own egg: type "-", the user's own avatar and nickname, and an empty
                        // userId. The received branch passes "+" with the other party's avatar,
                        // name and id.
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
            case 9:
                showTime(position, holderEggLeft.time, messageInfo);
                holderEggLeft.egg.setText(messageInfo.getEgg() + "个小金蛋");
                holderEggLeft.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
                // Kept in a final local so the detail screen receives the same avatar path that
                // was bound.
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
            case 10:
                showTime(position, holderIntroduction.time, messageInfo);
                x.image().bind(holderIntroduction.image, messageInfo.getIntrodurtion_image(), Utils.getXimageOption());
                LogUtils.d(" ChatActivity.userIco:13234234:" + ChatActivity.userIco);
                x.image().bind(holderIntroduction.ico, ChatActivity.userIco, Utils.getXimageOption());
                holderIntroduction.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
                holderIntroduction.name.setText(messageInfo.getIntrodurtion_name());
                // The introduction card uses the avatar listener, with the introduced id in the
                // tag, so a tap takes the same path as an avatar tap with that id.
                holderIntroduction.back.setTag(messageInfo.getIntrodurtion_id());
                holderIntroduction.back.setOnClickListener(mIcoClick);
                holderIntroduction.ico.setTag(ChatActivity.userId);
                holderIntroduction.ico.setOnClickListener(mIcoClick);
                holderIntroduction.progress.setVisibility(View.GONE);
                holderIntroduction.fail.setVisibility(messageInfo.getSend_state() == 2 ? View.VISIBLE : View.GONE);
                reSendMessage(holderIntroduction.fail, messageInfo, 10);
                RevokeLongClick revokeLongClickIntro = new RevokeLongClick(holderIntroduction.back, messageInfo, position);
                holderIntroduction.back.setOnLongClickListener(revokeLongClickIntro);
                holderIntroduction.back.setOnTouchListener(revokeLongClickIntro);
                break;
            case 11:
                showTime(position, holderIntroductionLeft.time, messageInfo);
                x.image().bind(holderIntroductionLeft.image, messageInfo.getIntrodurtion_image(), Utils.getXimageOption());
                x.image().bind(holderIntroductionLeft.ico, mDbMessage.getIcoPahtForDb(messageInfo.getReceiver_id()), Utils.getXimageOption());
                holderIntroductionLeft.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
                holderIntroductionLeft.name.setText(messageInfo.getIntrodurtion_name());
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

            case 12:
                // The link span covers the last 6 characters, which must stay the clickable phrase
                // "发送朋友验证". If the sentence is reworded, the span range has to follow it.
                String errorStr = "对方开启了朋友验证，你还不是他(她)朋友，请先发送朋友验证请求，对方验证通过后才能聊天。发送朋友验证";
                SpannableString str = new SpannableString(errorStr);
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at
                // either of its ends.
                str.setSpan(new ClickableSpanNoUnder(mActivity, messageInfo, 0), str.length() - 6, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holderError.error.setText(str);
                holderError.error.setMovementMethod(LinkMovementMethod.getInstance());            // 必须设置该项，否则ClickableSpan不能响应点击事件
                holderError.error.setHighlightColor(0);         //去掉点击过的背景色
                break;

            case 13:
                String hint = messageInfo.getText();

                // Exactly "一起游" shows the together hint. Any other non-empty text is shown as it
                // is, and empty or null text shows the history hint.
                if (TextUtils.equals(hint, "一起游")) {     //提示一起游
                    setHintTogether(holderHint, messageInfo);
                } else if (!TextUtils.isEmpty(hint)) {
                    holderHint.hint.setText(hint);
                } else {
                    //历史记录提醒
                    setHintHistory(holderHint);
                }
                break;
            case 14:
                showTime(position, holderShare.time, messageInfo);
                x.image().bind(holderShare.ico, ChatActivity.userIco, Utils.getXimageOption());
                holderShare.ico.setTag(ChatActivity.userId);
                holderShare.ico.setOnClickListener(mIcoClick);
                holderShare.progress.setVisibility(View.GONE);
                holderShare.fail.setVisibility(messageInfo.getSend_state() == 2 ? View.VISIBLE : View.GONE);
                holderShare.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
                reSendMessage(holderShare.fail, messageInfo, 14);

                // An empty URL shows chat_default_ico. The branches below may still replace this
                // picture or hide the view.
                if (TextUtils.isEmpty(messageInfo.getImageUrl())) {
                    holderShare.image.setImageResource(R.mipmap.chat_default_ico);
                } else {
                    x.image().bind(holderShare.image, messageInfo.getImageUrl(), Utils.getXimageOption());
                }
                // Reset to 2 on every bind because the notice branch raises it to 4, and the row
                // may be recycled into another share kind.
                holderShare.title.setMaxLines(2);

                // Notice cards put getShareContent in the four-line title and getShareTitle in the
                // content line.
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
                    // The kinds in the condition above share this card. ClanGroupActivity and
                    // HelpAppoint use the star header; the rest use the small image. The click
                    // handler dispatches again on the same type string, so a kind added to the
                    // condition also needs its own click branch.
                    final String title = messageInfo.getShareTitle();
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
                        // getImageUrl may hold several comma-separated addresses. It is bound only
                        // when it starts with "http", and then only the part before the first
                        // comma. Otherwise a built-in logo is chosen by type.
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

                        // The subtitle names the card kind: 族群活动 for ClanGroupActivity, 互助活动 for
                        // HelpAppoint.
                        holderShare.content.setText(TextUtils.equals("ClanGroupActivity", messageInfo.getContenType()) ? "族群活动" : TextUtils.equals("HelpAppoint", messageInfo.getContenType()) ? "互助活动" : "查看详情");
                    } else {
                        holderShare.imageStar.setVisibility(View.GONE);
                        holderShare.titleStar.setVisibility(View.GONE);
                        // A missing or non-http URL falls back to a built-in logo,
                        // star_invert_logo for StarInvitationCode. A URL starting with "http"
                        // keeps the picture bound earlier.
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
                        // An empty share body shows "点击查看详情".
                        holderShare.content.setText(TextUtils.isEmpty(messageInfo.getShareContent()) ? "点击查看详情" : messageInfo.getShareContent());
                    }
                    // The click reads the content type again when tapped, from the message
                    // captured at bind time.
                    holderShare.back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.equals("WifiAndPhoneCard", messageInfo.getContenType())) {
                                AiyouUtils.openWifiDetail(mActivity, Utils.parseInt(messageInfo.getLineId()));
                            } else if (TextUtils.equals("Visa", messageInfo.getContenType())) {
                                AiyouUtils.openVisaDetail(mActivity, Utils.parseInt(messageInfo.getLineId()));
                            } else if (TextUtils.equals("ClanGroup", messageInfo.getContenType())) {
                                AiyouUtils.openEthnicDetail(mActivity, Utils.parseInt(messageInfo.getShareRedId()), ChatActivity.userId, ChatActivity.userIco, Utils.getNickName(mActivity));
                            } else if (TextUtils.equals("StarGoInvitation", messageInfo.getContenType())) {
                                AiyouUtils.openStarInvert(mActivity, ChatActivity.userId, ChatActivity.userIco, ContentUrl.nickName, messageInfo.getShareRedId() + "");
                            } else if (TextUtils.equals("FreedomOrGift", messageInfo.getContenType())) {
                                // The target screen is found by class name only when tapped. If
                                // that class cannot be loaded, the stack trace is printed and
                                // nothing opens.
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
                                // For AirTicket the address field carries the extra payload,
                                // handed unchanged to openAirTicket.
                                String extra = messageInfo.getAddress();
                                openAirTicket(extra);
                            } else if (TextUtils.equals("Tesserae", messageInfo.getContenType())) {     //拼拼
                                AiyouUtils.openTesseraDetail(mActivity, Utils.parseInt(messageInfo.getShareRedId()));
                            } else if (TextUtils.equals("Hotel", messageInfo.getContenType())) {     //酒店
                                // For Hotel the address field holds JSON with startDate and
                                // leaveDate. The open request goes out as an EventBus event
                                // together with the share id. An empty field or bad JSON sends
                                // nothing, and optString gives "" for a missing key.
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

                                // Help0, Help1 and Together read a "url" key from the JSON in the
                                // address field. A missing key gives "" and opens nothing, and any
                                // failure, an absent field included, is caught.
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
                    // THEME and StarMedal cards take their body from getText, not getShareContent.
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
                            // StarMedal passes the line id as a string; the other detail openers
                            // parse it to int first.
                            AiyouUtils.openStarMedal(mActivity, messageInfo.getLineId());
                        }
                    });
                } else if (TextUtils.equals("GroupCard", messageInfo.getContenType())) {
                    holderShare.image.setVisibility(View.GONE);
                    holderShare.imageStar.setVisibility(View.GONE);
                    holderShare.titleStar.setVisibility(View.GONE);
                    holderShare.title.setText(messageInfo.getText());
                    messageInfo.getLineId();
                    // GroupCard: the address field holds JSON whose groupType picks the picture.
                    // 族群 and 群聊 show the composite group image, and 活动组 shows one large picture.
                    String extra = messageInfo.getAddress();
                    try {
                        JSONObject extraObj = new JSONObject(extra);
                        final String groupType = extraObj.optString("groupType");
                        if (TextUtils.equals("族群", groupType)) {
                            holderShare.content.setText("族群名片");
                            holderShare.imageBig.setVisibility(View.GONE);
                            holderShare.imageGroup.setVisibility(View.VISIBLE);
                            LogUtils.d("setImageGroup:holderShare");
                            // 47 dp converted to pixels: 141 px at density 3.0.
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
                        // The listener is attached only after the JSON has parsed; a parse failure
                        // skips it and prints the stack trace.
                        holderShare.back.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 族群 opens the ethnic detail with the share id. Every other group
                                // type opens GroupBusinessCard with the line id as groupId and
                                // type 1.
                                if (TextUtils.equals("族群", groupType)) {
                                    AiyouUtils.openEthnicDetail(mActivity, Utils.parseInt(messageInfo.getShareRedId()), ChatActivity.userId, ChatActivity.userIco, Utils.getNickName(mActivity));
                                } else {
                                    Intent intent = new Intent(mActivity, GroupBusinessCard.class);
                                    intent.putExtra("groupId", messageInfo.getLineId());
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
                    // Fixed line of text. The click opens getWebUrl only when it is non-empty.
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
                    // Unknown kinds clear the click listener, so a recycled row does not keep the
                    // action of the share it showed before.
                    holderShare.back.setOnClickListener(null);
                }

                // Long press is attached after every branch, unknown kinds included.
                RevokeLongClick revokeLongClickShare = new RevokeLongClick(holderShare.back, messageInfo, position);
                holderShare.back.setOnLongClickListener(revokeLongClickShare);
                holderShare.back.setOnTouchListener(revokeLongClickShare);
                break;
            case 15:
                // Received share card. It covers the same kinds as type 14, but clicks go to
                // backgroud instead of back. Where the own branch passes the current user, actions
                // here pass the sender (receiver_id).
                showTime(position, holderShareLeft.time, messageInfo);
                if (TextUtils.isEmpty(messageInfo.getImageUrl())) {
                    holderShareLeft.image.setImageResource(R.mipmap.chat_default_ico);
                } else {
                    x.image().bind(holderShareLeft.image, messageInfo.getImageUrl(), Utils.getXimageOption());
                }
                holderShareLeft.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
                x.image().bind(holderShareLeft.ico, mDbMessage.getIcoPahtForDb(messageInfo.getReceiver_id()), Utils.getXimageOption());
                holderShareLeft.ico.setTag(messageInfo.getReceiver_id());
                holderShareLeft.ico.setOnClickListener(mIcoClick);

                if (messageInfo.getConversation_type() == 1) {
                    holderShareLeft.nickName.setVisibility(View.GONE);
                } else {
                    holderShareLeft.nickName.setVisibility(View.VISIBLE);
                    holderShareLeft.nickName.setText(AiyouUtils.getRemarkName(messageInfo.getReceiver_id(), mDbMessage.getNameForDb(messageInfo.getReceiver_id(), ChatActivity.receiverId)));
                }

                // Reset on every bind for the same reason as the own-message card: the notice
                // branch raises it to 4.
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
                    // StarInvitationCode shows only the large picture, falling back to
                    // chat_item_race_star_logo when the URL is empty.
                    if (TextUtils.equals("StarInvitationCode", messageInfo.getContenType())) {
                        holderShareLeft.imageStar.setVisibility(View.GONE);
                        holderShareLeft.titleStar.setVisibility(View.GONE);
                        holderShareLeft.image.setVisibility(View.GONE);
                        holderShareLeft.imageBig.setVisibility(View.VISIBLE);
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
                        // Same fallback as the own card: a missing or non-http URL gets a built-in
                        // logo chosen by type.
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
                                // Passes the sender's id, avatar and stored name, where the
                                // own-message branch passes the current user's.
                                AiyouUtils.openStarInvert(mActivity, messageInfo.getReceiver_id(), mDbMessage.getIcoPahtForDb(messageInfo.getReceiver_id()), mDbMessage.getNameForDb(messageInfo.getReceiver_id(), ChatActivity.receiverId), messageInfo.getShareRedId() + "");
                            } else if (TextUtils.equals("StarInvitationCode", messageInfo.getContenType())) {
                                // Opens RaceInvite for the current user, with the share id parsed
                                // as the invite code.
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
                                // getNameForDb is called here with the id alone; the other lookups
                                // also pass a second id.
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
                    // Captured before the listener, so the click uses this bind's line id.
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
                                    // The received 族群 card parses getLineId for the ethnic id; the
                                    // own-message card parses getShareRedId.
                                    AiyouUtils.openEthnicDetail(mActivity, Utils.parseInt(messageInfo.getLineId()), messageInfo.getReceiver_id(), mDbMessage.getIcoPahtForDb(messageInfo.getReceiver_id()), mDbMessage.getNameForDb(messageInfo.getReceiver_id()));
                                } else {
                                    Intent intent = new Intent(mActivity, GroupBusinessCard.class);
                                    intent.putExtra("groupId", groupId);
                                    intent.putExtra("userId", messageInfo.getSender());
                                    intent.putExtra("OpenerUserId", Utils.getChatActivityId(mActivity));
                                    intent.putExtra("type", 1);
                                    mActivity.startActivity(intent);
                                }
                            }
                        });
                    } catch (Exception e) {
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
                    // Unknown kinds show "你的朋友{name}向你分享". Here the stored name is looked up with
                    // the group id instead of ChatActivity.receiverId.
                    String name = AiyouUtils.getRemarkName(messageInfo.getReceiver_id(), mDbMessage.getNameForDb(messageInfo.getReceiver_id(), messageInfo.getGroup_id()));
                    String contentLeft = "你的朋友" + name + "向你分享";
                    holderShareLeft.title.setText(contentLeft);
                    holderShareLeft.content.setText("点击查看详情");
                }

                RevokeLongClick revokeLongClickShareLeft = new RevokeLongClick(holderShareLeft.backgroud, messageInfo, position);
                holderShareLeft.backgroud.setOnLongClickListener(revokeLongClickShareLeft);
                holderShareLeft.backgroud.setOnTouchListener(revokeLongClickShareLeft);
                bindGroupLevel(messageInfo.getReceiver_id(), holderShareLeft.tvGroupLevelTitle);
                break;

            case 16:
                showTime(position, holderRevoke.time, messageInfo);
                // The revoker's name followed by "撤回了一条消息".
                holderRevoke.revokeMsg.setText(messageInfo.getRevokeName() + "撤回了一条消息");
                holderRevoke.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
                break;
            case 17:
                // Actor name: for promotion it is the target user, otherwise the handler. Either
                // one becomes "您" when it is the current user, else its remark name. For promotion
                // the incoming notifyNickName is not used.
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
                // RedEnvelope reads "{actor}领取了{target}{content}". With the current user as actor
                // and another user B as target, it reads "您领取了B" followed by the content.
                if (TextUtils.equals(messageInfo.getNotifyType(), "RedEnvelope")) {
                    String playName;
                    if (TextUtils.equals(messageInfo.getNotifyTargetUserId(), Utils.getChatActivityId(mActivity))) {
                        playName = "您";
                    } else {
                        playName = AiyouUtils.getRemarkName(messageInfo.getNotifyTargetUserId(), messageInfo.getNotifyTargetNickName());
                    }
                    holderNotify.text.setText(name + "领取了" + playName + messageInfo.getNotifyContent());
                } else if (TextUtils.equals(messageInfo.getNotifyType(), "AtpersonOpen")) {
                    // AtpersonOpen reads "{actor}与{target}{content}", with "您" standing for the
                    // current user on either side.
                    String personName;
                    if (TextUtils.equals(messageInfo.getNotifyTargetUserId(), Utils.getChatActivityId(mActivity))) {
                        personName = "您";
                    } else {
                        personName = AiyouUtils.getRemarkName(messageInfo.getNotifyTargetUserId(), messageInfo.getNotifyTargetNickName());
                    }
                    holderNotify.text.setText(name + "与" + personName + messageInfo.getNotifyContent());
                } else if (TextUtils.equals(messageInfo.getNotifyType(), "Invite")) {       //邀请入群
                    // Invite has three cases. The current user invited someone; someone joined on
                    // their own, when handler and target are the same id; or another member
                    // invited a target, who may be the current user.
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
                    // All other notify types show the actor name followed by notifyContent.
                    holderNotify.text.setText(Utils.setText(name) + messageInfo.getNotifyContent());
                }
                // The red-envelope marker is set on every bind, so a recycled notify row only
                // shows it for RedEnvelope.
                holderNotify.bonus.setVisibility(TextUtils.equals(messageInfo.getNotifyType(), "RedEnvelope") ? View.VISIBLE : View.GONE);
                break;
            case 19:
                showTime(position, holderBonus.time, messageInfo);
                x.image().bind(holderBonus.ico, ChatActivity.userIco, Utils.getXimageOption());
                holderBonus.message.setText(Utils.setText(messageInfo.getBonusMessage()));
                holderBonus.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
                // bonusRead 1 shows the claimed text; any other value shows "领取红包".
                holderBonus.state.setText(messageInfo.getBonusRead() == 1 ? "红包已领取" : "领取红包");
                holderBonus.back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBonus(messageInfo);
                    }
                });

                holderBonus.ico.setTag(ChatActivity.userId);
                holderBonus.ico.setOnClickListener(mIcoClick);
                holderBonus.progress.setVisibility(View.GONE);
                // Own red-envelope rows never show the failure marker, whatever the send_state.
                holderBonus.fail.setVisibility(View.GONE);
                break;
            case 20:
                showTime(position, holderBonusLeft.time, messageInfo);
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
            case 21:
                showTime(position, holderRaceGift.time, messageInfo);

                if (TextUtils.equals("Medal", messageInfo.getRaceStarType())) {
                    // Medal image ids 1 to 10 pick imageRes[id - 1], so "3" picks imageRes[2].
                    // Anything outside that range, such as 0 or 11, picks imageRes[0]. imageRes
                    // must hold at least 10 entries.
                    int index = Utils.parseInt(messageInfo.getRaceStarImageId());
                    if (index > 0 && index < 11) {
                        holderRaceGift.image.setImageResource(RaceMedalAdapter.imageRes[index - 1]);
                    } else {
                        holderRaceGift.image.setImageResource(RaceMedalAdapter.imageRes[0]);
                    }
                    // Medal, Freedom, Gift and every unknown type all show "点击并领取"; only the
                    // picture differs.
                    holderRaceGift.state.setText("点击并领取");
                } else {
                    if (TextUtils.equals("EthnicPay", messageInfo.getRaceStarType())) {
                        holderRaceGift.image.setImageResource(R.mipmap.race_star_pay);
                        // "已付款" is shown only for that exact state string. Anything else, null
                        // included, shows "去付款".
                        holderRaceGift.state.setText(TextUtils.equals("已付款", messageInfo.getRaceStarState()) ? "已付款" : "去付款");
                    } else if (TextUtils.equals("Freedom", messageInfo.getRaceStarType()) ||
                            TextUtils.equals("Gift", messageInfo.getRaceStarType())) {
                        holderRaceGift.image.setImageResource(R.mipmap.chat_item_race_star_logo);
                        holderRaceGift.state.setText("点击并领取");
                    } else {
                        holderRaceGift.state.setText("点击并领取");
                        holderRaceGift.image.setImageResource(R.mipmap.chat_item_race_star_logo);

                    }
                }
                holderRaceGift.text.setText(Utils.setText(messageInfo.getRaceStarContent()));
                holderRaceGift.back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Medal opens member management with creator and isHelpTribe as 1 or 0;
                        // isHelpTribe is 1 only when mRaceType is 3. EthnicPay opens the payment
                        // member list, and Freedom and Gift open the gift dialog. Any other type
                        // does nothing on tap.
                        if (TextUtils.equals("Medal", messageInfo.getRaceStarType())) {         //勋章
                            Intent intent = new Intent(mActivity, RaceMemberManage.class);
                            intent.putExtra("groupInfoId", mActivity.mRaceGroupInfoId);
                            intent.putExtra("creator", mActivity.mCreator ? 1 : 0);
                            intent.putExtra("isHelpTribe", mActivity.mRaceType == 3 ? 1 : 0);
                            mActivity.startActivity(intent);
                        } else if (TextUtils.equals("EthnicPay", messageInfo.getRaceStarType())) {   //付款
                            Intent intent = new Intent(mActivity, RaceOutlayMember.class);
                            intent.putExtra("groupInfoId", mActivity.getGroupInfoid());
                            mActivity.startActivity(intent);
                        } else if (TextUtils.equals("Freedom", messageInfo.getRaceStarType()) || TextUtils.equals("Gift", messageInfo.getRaceStarType())) {
                            DialogOpenGift dialogOpenGift = new DialogOpenGift(messageInfo);
                            // Shown through the activity's fragment manager under the tag
                            // "DialogOpenGift".
                            dialogOpenGift.show(mActivity.getFragmentManager(), "DialogOpenGift");
                        }

                    }
                });
                break;

            case 22:
                showTime(position, holderFile.time, messageInfo);
                holderFile.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
                x.image().bind(holderFile.icon, ChatActivity.userIco, Utils.getXimageOption());
                holderFile.icon.setTag(ChatActivity.userId);
                holderFile.icon.setOnClickListener(mIcoClick);
                // While sending (state 0) the overlay shows getImageUploadProgress for the file
                // upload too. It is set on every bind so recycled rows clear it.
                if (messageInfo.getSend_state() == 0) {    //发送中
                    holderFile.progressView.setVisibility(View.VISIBLE);
                    holderFile.progressView.setProgress(messageInfo.getImageUploadProgress());
                } else {
                    holderFile.progressView.setVisibility(View.GONE);
                }

                // An empty or null name shows as an empty line.
                holderFile.fileName.setText(TextUtils.isEmpty(messageInfo.getFileName()) ? "" : messageInfo.getFileName());
                // A preformatted size string wins. Only when it is empty is the raw size formatted
                // by showLongFileSize.
                holderFile.fileSize.setText(TextUtils.isEmpty(messageInfo.getFileSizeF()) ? showLongFileSize(Long.valueOf(messageInfo.getFileSize())) : messageInfo.getFileSizeF());
                // Receives the raw name, which may be null or empty; the "" replacement applies
                // only to the text view.
                setFileCategory(holderFile.fileIcon, messageInfo.getFileName());

                final RevokeLongClick revokeLongClickFile = new RevokeLongClick(holderFile.back, messageInfo, position);
                // The plain spinner is always hidden; upload progress is shown only through
                // progressView.
                holderFile.progress.setVisibility(View.GONE);
                holderFile.fail.setVisibility(messageInfo.getSend_state() == 2 ? View.VISIBLE : View.GONE);
                reSendMessage(holderFile.fail, messageInfo, 22);
                holderFile.back.setOnLongClickListener(revokeLongClickFile);
                holderFile.back.setOnTouchListener(revokeLongClickFile);
                holderFile.back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap opens the download screen with the file's name and path, the same
                        // for own and received files.
                        RaceFileDownloadActivity.startActivity(mActivity, messageInfo.getFileName(), messageInfo.getFilePath());
                    }
                });

                break;
            case 23:
                showTime(position, holderFileLeft.time, messageInfo);
                holderFileLeft.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
                x.image().bind(holderFileLeft.icon, mDbMessage.getIcoPahtForDb(messageInfo.getReceiver_id()), Utils.getXimageOption());
                // Called before the nickname is set; it only needs the sender id.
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
        // Returns the same view, newly inflated or recycled, now bound to this position.
        return convertView;
    }

    /**
     * Holder for type 13. It shares the error layout and the message_item_error view with
     * HolderError.
     */
    static class HolderHint {
        TextView hint;

        HolderHint(View view) {
            hint = (TextView) view.findViewById(R.id.message_item_error);
        }
    }

    /**
     * Holder for revoked-message rows (type 16).
     */
    static class HolderRevoke {
        TextView time;
        TextView revokeMsg;

        HolderRevoke(View view) {
            time = (TextView) view.findViewById(R.id.message_item_time);
            revokeMsg = (TextView) view.findViewById(R.id.message_item_revoke);
        }
    }


    /**
     * Holder for type 12, whose text carries a clickable span.
     */
    static class HolderError {
        TextView error;

        HolderError(View view) {
            error = (TextView) view.findViewById(R.id.message_item_error);
        }
    }

    /**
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
            time = (TextView) view.findViewById(R.id.message_item_time);
            ico = (ImageView) view.findViewById(R.id.message_item_ico);
            message = (TextView) view.findViewById(R.id.message_item_message);
            // Cast to ImageView, so message_item_back must be an ImageView in this layout or
            // inflation fails here.
            back = (ImageView) view.findViewById(R.id.message_item_back);
            state = (TextView) view.findViewById(R.id.message_item_state);
            fail = (ImageView) view.findViewById(R.id.message_item_fail);
            progress = (ProgressBar) view.findViewById(R.id.message_item_progress);
        }
    }

    /**
     * Holder for type 21. back is the outer layout and takes the tap.
     */
    static class HolderRaceGift {
        TextView time;
        ImageView image;
        TextView text;
        TextView state;
        View back;

        HolderRaceGift(View view) {
            time = (TextView) view.findViewById(R.id.message_item_time);
            image = (ImageView) view.findViewById(R.id.message_item_image);
            text = (TextView) view.findViewById(R.id.message_item_title);
            back = view.findViewById(R.id.message_item_back_layout);
            state = (TextView) view.findViewById(R.id.message_item_state);
        }
    }

    /**
     * Holder for received red envelopes (type 20). BaseHolderLeft receives the view first;
     * tvGroupLevelTitle, used by bindGroupLevel, comes from there.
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
            nickName = (TextView) view.findViewById(R.id.message_item_nickname);
            message = (TextView) view.findViewById(R.id.message_item_message);
            state = (TextView) view.findViewById(R.id.message_item_state);
            time = (TextView) view.findViewById(R.id.message_item_time);
            ico = (ImageView) view.findViewById(R.id.message_item_ico);
            back = (ImageView) view.findViewById(R.id.message_item_back);
        }
    }

    /**
     * Holder for own file rows (type 22). progressView shows upload progress, while the plain
     * ProgressBar is always hidden on bind.
     */
    static class HolderFile {

        TextView time;
        ImageView icon;
        ImageView fileIcon;
        TextView fileName;
        TextView fileSize;
        ProgressBar progress;
        ImageView fail;
        View back;
        ImageProgressView progressView;

        HolderFile(View view) {

            time = (TextView) view.findViewById(R.id.message_item_time);
            icon = (ImageView) view.findViewById(R.id.message_item_ico);
            fileIcon = (ImageView) view.findViewById(R.id.message_file_icon);
            fileName = (TextView) view.findViewById(R.id.message_file_name);
            fileSize = (TextView) view.findViewById(R.id.message_file_size);
            progressView = (ImageProgressView) view.findViewById(R.id.message_item_image_progress);
            back = view.findViewById(R.id.back);
            progress = (ProgressBar) view.findViewById(R.id.message_item_progress);
            fail = (ImageView) view.findViewById(R.id.message_item_fail);
        }
    }

    /**
     * Holder for received files (type 23). It has no progress or failure views, so nothing is
     * resent from it.
     */
    static class HolderFileLeft extends BaseHolderLeft {

        TextView time;
        ImageView icon;
        ImageView fileIcon;
        TextView fileName;
        TextView fileSize;
        TextView nickName;
        View back;

        HolderFileLeft(View view) {
            super(view);
            time = (TextView) view.findViewById(R.id.message_item_time);
            icon = (ImageView) view.findViewById(R.id.message_item_ico);
            fileIcon = (ImageView) view.findViewById(R.id.message_file_icon);
            fileName = (TextView) view.findViewById(R.id.message_file_name);
            fileSize = (TextView) view.findViewById(R.id.message_file_size);
            nickName = (TextView) view.findViewById(R.id.message_item_nickname);
            back = view.findViewById(R.id.back);
        }
    }


    /**
     * Holder for notify rows (type 17). bonus is shown only for RedEnvelope.
     */
    static class HolderNotify {
        TextView text;
        View bonus;

        HolderNotify(View view) {
            text = (TextView) view.findViewById(R.id.message_item_text);
            bonus = view.findViewById(R.id.message_item_bonus);
        }

    }


}
