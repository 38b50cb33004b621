/*
 * Shows one saved favorite item passed in through the launching Intent and lets the user view,
 * play, tag, forward or delete it. onCreate sets the layout, binds the views, reads the item into
 * mData and fills the screen. It then registers with EventBus so tag edits made elsewhere come
 * back through onEvent and refresh the label. The item's collectType picks which content view is
 * shown and how forwarding builds its payload. Deletion goes through a confirm dialog and a
 * network call, and the screen closes when the server reports success.
 */
package com.jalredex.race.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalredex.chat.R;
import com.jalredex.chat.activity.ShareToAiyouActivity;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.RecordUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.ChatMsgItem;
import com.jalredex.chat.widget.gesture.ZoomImageActivity;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.race.bean.EventBusFavoriteTag;
import com.jalredex.race.bean.RaceFavoriteHomeInfo;
import com.jalredex.race.bean.RaceTakeInfo;
import com.jalredex.race.widget.DialogHint;
import com.jalredex.race.widget.DialogRaceDetailBtn;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.x;

public class RaceFavoriteDetail extends Activity {
    @BindView(R.id.race_favorite_detail_ico)
    ImageView vIco;
    @BindView(R.id.race_favorite_detail_sex)
    ImageView vSex;
    @BindView(R.id.race_favorite_detail_name)
    TextView vName;
    @BindView(R.id.race_favorite_detail_author)
    TextView vAuthor;
    @BindView(R.id.race_favorite_detail_text)
    TextView vText;
    @BindView(R.id.race_favorite_detail_image)
    ImageView vImage;
    @BindView(R.id.race_favorite_detail_voice_layout)
    PercentLinearLayout vVoiceLayout;
    @BindView(R.id.race_favorite_detail_voice_anim)
    ImageView vVoiceAnim;
    @BindView(R.id.race_favorite_detail_voice_anim_progress)
    ProgressBar vVoiceAnimProgress;
    @BindView(R.id.race_favorite_detail_voice_text)
    TextView vVoiceText;
    @BindView(R.id.race_favorite_detail_voice_mills)
    TextView vVoiceMills;
    @BindView(R.id.race_favorite_detail_label_ico)
    ImageView vLabelImage;
    @BindView(R.id.race_favorite_detail_label_text)
    TextView vLabelText;
    @BindView(R.id.race_favorite_detail_label_layout)
    View vLabelLayout;

    /**
     * Item being shown; null when the Intent has no "bean" extra, in which case setData, onEvent,
     * forward and delItem return early.
     */
    private RaceFavoriteHomeInfo.DataList mData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_favorite_detail);
        // Binding must come before initIntent, because setData writes into the bound views.
        ButterKnife.bind(this);
        initView();
        initIntent();
        // Registered after mData is loaded, so events received from here on update an item that is
        // already in place.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);

    }

    @Subscribe
    public void onEvent(EventBusFavoriteTag ss) {
        LogUtils.d("EventBusFavoriteTag:", ss);
        if (mData == null) {
            return;
        }
        if (ss != null && ss.tags != null) {
            mData.groupCollectTags = ss.tags;
            setLabel();
        }
    }

    private void initView() {
    }

    private void initIntent() {
        // The item arrives as a Serializable extra under "bean"; if the extra is missing, mData
        // stays null.
        mData = (RaceFavoriteHomeInfo.DataList) getIntent().getSerializableExtra("bean");
        setData();
    }

    private void setData() {
        if (mData == null) {
            return;
        }
        x.image().bind(vIco, mData.senderHeadPic, Utils.getXimageOption_80());
        vName.setText(mData.senderNickName + "");
        vAuthor.setText("收录于" + Utils.getSimpleTime(mData.createTime) + "  by " + mData.creatorNickName);
        // All three content views are hidden first, then only the one matching collectType is
        // shown: TXT shows content as text, IMG loads content into the image view, and VC shows
        // the voice row. Any other type, SUPER included, shows none of them.
        vText.setVisibility(View.GONE);
        // Any senderSex other than the single value compared here, null included, gets the second
        // icon.
        vSex.setImageResource(TextUtils.equals("男", mData.senderSex) ? R.mipmap.race_sex_man : R.mipmap.race_sex_woman);
        vImage.setVisibility(View.GONE);
        vVoiceLayout.setVisibility(View.GONE);
        if (TextUtils.equals(mData.collectType, "TXT")) {
            vText.setText(mData.content + "");
            vText.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(mData.collectType, "IMG")) {
            x.image().bind(vImage, mData.content);
            vImage.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(mData.collectType, "VC")) {
            vVoiceLayout.setVisibility(View.VISIBLE);
            // For voice items the title is shown as the duration; createMessageInfo parses the
            // same field as an int.
            vVoiceMills.setText(mData.title + "秒");
        }
        //打开爱友
        vIco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AiyouUtils.openMeInfo(RaceFavoriteDetail.this, mData.senderId + "");
            }
        });
        // Any nonzero RaceFavoriteHome.isManager counts as manager; managers get the highlighted
        // label colour and icon and can tap the row to edit tags.
        boolean isManager = RaceFavoriteHome.isManager != 0;

        if (isManager) {
            vLabelText.setTextColor(0xFF46C5A2);
            vLabelImage.setImageResource(R.mipmap.race_favorite_label_ico_green);
        } else {
            vLabelText.setTextColor(0xFF999999);
            vLabelImage.setImageResource(R.mipmap.race_favorite_label_ico);
        }
        if (isManager) {
            vLabelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mData != null) {
                        Intent intent = new Intent(RaceFavoriteDetail.this, RaceFavoriteLabel.class);
                        intent.putExtra("groupInfoId", mData.groupInfoId);
                        intent.putExtra("groupCollectId", mData.recId);
                        // The label text is passed on as the tag string, with the placeholder
                        // replaced by an empty string so it is not sent as a tag.
                        String tags = vLabelText.getText().toString();
                        if (TextUtils.equals(tags, "轻触添加标签")) {
                            tags = "";
                        }
                        intent.putExtra("tags", tags);
                        startActivity(intent);
                    }
                }
            });
        }
        // Non-managers lose the label row entirely when the label text is empty at this point.
        if (TextUtils.isEmpty(vLabelText.getText().toString()) && !isManager) {
            vLabelLayout.setVisibility(View.GONE);
        }
        setLabel();

    }

    /**
     * Appends two spaces after each tag, so tags [a, b] become "a  b  "; with no tags it shows the
     * placeholder that the tag-edit click turns back into "".
     */
    private void setLabel() {
        if (mData != null) {
            if (mData.groupCollectTags != null && mData.groupCollectTags.size() > 0) {
                String tags = "";
                for (int i = 0; i < mData.groupCollectTags.size(); i++) {
                    tags += (mData.groupCollectTags.get(i) + "  ");
                }
                vLabelText.setText(tags);
            } else {
                vLabelText.setText("轻触添加标签");
            }
        }
    }


    @OnClick({R.id.race_favorite_detail_back, R.id.race_favorite_detail_more, R.id.race_favorite_detail_image,
            R.id.race_favorite_detail_voice_layout})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.race_favorite_detail_back) {
            finish();
        } else if (id == R.id.race_favorite_detail_image) {
            //打开图片
            openImage();
        } else if (id == R.id.race_favorite_detail_voice_layout) {
            //播放语音
            playVoice();
        } else if (id == R.id.race_favorite_detail_more) {
            DialogRaceDetailBtn dialog = new DialogRaceDetailBtn();
            dialog.setCallback(new DialogRaceDetailBtn.CallBack() {
                @Override
                public void callback(DialogRaceDetailBtn dialog1, int click) {
                    // Option 0 forwards and option 1 asks for confirmation; the options dialog
                    // closes after either one, and delItem runs only when the confirm dialog
                    // reports button 2.
                    if (click == 0) {
                        forward();
                    }
                    else if (click == 1) {
                        DialogHint confirmDialog = new DialogHint();
                        Bundle bundle = new Bundle();
                        bundle.putString("content", "确认删除吗?");
                        bundle.putString("btn1", "取消");
                        bundle.putString("btn2", "删除");
                        confirmDialog.setArguments(bundle);
                        confirmDialog.setCallBack(new DialogHint.CallBack() {
                            @Override
                            public void confirm(DialogHint dialog, int click) {
                                if (click == 2) {
                                    delItem();
                                }
                                dialog.dismiss();
                            }
                        });
                        confirmDialog.show(getFragmentManager(), "DialogHint");
                    }
                    dialog1.dismiss();
                }
            });
            dialog.show(getFragmentManager(), "DialogRaceDetailBtn");
        }
    }

    private void playVoice() {
        // Voice content is Base64 text; it is decoded, written as temp.amr under the app's files
        // directory and played from that path, which is the same name for every item.
        byte[] contents = Base64.decode(mData.content.getBytes(), Base64.DEFAULT);
        String path = Utils.byte2File(contents, getFilesDir().getAbsolutePath(), "temp.amr");
        RecordUtils.getInstance(this).playerRecord(path, vVoiceAnim, 1);
    }

    /**
     * 打开图片
     */
    private void openImage() {
        Intent intent = new Intent(this, ZoomImageActivity.class);
        ArrayList<String> list = new ArrayList<>();
        // The viewer gets a one-entry list holding the item's content, opened at position 0 with
        // the index shown.
        list.add(mData.content);
        intent.putStringArrayListExtra("ImageList", list);
        intent.putExtra("position", 0);
        intent.putExtra("showIndex", true);
        startActivity(intent);
    }

    /**
     * 删除列表项
     */
    private void delItem() {
        RaceFavoriteHome.PostDel postDel = new RaceFavoriteHome.PostDel();
        postDel.recIds = new ArrayList<>();
        // Nothing is sent when there is no item or its groupInfoId is 0; the request carries that
        // group and a one-element recIds list.
        if (mData == null || mData.groupInfoId == 0) {
            return;
        }
        postDel.groupInfoId = mData.groupInfoId;
        postDel.recIds.add(mData.recId);
        ToNetRace.getInstance().delFavorite(this, postDel, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String json = response.get();
                LogUtils.d("HttpCommon:" + json);
                RaceTakeInfo bean = GsonUtils.fromJson(json, RaceTakeInfo.class);
                // Success means retcode "0": show a toast and close. Otherwise show the server's
                // retmsg if it has one, or else the generic failure toast that onFailed also uses.
                if (bean != null && TextUtils.equals(bean.retcode, "0")) {
                    //删除成功
                    Utils.toast(RaceFavoriteDetail.this, "删除成功");
                    finish();
                } else if (bean != null && !TextUtils.isEmpty(bean.retmsg)) {
                    Utils.toast(RaceFavoriteDetail.this, bean.retmsg);
                } else {
                    Utils.toast(RaceFavoriteDetail.this, "删除失败,请稍后在试！");
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(RaceFavoriteDetail.this, "删除失败,请稍后在试！");
            }
        });
    }

    /**
     * 转发
     */
    private void forward() {
        if (mData == null) {
            return;
        }
        // Non-SUPER items are turned into a chat MessageInfo and sent as JSON with type
        // "retransmit". SUPER items instead pass content as the image, objectId as recId, the
        // title and the chat sender id, with type "Traveler".
        if (!TextUtils.equals(mData.collectType, "SUPER")) {
            MessageInfo messageInfo = createMessageInfo(mData);
            Intent intent = new Intent(this, ShareToAiyouActivity.class);
            intent.putExtra("json", GsonUtils.toJson(messageInfo));
            intent.putExtra("type", "retransmit");
            intent.putExtra("title", "选择转发对象");
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, ShareToAiyouActivity.class);
            intent.putExtra("image", mData.content);
            intent.putExtra("type", "Traveler");
            intent.putExtra("recId", mData.objectId + "");
            intent.putExtra("title", mData.title);
            intent.putExtra("sender", Utils.getChatActivityId(this));
            startActivity(intent);
        }
    }

    /**
     * 把当前的数据封装成MessageInfo
     */
    private MessageInfo createMessageInfo(RaceFavoriteHomeInfo.DataList info) {
        // Picks the ChatMsgItem builder by collectType. For TXT, IMG and VC, groupInfoId is passed
        // as a string in two argument slots and content carries the payload; VC also passes title
        // parsed as an int. Types other than these four return null.
        MessageInfo messageInfo = null;
        if (TextUtils.equals(info.collectType, "TXT")) {
            messageInfo = ChatMsgItem.addTextMessage(Utils.getChatActivityId(this), info.content, 0, 1, 0, info.groupInfoId + "", info.groupInfoId + "", info.title, "", null);
        } else if (TextUtils.equals(info.collectType, "IMG")) {
            messageInfo = ChatMsgItem.addImageMessage(Utils.getChatActivityId(this), null, info.content, 2, 1, 0, info.groupInfoId + "", info.groupInfoId + "", info.title, "", null);
        } else if (TextUtils.equals(info.collectType, "VC")) {
            messageInfo = ChatMsgItem.addVoiceMessage(Utils.getChatActivityId(this), 4, 1, 0, info.groupInfoId + "", info.groupInfoId + "", "", "", info.content, Utils.parseInt(info.title));
        } else if (TextUtils.equals(info.collectType, "SUPER")) {
            messageInfo = ChatMsgItem.addShareTravelerMessage(14, 1, 1, "", "", "", "", info.title, info.objectId + "", info.title, info.content, Utils.getNickName(this), "Traveler", 1, Utils.getUUID());
        }
        return messageInfo;
    }

}
