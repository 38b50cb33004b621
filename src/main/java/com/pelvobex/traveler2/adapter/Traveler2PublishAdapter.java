/*
 * Drives a RecyclerView that edits the ordered list of ProductInfo blocks making up a post.
 * Position 0 is a fixed header holding an add button, and each later position shows mData[position
 * - 1], either as a voice row with playback controls or as a card inflated for its businessType.
 * Add, edit and remove taps all go through onItemClick, which records currentIndex and then opens
 * a type dialog or an editor activity through the private startActivityForResult. The host must
 * forward its results to onActivityResult, which inserts or updates items at currentIndex and then
 * saves the publish cache. Voice rows share one set of playback fields and a map of MediaPlayer
 * objects keyed by audio path, and playHandler polls their progress every 400 ms.
 */
package com.pelvobex.traveler2.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelvobex.cn.ImagePicker.ImgSelConfig;
import com.pelvobex.cn.ImagePicker.common.Constant;
import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.activity.Traveler2RelateTravelerActivity;
import com.pelvobex.traveler2.activity.Traveler2Show;
import com.pelvobex.traveler2.activity.TravelerImgPicker;
import com.pelvobex.traveler2.activity.TravelerPublishActivity;
import com.pelvobex.traveler2.activity.TravelerPublishEditImgActivity;
import com.pelvobex.traveler2.activity.TravelerPublishEditTextActivity;
import com.pelvobex.traveler2.activity.TravelerQuerySightActivity;
import com.pelvobex.traveler2.activity.TravelerRelateLineActivity;
import com.pelvobex.traveler2.activity.TravelerVoice2;
import com.pelvobex.traveler2.bean.DestinationInfo;
import com.pelvobex.traveler2.bean.ProductInfo;
import com.pelvobex.traveler2.bean.TogetherOrHelpItem;
import com.pelvobex.traveler2.task.TravelerPublishTask;
import com.pelvobex.traveler2.util.TravelerUtils;
import com.pelvobex.traveler2.widget.ConfrimOrCancelDialog;
import com.pelvobex.traveler2.widget.DialogConfirm;
import com.pelvobex.traveler2.widget.TravelerChooseTypeDialog;
import com.pelvobex.traveler2.widget.TravelerRelateTypeDialog;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.NoHttp;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements both dialog listener interfaces, so the type chooser and the relate chooser call back
 * into onTypeClick and onRelateTypeClick on this adapter.
 */
public class Traveler2PublishAdapter extends RecyclerView.Adapter<Traveler2PublishAdapter.ViewHolder>
        implements TravelerRelateTypeDialog.RelateTypeClickListener, TravelerChooseTypeDialog.TypeClickListener {

    /**
     * Groups four kinds of codes: view types for getItemViewType, request codes 101–111 that are
     * sent with startActivityForResult and matched again in onActivityResult, adapter modes
     * 201–203 stored in adapterType, and the three actions passed to onItemClick.
     */
    public interface PublishConstant {
        /**
         * getItemViewType returns HEAD only for adapter position 0, and NORMAL for every other
         * position.
         */
        int HEAD = 301;
        int NORMAL = 302;

        int REQ_IMAGE = 101;//首次选择图片
        int REQ_EDIT_TEXT = 102;
        int REQ_EDIT_IMAGE = 103;
        int REQ_VOICE = 104;
        int REQ_THEME = 105;//首次选择主题
        int REQ_WEEK = 106;//首次跟随
        int REQ_LINE = 107;//首次关联旅游线路
        int REQ_SHOW = 108;//首次关联往期游客秀
        int REQ_SUPER = 109;//首次单独关联旅咖说
        int REQ_TOGETHER = 110;//首次结伴
        int REQ_HELP = 111;//首次帮助

        /**
         * ALL is the only mode in which picked images are queued in the publish task's upload map.
         * It also sets the relate dialog's flag to true and the chooser dialog's flag to false.
         */
        int PUBLISH_TYPE_ALL = 201;//关联所有
        int PUBLISH_TYPE_PIC_N_TEXT = 202;//图文游记
        /**
         * In RELATE mode, add buttons open the relate dialog directly and the chooser dialog is
         * skipped.
         */
        int PUBLISH_TYPE_RELATE = 203;//关联旅咖说

        /**
         * TYPE_ADD and TYPE_EDIT are also stored in operate. The REQ_EDIT_TEXT and REQ_VOICE
         * results read operate to decide whether to insert a new item or update the one at
         * currentIndex.
         */
        int TYPE_ADD = 1;
        int TYPE_EDIT = 2;
        int TYPE_REMOVE = 3;
    }

    /**
     * Replaces the list reference and rebinds every row. The header's choice between GIF and
     * static icon, made once in initHeadView, is not reevaluated here.
     */
    public void setData(List<ProductInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Default mode only; both constructors overwrite it with their type argument.
     */
    int adapterType = PublishConstant.PUBLISH_TYPE_ALL;

    /**
     * Receives the number of content items, computed as getItemCount() - 1 so the header row is
     * not counted.
     */
    public interface ItemSizeListener {
        void onSizeChange(int size);
    }

    /**
     * mContext inflates layouts and builds dialogs. mActivity is used for runOnUiThread and local
     * storage. When mFragment is set, it takes precedence for launching activities.
     */
    Context mContext;
    Activity mActivity;
    Fragment mFragment;
    RecyclerView mRecyclerView;
    /**
     * Each dialog is built on first use and then reused, so its flag is fixed from adapterType at
     * that moment.
     */
    TravelerChooseTypeDialog chooseTypeDialog;
    TravelerRelateTypeDialog relateTypeDialog;
    /**
     * Inflated once and handed to the single HEAD holder; there is only one header position, so
     * one view is enough.
     */
    View headView;
    /**
     * Index into mData, not an adapter position. It is set before an activity is launched and read
     * again in onActivityResult, either as the insert point or as the item being edited. A header
     * add passes -1, which gives 0 and inserts at the front.
     */
    int currentIndex;//数据集索引下标
    /**
     * Play button of the row that is playing or loading. startPlay, startAnimation, pause and
     * playHandler all update this button.
     */
    ImageView ivPlay;
    /**
     * onTypeClick resets this to TYPE_ADD and toEditItem sets it to TYPE_EDIT. Relate results
     * never read it.
     */
    int operate = PublishConstant.TYPE_ADD;
    /**
     * Storage name whose saved object marks that the one-time notice shown before Traveler2Show
     * has already been seen.
     */
    final String FIRST_RELATE_SHOW_PATH = "FIRST_RELATE_SHOW";

    ItemSizeListener mListener;

    /**
     * In this form the activity is both the context and the launcher, so its onActivityResult must
     * pass results on to this adapter.
     */
    public Traveler2PublishAdapter(Activity mContext, RecyclerView recyclerView, List<ProductInfo> data, int type, ItemSizeListener listener) {
        this.mContext = mContext;
        this.mData = data;
        mActivity = mContext;
        mRecyclerView = recyclerView;
        adapterType = type;
        mListener = listener;
        // initHeadView reads mData to pick the header icon, so mData has to be assigned before
        // this call.
        initHeadView();
    }

    /**
     * The fragment must be attached, because its context and activity are read here. Activities
     * are launched through the fragment so that results reach the fragment.
     */
    public Traveler2PublishAdapter(Fragment mContext, RecyclerView recyclerView, List<ProductInfo> data, int type, ItemSizeListener listener) {
        this.mContext = mContext.getContext();
        this.mData = data;
        mFragment = mContext;
        mActivity = mContext.getActivity();
        mRecyclerView = recyclerView;
        adapterType = type;
        mListener = listener;
        initHeadView();
    }

    /**
     * Inflates the header with NoHttp's context. When mData already has items, it shows the static
     * ImageView; otherwise it shows the animated GIF. Both call onItemClick(TYPE_ADD, -1), which
     * sets currentIndex to 0, so anything added from the header goes at the top.
     */
    private void initHeadView() {
        headView = View.inflate(NoHttp.getContext(), R.layout.item_traveler_publish_head, null);
        GifImageView giv = (GifImageView) headView.findViewById(R.id.giv_add_zero);
        ImageView iv = (ImageView) headView.findViewById(R.id.iv_add_zero);
        if (mData != null && mData.size() > 0) {
            giv.setVisibility(View.GONE);
            iv.setVisibility(View.VISIBLE);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick(PublishConstant.TYPE_ADD, -1);
                }
            });
        } else {
            giv.setVisibility(View.VISIBLE);
            iv.setVisibility(View.GONE);
            giv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick(PublishConstant.TYPE_ADD, -1);
                }
            });
        }
        // Signals that the header occupies position 0.
        notifyItemInserted(0);
    }

    /**
     * Every position after 0 maps to mData[position - 1]. With 3 items there are 4 positions:
     * header, 0, 1 and 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return PublishConstant.HEAD;
        } else {
            return PublishConstant.NORMAL;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder;
        // Reuses the one prebuilt header view instead of inflating a new one.
        if (viewType == PublishConstant.HEAD) {
            viewHolder = new ViewHolder(headView, viewType);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_traveler_publish, null);
            viewHolder = new ViewHolder(view, viewType);
        }
        return viewHolder;
    }

    /**
     * Only NORMAL rows are bound; the header has no per-item data. Voice items show prl_voice and
     * are wired for playback. All other types rebuild prl_container from scratch.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (getItemViewType(position) == PublishConstant.NORMAL) {
            // Subtracts the header. For example, adapter position 3 shows mData.get(2).
            final int realPosition = position - 1;
            if ("Voice".equals(mData.get(realPosition).businessType)) {
                holder.prl_voice.setVisibility(View.VISIBLE);
                holder.prl_container.setVisibility(View.GONE);
                initVoiceView(holder, realPosition, mData.get(realPosition));
            } else {
                holder.prl_container.setVisibility(View.VISIBLE);
                holder.prl_voice.setVisibility(View.GONE);
                initContent(holder.prl_container, realPosition, mData.get(realPosition));
            }

            // Removal needs confirmation, and only the right button (2) removes. The count is
            // reported after onItemClick has already removed the item. With 4 items, mData shrinks
            // to 3, getItemCount() returns 4, and 3 is reported.
            holder.prl_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final ConfrimOrCancelDialog dialog = new ConfrimOrCancelDialog(mContext, 1);
                    dialog.initContent("提示", "亲，确定删除该内容！", "取消", "确定", new ConfrimOrCancelDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(int leftOrRight) {
                            if (leftOrRight == 2) {
                                onItemClick(PublishConstant.TYPE_REMOVE, realPosition);
                                if (mListener != null) {
                                    mListener.onSizeChange(getItemCount() - 1);
                                }
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
            // Tapping a card edits it in place, using its own index.
            holder.prl_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick(PublishConstant.TYPE_EDIT, realPosition);
                }
            });
            // onItemClick adds 1 to this index, so the new content goes right after this row. For
            // realPosition 2, currentIndex becomes 3.
            holder.iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick(PublishConstant.TYPE_ADD, realPosition);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The header is always counted, so a null or empty list still yields 1.
        return mData == null ? 1 : mData.size() + 1;
    }

    List<ProductInfo> mData;

    /**
     * Clears the container and then inflates one layout chosen by businessType. An unmatched type
     * leaves child null, so the container stays empty. Only Images rows get a location click, and
     * only Theme rows get a buy button.
     */
    private void initContent(ViewGroup viewGroup, final int position, final ProductInfo item) {
        viewGroup.removeAllViews();
        String type = item.businessType;
        View child = null;
        if ("Title".equals(type)) {//标题
            child = View.inflate(mContext, R.layout.item_traveler_publish_title, null);
            TextView tv = (TextView) child.findViewById(R.id.tv_title);
            tv.setText(item.remark);
        } else if ("Character".equals(type)) {//文字内容
            child = View.inflate(mContext, R.layout.item_traveler_publish_content, null);
            TextView tv = (TextView) child.findViewById(R.id.tv_content);
            tv.setText(item.getRemark());
        } else if ("Images".equals(type)) {//图片
            child = View.inflate(mContext, R.layout.item_traveler_publish_image, null);
            if (item.locationInfo != null) {
                String destination = TravelerUtils.getDestinationString(item.locationInfo);
                // The location label is set only when TravelerUtils builds a non-empty destination
                // string.
                if (!TextUtils.isEmpty(destination)) {
                    TextView tv_loc = (TextView) child.findViewById(R.id.tv_location);
                    tv_loc.setText(destination);
                }
            }
            if (!TextUtils.isEmpty(item.fileUrl)) {
                ImageView iv = (ImageView) child.findViewById(R.id.iv_pic);
                // xUtils loads the image from the path or URL into the view asynchronously.
                x.image().bind(iv, item.fileUrl);
            }
            // Records this item as the target and opens the sight query with REQ_EDIT_IMAGE. Its
            // "location" result is then stored in mData[currentIndex].locationInfo.
            child.findViewById(R.id.pll_location).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentIndex = position;
                    Intent intent = new Intent(NoHttp.getContext(), TravelerQuerySightActivity.class);
                    startActivityForResult(intent, PublishConstant.REQ_EDIT_IMAGE);
                }
            });
        } else if ("Theme".equals(type)) {//主题
            // Shows only the integer part of the price, so 99.5 is displayed as 99. price must not
            // be null here.
            child = View.inflate(mContext, R.layout.item_traveler_publish_theme, null);
            ((TextView) child.findViewById(R.id.tv_price)).setText("" + item.price.intValue());

            // Prefixes the title with twoType in 【】 brackets, and only that prefix is colored by
            // Utils.setTextColorInText.
            String sub = "【" + item.twoType + "】";
            String title = sub + item.businessTitle;
            ((TextView) child.findViewById(R.id.tv_title)).setText(Utils.setTextColorInText(title, sub, Color.parseColor("#F36040")));
            if (!TextUtils.isEmpty(item.fileUrl)) {
                ImageView iv = (ImageView) child.findViewById(R.id.iv_pic);
                x.image().bind(iv, item.fileUrl);
            }
            View tv_buy = child.findViewById(R.id.tv_buy);
            tv_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //打开详情界面
                    AiyouUtils.openThemeDetail(mActivity, item.businessId);
                }
            });
        } else if ("Week".equals(type)) {//跟着周末去
            child = View.inflate(mContext, R.layout.item_traveler_publish_week, null);
            ((TextView) child.findViewById(R.id.tv_title)).setText(item.businessTitle);
            if (!TextUtils.isEmpty(item.fileUrl)) {
                ImageView iv = (ImageView) child.findViewById(R.id.iv_pic);
                x.image().bind(iv, item.fileUrl);
            }
        } else if ("Line".equals(type)) {//旅游线路
            child = View.inflate(mContext, R.layout.item_traveler_publish_relate_line, null);
            ((TextView) child.findViewById(R.id.tv_title)).setText(item.businessTitle);
            ((TextView) child.findViewById(R.id.tv_remark)).setText(item.cityName + "\n" + item.remark);
            if (!TextUtils.isEmpty(item.fileUrl)) {
                ImageView iv = (ImageView) child.findViewById(R.id.iv_pic);
                x.image().bind(iv, item.fileUrl);
            }
        } else if ("Super".equals(type)) {//单独旅咖说
            child = View.inflate(mContext, R.layout.item_traveler_publish_common, null);
            ((TextView) child.findViewById(R.id.tv_title)).setText(item.businessTitle);
            ((TextView) child.findViewById(R.id.tv_type)).setText("旅咖说");

            TextView tv_remark = (TextView) child.findViewById(R.id.tv_remark);
            // The remark view is hidden when there is no remark, so the card then shows only the
            // title and type.
            if (TextUtils.isEmpty(item.remark)) {
                tv_remark.setVisibility(View.GONE);
            } else {
                tv_remark.setText(item.remark);
            }

            if (!TextUtils.isEmpty(item.fileUrl)) {
                ImageView iv = (ImageView) child.findViewById(R.id.iv_pic);
                x.image().bind(iv, item.fileUrl);
            }
        } else if ("Together".equals(type) || "Help".equals(type)) {//结伴或帮助
            child = View.inflate(mContext, R.layout.item_traveler_publish_common, null);
            ((TextView) child.findViewById(R.id.tv_title)).setText(item.businessTitle);
            ((TextView) child.findViewById(R.id.tv_type)).setText(TravelerUtils.getRelateTwoType(item.businessType, item.twoType));
            ((TextView) child.findViewById(R.id.tv_remark)).setText(item.remark);

            if (!TextUtils.isEmpty(item.fileUrl)) {
                ImageView iv = (ImageView) child.findViewById(R.id.iv_pic);
                x.image().bind(iv, item.fileUrl);
            }
        }

        // child is still null when no branch matched the type.
        if (child != null) {
            viewGroup.addView(child);
        }
    }

    /**
     * "Title":文字标题
     * "Character":文字内容
     * "Images":图片
     * "Voice":语音
     * "Relate":关联
     */
    @Override
    public void onTypeClick(String type) {
        // Resetting to TYPE_ADD makes the text and voice results insert at currentIndex instead of
        // overwriting. The chosen type is passed as the "type" extra and comes back as the new
        // item's businessType.
        operate = PublishConstant.TYPE_ADD;
        if ("Title".equals(type) || "Character".equals(type)) {//创建标题或文字内容
            Intent intent = new Intent(mContext, TravelerPublishEditTextActivity.class);
            intent.putExtra("type", type);
            startActivityForResult(intent, PublishConstant.REQ_EDIT_TEXT);
        } else if ("Images".equals(type)) {//创建图片

            // Allows up to 9 images with multi-select, and turns off cropping, the camera tile and
            // remembered selections.
            ImgSelConfig config = new ImgSelConfig.Builder(mContext, null)
                    // 是否多选
                    .multiSelect(true)
                    // 是否裁剪
                    .needCrop(false)

                    // 是否记住上次选中记录 仅当multiSelect为true的时候配置
                    .rememberSelected(false)

                    // 第一个是否显示相机
                    .needCamera(false)
                    // 最大选择图片数量
                    .maxNum(9)

                    // 第一次是否先进相机
                    .takePhotoFirst(false)
                    .build();
            // 跳转到图片选择器
            // 自定义的Activity
            Intent intent = new Intent(mContext, TravelerImgPicker.class);
            // The picker reads its settings from static fields on Constant rather than from the
            // intent, so these must be set before the picker is launched.
            Constant.config = config;
            Constant.hadShowCamera = false;
            startActivityForResult(intent, PublishConstant.REQ_IMAGE);
        } else if ("Voice".equals(type)) {//创建语音
            Intent intent = new Intent(mContext, TravelerVoice2.class);
            startActivityForResult(intent, PublishConstant.REQ_VOICE);
        } else if ("Relate".equals(type)) {//创建关联
            // Relate chains into the second dialog. The chooser is dismissed after every choice,
            // including this one.
            showRelateTypeDialog();
        }

        if (chooseTypeDialog != null) {
            chooseTypeDialog.dismiss();
        }
    }

    /**
     * "Theme":关联主题 REQ_THEME
     * "Week":关联周末 REQ_WEEK
     * "Line":关联线路 REQ_LINE
     * "Show":首次关联往期游客秀 REQ_SHOW
     * "Super":单独关联旅咖说 REQ_SUPER
     * <p>
     * "Together":结伴
     * "Help":帮助
     */
    @Override
    public void onRelateTypeClick(String type) {
        // Dismisses the relate dialog first. Theme and Week resolve their activity classes by name
        // at runtime; if a class is absent, the exception is printed and nothing is launched.
        if (relateTypeDialog != null) {
            relateTypeDialog.dismiss();
        }

        if ("Theme".equals(type)) {
            try {
                Class<?> aClass = Class.forName("com.pelvobex.zhutiyou.ui.activity.ThemeSelectActivity2");
                Intent intent = new Intent(mContext, aClass);
                startActivityForResult(intent, PublishConstant.REQ_THEME);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("Week".equals(type)) {
            try {
                Class<?> aClass = Class.forName("com.pelvobex.tribe.weekend.ui.activity.WeekendSelectActivity2");
                Intent intent = new Intent(mContext, aClass);
                startActivityForResult(intent, PublishConstant.REQ_WEEK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("Line".equals(type)) {
            Intent intent = new Intent(mContext, TravelerRelateLineActivity.class);
            startActivityForResult(intent, PublishConstant.REQ_LINE);
        } else if ("Show".equals(type)) {
            // A saved object at FIRST_RELATE_SHOW_PATH means the notice has been seen, so
            // Traveler2Show opens directly.
            Object object = Utils.readObject(ContentUrl.getStorageObject(mActivity, FIRST_RELATE_SHOW_PATH));
            if (object != null) {
                Intent intent = new Intent(mContext, Traveler2Show.class);
                startActivityForResult(intent, PublishConstant.REQ_SHOW);
            } else {
                // On the first use, the marker is written before the notice is shown, so the
                // notice appears only once. Traveler2Show opens from the dismiss listener, so it
                // opens however the notice is closed.
                final String file = ContentUrl.getStorageObject(mActivity, FIRST_RELATE_SHOW_PATH);
                String dir = ContentUrl.getStorageObjectDir(mActivity);
                Utils.saveObject(mActivity, FIRST_RELATE_SHOW_PATH, file, dir);//初始化
                DialogConfirm dialogConfirm = new DialogConfirm(mContext, "提示", "您以后发布游友秀时可选择将内容同步至本篇旅咖说，系统会自动将游友秀插入至旅咖说内容末端。", "知道了", 1);
                dialogConfirm.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Intent intent = new Intent(mContext, Traveler2Show.class);
                        startActivityForResult(intent, PublishConstant.REQ_SHOW);
                    }
                });
                dialogConfirm.show();
            }
        } else if ("Super".equals(type)) {
            Intent intent = new Intent(mContext, Traveler2RelateTravelerActivity.class);
            startActivityForResult(intent, PublishConstant.REQ_SUPER);
        } else if ("Together".equals(type)) {
            //结伴
            try {
                // Together and Help open a web page in WebViewActivity, again resolved by name.
                // Their selection comes back as a JSON array under the "json" extra.
                String clzssName = "com.pelvobex.cn.ui.activity.WebViewActivity";
                Class<?> aClass = Class.forName(clzssName);
                Intent intent = new Intent(mContext, aClass);
                intent.putExtra("url", "https://admin.example:18811/web_app/webApp/view/myTourSay/selTripTogether.html?appFrom=android&recId=");
                startActivityForResult(intent, PublishConstant.REQ_TOGETHER);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        } else if ("Help".equals(type)) {
            //帮助
            try {
                String clzssName = "com.pelvobex.cn.ui.activity.WebViewActivity";
                Class<?> aClass = Class.forName(clzssName);
                Intent intent = new Intent(mContext, aClass);
                intent.putExtra("url", "https://admin.example:18811/web_app/webApp/view/myTourSay/selTravelHelp.html?appFrom=android&recId=");
                startActivityForResult(intent, PublishConstant.REQ_HELP);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * position is an mData index, or -1 for the header. ADD sets the insert point just after the
     * tapped item and opens a dialog. EDIT targets the item itself. REMOVE frees the audio player,
     * drops the upload entry and then deletes the item.
     */
    public void onItemClick(final int clickType, final int position) {
        if (clickType == PublishConstant.TYPE_ADD) {
            //创建新条目
            currentIndex = position + 1;
            if (adapterType == PublishConstant.PUBLISH_TYPE_RELATE) {
                showRelateTypeDialog();
            } else {
                showChooseTypeDialog();
            }
        } else if (clickType == PublishConstant.TYPE_EDIT) {
            //编辑
            currentIndex = position;
            toEditItem(position);
        } else if (clickType == PublishConstant.TYPE_REMOVE) {
            // For voice items both fileUrl and localUrl are checked, because the player cache is
            // keyed by the row's tag: localUrl when present, fileUrl otherwise.
            ProductInfo item = mData.get(position);
            if (TextUtils.equals(item.businessType, "Voice")) {
                // The player of the removed clip is released and dropped from the cache; players
                // of other clips stay cached.
                if (!TextUtils.isEmpty(item.fileUrl)) {
                    if (voiceCacheMap.containsKey(item.fileUrl)) {
                        voiceCacheMap.get(item.fileUrl).pause();
                        voiceCacheMap.get(item.fileUrl).reset();
                        voiceCacheMap.get(item.fileUrl).release();
                        voiceCacheMap.remove(item.fileUrl);
                    }
                }
                if (!TextUtils.isEmpty(item.localUrl)) {
                    if (voiceCacheMap.containsKey(item.localUrl)) {
                        voiceCacheMap.get(item.localUrl).pause();
                        voiceCacheMap.get(item.localUrl).reset();
                        voiceCacheMap.get(item.localUrl).release();
                        voiceCacheMap.remove(item.localUrl);
                    }
                }
            }

            // Voice and image paths were queued in the publish task's upload map when they were
            // added, so the entry is removed by fileUrl.
            if (TextUtils.equals(item.businessType, "Voice") || TextUtils.equals(item.businessType, "Images")) {
                TravelerPublishTask.getInstance().getCurrentItem(false).removeFromMap(item.fileUrl);
            }

            mData.remove(position);
            // A full rebind refreshes the realPosition captured by every row's listeners after the
            // shift.
            notifyDataSetChanged();
        }
    }

    /**
     * Passes true when the adapter is not in ALL mode. The flag is fixed when the dialog is first
     * built.
     */
    private void showChooseTypeDialog() {
        if (mContext != null) {
            if (chooseTypeDialog == null) {
                chooseTypeDialog = new TravelerChooseTypeDialog(mContext, (adapterType != PublishConstant.PUBLISH_TYPE_ALL), this);
            }
            chooseTypeDialog.show();
        }
    }

    /**
     * Passes true only in ALL mode. Checks NoHttp's context, but builds the dialog with mContext.
     */
    private void showRelateTypeDialog() {
        if (NoHttp.getContext() != null) {
            if (relateTypeDialog == null) {
                relateTypeDialog = new TravelerRelateTypeDialog(mContext, (adapterType == PublishConstant.PUBLISH_TYPE_ALL), this);
            }
            relateTypeDialog.show();
        }
    }

    /**
     * Ignores out-of-range indexes. operate is set to TYPE_EDIT before the type check, so Theme,
     * Week, Line and the other relate types still switch the mode even though they have no editor
     * here.
     */
    private void toEditItem(int position) {
        if (mData.size() > position) {
            operate = PublishConstant.TYPE_EDIT;
            ProductInfo item = mData.get(position);
            String type = item.businessType;

            if ("Title".equals(type) || "Character".equals(type)) {
                //文本
                Intent intent = new Intent(mContext, TravelerPublishEditTextActivity.class);
                intent.putExtra("type", type);
                // The current text is passed so the editor can prefill it.
                intent.putExtra("text", item.getRemark());
                startActivityForResult(intent, PublishConstant.REQ_EDIT_TEXT);
            } else if ("Images".equals(type)) {
                //图片
                Intent intent = new Intent(mContext, TravelerPublishEditImgActivity.class);
                // The image editor receives the path and any existing location. Its result uses
                // the REQ_EDIT_IMAGE branch, which only updates the location.
                intent.putExtra("url", item.fileUrl);
                if (item.locationInfo != null) {//选择地址
                    intent.putExtra("location", item.locationInfo);
                }
                startActivityForResult(intent, PublishConstant.REQ_EDIT_IMAGE);
            } else if ("Voice".equals(type)) {
                //语音
                Intent intent = new Intent(mContext, TravelerVoice2.class);
                // The voice editor runs in "edit" mode with the stored duration, path and title,
                // and its result replaces all four fields of the item.
                intent.putExtra("type", "edit");
                intent.putExtra("second", item.timeSecond);
                intent.putExtra("voice", item.fileUrl);
                intent.putExtra("title", item.remark);
                startActivityForResult(intent, PublishConstant.REQ_VOICE);
            }
        }

    }

    /**
     * Pauses every cached player first, so audio stops when another screen opens. When a fragment
     * is present it launches the activity, so the result goes to the fragment.
     */
    private void startActivityForResult(Intent intent, int requestCode) {
        clearVoiceCacheMap();
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode);
        } else if (mActivity != null) {
            mActivity.startActivityForResult(intent, requestCode);

        }
    }

    /**
     * The guard accepts currentIndex == size, which appends to the end; a larger index drops the
     * item. Scrolling targets currentIndex + 1 to allow for the header. With 3 items and
     * currentIndex 3, the item is appended and the list scrolls to position 4.
     */
    private void addItem(ProductInfo item) {
        if (mData.size() >= currentIndex) {
            mData.add(currentIndex, item);
            notifyDataSetChanged();
            if (mRecyclerView != null) {
                mRecyclerView.smoothScrollToPosition(currentIndex + 1);
            }
            if (mListener != null) {
                mListener.onSizeChange(getItemCount() - 1);
            }
        }
    }

    /**
     * Same guard and scrolling as addItem; the whole list is inserted in order starting at
     * currentIndex.
     */
    private void addItems(List<ProductInfo> list) {
        if (mData.size() >= currentIndex) {
            mData.addAll(currentIndex, list);
            notifyDataSetChanged();
            if (mRecyclerView != null) {
                mRecyclerView.smoothScrollToPosition(currentIndex + 1);
            }
            if (mListener != null) {
                mListener.onSizeChange(getItemCount() - 1);
            }
        }
    }

    /**
     * Must be called by the host with its results; only RESULT_OK results are handled. Each branch
     * either inserts at currentIndex or updates mData[currentIndex], depending on the request code
     * and on operate.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PublishConstant.REQ_IMAGE && data != null) {//图片选择
                // Every picked path becomes an Images item whose fileUrl is the local path. Only
                // in ALL mode are the paths also queued in the publish task's upload map.
                ArrayList<String> list = (ArrayList<String>) data.getSerializableExtra("imgList");
                if (list != null && !list.isEmpty()) {
                    if (adapterType == PublishConstant.PUBLISH_TYPE_ALL) {
                        TravelerPublishTask.getInstance().getCurrentItem(false).putMultiInUploadMap(mActivity, list, 3);
                    }
                    List<ProductInfo> items = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        ProductInfo item = new ProductInfo();
                        item.businessType = "Images";
                        item.fileUrl = list.get(i);
                        items.add(item);
                    }
                    addItems(items);
                }
            } else if (requestCode == PublishConstant.REQ_EDIT_IMAGE && data != null) {//图片编辑
                // Only a DestinationInfo is accepted, and it is written onto the item at
                // currentIndex.
                Serializable object = data.getSerializableExtra("location");
                if (object != null && object instanceof DestinationInfo) {
                    DestinationInfo des = (DestinationInfo) object;
                    mData.get(currentIndex).locationInfo = des;
                    notifyDataSetChanged();
                }
            } else if (requestCode == PublishConstant.REQ_EDIT_TEXT && data != null) {
                //编辑标题或内容
                String businessType = data.getStringExtra("type");//传递时是businessType
                String text = data.getStringExtra("text");
                // When adding, empty text is ignored. When editing, empty text deletes the item
                // and the new count is reported.
                if (operate == PublishConstant.TYPE_ADD) {
                    if (!TextUtils.isEmpty(text)) {
                        ProductInfo item = new ProductInfo(text, businessType);
                        addItem(item);
                    }
                } else {
                    if (!TextUtils.isEmpty(text)) {
                        mData.get(currentIndex).remark = text;
                    } else {
                        mData.remove(currentIndex);
                        if (mListener != null) {
                            mListener.onSizeChange(getItemCount() - 1);
                        }
                    }
                    notifyDataSetChanged();
                }
            } else if (requestCode == PublishConstant.REQ_VOICE && data != null) {
                //语音
                String voice = data.getStringExtra("voice");
                // A missing "second" extra gives a duration of 0.
                int second = data.getIntExtra("second", 0);
                String text = data.getStringExtra("title");
                List<String> list = new ArrayList<>();
                list.add(voice);
                // The voice path is queued for upload whatever adapterType is, unlike images.
                TravelerPublishTask.getInstance().getCurrentItem(false).putMultiInUploadMap(mActivity, list, 3);
                // operate decides whether to insert a new Voice item or to overwrite the one at
                // currentIndex.
                if (operate == PublishConstant.TYPE_ADD) {
                    ProductInfo item = new ProductInfo();
                    item.businessType = "Voice";
                    item.remark = text;
                    item.timeSecond = second;
                    item.fileUrl = voice;//其实是本地文件
                    item.localUrl = voice;
                    addItem(item);
                } else {
                    ProductInfo item = mData.get(currentIndex);
                    item.businessType = "Voice";
                    item.remark = text;
                    item.timeSecond = second;
                    item.fileUrl = voice;//其实是本地文件
                    item.localUrl = voice;
                    notifyDataSetChanged();
                }
            } else if (requestCode == PublishConstant.REQ_THEME && data != null) {
                ProductInfo item = new ProductInfo();
                // recId arrives here as a string and is parsed. The price string falls back to 0
                // when it does not parse.
                item.businessId = Integer.valueOf(data.getStringExtra("recId"));
                item.businessType = "Theme";
                try {
                    item.price = Float.valueOf(data.getStringExtra("price"));
                } catch (NumberFormatException e) {
                    item.price = 0f;
                    e.printStackTrace();
                }
                item.twoType = data.getStringExtra("twoType");
                item.businessTitle = data.getStringExtra("title");
                item.fileUrl = data.getStringExtra("pic");
                addItem(item);
            } else if (requestCode == PublishConstant.REQ_WEEK && data != null) {
                ProductInfo item = new ProductInfo();
                // Week results carry recId and price as typed int and float extras, unlike the
                // Theme strings.
                item.businessId = data.getIntExtra("recId", 0);
                item.businessType = "Week";
                item.businessTitle = data.getStringExtra("title");
                item.userName = data.getStringExtra("merchantName");
                item.fileUrl = data.getStringExtra("pic");
                item.price = data.getFloatExtra("price", 0.0f);
                addItem(item);
            } else if ((requestCode == PublishConstant.REQ_LINE || requestCode == PublishConstant.REQ_SHOW || requestCode == PublishConstant.REQ_SUPER) && data != null) {
                // Line, Show and Super screens return ready-built ProductInfo objects under
                // "list".
                ArrayList<ProductInfo> list = (ArrayList<ProductInfo>) data.getSerializableExtra("list");
                if (list != null && !list.isEmpty()) {
                    addItems(list);
                }
            } else if ((requestCode == PublishConstant.REQ_TOGETHER || requestCode == PublishConstant.REQ_HELP) && data != null) {
                //结伴与帮助
                String json = data.getStringExtra("json");
                // Gson parses the JSON with a TypeToken, so the list elements are
                // TogetherOrHelpItem objects.
                ArrayList<TogetherOrHelpItem> temList = (ArrayList<TogetherOrHelpItem>) GsonUtils.fromJson(json, new TypeToken<ArrayList<TogetherOrHelpItem>>() {
                }.getType());
                if (temList != null && !temList.isEmpty()) {
                    ArrayList<ProductInfo> list = new ArrayList<>();
                    for (int i = 0; i < temList.size(); i++) {
                        TogetherOrHelpItem item = temList.get(i);
                        ProductInfo info = new ProductInfo();
                        info.businessId = item.recId;
                        // The request code chooses the business type, and only Help items get a
                        // twoType. A mutualType of 0 gets the first label; any other value gets
                        // the second.
                        info.businessType = requestCode == PublishConstant.REQ_TOGETHER ? "Together" : "Help";
                        if (requestCode == PublishConstant.REQ_HELP) {
                            info.twoType = item.mutualType == 0 ? "求助" : "帮助";
                        }
                        info.businessTitle = item.title;
                        info.remark = item.content;
                        info.fileUrl = item.image;
                        list.add(info);
                    }
                    addItems(list);
                }
            }

            // Runs after every OK result, including ones no branch matched. It serializes
            // TravelerPublishActivity.publishItem to JSON and saves it under CACHE_PUBLISH_ITEM.
            Utils.saveObject(mActivity, GsonUtils.toJson(TravelerPublishActivity.publishItem), TravelerPublishActivity.CACHE_PUBLISH_ITEM);
        }
    }

//===============================voice
    boolean isPlaying = false;
    /*是否正在加载音频*/
    boolean isLoading = false;

    /*缓存各音频地址对应的播放器*/
    Map<String, MediaPlayer> voiceCacheMap = new HashMap<>();

    /*当前播放的音频URL地址*/
    String curPlayUrl;
    /**
     * Points at the current time label of whichever row play() last bound. playHandler writes to
     * it.
     */
    TextView tvCurrentTime;//当前计时
    /**
     * Total-duration label of that row; its text is copied into the current time label when
     * playback ends.
     */
    TextView tvSecond;


    /**
     * The seek and resume arithmetic divides the progress by 100, so it assumes the bar's max is
     * 100.
     */
    SeekBar sbAudio; // 音频进度条

    /**
     * Used both as the polling delay in milliseconds and as the end-of-clip tolerance.
     */
    final int playHandlerInterval = 400;
    /**
     * This Handler has no explicit Looper, so it runs on the thread that built the adapter.
     * Message 0 reads the current player and computes progress as pos / dur, then reschedules
     * itself until progress reaches 1. For example, with dur 10000 and pos 5000 the progress is
     * 0.5, so the bar moves to 50 of 100 and another poll follows.
     */
    private Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    final MediaPlayer mMediaPlayer = voiceCacheMap.get(curPlayUrl);
                    if (mMediaPlayer != null) {
                        final int pos = mMediaPlayer.getCurrentPosition();
                        final float dur = mMediaPlayer.getDuration();
                        float progress = 0;
                        // A non-positive duration leaves progress at 0 and stops the polling.
                        // Within 400 ms of the end counts as finished: with dur 10000 and pos
                        // 9700, the remaining 300 gives progress 1.
                        if (dur > 0) {
                            if (dur - pos < playHandlerInterval) {
                                progress = 1;
                            } else {
                                progress = pos / dur;
                            }
                            if (progress < 1) {
                                playHandler.sendEmptyMessageDelayed(0, playHandlerInterval);
                            }
                        }
                        // The UI is not updated while the user is pressing the seek bar, so a drag
                        // is not fought over.
                        if (sbAudio != null && !sbAudio.isPressed() && mActivity != null) {
                            final float finalProgress = progress;
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (tvCurrentTime != null) {
                                        tvCurrentTime.setText(Utils.getSecondToSimpleTime(pos / 1000));
                                        if (finalProgress == 1) {
                                            tvCurrentTime.setText(tvSecond.getText().toString());
                                        }
                                    }
                                    if (dur > 0) {
                                        sbAudio.setProgress((int) (sbAudio.getMax() * finalProgress));
                                        // At the end, the bar is pinned to max and curPlayUrl is
                                        // cleared, so no row shows pause. The button is re-enabled
                                        // with the play icon.
                                        if (finalProgress == 1) {
                                            isPlaying = false;
                                            curPlayUrl = null;
                                            sbAudio.setProgress(sbAudio.getMax());
                                            if (ivPlay != null) {
                                                ivPlay.setClickable(true);
                                                ivPlay.setImageResource(R.mipmap.traveler2_icon_play_green);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Only NORMAL holders look up their views, so every field stays null for the header holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout prl_container;
        View prl_remove;
        View iv_add;

        RelativeLayout prl_voice;
        View prl_play;
        ImageView iv_play;
        TextView tv_current_time;//播放起始时间
        TextView mSecond;//播放总时长
        SeekBar sb_audio; // 音频进度条
        TextView tv_title;

        public ViewHolder(View v, int viewType) {
            super(v);
            if (viewType == PublishConstant.NORMAL) {
                prl_container = (RelativeLayout) v.findViewById(R.id.prl_container);
                prl_remove = v.findViewById(R.id.prl_remove);
                iv_add = v.findViewById(R.id.iv_add);

                prl_voice = (RelativeLayout) v.findViewById(R.id.prl_voice);
                prl_play = v.findViewById(R.id.prl_play);
                iv_play = (ImageView) v.findViewById(R.id.iv_play);
                sb_audio = (SeekBar) v.findViewById(R.id.sb_audio);
                tv_current_time = (TextView) v.findViewById(R.id.tv_current_time);
                mSecond = (TextView) v.findViewById(R.id.traveler_voice_second);
                tv_title = (TextView) v.findViewById(R.id.tv_title);
            }
        }
    }

    /**
     * Fills the title and the duration label. The audio path is localUrl when it is non-empty and
     * fileUrl otherwise.
     */
    private void initVoiceView(final ViewHolder vh, final int position, final ProductInfo item) {
        vh.tv_title.setText(item.remark);
        vh.mSecond.setText(Utils.getSecondToSimpleTime(item.timeSecond));

        String voiceUrl;
        if (TextUtils.isEmpty(item.localUrl)) {
            voiceUrl = item.fileUrl;
        } else {
            voiceUrl = item.localUrl;
        }

        // The tag, not the item, is the key for the player cache and for the comparison with
        // curPlayUrl. It is rewritten whenever it differs from this row's path.
        if (!TextUtils.equals(voiceUrl, (String) vh.iv_play.getTag())) {
            vh.iv_play.setTag(voiceUrl);
        }
        // The listeners below capture this value and compare it with curPlayUrl to tell whether
        // this row is the one playing.
        final String realUrl = (String) vh.iv_play.getTag();

        LogUtils.d("testlog", "initVoiceView,position:" + position +"\nrealUrl:"+ realUrl);

        // The current row shows pause unless it is still loading, which keeps the loading
        // animation. Other rows show play, and their progress is reset only when the cache has no
        // player under item.fileUrl, so a paused clip keeps its bar position.
        if (TextUtils.equals(curPlayUrl, realUrl)) {
            if (!isLoading) {
                vh.iv_play.setImageResource(R.mipmap.traveler2_icon_pause_green);
            }
        } else {
            vh.iv_play.setImageResource(R.mipmap.traveler2_icon_play_green);
            if (!voiceCacheMap.containsKey(item.fileUrl)) {
                vh.sb_audio.setProgress(0);
                vh.tv_current_time.setText("0:00");
            }
        }

        vh.sb_audio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The label uses the stored duration. With 30 s and progress 40, it shows 12 s.
                int curTime = item.timeSecond * seekBar.getProgress() / 100;
                vh.tv_current_time.setText(Utils.getSecondToSimpleTime(curTime));

                // A live seek happens only when this row is playing and its player is cached;
                // otherwise the bar position is used on the next play. With dur 30000 ms and
                // progress 40, it seeks to 12000 ms.
                if (!TextUtils.isEmpty(realUrl) && TextUtils.equals(curPlayUrl, realUrl)) {
                    if (voiceCacheMap.containsKey(realUrl)) {
                        MediaPlayer mMediaPlayer = voiceCacheMap.get(realUrl);
                        int dur = mMediaPlayer.getDuration();
                        int progress = seekBar.getProgress();
                        int time = dur * progress / 100;
                        try {
                            mMediaPlayer.seekTo(time);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        vh.iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//点击播放/暂停
                LogUtils.d("testlog", "prl_play onclick");

                // Tapping a different row pauses the previous one through its own button in
                // ivPlay, then plays this one. Tapping the current row toggles between play and
                // pause.
                if (!TextUtils.equals(curPlayUrl, realUrl)) {//不存在
                    pause(ivPlay);
                    play(item, vh.tv_current_time, vh.mSecond, vh.iv_play, vh.sb_audio);
                } else {
                    MediaPlayer mMediaPlayer = voiceCacheMap.get(curPlayUrl);
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {//正在播放，则暂停
                        pause(vh.iv_play);
                    } else {
                        play(item, vh.tv_current_time, vh.mSecond, vh.iv_play, vh.sb_audio);
                    }
                }
            }
        });

        // Tapping the rest of the voice row opens the voice editor for this item.
        vh.prl_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.d("testlog", "prl_voice onclick");
                currentIndex = position;
                toEditItem(position);
            }
        });
    }

    /**
     * The button's tag supplies the path. The shared row fields are repointed here so that
     * startPlay, pause and playHandler drive this row.
     */
    private void play(final ProductInfo item, final TextView tvCur, final TextView tvDur, ImageView play, SeekBar seekBar) {
        LogUtils.d("testlog", "play,item.remark:" + item.remark);

        final String realUrl = (String) play.getTag();

        if (!TextUtils.isEmpty(realUrl)) {
            MediaPlayer mMediaPlayer = null;
            curPlayUrl = realUrl;
            tvCurrentTime = tvCur;
            sbAudio = seekBar;
            ivPlay = play;
            tvSecond = tvDur;
            // A new player is cached before its data source is set. Paths that do not start with
            // "http" are treated as local files; if setting the source fails, the player is
            // uncached and released.
            if (!voiceCacheMap.containsKey(realUrl)) {
                mMediaPlayer = new MediaPlayer();
                voiceCacheMap.put(curPlayUrl, mMediaPlayer);
                /*设置播放地址*/
                try {
                    if (!realUrl.startsWith("http")) {
                        File file = new File(realUrl);//文件地址
                        mMediaPlayer.setDataSource(file.getAbsolutePath());
                    } else {
                        mMediaPlayer.setDataSource(realUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e("testlog", "Exception setDataSource:" + e.toString());
                    voiceCacheMap.remove(realUrl);
                    mMediaPlayer.release();
                }
                // When preparation finishes, loading ends and the stored duration is corrected
                // from the player: 31500 ms gives 31 s. Playback resumes at the bar's fraction, so
                // progress 40 of 31500 ms starts at 12600 ms. A bar at max starts from 0.
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        LogUtils.d("testlog", "onPrepared:" + item.remark);
                        isLoading = false;
                        int dur = mp.getDuration();
                        if (item.timeSecond != dur / 1000) {
                            item.timeSecond = dur / 1000;
                            tvDur.setText(Utils.getSecondToSimpleTime(item.timeSecond));
                        }
                        int pos = 0;
                        if (sbAudio != null) {
                            LogUtils.d("testlog", "Duration:" + dur + "  Progress:" + sbAudio.getProgress());
                            if (sbAudio.getProgress() < sbAudio.getMax()) {
                                pos = (int) (sbAudio.getProgress() / 100f * dur);
                                LogUtils.d("testlog", "pos:" + pos);
                            }
                        }
                        // startPlay may be reached from here and again from onSeekComplete; its
                        // isPlaying check makes the second call do nothing.
                        if (pos > 0) mp.seekTo(pos);
                        startPlay();
                    }
                });

                mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        LogUtils.d("testlog", "onSeekComplete");
                        // Restarts only if this clip is still the current one, so a seek finishing
                        // after switching rows stays silent.
                        if (!TextUtils.isEmpty(realUrl) && TextUtils.equals(curPlayUrl, realUrl)) {
                            startPlay();
                        }
                    }
                });
                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Only logs the error codes, and returns false.
                        LogUtils.d("testlog", "onError:" + what + "," + extra);
                        return false;
                    }
                });
            }

            // mMediaPlayer is non-null only when it was created in this call; a cached player
            // leaves it null and takes the else branch.
            if (mMediaPlayer != null) {//先做初始化
                /*开始播放*/
                try {
                    // The loading animation disables the button, and isLoading holds the pause
                    // icon off until onPrepared.
                    startAnimation();
                    isLoading = true;
                    // If setDataSource failed, the player was released, so prepareAsync throws
                    // and the icon goes back to play.
                    mMediaPlayer.prepareAsync();
                } catch (Exception e) {
                    LogUtils.e("testlog", "Exception play():" + e.toString());
                    ivPlay.setClickable(true);
                    ivPlay.setImageResource(R.mipmap.traveler2_icon_play_green);
                }
            } else {
                // A cached player is already prepared, so it resumes from the bar's fraction
                // straight away. For example, progress 50 with dur 20000 seeks to 10000 ms.
                MediaPlayer mp = voiceCacheMap.get(curPlayUrl);
                int pos = 0;
                int dur = mp.getDuration();
                if (sbAudio != null) {
                    LogUtils.d("testlog", "Duration:" + dur + "  Progress:" + sbAudio.getProgress());
                    if (sbAudio.getProgress() < sbAudio.getMax()) {
                        pos = (int) (sbAudio.getProgress() / 100f * dur);
                        LogUtils.d("testlog", "pos:" + pos);
                    }
                }
                if (pos > 0) mp.seekTo(pos);
                startPlay();
            }
        }
    }

    /**
     * 暂停播放并重置图标
     */
    private void pause(ImageView imageView) {
        LogUtils.d("testlog", "pause");
        // Uses curPlayUrl rather than the button's row, so the button passed in may belong to
        // another row. Clearing the path to an empty string leaves no row matching it afterwards.
        MediaPlayer mMediaPlayer = voiceCacheMap.get(curPlayUrl);
        if (mMediaPlayer != null) {
            if (imageView != null) {
                imageView.setImageResource(R.mipmap.traveler2_icon_play_green);
                imageView.setClickable(true);
            }
            mMediaPlayer.pause();
            isPlaying = false;
            curPlayUrl = "";//清除播放路径标识
        }
    }

    /**
     * 开始播放
     */
    private void startPlay() {
        LogUtils.d("testlog", "startPlay");
        // The isPlaying check prevents a double start. ivPlay must already be set by play(). A
        // poll is scheduled so that playHandler starts tracking progress.
        MediaPlayer mMediaPlayer = voiceCacheMap.get(curPlayUrl);
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            ivPlay.setClickable(true);
            ivPlay.setImageResource(R.mipmap.traveler2_icon_pause_green);
            mMediaPlayer.start();
            isPlaying = true;
            playHandler.sendEmptyMessageDelayed(0, playHandlerInterval);
        }
    }


    /**
     * The loading drawable must be an AnimationDrawable. It loops, and the button stays
     * unclickable until startPlay or a failed prepare resets it.
     */
    private void startAnimation() {
        if (ivPlay != null && mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ivPlay.setImageResource(R.drawable.traveler2_play_loading);
                    AnimationDrawable animation = (AnimationDrawable) ivPlay.getDrawable();
                    animation.setOneShot(false);//让动画一直执行
                    ivPlay.setClickable(false);
                    animation.start();
                }
            });

        }
    }


    /**
     * Pauses every cached player but keeps each in the map, so returning later reuses it without
     * preparing again. Clearing curPlayUrl makes every row show play on the next bind.
     */
    public void clearVoiceCacheMap() {
        if (!voiceCacheMap.isEmpty()) {
            for (String s : voiceCacheMap.keySet()) {
                if (voiceCacheMap.get(s) != null) {
                    voiceCacheMap.get(s).pause();
                }
            }
            curPlayUrl = null;
        }
    }
}
