/*
 * Turns a list of MessageInfo records into the rows of a ChatPublicActivity conversation. Each
 * record's message type picks one of thirteen layouts: text, image, voice, location, egg and
 * introduction, each in a plain and a _left variant, plus an error row. The views of a layout are
 * looked up once into a holder stored as the view's tag, and are reused when the row is recycled.
 * getView then fills the row: it loads avatars and pictures through the xUtils image loader and
 * attaches tap handlers that open an image pager, play a recording, show a map dialog, open the
 * egg detail screen or offer a resend. The adapter keeps the caller's list without copying it, so
 * the caller must call notifyDataSetChanged after changing that list.
 */
package com.jalredex.chat.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvobex.cn.common.widget.ChooseMapDialog;
import com.jalredex.chat.R;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.activity.ChatPublicActivity;
import com.jalredex.chat.activity.EggDetailActivity;
import com.jalredex.chat.activity.PublicNumActivity;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.bean.UserInfo;
import com.jalredex.chat.emjoy.EmjoyUtils;
import com.jalredex.chat.utils.ClickableSpanNoUnder;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.RecordUtils;
import com.jalredex.chat.utils.TimesUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.gesture.ZoomImageActivity;

import java.util.ArrayList;

import org.xutils.x;

public class ChatListPublicAdapter extends BaseAdapter {

	/**
	 * Backs every position and is the same list the caller passed in. getCount, getView, the image
	 * pager and the voice tap handlers all read it, and reSendMessage changes its elements in
	 * place.
	 */
	private ArrayList<MessageInfo> mMessageInfo;
	/**
	 * Serves as the inflation and dialog context and as the launcher for every activity started
	 * here. It must be a ChatPublicActivity because the resend dialog calls that class's send
	 * methods.
	 */
	private ChatPublicActivity mActivity;
	private final DbMessage mDbMessage;
	/**
	 * One shared listener for every avatar and introduction card. IcoClick never reads the view or
	 * its tag, so the tags set in getView do not change what a tap does.
	 */
	private final IcoClick mIcoClick;
	/**
	 * May be null. Only getReceiverIcoPath reads it.
	 */
	private ArrayList<UserInfo> mUserInfos;

	public ChatListPublicAdapter(ChatPublicActivity mActivity, ArrayList<MessageInfo> mMessageInfo, ArrayList<UserInfo> groupInfos) {
		this.mActivity = mActivity;
		this.mMessageInfo = mMessageInfo;
		this.mUserInfos = groupInfos;
		this.mIcoClick = new IcoClick();
		// Supplies the avatar path and display name for _left rows, looked up by receiver id.
		this.mDbMessage = DbMessage.getInstance(mActivity);
	}

	/**
	 * Scans mUserInfos in order and returns the portrait of the first entry whose userId matches.
	 * If the list is null or nothing matches, it returns the static ChatActivity.receiverIco.
	 * Example: with entries A (empty portrait) and B ("p"), a lookup of "B" returns "p" and a
	 * lookup of "C" returns receiverIco.
	 */
	private String getReceiverIcoPath(String userId) {
		if (null != mUserInfos) {
			for (int i = 0; i < mUserInfos.size(); i++) {
				UserInfo userInfo = mUserInfos.get(i);
				// equals is called on the stored id, so every entry scanned before a match must
				// have a non-null userId.
				if (userInfo.userId.equals(userId)) {
					if (TextUtils.isEmpty(userInfo.portraitUri)) {
						// Writes the fallback back into the shared UserInfo. After this, the entry
						// itself holds receiverIco, and the caller's list sees that change too.
						userInfo.portraitUri = ChatActivity.receiverIco;
					}
					return userInfo.portraitUri;
				}
			}
			return ChatActivity.receiverIco;
		} else {
			return ChatActivity.receiverIco;
		}
	}

	@Override
	public int getCount() {
		return mMessageInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return mMessageInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids move whenever items are inserted or removed ahead of
		// a row.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The raw message_type becomes the view type. getView switches on this same value to pick
		// a layout, a holder and a binding branch.
		return mMessageInfo.get(position).getMessage_type();
	}

	@Override
	public int getViewTypeCount() {
		// The framework requires every value from getItemViewType to lie in 0..23, so each
		// MessageInfo type constant must stay below 24. A recycled convertView is only handed back
		// for a row of the same type, and that is what lets the getTag casts below match the
		// holder stored at inflate time.
		return 24;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only the holder that matches this row's type is ever assigned, and the binding switch
		// below reads only that holder, so the others stay null.
		HolderText holderText = null;
		int type = getItemViewType(position);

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
		// First use of a row: inflate its layout with no parent, build the holder (which does
		// every findViewById once) and store it as the tag so recycling can skip the lookups.
		if (null == convertView) {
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
			}
		} else {
			// A recycled view always carries the holder class that was created for this same type,
			// so each cast matches the tag.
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
			}
		}

		// Declared final so the click listeners created below capture this exact record, not
		// whatever sits at the position when the tap happens.
		final MessageInfo messageInfo = mMessageInfo.get(position);

		switch (type) {
		case MessageInfo.TYPE_TEXT:
			// textToEmjoy turns the stored text into displayable content with emoji images in
			// place of their codes.
			holderText.text.setText(EmjoyUtils.textToEmjoy(mActivity, messageInfo.getText()));
			holderText.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
			// Rows without the _left suffix always show the static ChatActivity.userIco avatar,
			// whatever the message's own fields hold.
			x.image().bind(holderText.ico, ChatActivity.userIco, Utils.getXimageOption());

			holderText.ico.setTag("");
			holderText.ico.setOnClickListener(mIcoClick);

			// Send state 0 shows the spinner and state 2 shows the failure icon. Any other value,
			// such as 1, hides both. Both are set on every bind because a recycled row keeps its
			// old visibility.
			holderText.progress.setVisibility(messageInfo.getSend_state() == 0 ? View.VISIBLE : View.GONE);
			holderText.fail.setVisibility(messageInfo.getSend_state() == 2 ? View.VISIBLE : View.GONE);
			// Code 0 makes a confirmed resend call sendSingleMessage. It runs on every bind so a
			// recycled failure icon never keeps the listener of an earlier message.
			reSendMessage(holderText.fail, messageInfo, 0);
			break;
		case MessageInfo.TYPE_TEXT_left:
			// Reads the same record as messageInfo, only through the list again.
			holderTextLeft.text.setText(EmjoyUtils.textToEmjoy(mActivity, mMessageInfo.get(position).getText()));
			holderTextLeft.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
			// _left avatars come from mDbMessage by receiver id, not from the message's own icon
			// path.
			x.image().bind(holderTextLeft.ico, mDbMessage.getIcoPahtForDb(messageInfo.getReceiver_id()), Utils.getXimageOption());

			holderTextLeft.ico.setTag(messageInfo.getIco_path());
			holderTextLeft.ico.setOnClickListener(mIcoClick);
			// Conversation type 1 hides the nickname. Any other type shows the name looked up by
			// receiver id. Both branches set visibility so a recycled row cannot keep the previous
			// state.
			if (messageInfo.getConversation_type() == 1) {
				holderTextLeft.nickName.setVisibility(View.GONE);
			} else {
				holderTextLeft.nickName.setVisibility(View.VISIBLE);
				holderTextLeft.nickName.setText(mDbMessage.getNameForDb(messageInfo.getReceiver_id()));
			}
			break;
		case MessageInfo.TYPE_IMAGE:
			// Message pictures use the _80 image options, while avatars use the default ones.
			x.image().bind(holderImage.mImage, messageInfo.getImageUrl(), Utils.getXimageOption_80());
			// A fresh listener on each bind captures this row's position for the pager's start
			// index.
			holderImage.mImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					seeAllImageViewPager(position);
				}
			});

			x.image().bind(holderImage.ico, ChatActivity.userIco, Utils.getXimageOption());
			holderImage.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));

			holderImage.ico.setTag("");
			holderImage.ico.setOnClickListener(mIcoClick);

			holderImage.progress.setVisibility(messageInfo.getSend_state() == 0 ? View.VISIBLE : View.GONE);
			holderImage.fail.setVisibility(messageInfo.getSend_state() == 2 ? View.VISIBLE : View.GONE);
			// Code 2 routes a confirmed resend to sendImageToService.
			reSendMessage(holderImage.fail, messageInfo, 2);
			break;
		case MessageInfo.TYPE_IMAGE_left:
			x.image().bind(holderImageLeft.mImage, messageInfo.getImageUrl(), Utils.getXimageOption_80());
			holderImageLeft.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
			x.image().bind(holderImageLeft.ico, mDbMessage.getIcoPahtForDb(messageInfo.getReceiver_id()), Utils.getXimageOption());

			// _left rows tag the avatar with the receiver id, while plain rows tag it with an
			// empty string.
			holderImageLeft.ico.setTag(messageInfo.getReceiver_id());
			holderImageLeft.ico.setOnClickListener(mIcoClick);
			holderImageLeft.mImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					seeAllImageViewPager(position);
				}
			});
			if (messageInfo.getConversation_type() == 1) {
				holderImageLeft.nickName.setVisibility(View.GONE);
			} else {
				holderImageLeft.nickName.setVisibility(View.VISIBLE);
				holderImageLeft.nickName.setText(mDbMessage.getNameForDb(messageInfo.getReceiver_id()));
			}
			break;
		case MessageInfo.TYPE_VOICE:
			holderVoice.imageVoice.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The voice URL is read from the list when the tap happens, using the captured
					// position. The last argument is 0 here and 1 in the _left branch, and it is
					// passed on unchanged to RecordUtils.
					palyerVoice(mMessageInfo.get(position).getVoiceUrl(), v, 0);
				}
			});

			holderVoice.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
			// The duration is followed by a double-quote character, so a voice time of 5 shows as
			// 5".
			holderVoice.timeVoice.setText(messageInfo.getVoiceTime() + "\"");
			x.image().bind(holderVoice.ico, ChatActivity.userIco, Utils.getXimageOption());

			holderVoice.ico.setTag("");
			holderVoice.ico.setOnClickListener(mIcoClick);

			holderVoice.progress.setVisibility(messageInfo.getSend_state() == 0 ? View.VISIBLE : View.GONE);
			holderVoice.fail.setVisibility(messageInfo.getSend_state() == 2 ? View.VISIBLE : View.GONE);
			// Code 4 routes a confirmed resend to sendVoiceToService.
			reSendMessage(holderVoice.fail, messageInfo, 4);
			break;
		case MessageInfo.TYPE_VOICE_left:
			holderVoiceLeft.imageVoice.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					palyerVoice(mMessageInfo.get(position).getVoiceUrl(), v, 1);
				}
			});

			holderVoiceLeft.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
			holderVoiceLeft.timeVoice.setText(messageInfo.getVoiceTime() + "\"");
			x.image().bind(holderVoiceLeft.ico, mDbMessage.getIcoPahtForDb(messageInfo.getReceiver_id()),
					Utils.getXimageOption());
			holderVoiceLeft.ico.setTag(messageInfo.getReceiver_id());
			holderVoiceLeft.ico.setOnClickListener(mIcoClick);

			if (messageInfo.getConversation_type() == 1) {
				holderVoiceLeft.nickName.setVisibility(View.GONE);
			} else {
				holderVoiceLeft.nickName.setVisibility(View.VISIBLE);
				holderVoiceLeft.nickName.setText(mDbMessage.getNameForDb(messageInfo.getReceiver_id()));
			}
			break;
		case MessageInfo.TYPE_LOCATION:
			holderLocation.address.setText(messageInfo.getAddress());
			x.image().bind(holderLocation.ico, ChatActivity.userIco, Utils.getXimageOption());
			holderLocation.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));

			holderLocation.ico.setTag("");
			holderLocation.ico.setOnClickListener(mIcoClick);

			holderLocation.progress.setVisibility(messageInfo.getSend_state() == 0 ? View.VISIBLE : View.GONE);
			holderLocation.fail.setVisibility(messageInfo.getSend_state() == 2 ? View.VISIBLE : View.GONE);
			// Code 6 routes a confirmed resend to sendLocationToService.
			reSendMessage(holderLocation.fail, messageInfo, 6);
			holderLocation.back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog gets the message's coordinates, a fixed title string and an empty
					// string. The _left branch passes a different fixed title.
					ChooseMapDialog chooseMapDialog = new ChooseMapDialog(mActivity, messageInfo.getLongitude(),
							messageInfo.getLatitude(), "我的位置", "");
					chooseMapDialog.show();
				} 
			});
			break;
		case MessageInfo.TYPE_LOCATION_lEFT:

			holderLocationLeft.address.setText(messageInfo.getAddress());
			holderLocationLeft.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
			x.image().bind(holderLocationLeft.ico, mDbMessage.getIcoPahtForDb(messageInfo.getReceiver_id()),
					Utils.getXimageOption());

			holderLocationLeft.ico.setTag(messageInfo.getReceiver_id());
			holderLocationLeft.ico.setOnClickListener(mIcoClick);

			holderLocationLeft.back.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ChooseMapDialog chooseMapDialog = new ChooseMapDialog(mActivity, messageInfo.getLongitude(),
							messageInfo.getLatitude(), "对方位置", "");
					chooseMapDialog.show();
				}
			});
			if (messageInfo.getConversation_type() == 1) {
				holderLocationLeft.nickName.setVisibility(View.GONE);
			} else {
				holderLocationLeft.nickName.setVisibility(View.VISIBLE);
				holderLocationLeft.nickName.setText(mDbMessage.getNameForDb(messageInfo.getReceiver_id()));
			}
			break;
		case MessageInfo.TYPE_EGG:
			// The count is followed by a fixed suffix, so 3 eggs show as "3" plus that suffix.
			holderEgg.egg.setText(messageInfo.getEgg()+"个小金蛋");
			x.image().bind(holderEgg.ico, ChatActivity.userIco, Utils.getXimageOption());
			holderEgg.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
			// The note line is written when there is egg message text, and cleared otherwise.
			if (!TextUtils.isEmpty(messageInfo.getEggMessage())) {
				holderEgg.say.setText("留言:"+messageInfo.getEggMessage());
			} else {
				holderEgg.say.setText("");
			}
			holderEgg.ico.setTag("");
			holderEgg.ico.setOnClickListener(mIcoClick);

			holderEgg.progress.setVisibility(messageInfo.getSend_state() == 0 ? View.VISIBLE : View.GONE);
			holderEgg.fail.setVisibility(messageInfo.getSend_state() == 2 ? View.VISIBLE : View.GONE);
			// Opens EggDetailActivity with the count, the user's own avatar, the marker "-", the
			// user name, the note and the formatted send time.
			holderEgg.back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, EggDetailActivity.class);
					intent.putExtra("eggNumber", messageInfo.getEgg());
					intent.putExtra("ico", ChatActivity.userIco);
					intent.putExtra("type", "-");
					intent.putExtra("name", ChatActivity.userName);
					intent.putExtra("say", messageInfo.getEggMessage());
					intent.putExtra("time", TimesUtils.getShowTime(messageInfo.getSend_time()));
					mActivity.startActivity(intent);
				}
			});
			break;
		case MessageInfo.TYPE_EGG_LEFT:
			holderEggLeft.egg.setText(messageInfo.getEgg()+"个小金蛋" );
			holderEggLeft.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
			x.image().bind(holderEggLeft.ico, mDbMessage.getIcoPahtForDb(messageInfo.getReceiver_id()),
					Utils.getXimageOption());
			if (!TextUtils.isEmpty(messageInfo.getEggMessage())) {
				holderEggLeft.say.setText("留言:"+messageInfo.getEggMessage());
			} else {
				holderEggLeft.say.setText("");
			}
			holderEggLeft.ico.setTag(messageInfo.getReceiver_id());
			holderEggLeft.ico.setOnClickListener(mIcoClick);

			holderEggLeft.back.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, EggDetailActivity.class);
					intent.putExtra("eggNumber", messageInfo.getEgg());
					// The _left detail uses receiverIco as the avatar and "+" as the marker, but
					// it still passes ChatActivity.userName as the name.
					intent.putExtra("ico", ChatActivity.receiverIco);
					intent.putExtra("type", "+");
					intent.putExtra("name", ChatActivity.userName);
					intent.putExtra("say", messageInfo.getEggMessage());
					intent.putExtra("time", TimesUtils.getShowTime(messageInfo.getSend_time()));
					mActivity.startActivity(intent);
				}
			});
			if (messageInfo.getConversation_type() == 1) {
				holderEggLeft.nickName.setVisibility(View.GONE);
			} else {
				holderEggLeft.nickName.setVisibility(View.VISIBLE);
				holderEggLeft.nickName.setText(mDbMessage.getNameForDb(messageInfo.getReceiver_id()));
			}
			break;
		case MessageInfo.TYPE_Introduction:
			x.image().bind(holderIntroduction.image, messageInfo.getIntrodurtion_image(), Utils.getXimageOption());
			x.image().bind(holderIntroduction.ico, ChatActivity.userIco, Utils.getXimageOption());
			holderIntroduction.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
			holderIntroduction.name.setText(messageInfo.getIntrodurtion_name());
			// The card's tag is the introduction id. A tap goes to the shared IcoClick, which
			// ignores that tag.
			holderIntroduction.back.setTag(messageInfo.getIntrodurtion_id());
			holderIntroduction.back.setOnClickListener(mIcoClick);

			holderIntroduction.ico.setTag("");
			holderIntroduction.ico.setOnClickListener(mIcoClick);

			holderIntroduction.progress.setVisibility(messageInfo.getSend_state() == 0 ? View.VISIBLE : View.GONE);
			holderIntroduction.fail.setVisibility(messageInfo.getSend_state() == 2 ? View.VISIBLE : View.GONE);
			// Code 10 routes a confirmed resend to sendIntroductionMessage.
			reSendMessage(holderIntroduction.fail, messageInfo, 10);
			break;
		case MessageInfo.TYPE_Introduction_LEFT:
			x.image().bind(holderIntroductionLeft.image, messageInfo.getIntrodurtion_image(), Utils.getXimageOption());
			x.image().bind(holderIntroductionLeft.ico, mDbMessage.getIcoPahtForDb(messageInfo.getReceiver_id()), Utils.getXimageOption());
			holderIntroductionLeft.time.setText(TimesUtils.getShowTime(messageInfo.getSend_time()));
			holderIntroductionLeft.name.setText(messageInfo.getIntrodurtion_name());
			holderIntroductionLeft.back.setTag(messageInfo.getIntrodurtion_id());
			holderIntroductionLeft.back.setOnClickListener(mIcoClick);

			// Unlike the other _left rows, this avatar is tagged with an empty string instead of
			// the receiver id.
			holderIntroductionLeft.ico.setTag("");
			holderIntroductionLeft.ico.setOnClickListener(mIcoClick);
			if (messageInfo.getConversation_type() == 1) {
				holderIntroductionLeft.nickName.setVisibility(View.GONE);
			} else {
				holderIntroductionLeft.nickName.setVisibility(View.VISIBLE);
				holderIntroductionLeft.nickName.setText(mDbMessage.getNameForDb(messageInfo.getReceiver_id()));
			}
			break;

		case MessageInfo.TYPE_Error:
			// A fixed notice whose last six characters make up the tappable action text.
			SpannableString spannableString = new SpannableString("对方开启了朋友验证，你还不是他(她)朋友，请先发送朋友验证请求，对方验证通过后才能聊天。发送朋友验证");
			// The span covers the range from length()-6 to length(), so it marks exactly the
			// trailing action text. ClickableSpanNoUnder receives the message and the value 0.
			spannableString.setSpan(new ClickableSpanNoUnder(mActivity, messageInfo, 0),spannableString.length()-6, spannableString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holderError.error.setText(spannableString);
			// Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
			holderError.error.setMovementMethod(LinkMovementMethod.getInstance());
			// A highlight color of 0 is fully transparent, so pressing the link shows no colored
			// flash.
			holderError.error.setHighlightColor(0);
			break;
		}

		return convertView;
	}


	/**
	 * Collects the URLs of both image types in list order, and converts the tapped list position
	 * into an index within that filtered list. Example: for types TEXT, IMAGE, TEXT, IMAGE_left,
	 * IMAGE and a tap at position 3, there are three URLs and starPos is 1. If the position is not
	 * an image row, starPos stays 0.
	 */
	private void seeAllImageViewPager(int position) {
		ArrayList<String> strings = new ArrayList<>();
		int starPos = 0;

		for (int i = 0;i<mMessageInfo.size();i++) {
			MessageInfo msgInfo = mMessageInfo.get(i);
			int message_type = msgInfo.getMessage_type();
			if (message_type == MessageInfo.TYPE_IMAGE || message_type == MessageInfo.TYPE_IMAGE_left) {
				strings.add(msgInfo.getImageUrl());
				if (i == position) {
					starPos = strings.size() - 1;
				}

			}
		}
		// ZoomImageActivity receives the URL list under "ImageList" and the start index under
		// "position".
		Intent intent = new Intent(mActivity,ZoomImageActivity.class);
		intent.putStringArrayListExtra("ImageList",strings);
		intent.putExtra("position",starPos);
		mActivity.startActivity(intent);
	}

	/**
	 * 重新发送消息
	 * 
	 * @param iv
	 * @param messageInfo
	 * @param typeText
	 */
	private void reSendMessage(ImageView iv, final MessageInfo messageInfo, final int typeText) {
		// Only failed messages (state 2) get a retry listener. Every other state clears the
		// listener, which removes one left on a recycled icon.
		if (messageInfo.getSend_state() == 2) {
			iv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Asks for confirmation first. The negative button has no listener, so it only
					// dismisses the dialog.
					new AlertDialog.Builder(mActivity).setMessage("确定重发?").setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The state is reset to 0 and the list refreshed before sending, so
							// the row re-binds at once with the spinner shown and the failure icon
							// hidden. A code other than 0, 2, 4, 6 or 10 resets the state but
							// sends nothing.
							messageInfo.setSend_state(0);
							notifyDataSetChanged();
							switch (typeText) {
							case 0:
								mActivity.sendSingleMessage(messageInfo);
								break;
							case 2:
								mActivity.sendImageToService(messageInfo);
								break;
							case 4:
								mActivity.sendVoiceToService(messageInfo);
								break;
							case 6:
								mActivity.sendLocationToService(messageInfo);
								break;
							case 10:
								mActivity.sendIntroductionMessage(messageInfo);
								break;
							}

						}
					}).setNegativeButton("取消", null).show();
				}
			});
		} else {
			iv.setOnClickListener(null);
		}
	}

	private void palyerVoice(String voiceUrl, View v, int left) {
		// The cast needs v to be an ImageView. Both callers pass the voice icon view, which
		// RecordUtils gets together with the direction flag.
		RecordUtils.getInstance(mActivity).playerRecord(voiceUrl, (ImageView) v, left);
	}

	/**
	 * Caches the views of an outgoing image row. The time, avatar, failure and progress ids are
	 * shared across layouts, so the same ids are looked up in every holder.
	 */
	static class HolderImage {
		ImageView mImage;
		TextView time;
		ImageView ico;
		ImageView fail;
		ProgressBar progress;

		HolderImage(View view) {
			mImage = (ImageView) view.findViewById(R.id.message_item_image);
			time = (TextView) view.findViewById(R.id.message_item_time);
			ico = (ImageView) view.findViewById(R.id.message_item_ico);
			fail = (ImageView) view.findViewById(R.id.message_item_fail);
			progress = (ProgressBar) view.findViewById(R.id.message_item_progress);
		}
	}

	static class HolderText {
		TextView text;
		TextView time;
		ImageView ico;
		ImageView fail;
		ProgressBar progress;

		HolderText(View view) {
			text = (TextView) view.findViewById(R.id.message_item_text);
			time = (TextView) view.findViewById(R.id.message_item_time);
			ico = (ImageView) view.findViewById(R.id.message_item_ico);
			fail = (ImageView) view.findViewById(R.id.message_item_fail);
			progress = (ProgressBar) view.findViewById(R.id.message_item_progress);
		}
	}

	/**
	 * Incoming text rows have no failure or progress views, so getView gives them no resend
	 * wiring.
	 */
	static class HolderTextLeft {
		TextView text;
		TextView nickName;
		TextView time;
		ImageView ico;

		HolderTextLeft(View view) {
			text = (TextView) view.findViewById(R.id.message_item_text);
			nickName = (TextView) view.findViewById(R.id.message_item_nickname);
			time = (TextView) view.findViewById(R.id.message_item_time);
			ico = (ImageView) view.findViewById(R.id.message_item_ico);
		}
	}

	static class HolderImageLeft {
		TextView nickName;
		ImageView mImage;
		TextView time;
		ImageView ico;

		HolderImageLeft(View view) {
			nickName = (TextView) view.findViewById(R.id.message_item_nickname);
			mImage = (ImageView) view.findViewById(R.id.message_item_image);
			time = (TextView) view.findViewById(R.id.message_item_time);
			ico = (ImageView) view.findViewById(R.id.message_item_ico);
		}
	}

	static class HolderVoiceLeft {
		TextView nickName;
		ImageView imageVoice;
		TextView timeVoice;
		TextView time;
		ImageView ico;

		HolderVoiceLeft(View view) {
			nickName = (TextView) view.findViewById(R.id.message_item_nickname);
			imageVoice = (ImageView) view.findViewById(R.id.message_item_voice);
			// The voice layouts reuse the message_item_text id for the duration label.
			timeVoice = (TextView) view.findViewById(R.id.message_item_text);
			time = (TextView) view.findViewById(R.id.message_item_time);
			ico = (ImageView) view.findViewById(R.id.message_item_ico);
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
			imageVoice = (ImageView) view.findViewById(R.id.message_item_voice);
			timeVoice = (TextView) view.findViewById(R.id.message_item_text);
			time = (TextView) view.findViewById(R.id.message_item_time);
			ico = (ImageView) view.findViewById(R.id.message_item_ico);
			fail = (ImageView) view.findViewById(R.id.message_item_fail);
			progress = (ProgressBar) view.findViewById(R.id.message_item_progress);
		}
	}

	/**
	 * back is the tappable location area that opens the map dialog.
	 */
	static class HolderLocationLeft {
		TextView nickName;
		TextView address;
		TextView time;
		ImageView back;
		ImageView ico;

		HolderLocationLeft(View view) {
			nickName = (TextView) view.findViewById(R.id.message_item_nickname);
			address = (TextView) view.findViewById(R.id.message_item_location_address);
			time = (TextView) view.findViewById(R.id.message_item_time);
			back = (ImageView) view.findViewById(R.id.message_item_back);
			ico = (ImageView) view.findViewById(R.id.message_item_ico);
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
			address = (TextView) view.findViewById(R.id.message_item_location_address);
			time = (TextView) view.findViewById(R.id.message_item_time);
			ico = (ImageView) view.findViewById(R.id.message_item_ico);
			back = (ImageView) view.findViewById(R.id.message_item_back);
			fail = (ImageView) view.findViewById(R.id.message_item_fail);
			progress = (ProgressBar) view.findViewById(R.id.message_item_progress);
		}
	}

	/**
	 * say shows the optional egg note, and back opens the egg detail screen.
	 */
	static class HolderEgg {
		TextView egg;
		ImageView ico;
		TextView time;
		TextView say;
		ImageView fail;
		ImageView back;
		ProgressBar progress;

		HolderEgg(View view) {
			egg = (TextView) view.findViewById(R.id.message_item_egg);
			ico = (ImageView) view.findViewById(R.id.message_item_ico);
			time = (TextView) view.findViewById(R.id.message_item_time);
			say = (TextView) view.findViewById(R.id.message_item_say);
			fail = (ImageView) view.findViewById(R.id.message_item_fail);
			back = (ImageView) view.findViewById(R.id.message_item_back);
			progress = (ProgressBar) view.findViewById(R.id.message_item_progress);
		}
	}

	static class HolderEggLeft {
		TextView nickName;
		TextView egg;
		TextView time;
		ImageView ico;
		TextView say;
		ImageView back;

		HolderEggLeft(View view) {
			nickName = (TextView) view.findViewById(R.id.message_item_nickname);
			egg = (TextView) view.findViewById(R.id.message_item_egg);
			time = (TextView) view.findViewById(R.id.message_item_time);
			ico = (ImageView) view.findViewById(R.id.message_item_ico);
			say = (TextView) view.findViewById(R.id.message_item_say);
			back = (ImageView) view.findViewById(R.id.message_item_back);
		}
	}

	/**
	 * back is the card that goes to IcoClick, and image shows the introduction picture.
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
			name = (TextView) view.findViewById(R.id.message_item_name);
			time = (TextView) view.findViewById(R.id.message_item_time);
			ico = (ImageView) view.findViewById(R.id.message_item_ico);
			image = (ImageView) view.findViewById(R.id.message_item_image);
			back = (ImageView) view.findViewById(R.id.message_item_back);
			fail = (ImageView) view.findViewById(R.id.message_item_fail);
			progress = (ProgressBar) view.findViewById(R.id.message_item_progress);
		}
	}

	static class HolderIntroductionLeft {
		TextView nickName;
		TextView name;
		TextView time;
		ImageView ico;
		ImageView image;
		ImageView back;
		ImageView fail;
		ProgressBar progress;

		HolderIntroductionLeft(View view) {
			nickName = (TextView) view.findViewById(R.id.message_item_nickname);
			name = (TextView) view.findViewById(R.id.message_item_name);
			time = (TextView) view.findViewById(R.id.message_item_time);
			ico = (ImageView) view.findViewById(R.id.message_item_ico);
			image = (ImageView) view.findViewById(R.id.message_item_image);
			back = (ImageView) view.findViewById(R.id.message_item_back);
			fail = (ImageView) view.findViewById(R.id.message_item_fail);
			progress = (ProgressBar) view.findViewById(R.id.message_item_progress);
		}
	}

	// 异常问题
	static class HolderError {
		/**
		 * Holds the verification notice together with its clickable span.
		 */
		TextView error;

		HolderError(View view) {
			error = (TextView) view.findViewById(R.id.message_item_error);
		}
	}

	/**
	 * Every tap, from any avatar or introduction card, opens PublicNumActivity and then finishes
	 * the current activity, so the chat screen closes behind it.
	 */
	class IcoClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mActivity,PublicNumActivity.class);
			mActivity.startActivity(intent);
			mActivity.finish();
		}
	}

}
