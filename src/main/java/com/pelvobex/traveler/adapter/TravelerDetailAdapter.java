/*
 * Binds a list of TravelerDetailData entries to a ListView, picking one of six row layouts from
 * each entry's typeItem. getView dispatches to a set*View method for each type. Each of these
 * reuses a recycled row through a holder in the view tag and fills it from the entry at that
 * position. The text, image, together and voice rows also call setTime and setBrokenLine, which
 * compare dateDay with neighbouring entries. Clicks open a zoomable gallery, a web page, voice
 * playback or a reply dialog, and two of these write back into the shared entries: a voice file's
 * fileUrl and a message's revertMsg.
 */
package com.pelvobex.traveler.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler.activity.TravelerDetail;
import com.pelvobex.traveler.bean.TravelerDetailData;
import com.pelvobex.traveler.http.ToHttp;
import com.pelvobex.traveler.widget.DialogLeaveMsg;
import com.pelvobex.traveler.widget.RecordUtilsTraveler;
import com.jalredex.chat.emjoy.EmjoyUtils;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.gesture.ZoomImageActivity;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.download.DownloadListener;

import java.util.ArrayList;

import org.xutils.x;

public class TravelerDetailAdapter extends BaseAdapter {

    /**
     * Record id passed to DialogLeaveMsg when a reply is posted; it is separate from each message
     * entry's own recId, which goes in as the parent id.
     */
    private int mRecId;
    /**
     * The caller's list is kept by reference, not copied, so the writes this adapter makes into
     * its entries (voice fileUrl, message revertMsg) are visible to the caller too.
     */
    private ArrayList<TravelerDetailData> mDataList;
    /**
     * Context used to inflate rows, show toasts, open dialogs and start activities.
     */
    private Activity mActivity;

    public TravelerDetailAdapter(Activity activity, ArrayList<TravelerDetailData> dataList, int recId) {
        mActivity = activity;
        mDataList = dataList;
        mRecId = recId;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids do not follow an entry when the list changes.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView requires this to lie between 0 and getViewTypeCount()-1, so every typeItem must
        // be below TravelerDetailData.allType. ListView only hands a recycled view back to a row
        // of the same type, which is why most set*View methods can cast the tag without checking
        // it.
        TravelerDetailData tdd = mDataList.get(position);
        return tdd.typeItem;
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps one recycle pool per type, so this count must cover every typeItem value
        // in use.
        return TravelerDetailData.allType;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup viewGroup) {
        // A type matching none of the six branches returns the convertView unchanged.
        int viewType = getItemViewType(position);
        if (viewType == TravelerDetailData.Type_text) {
            contentView = setTextView(position, contentView);
        } else if (viewType == TravelerDetailData.Type_image) {
            contentView = setImageView(position, contentView);
        } else if (viewType == TravelerDetailData.Type_together) {
            contentView = setTogetherView(position, contentView);
        } else if (viewType == TravelerDetailData.Type_voice) {
            contentView = setVoiceView(position, contentView);
        } else if (viewType == TravelerDetailData.Type_give) {
            contentView = setGiveView(position, contentView);
        } else if (viewType == TravelerDetailData.Type_msg) {
            contentView = setMsgView(position, contentView);
        }
        return contentView;
    }

    private View setTextView(final int position, View contentView) {
        HolderText jh;
        if (contentView == null) {
            contentView = View.inflate(mActivity, R.layout.traveler_detail_listview_item_text, null);
            jh = new HolderText(contentView);
            contentView.setTag(jh);
        } else {
            // Unlike the other row builders, this one checks the tag's class and re-inflates if
            // the recycled view carries a different holder.
            Object objectTag = contentView.getTag();
            if (objectTag instanceof HolderText) {
                jh = (HolderText) contentView.getTag();
            } else {
                contentView = View.inflate(mActivity, R.layout.traveler_detail_listview_item_text, null);
                jh = new HolderText(contentView);
                contentView.setTag(jh);
            }
        }
        TravelerDetailData tdd = mDataList.get(position);
        jh.text.setText(tdd.content);
        setTime(jh.time, tdd, position);
        setBrokenLine(jh.lineHide1, jh.lineHide2, position, tdd);
        return contentView;
    }

    /**
     * Shows the upper connector (lineHide1) only when the previous entry has the same dateDay, and
     * the lower one (lineHide2) only when the next entry does, so consecutive same-day rows are
     * joined. For days [A, A, B], row 0 gets upper GONE and lower VISIBLE, row 1 gets upper
     * VISIBLE and lower GONE, and row 2 gets both GONE. Both views are set on every call so that a
     * recycled row never keeps stale visibility; TextUtils.equals also treats two null days as
     * equal.
     */
    private void setBrokenLine(View lineHide1, View lineHide2, int position, TravelerDetailData item) {
        if(position==0){  //第一个 设置上隐藏的线
            lineHide1.setVisibility(View.GONE);

            // getCount() > position+1 means a next entry exists, so the last row always hides its
            // lower line.
            if(getCount()>position+1){  //如果多于一条，看下一天是否是同一天
                TravelerDetailData nextItem = mDataList.get(position+1);
                if(TextUtils.equals(item.dateDay,nextItem.dateDay)){  //同一天！显示下面虚线
                    lineHide2.setVisibility(View.VISIBLE);
                }else{
                    lineHide2.setVisibility(View.GONE);
                }
            }else{
                lineHide2.setVisibility(View.GONE);
            }

        }else{
            //判断上一天与这一天的日期是否不一样
            TravelerDetailData previousItem = mDataList.get(position-1);
            if(TextUtils.equals(item.dateDay,previousItem.dateDay)){  //同一天！显示上面虚线
                lineHide1.setVisibility(View.VISIBLE);
            }else{
                lineHide1.setVisibility(View.GONE);
            }
            if(getCount()>position+1){  //如果多于一条，看下一天是否是同一天
                TravelerDetailData nextItem = mDataList.get(position+1);
                if(TextUtils.equals(item.dateDay,nextItem.dateDay)){  //同一天！显示下面虚线
                    lineHide2.setVisibility(View.VISIBLE);
                }else{
                    lineHide2.setVisibility(View.GONE);
                }
            }else{
                lineHide2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The date header appears only on the first row of each run of equal dateDay; for days [A, A,
     * B] it shows on rows 0 and 2. The bracketed text is set even when the view is hidden.
     */
    private void setTime(TextView time, TravelerDetailData tdd, int position) {
        if (position == 0) {
            time.setVisibility(View.VISIBLE);
        } else {
            TravelerDetailData tdd1 = mDataList.get(position - 1);
            if (TextUtils.equals(tdd.dateDay, tdd1.dateDay)) {
                time.setVisibility(View.GONE);
            } else {
                time.setVisibility(View.VISIBLE);
            }
        }
        time.setText("【" + tdd.dateDay + "】");
    }

    private View setImageView(final int position, View contentView) {
        HolderImage jh;
        if (contentView == null) {
            contentView = View.inflate(mActivity, R.layout.traveler_detail_listview_item_image, null);
            jh = new HolderImage(contentView);
            contentView.setTag(jh);
        } else {
            jh = (HolderImage) contentView.getTag();
        }
        TravelerDetailData tdd = mDataList.get(position);
        setTime(jh.time, tdd, position);
        ArrayList<TravelerDetailData.FileList> fileList = tdd.fileList;
        // fileList must be non-null here. Only its first file is shown, loaded through xUtils with
        // a 300x300 option, and tapping it opens the gallery at this entry.
        if (fileList.size() > 0) {
            TravelerDetailData.FileList pif = fileList.get(0);
            jh.location.setText(pif.location);
            LogUtils.d("fileUrl:" + pif.fileUrl);
            x.image().bind(jh.image, pif.fileUrl, Utils.getXimageOptionWidthXHeight(300, 300));
            jh.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openZoomView(position);
                }
            });
        } else {
            // With no file, the location, image and click listener are all cleared so that a
            // recycled row does not keep the previous entry's picture or still open the gallery.
            jh.location.setText("");
            jh.image.setImageDrawable(null);
            jh.image.setOnClickListener(null);
        }
        setBrokenLine(jh.lineHide1, jh.lineHide2, position, tdd);
        return contentView;
    }

    /**
     * Builds the gallery from the first file of every entry whose type string is "Images" and
     * whose fileList is non-empty, in list order, and starts it at the clicked entry's place in
     * that gallery. For entries [text, Images a, Images b] and a click on position 2, the list is
     * [a, b] and start is 1. If the clicked entry is not among those counted, start stays 0.
     */
    private void openZoomView(int position) {
        //查询所有图片 mDataList
        ArrayList<String> mImageList = new ArrayList();
        int start = 0;
        for (int i = 0; i < mDataList.size(); i++) {
            TravelerDetailData tdd = mDataList.get(i);
            if (TextUtils.equals("Images", tdd.type) && tdd.fileList != null && tdd.fileList.size() > 0) {
                mImageList.add(tdd.fileList.get(0).fileUrl);
                if (i == position) {
                    start = mImageList.size() - 1;
                }
            }
        }
        Intent intent = new Intent(mActivity, ZoomImageActivity.class);
        intent.putStringArrayListExtra("ImageList", mImageList);
        intent.putExtra("position", start);
        mActivity.startActivity(intent);
    }

    private View setTogetherView(final int position, View contentView) {
        HolderTogether jh;
        if (contentView == null) {
            contentView = View.inflate(mActivity, R.layout.traveler_detail_listview_item_together, null);
            jh = new HolderTogether(contentView);
            contentView.setTag(jh);
        } else {
            jh = (HolderTogether) contentView.getTag();
        }
        // Final so that the listener, re-created on every bind, acts on this entry and not on
        // whatever entry the recycled row showed before.
        final TravelerDetailData tdd = mDataList.get(position);
        ArrayList<TravelerDetailData.FileList> fileList = tdd.fileList;
        // The button opens a web page chosen by the type string, with the entry's recId appended;
        // for types other than "Together" and "Help" the click does nothing.
        jh.seemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.equals("Together", tdd.type)) {
                    //一起游 跳转url
                    AiyouUtils.openWebUrl(mActivity, "https://web.travel.example:18811/pelvobex_web_app/webApp/view/tripTogether/trip-together-detail.html?pageFrom=openUrl&appFrom=android&detailId=" + tdd.recId);
                } else if (TextUtils.equals("Help", tdd.type)) {
                    //旅友互助跳转url
                    AiyouUtils.openWebUrl(mActivity, "https://web.travel.example:18811/pelvobex_web_app/webApp/view/travelHelp/travel-help-detail.html?pageFrom=indexPage&appFrom=android&recId=" + tdd.recId);
                }
            }
        });
        setTime(jh.time, tdd, position);
        jh.text.setText(tdd.content);
        // Both types use the same green label background and differ only in the label text.
        if (TextUtils.equals("Together", tdd.type)) {
            //一起游
            jh.label.setBackgroundResource(R.drawable.shape_aiyou_item_label_green);
            jh.label.setText("一起游");
        } else if (TextUtils.equals("Help", tdd.type)) {
            //旅友互助
            jh.label.setBackgroundResource(R.drawable.shape_aiyou_item_label_green);
            jh.label.setText("旅友互助");
        }
        // Only the first file's image is bound, using Utils.getXimageOption_80().
        if (fileList.size() > 0) {
            TravelerDetailData.FileList pif = fileList.get(0);
            x.image().bind(jh.image, pif.fileUrl, Utils.getXimageOption_80());
        }
        setBrokenLine(jh.lineHide1, jh.lineHide2, position, tdd);
        return contentView;
    }

    private View setVoiceView(final int position, View contentView) {
        HolderVoice jh;
        if (contentView == null) {
            contentView = View.inflate(mActivity, R.layout.traveler_detail_listview_item_voice, null);
            jh = new HolderVoice(contentView);
            contentView.setTag(jh);
        } else {
            jh = (HolderVoice) contentView.getTag();
        }
        TravelerDetailData tdd = mDataList.get(position);
        setTime(jh.time, tdd, position);
        jh.text.setText(tdd.content);
        // Final copy so the anonymous click listener can capture the holder.
        final HolderVoice finalHolder = jh;
        ArrayList<TravelerDetailData.FileList> fileList = tdd.fileList;
        // The duration text and the play listener are set only when the entry has a file.
        if (fileList.size() > 0) {
            final TravelerDetailData.FileList pif = fileList.get(0);
            // Prefixing an empty string turns the number into text for setText.
            jh.second.setText("" + pif.timeSecond);
            jh.layoutPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playVoice(finalHolder,pif);
                }
            });
        }
        setBrokenLine(jh.lineHide1, jh.lineHide2, position, tdd);
        return contentView;
    }

    /**
     * URLs starting with "http" are first downloaded through ToHttp and then played from the local
     * path; any other value goes straight to playerRecord. A null file or a null URL does nothing.
     */
    private void playVoice(final HolderVoice holder, final TravelerDetailData.FileList fileList) {
        LogUtils.d("playVoice:",fileList);
        if(fileList!=null&&fileList.fileUrl!=null){
            LogUtils.d("playVoice:"+fileList.fileUrl);
            if(fileList.fileUrl.startsWith("http")){
                // Every download passes request id 0, and none of the callbacks read the what
                // argument.
                ToHttp.getInstance().downloadFile(mActivity, 0,fileList.fileUrl, new DownloadListener() {
                    @Override
                    public void onDownloadError(int what, Exception exception) {
                        // The URL stays remote on failure, so a later tap tries the download
                        // again.
                        holder.progress.setVisibility(View.GONE);
                        Utils.toast(mActivity,"语音下载失败");
                    }

                    @Override
                    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                        // The progress view appears when the download starts and is hidden in
                        // onFinish and onDownloadError. onCancel does nothing, so it keeps its
                        // current state there.
                        holder.progress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onProgress(int what, int progress, long fileCount) {

                    }

                    @Override
                    public void onFinish(int what, String filePath) {
                        holder.progress.setVisibility(View.GONE);
                        // Replacing the URL with the downloaded path sends the next tap on this
                        // entry to the local branch, which skips the download.
                        fileList.fileUrl = filePath;
                        RecordUtilsTraveler.getInstance(mActivity).playerRecord(filePath,holder.image,1);
                    }

                    @Override
                    public void onCancel(int what) {

                    }
                });
            }else {
                RecordUtilsTraveler.getInstance(mActivity).playerRecord(fileList.fileUrl,holder.image,1);
            }
        }
    }

    /**
     * Shows the give count and a horizontal RecyclerView over tdd.giveList, attaching a new layout
     * manager and a new GiveRecyclerAdapter on every bind. This row type draws no date header and
     * no connector lines.
     */
    private View setGiveView(int position, View contentView) {
        HolderGive jh;
        if (contentView == null) {
            contentView = View.inflate(mActivity, R.layout.traveler_detail_listview_item_give, null);
            jh = new HolderGive(contentView);
            contentView.setTag(jh);
        } else {
            jh = (HolderGive) contentView.getTag();
        }
        TravelerDetailData tdd = mDataList.get(position);
        jh.num.setText("" + tdd.giveCount + "人打赏");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        jh.recyclerView.setLayoutManager(linearLayoutManager);

        GiveRecyclerAdapter mRecyclerAdapter = new GiveRecyclerAdapter(mActivity, tdd.giveList);
        jh.recyclerView.setAdapter(mRecyclerAdapter);
        return contentView;
    }

    /**
     * Fills a message row with an avatar in a circular image option, the nickname, the content
     * with emoji converted, the time, a reply button and a nested ListView of replies.
     */
    private View setMsgView(int position, View contentView) {
        HolderMsg jh;
        if (contentView == null) {
            contentView = View.inflate(mActivity, R.layout.traveler_detail_listview_item_msg, null);
            jh = new HolderMsg(contentView);
            contentView.setTag(jh);
        } else {
            jh = (HolderMsg) contentView.getTag();
        }
        TravelerDetailData tdd = mDataList.get(position);
        x.image().bind(jh.ico,tdd.picImgMsg,Utils.getXimageOptionCircular());
        jh.name.setText(tdd.nicknameMsg);
        jh.content.setText(EmjoyUtils.textToEmjoy(mActivity,tdd.contentMsg,20));
        jh.time.setText(tdd.addTimeMsg);
        // A new listener is made on every bind, carrying this entry's user id, nickname, recId and
        // the entry itself, so a recycled row always replies to the message it now shows.
        jh.revertBtn.setOnClickListener(new RevertBtnClick(tdd.userIdMsg,tdd.nicknameMsg,tdd.recId,tdd));
        // Creating the list here gives the reply callback a list to append to; after
        // notifyDataSetChanged, the next bind builds a new TravelerRevertAdapter over the same
        // list, so the appended reply appears.
        if(tdd.revertMsg==null){
            tdd.revertMsg = new ArrayList();
        }
        TravelerRevertAdapter adapter = new TravelerRevertAdapter(mActivity,tdd.revertMsg);
        jh.listView.setAdapter(adapter);
        return contentView;
    }

    /**
     * Click handler for a message's reply button. It holds the message author's id and nickname,
     * the message's recId as the parent id, and the entry, so that a successful reply can be
     * appended to it.
     */
    class RevertBtnClick implements View.OnClickListener {

        private String nicknameMsg;
        private int userIdMsg;
        private int parentId;
        private TravelerDetailData tdd;

        public RevertBtnClick(int userIdMsg, String nicknameMsg, int recId, TravelerDetailData tdd) {
            this.userIdMsg = userIdMsg;
            this.nicknameMsg = nicknameMsg;
            this.parentId = recId;
            this.tdd = tdd;
        }

        @Override
        public void onClick(View view) {
            //点击留言，只有本人发布的才能回复
            if(!TextUtils.isEmpty(TravelerDetail.mTravelerUserId)&&TextUtils.equals(TravelerDetail.mTravelerUserId,Utils.getChatActivityId(mActivity))){
                // A reply is allowed only when the static TravelerDetail.mTravelerUserId is
                // non-empty and equals the current user's id from Utils.getChatActivityId;
                // otherwise a toast is shown. The dialog receives the adapter's mRecId, the
                // current user's nickname, the author id as text, the author nickname and
                // parentId.
                DialogLeaveMsg dialogLeaveMsg = new DialogLeaveMsg(mActivity, mRecId, Utils.getNickName(mActivity), ""+userIdMsg, nicknameMsg,parentId);
                dialogLeaveMsg.setCallBack(new DialogLeaveMsg.CallBack() {
                    @Override
                    public void callback(boolean isSuccess, String result) {
                        LogUtils.d("setCallBack:"+result);
                        if (!isSuccess) {
                            return;
                        }
                        // On success, appends the returned text to this message's revertMsg and redraws, so
                        // the reply shows without reloading. This relies on revertMsg having been
                        // created in setMsgView.
                        tdd.revertMsg.add(tdd.buildRevert(nicknameMsg,result));
                        notifyDataSetChanged();
                    }
                });
                // Shown through the activity's fragment manager under the tag "DialogLeaveMsg".
                dialogLeaveMsg.show(mActivity.getFragmentManager(),"DialogLeaveMsg");
            }else{
                Utils.toast(mActivity,"只能回复本人发布的旅咖说留言!");
            }
        }
    }

    /**
     * Holders cache the findViewById lookups for each row. The text, image, together and voice
     * layouts use the same ids for the time view and the two line views, which is what lets
     * setTime and setBrokenLine serve all four.
     */
    private static class HolderText {
        View lineHide1;
        View lineHide2;
        TextView time;
        TextView text;

        public HolderText(View v) {
            lineHide1 = v.findViewById(R.id.traveler_detail_item_line_hide1);
            lineHide2 = v.findViewById(R.id.traveler_detail_item_line_hide2);
            time = (TextView) v.findViewById(R.id.traveler_detail_item_time);
            text = (TextView) v.findViewById(R.id.traveler_detail_item_text);
        }
    }

    private static class HolderImage {
        View lineHide1;
        View lineHide2;
        TextView time;
        TextView location;
        ImageView image;

        public HolderImage(View v) {
            time = (TextView) v.findViewById(R.id.traveler_detail_item_time);
            location = (TextView) v.findViewById(R.id.traveler_detail_item_location);
            image = (ImageView) v.findViewById(R.id.traveler_detail_item_image);
            lineHide1 = v.findViewById(R.id.traveler_detail_item_line_hide1);
            lineHide2 = v.findViewById(R.id.traveler_detail_item_line_hide2);
        }
    }

    private static class HolderTogether {
        View lineHide1;
        View lineHide2;
        TextView time;
        TextView text;
        TextView label;
        TextView seemore;
        ImageView image;

        public HolderTogether(View v) {
            time = (TextView) v.findViewById(R.id.traveler_detail_item_time);
            text = (TextView) v.findViewById(R.id.traveler_detail_item_text);
            label = (TextView) v.findViewById(R.id.traveler_detail_item_label);
            seemore = (TextView) v.findViewById(R.id.traveler_detail_item_seemore_together);
            image = (ImageView) v.findViewById(R.id.traveler_detail_item_image);
            lineHide1 = v.findViewById(R.id.traveler_detail_item_line_hide1);
            lineHide2 = v.findViewById(R.id.traveler_detail_item_line_hide2);
        }
    }

    private static class HolderVoice {
        View lineHide1;
        View lineHide2;
        TextView time;
        TextView text;
        TextView second;
        View layoutPlay;
        View progress;
        ImageView image;

        public HolderVoice(View v) {
            time = (TextView) v.findViewById(R.id.traveler_detail_item_time);
            text = (TextView) v.findViewById(R.id.traveler_detail_item_text);
            second = (TextView) v.findViewById(R.id.traveler_detail_item_voice_time);
            image = (ImageView) v.findViewById(R.id.traveler_detail_item_voice_anim);
            layoutPlay = v.findViewById(R.id.traveler_detail_item_voice_layout);
            progress = v.findViewById(R.id.traveler_detail_item_voice_progress);
            lineHide1 = v.findViewById(R.id.traveler_detail_item_line_hide1);
            lineHide2 = v.findViewById(R.id.traveler_detail_item_line_hide2);
        }
    }

    /**
     * The give and message holders have no line views, so setBrokenLine is never called for those
     * rows.
     */
    private static class HolderGive {
        TextView num;
        RecyclerView recyclerView;

        public HolderGive(View contentView) {
            num = (TextView) contentView.findViewById(R.id.traveler_detail_item_numberGive);
            recyclerView = (RecyclerView) contentView.findViewById(R.id.traveler_detail_item_recyclerview);
        }
    }

    /**
     * In this holder the time view shows the message's addTimeMsg rather than a date header.
     */
    private static class HolderMsg {
        TextView time;
        TextView name;
        TextView content;
        ImageView ico;
        ListView listView;
        View revertBtn;

        public HolderMsg(View contentView) {
            time = (TextView) contentView.findViewById(R.id.traveler_detail_item_time);
            name = (TextView) contentView.findViewById(R.id.traveler_detail_item_name);
            content = (TextView) contentView.findViewById(R.id.traveler_detail_item_content);
            ico = (ImageView) contentView.findViewById(R.id.traveler_detail_item_ico);

            revertBtn = contentView.findViewById(R.id.traveler_detail_item_revertBtn);
            listView = (ListView) contentView.findViewById(R.id.traveler_detail_item_reply_listview);
        }
    }

}
