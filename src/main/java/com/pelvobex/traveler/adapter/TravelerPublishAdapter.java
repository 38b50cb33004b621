/*
 * Backs the travel-post editor list, where each TravelerProductInfo row uses one of six layouts
 * picked by its typeItem, and a null typeItem is treated as text. Text, image and voice rows show
 * a date that a date picker can change; the new date is written into the shared list item as well
 * as shown. The head row edits the cover caption through a text watcher that stores the text in
 * the item's first file entry. The add row reveals a bar of buttons that open web pages, editor
 * screens or the image picker. Before any of those runs, the row's position is stored in the
 * static mCurrentItemPosition, and results come back to the activity under the request codes
 * declared here.
 */
package com.pelvobex.traveler.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.pelvobex.cn.ImagePicker.ImageLoader;
import com.pelvobex.cn.ImagePicker.ImgSelActivity;
import com.pelvobex.cn.ImagePicker.ImgSelConfig;
import com.pelvobex.traveler.R;
import com.pelvobex.traveler.activity.TravelerEdit;
import com.pelvobex.traveler.activity.TravelerShow;
import com.pelvobex.traveler.activity.TravelerVoice;
import com.pelvobex.traveler.bean.ProductInfoFileList;
import com.pelvobex.traveler.bean.TravelerProductInfo;
import com.pelvobex.traveler.http.ToHttp;
import com.pelvobex.traveler.widget.RecordUtilsTraveler;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.download.DownloadListener;

import java.util.ArrayList;
import java.util.Date;

import org.xutils.x;

/**
 * The items in mDataList are changed in place by the date picker and the caption watcher, so the
 * caller's list always holds the user's latest edits.
 */
public class TravelerPublishAdapter extends BaseAdapter {

    /**
     * Request codes passed to startActivityForResult and the image picker; they must stay distinct
     * so the activity's result handler can tell which screen answered.
     */
    public static final int RequestCode_Voice = 126;
    public static final int RequestCode_Voice_Edit = 128;
    public static final int RequestCode_image_edit = 127;

    public static final  int RequestCode_edit             = 125;     // 文字编辑
    public static final  int RequestCode_chooseTitleImage = 124;     // 标题图片选择
    public static final  int RequestCode_chooseImage      = 123;     // 图片选择

    public static final int imageRequest = 0x3FD3;

    private FragmentActivity                   mActivity;
    private ArrayList<TravelerProductInfo>     mDataList;
    /**
     * Set to the add row's position each time one of that row's buttons is tapped. Being static,
     * it is shared by every instance and can be read without a reference to the adapter.
     */
    public  static  int mCurrentItemPosition = 0;

    public TravelerPublishAdapter(FragmentActivity activity, ArrayList<TravelerProductInfo> list) {
        mActivity = activity;
        mDataList = list;
    }

    @Override
    public int getCount() {
        // Unlike a null-tolerant count, this one requires mDataList to be non-null from
        // construction on.
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Android requires each view type to lie between 0 and getViewTypeCount() - 1, so every
        // TravelerProductInfo type constant must be below allType, or row recycling fails.
        return mDataList.get(position).typeItem == null ? TravelerProductInfo.Type_text : mDataList.get(position).typeItem;
    }

    @Override
    public int getViewTypeCount() {
        return TravelerProductInfo.allType;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        int type = getItemViewType(position);

        // ListView only hands back a convertView of the same type, so each set*View method can
        // safely cast the tag to its own holder class.
        switch (type) {
            case TravelerProductInfo.Type_text:
                view = setTextView(position, view);
                break;
            case TravelerProductInfo.Type_image:
                view = setImageView(position, view);
                break;
            case TravelerProductInfo.Type_helpOrtogether:
                view = setTogetherView(position, view);
                break;
            case TravelerProductInfo.Type_voice:
                view = setVoiceView(position, view);
                break;
            case TravelerProductInfo.Type_head:
                view = setHeadView(position, view);
                break;
            case TravelerProductInfo.Type_add:
                view = setAddView(position, view);
                break;
        }

        return view;
    }

    private View setTextView(int position, View view) {
        HolderText holder;
        if (view == null) {
            view = View.inflate(mActivity, R.layout.traveler_publish_item_text, null);
            holder = new HolderText(view);
            view.setTag(holder);
        } else {
            holder = (HolderText) view.getTag();
        }

        final TravelerProductInfo tpi = mDataList.get(position);

        holder.text.setText(tpi.content);
        holder.time.setText(tpi.dateDay);
        // A new listener is bound on every call, so it carries the row's current position rather
        // than the position the recycled view had before.
        EditDateListener editDateListener = new EditDateListener(holder.time, position);
        holder.editDate.setOnClickListener(editDateListener);

        return view;
    }

    private View setImageView(int position, View view) {
        HolderImage holder;
        if (view == null) {
            view = View.inflate(mActivity, R.layout.traveler_publish_item_image, null);
            holder = new HolderImage(view);
            view.setTag(holder);
        } else {
            holder = (HolderImage) view.getTag();
        }

        final TravelerProductInfo tpi = mDataList.get(position);

        ArrayList<ProductInfoFileList> fileList = tpi.fileList;
        // Only the first file entry is shown; an empty or null fileList leaves the location and
        // image as they were.
        if (fileList != null && fileList.size() > 0) {
            ProductInfoFileList pif = fileList.get(0);
            if (pif != null) {
                holder.location.setText(pif.location);
                x.image().bind(holder.image, pif.fileUrl);
            }
        }

        holder.time.setText(tpi.dateDay);
        EditDateListener editDateListener = new EditDateListener(holder.time, position);
        holder.editDate.setOnClickListener(editDateListener);

        return view;
    }

    private View setTogetherView(int position, View view) {
        HolderTogether holder;
        if (view == null) {
            view = View.inflate(mActivity, R.layout.traveler_publish_item_together, null);
            holder = new HolderTogether(view);
            view.setTag(holder);
        } else {
            holder = (HolderTogether) view.getTag();
        }

        final TravelerProductInfo tpi = mDataList.get(position);

        ArrayList<ProductInfoFileList> fileList = tpi.fileList;
        if (fileList != null && fileList.size() > 0) {
            ProductInfoFileList pif = fileList.get(0);
            if (pif != null) {
                // The _80 image option is a fixed helper from Utils, applied to the thumbnail of a
                // help or together post.
                x.image().bind(holder.imageView, pif.fileUrl, Utils.getXimageOption_80());
            }
        }

        // The comparison is exact and case-sensitive; only "Together" and "Help" set a label here.
        if (TextUtils.equals("Together", tpi.type)) {
            holder.label.setBackgroundResource(R.drawable.shape_aiyou_item_label_green);
            holder.label.setText("一起游");

        } else if (TextUtils.equals("Help", tpi.type)) {
            holder.label.setBackgroundResource(R.drawable.shape_aiyou_item_label_blue);
            holder.label.setText("旅友互助");
        }

        // A null content is shown as an empty string rather than passed to setText.
        holder.text.setText(tpi.content == null ? "" : tpi.content);

        holder.seemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The detail page is chosen by the same type string as the label, with the item's
                // recId appended as the query value.
                if (TextUtils.equals("Together", tpi.type)) {
                    AiyouUtils.openWebUrl(mActivity,
                            "https://admin.tripapp.example:18811/web_app/webApp/view/tripTogether/trip-together-detail.html?pageFrom=openUrl&appFrom=android&detailId="
                            + tpi.recId);
                } else if (TextUtils.equals("Help", tpi.type)) {
                    AiyouUtils.openWebUrl(mActivity,
                            "https://admin.tripapp.example:18811/web_app/webApp/view/travelHelp/travel-help-detail.html?pageFrom=indexPage&appFrom=android&recId="
                            + tpi.recId);
                }
            }
        });

        return view;
    }

    private View setVoiceView(final int position, View view) {
        HolderVoice holder;
        if (view == null) {
            view = View.inflate(mActivity, R.layout.traveler_publish_item_voice, null);
            holder = new HolderVoice(view);
            view.setTag(holder);
        } else {
            holder = (HolderVoice) view.getTag();
        }

        // It stays null when there is no file entry, so the tap handler below does nothing for
        // such a row.
        String amrPath = null;
        final TravelerProductInfo tpi = mDataList.get(position);

        ArrayList<ProductInfoFileList> fileList = tpi.fileList;
        if (fileList != null && fileList.size() > 0) {
            ProductInfoFileList pif = fileList.get(0);
            if (pif != null) {
                // timeSecond is formatted for display by Utils, and remark serves as the clip's
                // title.
                holder.voiceTime.setText(Utils.getSecondToSimpleTime(pif.timeSecond));
                holder.title.setText(pif.remark);
                amrPath = pif.fileUrl;
            }
        }

        holder.time.setText(tpi.dateDay);
        EditDateListener editDateListener = new EditDateListener(holder.time, position);
        holder.editDate.setOnClickListener(editDateListener);

        // Copies into final locals so the anonymous click listener can capture them.
        final String finalAmrPath = amrPath;
        final HolderVoice finalHolder = holder;
        holder.animLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(finalAmrPath)) {

                    // remote files are downloaded first, local files play directly
                    if(finalAmrPath.startsWith("http")){
                        downloadVoice(finalAmrPath, finalHolder);
                    }else{
                        // The trailing 1 is handed to RecordUtilsTraveler unchanged, with the
                        // holder's anim view used for the playback animation.
                        RecordUtilsTraveler.getInstance(mActivity).playerRecord(finalAmrPath, finalHolder.anim, 1);
                    }

                }

            }
        });

        return view;
    }

    /**
     * Downloads the clip through ToHttp and plays it from the returned local path. While the
     * download runs, the progress view replaces the animation icon. Finishing or failing both
     * restore the icon; only onFinish starts playback. Progress and cancel callbacks do nothing.
     */
    private void downloadVoice(String finalAmrPath, final HolderVoice holder) {
        // The 0 is the request's "what" value, which the listener callbacks receive back but do
        // not use.
        ToHttp.getInstance().downloadFile(mActivity, 0, finalAmrPath, new DownloadListener() {
            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                holder.progress.setVisibility(View.VISIBLE);
                holder.anim.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onProgress(int what, int progress, long fileCount) { }

            @Override
            public void onFinish(int what, String filePath) {
                holder.progress.setVisibility(View.INVISIBLE);
                holder.anim.setVisibility(View.VISIBLE);
                // The file is played from the path the download reports, not from the original
                // URL.
                RecordUtilsTraveler.getInstance(mActivity).playerRecord(filePath, holder.anim, 1);
            }

            @Override
            public void onDownloadError(int what, Exception exception) {
                holder.progress.setVisibility(View.INVISIBLE);
                holder.anim.setVisibility(View.VISIBLE);
                Toast.makeText(mActivity, "语音下载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(int what) {

            }
        });
    }

    private View setHeadView(int position, View view) {
        HolderHead holder;
        if (view == null) {
            view = View.inflate(mActivity, R.layout.traveler_publish_item_head, null);
            holder = new HolderHead(view);
            view.setTag(holder);
        } else {
            holder = (HolderHead) view.getTag();
        }

        // The camera button opens the single-image picker whose result returns under
        // RequestCode_chooseTitleImage.
        holder.carema.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImageChooseTitle();
            }
        });

        holder.edit.requestFocus();
        // The emoji filter is applied again on every bind; a fresh view needs it, and a reused one
        // simply gets it once more.
        Utils.setEmoji3Filter(mActivity, holder.edit);
        // The previous watcher must be removed before setText below. Otherwise the text set for
        // this row would fire the old watcher and write into whichever item it captured, and
        // watchers would pile up on reused views.
        if (holder.watcher != null) {
            holder.edit.removeTextChangedListener(holder.watcher);
        }

        final ArrayList<ProductInfoFileList> fileList = mDataList.get(position).fileList;
        if (fileList != null && fileList.size() > 0) {
            ProductInfoFileList pif = fileList.get(0);
            if (pif != null) {
                // An empty URL or remark leaves the image or text from the view's previous binding
                // in place.
                if (!TextUtils.isEmpty(pif.fileUrl)) {
                    x.image().bind(holder.backImage, pif.fileUrl);
                }

                if (!TextUtils.isEmpty(pif.remark)) {
                    holder.edit.setText(pif.remark);
                }

            }
        }

        // The new watcher is added only after the text has been filled in, so loading a caption
        // never triggers a write back.
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The list is read again at edit time, so the caption goes into whatever first
                // file entry the item holds at that moment.
                ArrayList<ProductInfoFileList> fileList = mDataList.get(position).fileList;
                if (fileList != null && fileList.size() > 0) {
                    ProductInfoFileList pif = fileList.get(0);
                    if (pif != null) {
                        // The caption lives in remark on the first file entry; without a file
                        // entry, typed text is not stored anywhere.
                        pif.remark = s.toString();
                    }
                }
            }
        };
        holder.edit.addTextChangedListener(holder.watcher);

        return view;
    }

    private View setAddView(int position, View view) {
        HolderAdd holder;
        if (view == null) {
            view = View.inflate(mActivity, R.layout.traveler_publish_item_add, null);
            holder = new HolderAdd(view);
            view.setTag(holder);
        } else {
            holder = (HolderAdd) view.getTag();
        }

        final HolderAdd finalHolder = holder;
        // Every bind resets the row to its collapsed state, so a reused view never shows the
        // button bar left open from before.
        holder.add.setVisibility(View.VISIBLE);
        holder.btnLayout.setVisibility(View.INVISIBLE);
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalHolder.add.setVisibility(View.INVISIBLE);
                finalHolder.btnLayout.setVisibility(View.VISIBLE);
            }
        });

        // One listener serves every child of the bar and tells the buttons apart by view id. A
        // child whose id matches no branch does nothing when tapped.
        BtnLayoutListener btnLayoutListener = new BtnLayoutListener(position);
        for (int i = 0; i < holder.btnLayout.getChildCount(); i++) {
            View childAt = holder.btnLayout.getChildAt(i);
            childAt.setOnClickListener(btnLayoutListener);
        }

        return view;
    }


    /**
     * Thumbnail loader given to the image picker; it shows each candidate as a 50 by 50 image
     * through xUtils.
     */
    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {

            x.image().bind(imageView, path, Utils.getXimageOptionWidthXHeight(50, 50));
        }
    };

    /**
     * Multi-select picker with up to 9 images, a camera entry and no cropping; the result comes
     * back under RequestCode_chooseImage. Its cropSize values have no effect because needCrop is
     * false.
     */
    private void openCareme() {

        ImgSelConfig config = new ImgSelConfig.Builder(mActivity, loader)
                //是否多选
                .multiSelect(true)
                //是否记住上次选中记录
                .rememberSelected(false)
                //“确定”按钮背景色
                .btnBgColor(Color.TRANSPARENT)
                //“确定”按钮文字颜色
                .btnTextColor(Color.WHITE)
                //状态栏颜色
                .statusBarColor(Color.parseColor("#3F51B5"))
                .title("选择图片")
                .titleColor(Color.WHITE)
                .titleBgColor(Color.parseColor("#3F51B5"))
                //裁剪尺寸
                .cropSize(5, 3, 500, 300)
                //是否需要裁剪
                .needCrop(false)
                //第一个是否显示相机
                .needCamera(true)
                //最大选择图片数量
                .maxNum(9)
                .takePhotoFirst(false)
                .build();

        ImgSelActivity.startActivity(mActivity, config, RequestCode_chooseImage);
    }

    /**
     * Same settings as openCareme but single-select, with the result under
     * RequestCode_chooseTitleImage so the activity can treat it as the cover image.
     */
    private void openImageChooseTitle() {
        ImgSelConfig config = new ImgSelConfig.Builder(mActivity, loader)
                //是否多选
                .multiSelect(false)
                //是否记住上次选中记录
                .rememberSelected(false)
                //“确定”按钮背景色
                .btnBgColor(Color.TRANSPARENT)
                //“确定”按钮文字颜色
                .btnTextColor(Color.WHITE)
                //状态栏颜色
                .statusBarColor(Color.parseColor("#3F51B5"))
                .title("选择图片")
                .titleColor(Color.WHITE)
                .titleBgColor(Color.parseColor("#3F51B5"))
                //裁剪尺寸
                .cropSize(5, 3, 500, 300)
                //是否需要裁剪
                .needCrop(false)
                //第一个是否显示相机
                .needCamera(true)
                //最大选择图片数量
                .maxNum(9)
                .takePhotoFirst(false)
                .build();

        ImgSelActivity.startActivity(mActivity, config, RequestCode_chooseTitleImage);
    }

    /**
     * progress is shown and anim hidden while a remote clip downloads.
     */
    private static class HolderVoice {
        TextView time;
        View     editDate;
        ImageView anim;
        TextView  title;
        TextView  voiceTime;
        View      animLayout;
        View      progress;

        public HolderVoice(View view) {
            time = (TextView) view.findViewById(R.id.traveler_publish_item_time);
            editDate = view.findViewById(R.id.traveler_publish_item_editdate);
            anim = (ImageView) view.findViewById(R.id.traveler_publish_item_voice_anim);
            title = (TextView) view.findViewById(R.id.traveler_publish_item_voice_title);
            voiceTime = (TextView) view.findViewById(R.id.traveler_publish_item_voice_time);
            animLayout = view.findViewById(R.id.traveler_publish_item_voice_anim_layout);
            progress = view.findViewById(R.id.traveler_publish_item_voice_progress);
        }
    }

    private static class HolderText {
        TextView time;
        View     editDate;
        TextView text;

        public HolderText(View view) {
            time = (TextView) view.findViewById(R.id.traveler_publish_item_time);
            editDate = view.findViewById(R.id.traveler_publish_item_editdate);
            text = (TextView) view.findViewById(R.id.traveler_publish_item_text);
        }
    }

    private static class HolderImage {
        TextView  time;
        View      editDate;
        ImageView image;
        TextView  location;

        public HolderImage(View view) {
            time = (TextView) view.findViewById(R.id.traveler_publish_item_time);
            editDate = view.findViewById(R.id.traveler_publish_item_editdate);
            location = (TextView) view.findViewById(R.id.traveler_publist_item_location);
            image = (ImageView) view.findViewById(R.id.traveler_publist_item_image);
        }
    }

    private static class HolderTogether {
        TextView  label;
        TextView  text;
        TextView  seemore;
        ImageView imageView;

        public HolderTogether(View view) {
            label = (TextView) view.findViewById(R.id.traveler_publish_item_together_label);
            text = (TextView) view.findViewById(R.id.traveler_publish_item_together_text);
            seemore = (TextView) view.findViewById(R.id.traveler_publish_item_together_seemore);
            imageView = (ImageView) view.findViewById(R.id.traveler_publish_item_together_image);
        }
    }

    private static class HolderHead {
        View carema;
        EditText edit;
        ImageView backImage;
        /**
         * Kept on the holder so the watcher from the previous binding can be found and removed on
         * the next one.
         */
        TextWatcher watcher;

        public HolderHead(View view) {
            carema = view.findViewById(R.id.traveler_publish_item_head_camera);
            edit = (EditText) view.findViewById(R.id.traveler_publish_item_head_edit_name);
            backImage = (ImageView) view.findViewById(R.id.traveler_publish_item_head_back);
        }
    }

    private static class HolderAdd {
        View       add;
        LinearLayout btnLayout;

        public HolderAdd(View view) {
            add = view.findViewById(R.id.traveler_publish_item_btn_add);
            btnLayout = (LinearLayout) view.findViewById(R.id.traveler_publish_item_btn_layout);
        }
    }

    /**
     * Handles every button in the add row's bar, first recording the row's position and then
     * opening the chosen target.
     */
    class BtnLayoutListener implements View.OnClickListener {
        private int position;

        public BtnLayoutListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();

            // Assigned before branching, so the position is set even for the buttons whose screens
            // return no result.
            mCurrentItemPosition = position;

            // The help and together buttons open web selection pages with an empty recId, so the
            // caller gets no result code for these.
            if (id == R.id.traveler_publish_item_btn_layout_help) {             // 旅友互助
                AiyouUtils.openWebUrl(mActivity,
                        "https://admin.tripapp.example:18811/web_app/webApp/view/myTourSay/selTravelHelp.html?appFrom=android&recId=");
            }
            else if (id == R.id.traveler_publish_item_btn_layout_together) {    // 一起游
                AiyouUtils.openWebUrl(mActivity,
                        "https://admin.tripapp.example:18811/web_app/webApp/view/myTourSay/selTripTogether.html?appFrom=android&recId=");
            }
            else if (id == R.id.traveler_publish_item_btn_layout_show) {

                // TravelerShow is started without a request code, so no result comes back from it.
                Intent intent = new Intent(mActivity, TravelerShow.class);
                mActivity.startActivity(intent);
            }
            else if (id == R.id.traveler_publish_item_btn_layout_text) {        // 纯文字

                Intent intent = new Intent(mActivity, TravelerEdit.class);
                // The text editor and the voice recorder return their results under
                // RequestCode_edit and RequestCode_Voice.
                mActivity.startActivityForResult(intent, RequestCode_edit);
            }
            else if (id == R.id.traveler_publish_item_btn_layout_carema) {      // 相机

                openCareme();
            }
            else if (id == R.id.traveler_publish_item_btn_layout_voice) {      // 语音

                Intent intent = new Intent(mActivity, TravelerVoice.class);
                mActivity.startActivityForResult(intent, RequestCode_Voice);
            }
        }
    }

    /**
     * Lets the user set a row's date. The chosen date is written into the list item at the stored
     * position and shown in the TextView captured when the row was bound.
     */
    class EditDateListener implements View.OnClickListener {
        private TextView timeTV;
        private int      position;

        public EditDateListener(TextView time, int position) {
            timeTV = time;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Date-only picker (setShowTime(false)) that always opens on today's date, not on the
            // date the row currently shows.
            new SlideDateTimePicker.Builder(mActivity.getSupportFragmentManager())
                    .setListener(listener)
                    .setInitialDate(new Date())
                    .setIs24HourTime(true)
                    .setShowTime(false)
                    .build().show();
        }

        private SlideDateTimeListener listener = new SlideDateTimeListener() {
            @Override
            public void onDateTimeSet(Date date) {
                // The data item is updated first, so a later rebind shows the same date the
                // TextView now displays.
                mDataList.get(position).dateDay = Utils.getSimpleDate(date.getTime());
                timeTV.setText(mDataList.get(position).dateDay);
            }

            @Override
            public void onDateTimeCancel() {
            }
        };
    }
}
