/*
 * Binds a list of collected group items to rows of two layouts, one for shared files and one for
 * text, voice, image and other entries, and turns row taps into review requests, label edits, file
 * opens and detail screens. getView picks the layout through getItemViewType, reuses the holder
 * kept in the view tag, then runs the shared binders (avatar, names, review state, buttons,
 * labels, pinned background) before the content binder for the row's type. Approve and reject go
 * out through ToNetRace with a BtnHttp listener, which on success edits the same list the host
 * passed in and refreshes the rows. Manager rights and checkbox mode are read from static fields
 * of RaceFavoriteHome on every bind.
 */
package com.jalredex.race.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.RecordUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.SmoothCheckBox;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.race.activity.RaceFavoriteDetail;
import com.jalredex.race.activity.RaceFavoriteHome;
import com.jalredex.race.activity.RaceFavoriteLabel;
import com.jalredex.race.activity.RaceFavoriteSearch;
import com.jalredex.race.activity.RaceFileDownloadActivity;
import com.jalredex.race.bean.RaceFavoriteHomeInfo;
import com.jalredex.race.bean.RaceTakeInfo;
import com.jalredex.race.util.OpenFiles;
import com.jalredex.race.widget.DialogReject;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.xutils.x;

/**
 * ListView adapter whose rows are read straight from the caller's list, so any change the host or
 * BtnHttp makes to that list shows after notifyDataSetChanged.
 */
public class RaceFavoriteHomeAdapter extends BaseAdapter {

    /**
     * Host screen, used to inflate rows, start screens, show the reject dialog and, when it is a
     * RaceFavoriteHome, to reload the list after an approval.
     */
    private Activity mActivity;
    /**
     * Not copied: BtnHttp removes rejected items from this same list, so the host sees the removal
     * too.
     */
    private ArrayList<RaceFavoriteHomeInfo.DataList> mDataList;
    /**
     * Set once in the constructor; when true the selection checkbox is always hidden and its
     * checked state is not bound.
     */
    private boolean isSearch = false;

    public RaceFavoriteHomeAdapter(Activity mActivity, ArrayList<RaceFavoriteHomeInfo.DataList> mDataList){
        this.mActivity = mActivity;
        this.mDataList = mDataList;

        // The search screen reuses this adapter but has no multi-select mode, hence the flag.
        if(mActivity instanceof RaceFavoriteSearch){
            isSearch = true;
        }

    }

    @Override
    public int getCount() {
        // A null list is shown as empty rather than failing; getItem, getView and getItemViewType
        // still index the list directly.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so it changes when an item above is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Stays null only if getItemViewType returned a value other than 0 or 1, which it cannot
        // do.
        BaseViewHolder holder = null;
        // A new row is inflated for the layout of its type and its holder is stored in the tag, so
        // later binds skip the findViewById lookups.
        if(convertView == null){
            int type = getItemViewType(position);
            switch (type) {
                case 0:
                    convertView = View.inflate(mActivity, R.layout.activity_race_favorite_item, null);
                    holder = new TextVoiceImageTravelerViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
                case 1:
                    convertView = View.inflate(mActivity, R.layout.activity_race_favorite_item_type1, null);
                    holder = new FileViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
            }
        }else{
            // The cast is sound because the ListView only recycles a view into a position of the
            // same view type, given getViewTypeCount returns 2.
            int type = getItemViewType(position);
            switch (type) {
                case 0:
                    holder = (TextVoiceImageTravelerViewHolder) convertView.getTag();
                    break;
                case 1:
                    holder = (FileViewHolder) convertView.getTag();
                    break;
            }
        }

        final RaceFavoriteHomeInfo.DataList data = mDataList.get(position);

        // Checkbox state comes from the item's own choosed flag, so selections survive row
        // recycling.
        if(isSearch){
            holder.vCheckbox.setVisibility(View.GONE);
        }else{
            holder.vCheckbox.setVisibility(RaceFavoriteHome.isShowChoose ? View.VISIBLE : View.GONE);
            holder.vCheckbox.setChecked(data.choosed, false);
        }

        // The binders below all set both the shown and the hidden state of their views, because a
        // recycled row still carries what the previous item set.
        setIco(holder, data);

        holder.vName.setText(AiyouUtils.getRemarkName(""+data.senderId, data.senderNickName));
        holder.vTime.setText("" + Utils.getSimpleTime(data.createTime));
        holder.vAuthor.setText("收录by  " + AiyouUtils.getRemarkName(""+data.creatorId, data.creatorNickName));

        setStateShow(holder, data);

        setBtn(holder, data, position);

        setLabel(holder, data);

        setTop(holder, data, convertView);

        // The content binder runs last and only for the holder subtype matching the type used
        // above.
        switch (getItemViewType(position)) {
            case 0:{

                setContent((TextVoiceImageTravelerViewHolder) holder, data, position);
                break;
            }
            case 1:{
                FileViewHolder viewHolder = (FileViewHolder) holder;
                setFileContent(viewHolder, data);
                // The listener is replaced on every bind so a recycled row opens the file of its
                // current item, not a previous one.
                viewHolder.pllFile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String fileName = data.title;
                        String fileDownloadUrl = data.content;
                        // A title that would resolve outside the download folder, such as one
                        // starting with "../", is neither opened nor downloaded.
                        if(!isInDownloadDir(fileName)){
                            return;
                        }
                        // If the file is already saved under the download folder it is opened in
                        // place; otherwise the download screen is started with the name and the
                        // URL taken from content.
                        if(isFileExist(mActivity, fileName, fileDownloadUrl)){
                            String filePath = RaceFileDownloadActivity.FILE_DOWNLOAD_PATH + File.separator + fileName;
                            // 这个地方需要，直接打开本地文件
                            OpenFiles.scan(mActivity, fileName, filePath);
                        }else{
                            RaceFileDownloadActivity.startActivity(mActivity, fileName, fileDownloadUrl);
                        }

                    }
                });
                break;
            }
        }
        return convertView;
    }
    /**
     * 设置文件信息
     * @param holder
     * @param data
     */
    private void setFileContent(FileViewHolder holder, RaceFavoriteHomeInfo.DataList data){
        // Chooses the category icon by the end of the title; every other suffix sets no icon so a
        // recycled row does not keep the previous file's icon.
        if(holder == null || data == null){
            return;
        }
        String fileName = data.title;
        // Suffixes are matched on the last characters of the name without a dot (except ".7z"),
        // and the first matching group wins, so "report.docx" gets the Word icon.
        if(fileName.endsWith("doc") || fileName.endsWith("docx") || fileName.endsWith("dot") || fileName.endsWith("dotx") ||
                fileName.endsWith("wps") || fileName.endsWith("wpt")){
            holder.ivFileCategory.setImageResource(R.drawable.file_word);
        } else if(fileName.endsWith("xls") || fileName.endsWith("xlsx") || fileName.endsWith("xlt") || fileName.endsWith("xltx") ||
                fileName.endsWith("et") || fileName.endsWith("ett")){
            holder.ivFileCategory.setImageResource(R.drawable.file_excel);
        } else if(fileName.endsWith("ppt") || fileName.endsWith("pptx") || fileName.endsWith("pot") || fileName.endsWith("potx") ||
                fileName.endsWith("pps") || fileName.endsWith("dps") || fileName.endsWith("dpt")){
            holder.ivFileCategory.setImageResource(R.drawable.file_ppt);
        } else if(fileName.endsWith("pdf")){
            holder.ivFileCategory.setImageResource(R.drawable.file_pdf);
        } else if(fileName.endsWith("txt")){
            holder.ivFileCategory.setImageResource(R.drawable.file_txt);
        }else if(fileName.endsWith("zip") || fileName.endsWith(".7z") || fileName.endsWith("rar")){
            holder.ivFileCategory.setImageResource(R.drawable.file_zip);
        }else{
            holder.ivFileCategory.setImageDrawable(null);
        }
        holder.tvFileName.setText(data.title);
        // The size text is filled from the item's objectId field.
        holder.tvFileSize.setText(data.objectId);
    }

    /**
     * 文件是否存在
     * @param fileName
     * @param fileDownloadUrl
     * @return
     */
    private boolean isFileExist(Activity mActivity, String fileName, String fileDownloadUrl){
        // Presence is judged by the file name alone; the activity and URL arguments are not used.
        return OpenFiles.isFileExist(fileName);
    }

    /**
     * Returns true only when the name resolves to a path strictly inside the download folder.
     */
    private static boolean isInDownloadDir(String fileName){
        if(fileName == null){
            return false;
        }
        try {
            // Canonical paths resolve "." and ".." segments and links, so a name like "a/../b.pdf"
            // becomes base/b.pdf and passes, while "../b.pdf" ends outside base and fails.
            String base = new File(RaceFileDownloadActivity.FILE_DOWNLOAD_PATH).getCanonicalPath();
            String target = new File(base, fileName).getCanonicalPath();
            // Appending the separator stops a sibling folder whose name merely starts with the
            // base name from passing, and makes a name that resolves to the base folder itself
            // fail.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Pinned items (isTop == 1) get a grey background; every other value resets to white, needed
     * because the background stays on a recycled row.
     */
    private void setTop(BaseViewHolder holder, final RaceFavoriteHomeInfo.DataList data,  View convertView){
        if(data.isTop == 1){
            convertView.setBackgroundColor(Color.parseColor("#ECECEC"));
        }else{
            convertView.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Shows the tag bar only for approved items, joins the tags with two spaces, and lets managers
     * tap it to edit the tags.
     */
    private void setLabel(BaseViewHolder holder, final RaceFavoriteHomeInfo.DataList data){
        boolean passed = TextUtils.equals("PASS", data.status);
        if(passed){
            holder.vLabelLayout.setVisibility(View.VISIBLE);
        }else{
            holder.vLabelLayout.setVisibility(View.GONE);
        }

        // Each tag is followed by two spaces, so tags ["a","b"] become "a  b  ".
        if(data.groupCollectTags != null){
            String tags = "";
            for(int i=0; i<data.groupCollectTags.size(); i++){
                tags = tags + data.groupCollectTags.get(i) + "  ";
            }
            holder.vLabelText.setText(tags);
        }else{
            holder.vLabelText.setText("");
        }

        boolean isManager = RaceFavoriteHome.isManager != 0;
        // An empty tag text is replaced by the tap-to-add hint; a non-manager cannot add tags, so
        // the bar is hidden for them.
        if(TextUtils.isEmpty(holder.vLabelText.getText().toString())){
            holder.vLabelText.setText("轻触添加标签");
            if(!isManager){
                holder.vLabelLayout.setVisibility(View.GONE);
            }
        }

        // Managers get green text and icon to mark the bar as tappable, others grey.
        if(isManager){
            holder.vLabelText.setTextColor(0xff46C5A2);
            holder.vLabelImage.setImageResource(R.mipmap.race_favorite_label_ico_green);
        }else{
            holder.vLabelText.setTextColor(0xff999999);
            holder.vLabelImage.setImageResource(R.mipmap.race_favorite_label_ico);
        }

        // The listener is set only for managers; the manager flag is static, so every row of one
        // screen falls in the same branch.
        if(isManager){
            holder.vLabelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, RaceFavoriteLabel.class);
                    intent.putExtra("groupInfoId", data.groupInfoId);
                    intent.putExtra("groupCollectId", data.recId);
                    // Tags are read back from the shown text, so the hint must be stripped before
                    // it is passed on as the current tags.
                    String tags = holder.vLabelText.getText().toString();
                    if(TextUtils.equals(tags, "轻触添加标签")){
                        tags = "";
                    }
                    intent.putExtra("tags", tags);
                    mActivity.startActivity(intent);
                }
            });
        }

    }

    /**
     * 设置收录内容
     * @param holder
     * @param data
     */
    private void setContent(final TextVoiceImageTravelerViewHolder holder, final RaceFavoriteHomeInfo.DataList data, final int position){
        // Unknown or null collect types fall back to the traveler layout through getType.
        int type = getType(data.collectType);
        if(type == RaceFavoriteHomeInfo.Type_traveler){
            // Here content holds an image URL for the icon, and title the caption.
            x.image().bind(holder.vTravelerIco, data.content, Utils.getXimageOption_80());
            holder.vTravelerTitle.setText("" + data.title);
        }else if(type == RaceFavoriteHomeInfo.Type_image){
            x.image().bind(holder.vImage, data.content, Utils.getXimageOption_80());
        }else if(type == RaceFavoriteHomeInfo.Type_voice){
            // For voice items the title holds the duration in seconds and content the Base64
            // audio.
            holder.vVoiceSecond.setText(data.title + "秒");
            holder.vVoiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The audio is decoded on each tap and written to the same temp.amr in the app
                    // files folder, so each playback overwrites the previous temp file.
                    byte[] contents = Base64.decode(data.content.getBytes(), Base64.DEFAULT);
                    String amrPath = Utils.byte2File(contents, mActivity.getFilesDir().getAbsolutePath(), "temp.amr");
                    RecordUtils.getInstance(mActivity).playerRecord(amrPath, holder.vVoiceAnim, 1);
                }
            });
        }else if(type == RaceFavoriteHomeInfo.Type_text){
            holder.vText.setText(data.content);
            // Limits are reset to unbounded first, so a recycled row truncated to 4 lines does not
            // cap the line count measured below.
            holder.vText.setMaxLines(Integer.MAX_VALUE);
            holder.vText.setEllipsize(null);
            // lineCount is cached on the item: above 4 the text is cut to 4 lines with an ellipsis
            // and the more link is shown, 1 to 4 shows the text in full.
            if(data.lineCount > 0){
                if(data.lineCount > 4){
                    holder.vTextMoreLayout.setVisibility(View.VISIBLE);
                    holder.vText.setMaxLines(4);
                    holder.vText.setEllipsize(TextUtils.TruncateAt.END);
                }else {
                    holder.vTextMoreLayout.setVisibility(View.GONE);
                }
            }else{
                // The line count is only known after layout, so it is read in a posted runnable
                // and stored on the item; a refresh is asked for only when truncation is needed,
                // and that next bind takes the cached branch.
                holder.vText.post(new Runnable() {
                    @Override
                    public void run() {
                        int lineCount = holder.vText.getLineCount();
                        data.lineCount = lineCount;
                        if(data.lineCount > 4){
                            notifyDataSetChanged();
                        }
                    }
                });
            }
            holder.vTextMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item is fetched by the position captured at bind time when the link is
                    // tapped, and passed whole to the detail screen.
                    RaceFavoriteHomeInfo.DataList dataList = mDataList.get(position);
                    Intent intent = new Intent(mActivity, RaceFavoriteDetail.class);
                    intent.putExtra("bean", dataList);
                    mActivity.startActivity(intent);
                }
            });
        }

        // Exactly one content block is shown, matching the type chosen above; the others are
        // hidden so a recycled row shows none of its old content.
        holder.vTextLayout.setVisibility(type == RaceFavoriteHomeInfo.Type_text ? View.VISIBLE : View.GONE);
        holder.vImageLayout.setVisibility(type == RaceFavoriteHomeInfo.Type_image ? View.VISIBLE : View.GONE);
        holder.vVoiceLayout.setVisibility(type == RaceFavoriteHomeInfo.Type_voice ? View.VISIBLE : View.GONE);
        holder.vTravelerLayout.setVisibility(type == RaceFavoriteHomeInfo.Type_traveler ? View.VISIBLE : View.GONE);
    }

    /**
     * 创建按钮的点击监听。
     * @param position 当前索引
     */
    private void setBtn(final BaseViewHolder holder, final RaceFavoriteHomeInfo.DataList data, final int position){
        // Approve: the button is disabled until BtnHttp gets an answer, which stops repeat
        // requests from double taps.
        holder.vBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.vBtn1.setEnabled(false);
                ToNetRace.getInstance().setFavorite(mActivity, data.recId, "PASS", null, new BtnHttp("PASS", data, holder.vBtn1));
            }
        });
        holder.vBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reject disables its button while the dialog is open; the dialog's callback
                // decides whether to send or to undo that.
                holder.vBtn2.setEnabled(false);
                final DialogReject dialog = new DialogReject();
                dialog.setCallBack(new DialogReject.CallBack() {
                    @Override
                    public void confirm(DialogReject dialog, int click, String content) {
                        // click 2 cancels: the button is enabled again and nothing is sent.
                        if(click == 2){
                            holder.vBtn2.setEnabled(true);
                            dialog.dismiss();
                        }else if(click == 1){
                            // click 1 confirms: the typed text is sent as the reject reason, and
                            // data is set after construction because the FAIL constructor does not
                            // take it.
                            BtnHttp failHttp = new BtnHttp("FAIL", position, holder.vBtn2, dialog);
                            failHttp.data = data;
                            ToNetRace.getInstance().setFavorite(mActivity, data.recId, "FAIL", content, failHttp);
                        }
                    }
                });
                dialog.show(mActivity.getFragmentManager(), "DialogReject");
            }
        });
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType can return, or recycled rows would get a
        // holder of the wrong type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        RaceFavoriteHomeInfo.DataList data = mDataList.get(position);
        // Only a collectType equal to "file" in any letter case uses the file layout (1); null
        // items, empty types and all others use layout 0.
        return data != null && !TextUtils.isEmpty(data.collectType) && data.collectType.equalsIgnoreCase("file")?1:0;
    }

    /**
     * 设置状态显示控制，有三个地方可操作：1.都显示。2.去掉申请收录。3.去掉大部分。
     * @param holder holder
     */
    private void setStateShow(BaseViewHolder holder, RaceFavoriteHomeInfo.DataList data){

        boolean pend = TextUtils.equals("PEND", data.status);
        boolean isManager = RaceFavoriteHome.isManager != 0;
        // The count is shown only for pending items, e.g. sameCount 3 gives "共3申请收录"; other items
        // get an empty text.
        holder.vAmount.setText(pend ? "共"+data.sameCount+"申请收录" : "");

        // The three branches cover every pend and isManager combination, so each bind sets every
        // state view.
        if(pend && isManager){
            holder.vStateText1.setVisibility(View.GONE);
            holder.vStateImage1.setVisibility(View.GONE);

            holder.vBtn1.setVisibility(View.VISIBLE);
            holder.vBtn2.setVisibility(View.VISIBLE);
            holder.vStateLine.setVisibility(View.VISIBLE);
            holder.vStateLayout.setVisibility(View.VISIBLE);
        }else if(!pend){
            holder.vStateText1.setVisibility(View.GONE);
            holder.vStateImage1.setVisibility(View.GONE);

            holder.vBtn1.setVisibility(View.GONE);
            holder.vBtn2.setVisibility(View.GONE);
            holder.vStateLine.setVisibility(View.GONE);
            holder.vStateLayout.setVisibility(View.GONE);
        }else if(pend && !isManager){
            holder.vStateText1.setVisibility(View.VISIBLE);
            holder.vStateImage1.setVisibility(View.VISIBLE);

            holder.vBtn1.setVisibility(View.GONE);
            holder.vBtn2.setVisibility(View.GONE);
            holder.vStateLine.setVisibility(View.GONE);
            holder.vStateLayout.setVisibility(View.GONE);
        }

    }

    /**
     * One listener per review request. The PASS constructor keeps the item and leaves position at
     * 0. The FAIL constructor keeps position and the reject dialog; the caller then sets data. Both
     * outcomes re-enable the button that was disabled before sending.
     */
    class BtnHttp implements HttpListener<String>{
        private String state;
        private int position;
        private RaceFavoriteHomeInfo.DataList data;
        private TextView btn;
        private DialogReject dialog;
        public BtnHttp(String state, RaceFavoriteHomeInfo.DataList data, TextView btn) {
            this.state = state;
            this.data = data;
            this.btn = btn;
        }

        public BtnHttp(String state, int position, TextView btn, DialogReject dialog){
            this.state = state;
            this.position = position;
            this.btn = btn;
            this.dialog = dialog;
        }

        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            // The response body is logged, then parsed; a parse that yields null is handled like a
            // failed save.
            String json = response.get();
            LogUtils.d("selPresbyter:" + json);
            RaceTakeInfo info = GsonUtils.fromJson(json, RaceTakeInfo.class);
            // The button is enabled again whatever the result, undoing the disable done before
            // sending.
            btn.setEnabled(true);
            if(info != null && TextUtils.equals(info.retcode, "0")){
                Utils.toast(mActivity, "保存成功");
                if(TextUtils.equals("FAIL", state)){
                    // A rejected item is dropped from the shared list by its current index, if
                    // it is still present.
                    int index = mDataList.indexOf(data);
                    if(index >= 0){
                        mDataList.remove(index);
                    }
                }else if(TextUtils.equals("PASS", state)){
                    // The status is set on the item in place so the row leaves the pending state
                    // even before any reload.
                    if(data != null){
                        data.status = state;
                    }
                    if(mActivity instanceof RaceFavoriteHome){
                        RaceFavoriteHome activity = (RaceFavoriteHome) mActivity;
                        // mGotoPosition is set from the approved item's current index before the
                        // host reloads its list.
                        activity.mGotoPosition = mDataList.indexOf(data)-1;
                        activity.initList();
                    }
                } else{
                    // Any other state is just stored on the item.
                    if(data != null){
                        data.status = state;
                    }
                }
                // Refreshes rows after any successful change, including the removal above.
                notifyDataSetChanged();
            }else{
                // On a rejected save the dialog's own confirm button is enabled again so the user
                // can retry.
                if(dialog != null && dialog.vBtn1 != null){
                    dialog.vBtn1.setEnabled(true);
                }
                Utils.toast(mActivity, "保存失败");
            }
            // On success or rejection the reject dialog is closed; the PASS listener has no
            // dialog.
            if(dialog != null){
                dialog.dismiss();
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            btn.setEnabled(true);
            if(dialog != null && dialog.vBtn1 != null){
                dialog.vBtn1.setEnabled(true);
            }
            Utils.toast(mActivity, "保存失败");
        }
    }

    /**
     * Loads the sender's avatar and makes it open the sender's profile; the listener is replaced
     * on each bind so it targets the current item.
     */
    private void setIco(BaseViewHolder holder, final RaceFavoriteHomeInfo.DataList data){
        x.image().bind(holder.vIco, data.senderHeadPic, Utils.getXimageOption_80());
        holder.vIco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AiyouUtils.openMeInfo(mActivity, ""+data.senderId);
            }
        });
    }

    /**
     * Views every row binds in getView, looked up once per inflated row; the subclasses add the
     * views of their own layout.
     */
    static class BaseViewHolder{
        ImageView   vIco;
        SmoothCheckBox vCheckbox;
        TextView    vName;
        TextView    vTime;
        ImageView vLabelImage;
        TextView vAmount;
        TextView vAuthor;
        View vStateLayout;
        TextView vBtn1;
        TextView vBtn2;
        ImageView vStateImage1;
        TextView vStateText1;
        TextView vStateLine;

        View vLabelLayout;
        TextView vLabelText;

        ImageView vVoiceAnim;
        TextView vTravelerExplain;
        TextView vVoiceText;
        ProgressBar vVoiceProgress;
        BaseViewHolder(View root){
            vIco = (ImageView)root.findViewById(R.id.race_favorite_home_item_ico);
            vCheckbox = (SmoothCheckBox)root.findViewById(R.id.race_favorite_home_item_checkbox);
            vName = (TextView)root.findViewById(R.id.race_favorite_home_item_name);
            vTime = (TextView)root.findViewById(R.id.race_favorite_home_item_time);

            vVoiceAnim = (ImageView) root.findViewById(R.id.race_favorite_home_item_voice_anim);
            vVoiceProgress = (ProgressBar)root.findViewById(R.id.race_favorite_home_item_voice_progress);
            vVoiceText = (TextView) root.findViewById(R.id.race_favorite_home_item_voice_text);

            vLabelImage = (ImageView) root.findViewById(R.id.race_favorite_home_item_label_image);

            vTravelerExplain = (TextView) root.findViewById(R.id.race_favorite_home_item_traveler_explain);

            vAmount = (TextView)root.findViewById(R.id.race_favorite_home_item_amount);
            vAuthor = (TextView)root.findViewById(R.id.race_favorite_home_item_author);
            vStateLayout = root.findViewById(R.id.race_favorite_home_item_state_layout);
            vBtn1 = (TextView)root.findViewById(R.id.race_favorite_home_item_btn_1);
            vBtn2 = (TextView)root.findViewById(R.id.race_favorite_home_item_btn_2);
            vStateImage1 = (ImageView)root.findViewById(R.id.race_favorite_home_item_state_image_public);
            vStateText1 = (TextView)root.findViewById(R.id.race_favorite_home_item_state_text_public);
            vStateLine = (TextView)root.findViewById(R.id.race_favorite_home_item_state_line);
            vLabelLayout = root.findViewById(R.id.race_favorite_home_item_label_layout);
            vLabelText = (TextView)root.findViewById(R.id.race_favorite_home_item_label);
        }

    }

    /**
     * Holder for the file layout: a tappable file area, the category icon, the name and a second
     * text line.
     */
    static class FileViewHolder extends BaseViewHolder{
        View pllFile;
        ImageView ivFileCategory;
        TextView tvFileName;
        TextView tvFileSize;

        FileViewHolder(View root) {
            super(root);
            pllFile = root.findViewById(R.id.pll_file);
            ivFileCategory = (ImageView)root.findViewById(R.id.iv_file_category);
            tvFileName = (TextView)root.findViewById(R.id.tv_file_name);
            tvFileSize = (TextView)root.findViewById(R.id.tv_file_size);
        }
    }
    /**
     * Holder for layout 0, which holds four content blocks of which setContent shows one.
     */
    static class TextVoiceImageTravelerViewHolder extends BaseViewHolder{
        PercentLinearLayout vTextLayout;
        TextView vText;
        PercentLinearLayout vTextMoreLayout;

        PercentLinearLayout vVoiceLayout;
        TextView vVoiceSecond;

        PercentLinearLayout vImageLayout;
        ImageView vImage;

        PercentLinearLayout vTravelerLayout;
        ImageView vTravelerIco;
        TextView vTravelerTitle;

        public TextVoiceImageTravelerViewHolder(View root){
            super(root);

            vTextMoreLayout = (PercentLinearLayout) root.findViewById(R.id.race_favorite_home_item_text_more_layout);
            vText = (TextView)root.findViewById(R.id.race_favorite_home_item_text);
            vTextLayout = (PercentLinearLayout)root.findViewById(R.id.race_favorite_home_item_text_layout);

            vVoiceSecond = (TextView)root.findViewById(R.id.race_favorite_home_item_voice_second);
            vVoiceLayout = (PercentLinearLayout)root.findViewById(R.id.race_favorite_home_item_voice_layout);
            vImage = (ImageView)root.findViewById(R.id.race_favorite_home_item_image);
            vImageLayout = (PercentLinearLayout)root.findViewById(R.id.race_favorite_home_item_image_layout);

            vTravelerIco = (ImageView)root.findViewById(R.id.race_favorite_home_item_traveler_ico);
            vTravelerTitle = (TextView)root.findViewById(R.id.race_favorite_home_item_traveler_title);
            vTravelerLayout = (PercentLinearLayout) root.findViewById(R.id.race_favorite_home_item_traveler_layout);
        }
    }


    /**
     * Maps the server collect type to a layout constant: "SUPER" and any unmatched or null value
     * give traveler, "TXT" text, "IMG" image, "VC" voice.
     */
    public int getType(String type){
        int t = RaceFavoriteHomeInfo.Type_traveler;
        if(TextUtils.equals(type, "SUPER")){
            t =  RaceFavoriteHomeInfo.Type_traveler;
        }else if(TextUtils.equals(type, "TXT")){
            t =  RaceFavoriteHomeInfo.Type_text;
        }else if(TextUtils.equals(type, "IMG")){
            t =  RaceFavoriteHomeInfo.Type_image;
        }else if(TextUtils.equals(type, "VC")){
            t =  RaceFavoriteHomeInfo.Type_voice;
        }
        return t;
    }

    /**
     * Both callbacks of this listener do nothing with the response or the failure.
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {

        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

        }
    };

}
