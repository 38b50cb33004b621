/*
 * Shows one picture post, fetched by the id in the intent extra "showId", and lets the viewer like
 * it, send a gold egg, comment, reply to or delete their own comments, and delete the post if they
 * wrote it. onCreate builds the views and hands empty lists to their adapters, then initData
 * requests the post, and setData fills the header, refills those lists and attaches click
 * listeners that carry the post id. Handlers change the shared lists in place and call
 * notifyDataSetChanged, and record a touched post id in refreshrRecId or a deleted one in
 * removeRecId. onDestroy reports both ids in one EventBus event.
 */
package com.pelvobex.aiyou.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelvobex.aiyou.R;
import com.pelvobex.aiyou.adapter.NewShowCommentAdapter;
import com.pelvobex.aiyou.adapter.ShowEggtAdapter;
import com.pelvobex.aiyou.adapter.ShowGridAdapter;
import com.pelvobex.aiyou.adapter.ShowHeartAdapter;
import com.pelvobex.aiyou.bean.EventBusRefreshShowId;
import com.pelvobex.aiyou.http.ToNet;
import com.pelvobex.aiyou.widget.DialogComment;
import com.pelvobex.aiyou.widget.DialogEgg;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.traveler.bean.AiYouShowInfo;
import com.pelvobex.traveler.bean.Comment;
import com.pelvobex.traveler.bean.Goldegg;
import com.pelvobex.traveler.bean.Praise;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongUser;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.DialogCamera;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 爱游图片秀详情类
 */

public class ShowDetailActivity extends Activity {
    private TextView mName;
    private TextView mSay;
    private TextView mLocation;
    private TextView mTime;
    private TextView mDel;
    private TextView mEvent;
    private ImageView mIco;
    private ScrollView mScrollview;
    private ImageView mHeart;
    private ImageView mEgg;
    private ImageView mComment;
    private LinearLayout mHeartLayout;
    private LinearLayout mEggLayout;
    private LinearLayout mCommentLayout;
    /**
     * Post id read from the intent in initView; 0 when the extra is missing. It is the id sent
     * with every like, egg and comment request.
     */
    private int mShowId;
    /**
     * These four lists are created once in initView and given to their adapters by reference, so
     * every later change is made on these same objects, followed by notifyDataSetChanged.
     */
    private ArrayList<Praise> mPraiseList;
    private ArrayList<Goldegg> mEggList;
    private ArrayList<Comment> mCommentList;
    private ShowHeartAdapter mShowHeartAdapter;
    private ShowEggtAdapter mShowEggtAdapter;
    private NewShowCommentAdapter mShowCommentAdapter;
    private ShowGridAdapter mShowGridAdapter;
    private ArrayList<String> mImageUrl;
    private LoadingDialogRios mProgressDialog;
    /**
     * Set to the post id after a like, egg, comment or comment delete succeeds; stays 0 otherwise
     * and is reported from onDestroy.
     */
    private int refreshrRecId;
    /**
     * Null until the first successful detail response; the button listeners that read it are
     * attached only after it is set.
     */
    private AiYouShowInfo.DataList mData;
    /**
     * Set only when the server confirms deletion of the post, just before finish.
     */
    private int removeRecId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_detail);
        // initView must run first: initData shows mProgressDialog and hides mScrollview, and
        // setData fills the lists, all of which initView creates.
        initView();
        initListener();
        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, even when nothing changed, in which case both ids are 0.
        EventBusRefreshShowId eventBusRefreshShowId = new EventBusRefreshShowId();
        eventBusRefreshShowId.removeRecId = removeRecId;
        eventBusRefreshShowId.refreshRecId = refreshrRecId;
        EventBus.getDefault().post(eventBusRefreshShowId);
    }

    private void initData() {
        mProgressDialog.show();
        // The content stays hidden until a valid response arrives; on any other outcome it is left
        // invisible and only the dialog is dismissed.
        mScrollview.setVisibility(View.INVISIBLE);
        ToNet.getInstance().getShowDetail(this, 0, mShowId, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                LogUtils.d("getShowDetail:" + response.get());
                AiYouShowInfo aiYouShowInfo = GsonUtils.fromJson(response.get(), AiYouShowInfo.class);
                // The page is shown only when the body parses, retcode is "0" and data is
                // non-null; a parse failure or any other retcode still dismisses the dialog but
                // shows no message.
                if (aiYouShowInfo != null && TextUtils.equals(aiYouShowInfo.retcode, "0")) {
                    if (aiYouShowInfo.data != null) {
                        setData(aiYouShowInfo);
                        mScrollview.setVisibility(View.VISIBLE);
                    }
                }
                mProgressDialog.dismiss();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                mProgressDialog.dismiss();
                Utils.toast(ShowDetailActivity.this, "查询失败");
            }
        });
    }

    private void initListener() {
        findViewById(R.id.aiyou_new_show_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setData(AiYouShowInfo aiYouShowInfo) {
        mData = aiYouShowInfo.data;
        // Each interaction layout is only ever turned on here when its list has entries; setData
        // never hides one.
        if (mData != null) {
            if (mData.interact != null) {
                if (mData.interact.comment != null && mData.interact.comment.size() > 0) {
                    mCommentLayout.setVisibility(View.VISIBLE);
                }
                if (mData.interact.praise != null && mData.interact.praise.size() > 0) {
                    mHeartLayout.setVisibility(View.VISIBLE);
                }
                if (mData.interact.goldegg != null && mData.interact.goldegg.size() > 0) {
                    mEggLayout.setVisibility(View.VISIBLE);
                }
                
                // Empty nickname and description become empty text, while an empty location or
                // link title hides its view instead.
                x.image().bind(mIco, mData.portraitUri, Utils.getXimageOption());
                mName.setText(TextUtils.isEmpty(mData.nickName) ? "" : mData.nickName);
                mSay.setText(TextUtils.isEmpty(mData.description) ? "" : mData.description);
                if (TextUtils.isEmpty(mData.location)) {
                    mLocation.setVisibility(View.GONE);
                } else {
                    mLocation.setText(mData.location);
                }
                mTime.setText(Utils.getSimpleTime(mData.createTime));
                if (TextUtils.isEmpty(mData.linkTitle)) {
                    mEvent.setVisibility(View.GONE);
                } else {
                    // Only the first comma-separated part is shown: "Hike,weekend" shows "Hike". A
                    // title of just "," splits to an empty array, which is why the length is
                    // checked and the text is then left unchanged.
                    String[] split = mData.linkTitle.split(",");
                    if (split.length > 0) {
                        mEvent.setText(split[0]);
                    }
                }
                // The init methods below skip a null interact list. The size checks above only
                // decide which layouts become visible.
                initGridImage(mData);
                initDelBtn(mData);
                initListenerForBtn(mData);
                initHeart(mData.interact.praise);
                initEgg(mData.interact.goldegg);
                initComment(mData.interact.comment);
            }
        }

    }

    private void initGridImage(AiYouShowInfo.DataList data) {
        // "a.jpg,b.jpg" gives two grid entries. The list is cleared first, so loading again does
        // not append duplicates.
        String[] split = data.imageUrl.split(",");
        mImageUrl.clear();
        mImageUrl.addAll(Arrays.asList(split));
        LogUtils.d("mImageUrl:" + mImageUrl.toString());
        mShowGridAdapter.notifyDataSetChanged();
    }

    private void initComment(ArrayList<Comment> comment) {
        // Cleared before refilling so the list mirrors the latest response; a null list leaves it
        // empty.
        mCommentList.clear();
        if (comment != null) mCommentList.addAll(comment);
        mShowCommentAdapter.notifyDataSetChanged();
    }

    private void initEgg(ArrayList<Goldegg> goldegg) {
        // When the current user wrote the post, the egg button is hidden and the egg list is not
        // refilled.
        if (TextUtils.equals(Utils.getChatActivityId(this), mData.userId)) {
            mEgg.setVisibility(View.GONE);
        } else {
            mEggList.clear();
            if (goldegg != null) mEggList.addAll(goldegg);
            mShowEggtAdapter.notifyDataSetChanged();
        }
    }

    private void initHeart(ArrayList<Praise> praise) {
        mPraiseList.clear();
        if (praise != null) mPraiseList.addAll(praise);
        mShowHeartAdapter.notifyDataSetChanged();
    }

    private void initView() {
        mIco = (ImageView) findViewById(R.id.aiyou_new_show_detail_ico);
        mName = (TextView) findViewById(R.id.aiyou_new_show_detail_name);
        mSay = (TextView) findViewById(R.id.aiyou_new_show_detail_say);
        mLocation = (TextView) findViewById(R.id.aiyou_new_show_detail_location);
        mEvent = (TextView) findViewById(R.id.aiyou_new_show_detail_event);
        mTime = (TextView) findViewById(R.id.aiyou_new_show_detail_time);
        mDel = (TextView) findViewById(R.id.aiyou_new_show_detail_delete);
        mHeart = (ImageView) findViewById(R.id.aiyou_new_show_detail_heart);
        mEgg = (ImageView) findViewById(R.id.aiyou_new_show_detail_egg);
        mComment = (ImageView) findViewById(R.id.aiyou_new_show_detail_comment);
        // The content scroll view is the view initData hides and shows.
        mScrollview = ((ScrollView) findViewById(R.id.aiyou_new_show_detail_ico_scrollview));
        mHeartLayout = (LinearLayout) findViewById(R.id.aiyou_new_show_detail_heart_name_layout);
        mEggLayout = (LinearLayout) findViewById(R.id.aiyou_new_show_detail_egg_name_layout);
        mCommentLayout = (LinearLayout) findViewById(R.id.aiyou_new_show_detail_comment_name_layout);
        GridView gridview = (GridView) findViewById(R.id.aiyou_new_show_detail_gridview);
        mImageUrl = new ArrayList<String>();
        mShowGridAdapter = new ShowGridAdapter(this,mImageUrl);
        gridview.setAdapter(mShowGridAdapter);

        GridView aiyou_new_show_heart_gridview = (GridView) findViewById(R.id.aiyou_new_show_heart_gridview);
        mPraiseList = new ArrayList<Praise>();
        mShowHeartAdapter = new ShowHeartAdapter(this, mPraiseList);
        aiyou_new_show_heart_gridview.setAdapter(mShowHeartAdapter);


        GridView aiyou_new_show_egg_gridview = (GridView) findViewById(R.id.aiyou_new_show_egg_gridview);
        mEggList = new ArrayList<Goldegg>();
        mShowEggtAdapter = new ShowEggtAdapter(this, mEggList);
        aiyou_new_show_egg_gridview.setAdapter(mShowEggtAdapter);


        ListView listview = (ListView) findViewById(R.id.aiyou_new_show_comment_listvew);
        mCommentList = new ArrayList<Comment>();
        mShowCommentAdapter = new NewShowCommentAdapter(this, mCommentList);
        listview.setAdapter(mShowCommentAdapter);

        // Comment taps either start deleting the viewer's own comment or start a reply; see
        // CommentItemClick.
        listview.setOnItemClickListener(new CommentItemClick());


        mShowId = getIntent().getIntExtra("showId", 0);


        mProgressDialog = new LoadingDialogRios(this);
        // Created here and reused; shown while loading and dismissed in both request callbacks.
        mProgressDialog.setTitle("查询...");
    }

    private void initListenerForBtn(final AiYouShowInfo.DataList data) {
        // The egg, heart and comment listeners each hold mShowId, so their requests target this
        // post; the comment listener also holds the author's nickname for its dialog.
        EggClickListener eggClickListener = new EggClickListener(mShowId);
        mEgg.setOnClickListener(eggClickListener);

        HeartListenter heartListenter = new HeartListenter(mShowId);
        mHeart.setOnClickListener(heartListenter);

        CommentListener commentListener = new CommentListener(mShowId, data.nickName);
        mComment.setOnClickListener(commentListener);

        final String userId = data.userId;
        mIco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile is opened with the static DialogCamera.mActivity as context rather
                // than this activity.
                AiyouUtils.openMeInfo(DialogCamera.mActivity, userId);
            }
        });

        mEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link title must split into exactly two parts. "Hike,weekend" opens the
                // weekend detail page with the raw link; "Hike,trip" opens the event page with the
                // link appended to a fixed base URL; "Hike" alone does nothing.
                String link = data.link;
                String linkTitle = data.linkTitle;
                if (!TextUtils.isEmpty(linkTitle)) {
                    String[] split = linkTitle.split(",");
                    if (split.length == 2) {
                        //跳转到周末活动详情
                        if(TextUtils.equals(split[1],"weekend")){
                            try {
                                // The target activity is loaded by class name at run time; if that
                                // class cannot be found, the stack trace is printed and nothing
                                // opens.
                                Class<?> aClass = Class.forName("com.pelvobex.huzhu.activity.me.WeekedDetailActivity");
                                Intent intent = new Intent(DialogCamera.mActivity, aClass);
                                intent.putExtra("url", link);
                                DialogCamera.mActivity.startActivity(intent);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }else{//跳转事件
                            try {
                                Class<?> aClass = Class.forName("com.pelvobex.huzhu.activity.HuZhuActivity");
                                Intent intent = new Intent(DialogCamera.mActivity, aClass);
                                String url = "https://admin.travel.example:18811/"+link;
                                intent.putExtra("url", url);
                                DialogCamera.mActivity.startActivity(intent);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
            }
        });
    }

    private void initDelBtn(AiYouShowInfo.DataList data) {
        final int recId = data.recId;
        // Delete is shown only when both user ids are non-empty and equal; if either is empty the
        // button is hidden and its listener cleared.
        if (!TextUtils.isEmpty(data.userId)&&!TextUtils.isEmpty(ChatActivity.userId)){
            mDel.setVisibility(ChatActivity.userId.equals(data.userId) ? View.VISIBLE : View.GONE);
            mDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(ShowDetailActivity.this).setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The post id is sent as a string. Deletion counts only when the body
                            // parses and retcode is "0"; any other retcode gives no message.
                            ToNet.getInstance().delShow(ShowDetailActivity.this, "" + recId, new HttpListener<String>() {
                                @Override
                                public void onSucceed(int what, Response<String> response) throws JSONException {
                                    LogUtils.d("delShow:" + response.get());
                                    if (!TextUtils.isEmpty(response.get())) {
                                        JSONObject jsonObject = new JSONObject(response.get());
                                        String retcode = jsonObject.optString("retcode");
                                        if ("0".equals(retcode)) {
                                            Utils.toast(ShowDetailActivity.this, "删除成功");
                                            // removeRecId is set before finish so the event posted
                                            // from onDestroy carries the deleted id.
                                            setResult(100);
                                            removeRecId = recId;
                                            finish();
                                        }
                                    }
                                }

                                @Override
                                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                                    Utils.toast(ShowDetailActivity.this, "删除失败");
                                }
                            });
                        }
                    }).setNegativeButton("取消", null).setMessage("确认删除?").show();
                }
            });
        }else{
            mDel.setVisibility(View.GONE);
            mDel.setOnClickListener(null);
        }
    }

    class EggClickListener implements View.OnClickListener {
        /**
         * Holds the post id passed in from mShowId, not an egg record id.
         */
        private int recId;

        public EggClickListener(int recId) {
            this.recId = recId;
        }

        @Override
        public void onClick(final View v) {
            final DialogEgg dialogEgg = new DialogEgg(recId, ShowDetailActivity.this);
            dialogEgg.setCallBack(new DialogEgg.CallBack() {

                @Override
                public void callback(boolean isSuccess) {
                    // A failed or cancelled egg leaves the list unchanged. On success a local
                    // entry built from the current user's static profile fields is appended, so
                    // the list updates without reloading.
                    if (!isSuccess) return;
                    Goldegg goldegg = new Goldegg();
                    goldegg.nickName = ContentUrl.nickName;
                    goldegg.portraitUri = ChatActivity.userIco;
                    goldegg.userId = ChatActivity.userId;
                    mEggList.add(goldegg);
                    mShowEggtAdapter.notifyDataSetChanged();
                    mEggLayout.setVisibility(View.VISIBLE);
                    refreshrRecId = recId;
                }
            });
            dialogEgg.show(ShowDetailActivity.this.getFragmentManager(), "egg");
        }
    }

    class HeartListenter implements View.OnClickListener {
        private int recId;
        /**
         * praise and praiseAdded are shared between onClick and mHttpListener: they hold the last
         * local toggle so a failed request can reverse it. A second tap before the first reply
         * overwrites them, so only the most recent toggle can be undone.
         */
        private Praise praise = null;
        private boolean praiseAdded;
        private HttpListener<String> mHttpListener = new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.d("-----------------", "response Show: " + response.get());
                // Success changes nothing locally because onClick already applied the toggle; it
                // only marks the post for refresh.
                refreshrRecId = mData.recId;
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                LogUtils.d("-----------------", "onFailed: " + exception.getMessage());
                // The reversal runs only when a nickname exists, matching onClick, which only
                // toggles locally in that case. An added like is removed; a removed like is added
                // back at the end of the list rather than at its old position.
                if (!TextUtils.isEmpty(ContentUrl.nickName)) {
                    Utils.toast(ShowDetailActivity.this, "点赞失败");
                    if (praise != null) {
                        if (praiseAdded) mPraiseList.remove(praise); else mPraiseList.add(praise);
                        mShowHeartAdapter.notifyDataSetChanged();
                        mHeartLayout.setVisibility(mPraiseList.size() == 0 ? View.GONE : View.VISIBLE);
                    }
                }
            }
        };

        public HeartListenter(int recId) {
            this.recId = recId;
        }

        @Override
        public void onClick(final View v) {
            ImageView iv = new ImageView(ShowDetailActivity.this);
            iv.setImageResource(R.mipmap.aiyou_show_heart);
            // Padding equals the button width, so the popup is three widths square with the heart
            // in its middle third. For a 40 px button: 120 by 120, moved 40 left and 80 up from
            // the drop-down anchor.
            int padding = v.getWidth();
            iv.setPadding(padding, padding, padding, padding);
            final PopupWindow popupWindow = new PopupWindow(iv, padding * 3, padding * 3);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.showAsDropDown(v, -padding, -padding * 2);
            AnimatorSet animatorSet = new AnimatorSet();
            // Both axes scale together from 1.1 to 2 and down to 0.8 over 600 ms; the popup is
            // dismissed when the animation ends.
            ObjectAnimator objectAnimator0 = ObjectAnimator.ofFloat(iv, "scaleX", 1.1f, 2f, 0.8f);
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(iv, "scaleY", 1.1f, 2f, 0.8f);
            animatorSet.playTogether(objectAnimator0, objectAnimator1);
            animatorSet.setDuration(600);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    popupWindow.dismiss();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.start();

            //判断是否有昵称
            if (!TextUtils.isEmpty(ContentUrl.nickName)) {
                boolean isNoMyPriase = true;
                praise = null;
                // The current user's like is found by matching userId; finding one means this tap
                // removes it, otherwise a new like is added.
                for (int i = 0; i < mPraiseList.size(); i++) {
                    Praise item = mPraiseList.get(i);
                    if (TextUtils.equals(ChatActivity.userId, item.userId)) {
                        praise = item;
                        isNoMyPriase = false;
                        break;
                    }
                }
                // True means this tap added a like, which tells onFailed which way to undo it.
                praiseAdded = isNoMyPriase;
                if (isNoMyPriase) {
                    Praise praise = new Praise();
                    praise.nickName = ContentUrl.nickName;
                    praise.portraitUri = ChatActivity.userIco;
                    praise.userId = ChatActivity.userId;
                    mPraiseList.add(praise);
                    this.praise = praise;
                } else {
                    if (praise != null) {
                        mPraiseList.remove(praise);
                    }
                }
                mShowHeartAdapter.notifyDataSetChanged();
                mHeartLayout.setVisibility(mPraiseList.size() == 0 ? View.GONE : View.VISIBLE);
            }

            // The request is sent even when there is no nickname, in which case the list is left
            // as it was.
            RongUser.getInstance().praiseShow(ShowDetailActivity.this, 1, mHttpListener, recId + "");

        }
    }

    class CommentListener implements View.OnClickListener {
        private String nickName;
        private int recId;

        public CommentListener(int recId, String nickName) {
            this.recId = recId;
            this.nickName = nickName;
        }

        @Override
        public void onClick(View v) {
            // The top-level comment targets the post, with the author's nickname and two empty
            // strings in the reply slots.
            DialogComment dialogComment = new DialogComment(recId, nickName, ShowDetailActivity.this, "", "");
            // A fresh Comment is made for each tap and filled only if the dialog reports success.
            final Comment comment = new Comment();
            dialogComment.setCallBack(new DialogComment.CallBack() {
                @Override
                public void callback(boolean isSuccess, String text) {
                    if (isSuccess) {
                        // Without a nickname the placeholder "我 " is shown as the author name.
                        if (TextUtils.isEmpty(ContentUrl.nickName))
                            comment.nickName = "我 ";
                        else
                            comment.nickName = ContentUrl.nickName;
                        comment.comment = text;
                        comment.portraitUri = ChatActivity.userIco;
                        comment.createTime = System.currentTimeMillis();
                        comment.userId = ChatActivity.userId;
                        mCommentList.add(comment);
                        mShowCommentAdapter.notifyDataSetChanged();
                        refreshrRecId = mData.recId;
                    } else {
                        mCommentList.remove(comment);
                        mShowCommentAdapter.notifyDataSetChanged();
                    }
                    // After either outcome the comment layout is shown or hidden by whether any
                    // comments remain.
                    mCommentLayout.setVisibility(mCommentList.size() == 0 ? View.GONE : View.VISIBLE);
                }
            });
            dialogComment.show(ShowDetailActivity.this.getFragmentManager(), "dialog_comment");
        }

    }

    class CommentItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

            final Comment commentInfo = mCommentList.get(position);
            // A tap on the viewer's own comment offers deletion; any other comment opens a reply
            // dialog.
            if (TextUtils.equals(commentInfo.userId, ChatActivity.userId)) {
                // The static showBackgroud is set to the tapped row's position and the adapter is
                // refreshed, so that row is drawn with its highlight.
                NewShowCommentAdapter.showBackgroud = position;
                mShowCommentAdapter.notifyDataSetChanged();
                AlertDialog.Builder builder = new AlertDialog.Builder(ShowDetailActivity.this);
                View inflate = View.inflate(ShowDetailActivity.this, R.layout.dialog_show_comment_del, null);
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
                        // The delete request uses the comment's own recId, not the post id.
                        ToNet.getInstance().commentDelete(ShowDetailActivity.this, 0, commentInfo.recId, new HttpListener<String>() {
                            @Override
                            public void onSucceed(int what, Response<String> response) throws JSONException {
                                LogUtils.d("commentDelete:" + response.get());
                                if (!TextUtils.isEmpty(response.get())) {
                                    JSONObject jsonObject = new JSONObject(response.get());
                                    String retmsg = jsonObject.optString("retmsg");
                                    // Success here is judged by retmsg being "success", not by
                                    // retcode; any other non-empty retmsg is shown as the toast
                                    // text.
                                    if (TextUtils.equals("success", retmsg)) {
                                        Utils.toast(ShowDetailActivity.this, "删除成功");
                                        // Removal is by the position captured at tap time, so the
                                        // list must not have changed between the tap and this
                                        // reply.
                                        mCommentList.remove(position);
                                        mShowCommentAdapter.notifyDataSetChanged();
                                        refreshrRecId = mData.recId;
                                    } else {
                                        if (!TextUtils.isEmpty(retmsg)) {
                                            Utils.toast(ShowDetailActivity.this, retmsg);
                                        } else {
                                            Utils.toast(ShowDetailActivity.this, "删除失败");
                                        }
                                    }
                                    mCommentLayout.setVisibility(mCommentList.size() == 0 ? View.GONE : View.VISIBLE);
                                }
                            }

                            @Override
                            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                                Utils.toast(ShowDetailActivity.this, "删除失败");
                            }
                        });
                    }
                });
                alertDialog.show();
            } else {
                // The reply dialog gets the comment's post id, its author's nickname and user id,
                // so the reply is aimed at that author.
                DialogComment dialogComment = new DialogComment(commentInfo.showId, commentInfo.nickName, ShowDetailActivity.this, commentInfo.userId, commentInfo.nickName);
                final Comment comment = new Comment();
                dialogComment.setCallBack(new DialogComment.CallBack() {

                    @Override
                    public void callback(boolean isSuccess, String text) {
                        if (isSuccess) {
                            if (TextUtils.isEmpty(ContentUrl.nickName))
                                comment.nickName = "我 ";
                            else {
                                comment.nickName = ContentUrl.nickName;
                                comment.replyName = commentInfo.nickName;
                            }
                            comment.comment = text;
                            comment.portraitUri = ChatActivity.userIco;
                            comment.createTime = System.currentTimeMillis();
                            // replyName and reply are set in both nickname cases, so the adapter
                            // can show whom the new comment answers.
                            comment.replyName = commentInfo.nickName;
                            comment.reply = commentInfo.userId;
                            comment.userId = ChatActivity.userId;
                            LogUtils.d("comment:" + GsonUtils.getGson().toJson(comment));
                            mCommentList.add(comment);
                            mShowCommentAdapter.notifyDataSetChanged();
                        } else {
                            mCommentList.remove(comment);
                            mShowCommentAdapter.notifyDataSetChanged();
                        }
                    }
                });
                dialogComment.show(ShowDetailActivity.this.getFragmentManager(), "dialog_comment");
            }
        }
    }
}
