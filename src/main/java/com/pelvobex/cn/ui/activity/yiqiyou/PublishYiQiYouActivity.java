/*
 * Compose screen for a travel post: a title, a body, up to nine photos, and either a hand-written
 * itinerary ("common") or a chosen route ("line"). All draft state lives in the YQYData singleton,
 * which the data-binding layout reads and the handlers here write. onStop and the next button save
 * the draft to CacheUtils under "yiqiyou_fabu_first" as one delimited string through cacheHistory,
 * and initHistory rebuilds it after the user accepts the restore prompt. The next button validates
 * the draft, uploads local photos and then each itinerary image, and opens TagActivity. A
 * background thread watches hasToInit and posts to the handler, which resizes the itinerary's side
 * line once the rows are laid out.
 */
package com.pelvobex.cn.ui.activity.yiqiyou;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.databinding.ActivityYiqiyouPublishBinding;
import com.pelvobex.cn.databinding.ItemYiqiyouRouteInputBinding;
import com.pelvobex.cn.entity.HLCity;
import com.pelvobex.cn.listener.OnGetDataListener;
import com.pelvobex.cn.model.LineModel.QueryTogtherDetailModel;
import com.pelvobex.cn.model.LineModel.UpLoadPicsModelV2;
import com.pelvobex.cn.model.biz.IVoLineBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;
import com.pelvobex.cn.model.entity.line.YiQiYouExplain;
import com.pelvobex.cn.network.http.HttpManager;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.activity.LoginRegisterActivity;
import com.pelvobex.cn.ui.activity.line.PickDateActivity;
import com.pelvobex.cn.ui.adapter.ImageGridAdapter;
import com.pelvobex.cn.ui.dialog.NormalDialog;
import com.pelvobex.cn.ui.widget.HLCityPicker.HLCityPickerActivity;
import com.pelvobex.cn.ui.widget.MyGridView;
import com.pelvobex.cn.ui.widget.SmoothCheckBox;
import com.pelvobex.cn.utils.BaseUtils;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.newpro.util.CacheUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.DialogCamera;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class PublishYiQiYouActivity extends BaseActivity {
    /**
     * Butter Knife binds these fields in onCreate, after the data-binding layout is set, so no
     * handler may read them before that call.
     */
    @BindView(R.id.et_route_title)
    EditText etRouteTitle;
    @BindView(R.id.tv_play_date)
    TextView tvPlayDate;
    @BindView(R.id.tv_start_city)
    TextView tvStartCity;
    @BindView(R.id.tv_end_city)
    TextView tvEndCity;

    /**
     * Most recently created photo picker; kept as a field so onActivityResult can pass camera and
     * gallery results on to it.
     */
    private DialogCamera dialogCamera;
    /**
     * Rebuilt on every initData call over the singleton's image list, so any code that changes
     * that list must notify the current instance.
     */
    private ImageGridAdapter ivAdapter;

    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.gv_images)
    MyGridView gvImages;
    @BindView(R.id.ll_yiqiyou_input_view)
    LinearLayout llYiqiyouInputView;
    @BindView(R.id.ll_yiqiyou_diy_choose_view)
    LinearLayout llYiqiyouDiyChooseView;
    @BindView(R.id.ll_line_info)
    LinearLayout llLineInfo;
    @BindView(R.id.ll_route_items)
    LinearLayout llRouteItems;
    @BindView(R.id.ll_add_route_item)
    LinearLayout llAddRouteItem;
    @BindView(R.id.iv_add_route_item)
    ImageView ivAddRouteItem;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.bt_input)
    Button btInput;
    @BindView(R.id.bt_choose)
    Button btChoose;
    @BindView(R.id.tv_ame)
    TextView tvAme;
    @BindView(R.id.tv_scity)
    TextView tvScity;
    @BindView(R.id.tv_bcity)
    TextView tvBcity;
    @BindView(R.id.tv_sdata)
    TextView tvSdata;
    @BindView(R.id.tv_bdata)
    TextView tvBdata;
    @BindView(R.id.tv_anum)
    TextView tvAnum;
    @BindView(R.id.tv_cnum)
    TextView tvCnum;
    @BindView(R.id.iv_delete_input)
    ImageView ivDeleteInput;
    @BindView(R.id.iv_delete_choose)
    ImageView ivDeleteChoose;
    @BindView(R.id.rl_title_yiqiyou_pub)
    RelativeLayout rlTitleYiqiyouPub;
    @BindView(R.id.ll_line_warpper)
    LinearLayout llLineWarpper;
    @BindView(R.id.iv_add_route)
    ImageView ivAddRoute;
    @BindView(R.id.ll_add_route)
    LinearLayout llAddRoute;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.scb_all_people)
    SmoothCheckBox scbAllPeople;
    @BindView(R.id.scb_friends)
    SmoothCheckBox scbFriends;

    /**
     * Used only by queryDetail to load an existing post when a detailId was passed.
     */
    private IVoLineBaseBiz lineBaseBiz;
    private YiQiYouExplain explain;
    private InitLineThread thread;
    /**
     * detailId from the launching intent; a non-empty value switches the screen into edit mode and
     * triggers queryDetail.
     */
    private String id;
    /**
     * Volatile because the UI thread sets it and InitLineThread polls and clears it on its own
     * thread.
     */
    private volatile boolean hasToInit;
    /**
     * Holds the input of the last row built by AddItem, since each loop pass overwrites it.
     */
    private EditText editText;

    // 日期选择回传数据
    private String startDate;
    /**
     * These two, not the detail's play times, are what cacheHistory writes; they are set by the
     * date picker (request 2) or by a restored draft.
     */
    private String endDate;
    private ActivityYiqiyouPublishBinding activityYiqiyouPublishBinding;

    /**
     * xUtils database used in onActivityResult to look up the picked destination city by id.
     */
    private DbManager dbManager;
    /**
     * String.split treats these three separators as regular expressions, so a new separator must
     * avoid regex metacharacters or be quoted. SPLITE_0 separates top-level draft fields, SPLITE_1
     * separates list items and the end-place parts, and SPLITE_2 separates itinerary texts and
     * route fields.
     */
    private final String SPLITE_0 = "###1_0_1###";

    private final String SPLITE_2 = "____9###9____";

    private final String SPLITE_1 = "#9___##____9#";
    /**
     * Launch flags from the intent; iscopy also turns off draft caching, and isback suppresses the
     * restore prompt.
     */
    private boolean isback;
    private boolean iscopy;
    private boolean istogether;

    /**
     * Set once a draft has been restored, so the restore prompt is not offered again.
     */
    private boolean isInitHistory = false;
    /**
     * Cached draft string read in onCreate and handed to initHistory if the user chooses to
     * continue editing.
     */
    private String mess;
    private boolean isNeedFinish = true;
    /**
     * Created on the thread that builds the activity, so messages from InitLineThread are handled
     * on the UI thread, where view sizes may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The wrapper is 30 dp wide, and its height is the sum of the route rows and the add
            // button. For example, rows measuring 400 px and a 120 px add row give a 520 px line
            // that spans the whole itinerary.
            int w = BaseUtils.dp2px(PublishYiQiYouActivity.this, 30);
            int h = llRouteItems.getMeasuredHeight() + llAddRouteItem.getMeasuredHeight();
            PelvoBexLog.d("w ---> " + w + "   h ----> " + h);
            ViewGroup.LayoutParams lp = llLineWarpper.getLayoutParams();
            lp.width = w;
            lp.height = h;
            llLineWarpper.setLayoutParams(lp);
        }
    };
    /**
     * Explanation texts that AddItem saw on its rows; a deleted row's text is removed again.
     */
    private List<String> xinghcheng = new ArrayList<>();
    /**
     * While true, AddItem leaves out rows whose text is empty; the first tap on the add-row button
     * clears it for good.
     */
    private boolean isFirst = true;
    /**
     * onStop saves the draft only while this is true; both back paths set it false before clearing
     * the cache.
     */
    private boolean iscache = true;
    /**
     * Lets the first add tap reveal the hidden empty starter row instead of appending a second
     * one.
     */
    private boolean isOpened = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must set the content view before ButterKnife.bind, because Butter Knife
        // looks the views up in that hierarchy.
        activityYiqiyouPublishBinding = DataBindingUtil.setContentView(this, R.layout.activity_yiqiyou_publish);
        activityYiqiyouPublishBinding.setDetail(YQYData.getInstance().getDetail());
        activityYiqiyouPublishBinding.setRoute(YQYData.getInstance().getRoute());
        ButterKnife.bind(this);
        lineBaseBiz = new VoLineBaseImpl(this);
        dbManager = x.getDb(PelvoBexApplication.getDaoConfig());
        id = getIntent().getStringExtra("detailId");
        LogUtils.d("测试3", "  **  id = " + id);
        // The copy flag is also stored on the singleton so other screens in the flow can read it.
        iscopy = getIntent().getBooleanExtra("iscopy", false);
        istogether = getIntent().getBooleanExtra("istogether", false);
        isback = getIntent().getBooleanExtra("isback", false);
        YQYData.getInstance().setCopy(iscopy);
        // Route extras from the launching intent are applied only when no detailId was passed, so
        // in edit mode the server detail wins.
        if (TextUtils.isEmpty(id)) {
            initIntent();
        }
        // queryDetail runs asynchronously; its success callback replaces the singleton detail and
        // rebinds, so the rest of onCreate sees the previous detail until then.
        if (!TextUtils.isEmpty(id)) {
            queryDetail(id);
            YQYData.getInstance().setEdit(true);
        } else {
            YQYData.getInstance().setEdit(false);
        }
        // getPrivilege must not be null here, because a switch on a null String throws
        // NullPointerException. Any value other than the two known ones leaves both boxes in their
        // layout state.
        switch (YQYData.getInstance().getDetail().getPrivilege()) {
            case "open":
                scbAllPeople.setChecked(true, false);
                scbFriends.setChecked(false, false);
                break;
            case "friend":
                scbAllPeople.setChecked(false, false);
                scbFriends.setChecked(true, false);
                break;
            default:
                break;
        }
        // At least one explanation is kept so the itinerary has a first row; while isFirst is true
        // that row stays hidden until it has text.
        if (YQYData.getInstance().getDetail().getExplainList().isEmpty()) {
            YQYData.getInstance().getDetail().getExplainList().add(new YiQiYouExplain());
        }
        // Started once per activity and interrupted in onDestroy.
        thread = new InitLineThread();
        thread.start();
        mess = CacheUtils.getString("yiqiyou_fabu_first");
        LogUtils.d("测试", "  mess = " + mess);

        // The restore prompt appears only for a fresh compose: a saved draft exists, there is no
        // detailId, this is not a copy, nothing has been restored yet, the screen was not reopened
        // by going back, and the body is still empty.
        if (!TextUtils.isEmpty(mess) && TextUtils.isEmpty(id) && !iscopy && !isInitHistory && !isback && TextUtils.isEmpty(etContent.getText().toString())) {
            NormalDialog.Builder builder = new NormalDialog.Builder(PublishYiQiYouActivity.this);
            builder.setMessage("检测到您上次编辑过程中异常退出，是否继续编辑之前的内容？");
            builder.setTitle("提示");
            builder.setPositiveButton("编辑", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    YQYData.getInstance().setEditting(true);
                    initHistory(mess);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    YQYData.getInstance().setEditting(false);
                    // Cancelling wipes the whole CacheUtils store, not just the draft key, so the
                    // prompt will not appear again.
                    CacheUtils.clearAll();
                    dialog.dismiss();
                }
            });
            builder.create().show();

        }
        // Builds the photo grid and the itinerary rows from the singleton; it runs again after a
        // restore or a server load.
        initData();

        setEmjoy();
    }

    /**
     * Applies the shared emoji filter to the post title and the itinerary title.
     */
    private void setEmjoy() {
        Utils.setEmoji3Filter(this, etTitle);
        Utils.setEmoji3Filter(this, etRouteTitle);
    }


    /**
     * Resets the draft in both the singleton and the visible inputs and selects the custom-input
     * mode. Both back paths call it before finishing, so a later instance of this screen starts
     * from an empty singleton.
     */
    private void clearAllData() {
        YQYData.getInstance().getDetail().setTitle("");
        etTitle.setText("");
        YQYData.getInstance().getDetail().setContent("");
        etContent.setText("");
        YQYData.getInstance().getImageList().clear();


        YQYData.getInstance().getDetail().setDetailTitle("");
        YQYData.getInstance().getDetail().setPlayStartTime("");
        YQYData.getInstance().getDetail().setPlayEndTime("");
        YQYData.getInstance().getDetail().setStartPlace("");
        YQYData.getInstance().getDetail().setEndPlace("");
        etRouteTitle.setText("");
        tvPlayDate.setText("");
        tvStartCity.setText("");
        tvEndCity.setText("");

        btInput.setSelected(true);
        btChoose.setSelected(false);
        YQYData.getInstance().getDetail().getExplainList().clear();
    }

    /**
     * A logged-in user is required. Without one, the login screen opens with request 3, and
     * onActivityResult calls this again with null, which rereads the cached string.
     */
    private void initHistory(String mess) {
        if (PelvoBexApplication.getUser_2() == null) {
            Intent intent = new Intent(this, LoginRegisterActivity.class);
            startActivityForResult(intent, 3);
        } else {

            if (TextUtils.isEmpty(mess)) {
                mess = CacheUtils.getString("yiqiyou_fabu_first");
            }
            // The string is split on SPLITE_0. Index 0 holds the title, 1 the body, 2 the detail
            // type, and the rest depend on the type, as the javadoc on cacheHistory lays out. The
            // literal "sss" marks a field that was empty when saved.
            if (mess != null) {
                isInitHistory = true;
                String[] split = mess.split(SPLITE_0);

                // At least four fields are needed. Every saved field is either real text or "sss",
                // so String.split drops no trailing fields.
                if (split != null && split.length >= 4) {
                    if (!TextUtils.isEmpty(split[0])) {
                        if (split[0].equals("sss")) {
                            split[0] = "";
                        }
                    }
                    if (!TextUtils.isEmpty(split[1])) {
                        if (split[1].equals("sss")) {
                            split[1] = "";
                        }
                    }
                    if (!TextUtils.isEmpty(split[2])) {
                        if (split[2].equals("sss")) {
                            split[2] = "";
                        }
                    }
                    if (!TextUtils.isEmpty(split[0])) {
                        // 标题
                        YQYData.getInstance().getDetail().setTitle(split[0]);
                        etTitle.setText(split[0]);
                    }

                    if (!TextUtils.isEmpty(split[1])) {
                        YQYData.getInstance().getDetail().setContent(split[1]);
                        // 正文
                        etContent.setText(split[1]);
                    }
                    if (!TextUtils.isEmpty(split[2])) {
                        // DetailType
                        YQYData.getInstance().getDetail().setDetailType(split[2]);
                    }

                    // The "common" layout requires exactly 11 fields: 3 header fields, 6 itinerary
                    // fields (route title, start date, end date, start place, end place, texts)
                    // and 2 image fields. A string of any other length restores only title, body
                    // and type.
                    if (split[2] != null && split[2].equals("common")) {
                        // 自定义输入
                        btInput.setSelected(true);
                        btChoose.setSelected(false);
                        if (split.length == 11) {
                            if (!TextUtils.isEmpty(split[3])) {
                                if (split[3].equals("sss")) {
                                    split[3] = "";
                                }
                            }
                            if (!TextUtils.isEmpty(split[4])) {
                                if (split[4].equals("sss")) {
                                    split[4] = "";
                                }
                            }
                            if (!TextUtils.isEmpty(split[5])) {
                                if (split[5].equals("sss")) {
                                    split[5] = "";
                                }
                            }
                            if (!TextUtils.isEmpty(split[6])) {
                                if (split[6].equals("sss")) {
                                    split[6] = "";
                                }
                            }
                            if (!TextUtils.isEmpty(split[7])) {
                                if (split[7].equals("sss")) {
                                    split[7] = "";
                                }
                            }
                            if (!TextUtils.isEmpty(split[8])) {
                                if (split[8].equals("sss")) {
                                    split[8] = "";
                                }
                            }
                            // Field 9 holds the photo grid paths joined by SPLITE_1. They go into
                            // both the grid list and the detail's photo list, and "sss" entries
                            // are skipped.
                            if (!TextUtils.isEmpty(split[9])) {
                                if (!split[9].equals("sss")) {
                                    String[] images = split[9].split(SPLITE_1);
                                    if (images != null) {
                                        for (int i = 0; i < images.length; i++) {
                                            if (!TextUtils.isEmpty(images[i])) {
                                                if (!images[i].equals("sss")) {
                                                    YQYData.getInstance().getImageList().add(images[i]);
                                                }
                                            }
                                        }
                                        // 线路列表图片缓存整理
                                        YQYData.getInstance().getDetail().getMyPhoto().addAll(YQYData.getInstance().getImageList());
                                    }
                                }
                            }
                            // 线路名
                            YQYData.getInstance().getDetail().setDetailTitle(split[3]);
                            // 游玩时间
                            YQYData.getInstance().getDetail().setPlayStartTime(split[4]);
                            YQYData.getInstance().getDetail().setPlayEndTime(split[5]);
                            startDate = split[4];
                            endDate = split[5];
                            // 出发地、目的地
                            YQYData.getInstance().getDetail().setStartPlace(split[6]);
                            // Field 7 packs the destination as id, name, province id and province
                            // name. Anything other than exactly four parts, including the "sss"
                            // placeholder (which splits into one part), clears the destination. A
                            // non-numeric id ends in the catch, which clears it as well.
                            if (!TextUtils.isEmpty(split[7])) {
                                String[] endPlaceInfo = split[7].split(SPLITE_1);
                                if (endPlaceInfo != null&&endPlaceInfo.length==4) {
                                    try {
                                        YQYData.getInstance().getDetail().setEndPlaceId(Integer.valueOf(endPlaceInfo[0]));
                                        YQYData.getInstance().getDetail().setEndPlace(endPlaceInfo[1]);
                                        YQYData.getInstance().getDetail().setEndProvinceId(Integer.valueOf(endPlaceInfo[2]));
                                        YQYData.getInstance().getDetail().setEndProvinceName(endPlaceInfo[3]);
                                        tvEndCity.setText(endPlaceInfo[1]);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        YQYData.getInstance().getDetail().setEndPlace("");
                                        tvEndCity.setText("");
                                    }
                                }else {
                                    YQYData.getInstance().getDetail().setEndPlace("");
                                    tvEndCity.setText("");
                                }
                            }
                            etRouteTitle.setText(split[3]);
                            // When both dates were saved as "sss" and blanked above, this shows
                            // just "-".
                            tvPlayDate.setText(split[4] + "-" + split[5]);
                            tvStartCity.setText(split[6]);
                            // Itinerary texts (field 8) and their images (field 10) are paired by
                            // index. This relies on cacheHistory writing one image entry per row,
                            // with "sss" where a row had none, so imgs is never shorter than
                            // explains. A row saved as " " comes back as " ", not as empty.
                            if (!TextUtils.isEmpty(split[8])) {
                                String[] explains = split[8].split(SPLITE_2);
                                String[] imgs = null;
                                if (!TextUtils.isEmpty(split[10])) {
                                    if (!split[10].equals("sss")) {
                                        imgs = split[10].split(SPLITE_1);
                                    }
                                }
                                if (explains != null && explains.length > 0) {
                                    YQYData.getInstance().getDetail().getExplainList().clear();
                                    List<YiQiYouExplain> explainList = new ArrayList<>();
                                    for (int i = 0; i < explains.length; i++) {
                                        YiQiYouExplain y = new YiQiYouExplain();
                                        y.setExplain(explains[i]);
                                        if (imgs != null && imgs[i] != null) {
                                            if (!imgs[i].equals("sss")) {
                                                y.setImggerUrl(imgs[i]);
                                            }
                                        }
                                        YQYData.getInstance().getDetail().getExplainList().add(y);
                                    }
                                }
                            }
                        }
                    } else if (split[2] != null) {
                        // 线路选择
                        btInput.setSelected(false);
                        btChoose.setSelected(true);
                        if (!TextUtils.isEmpty(split[3])) {
                            if (!split[3].equals("sss")) {
                                // The limit -1 keeps trailing empty parts, such as the blank
                                // upStartTime, so the record always splits into the 10 fields
                                // cacheHistory wrote, and indexes 0 to 8 exist.
                                String[] lineInfo = split[3].split(SPLITE_2, -1);
                                LogUtils.d("测试4","*********"+lineInfo.length);
                                if (lineInfo != null) {
                                    // Hides the "add route" prompt and shows the route summary,
                                    // filled from the same fields.
                                    llAddRoute.setVisibility(View.GONE);
                                    llLineInfo.setVisibility(View.VISIBLE);
                                    YQYData.getInstance().getDetail().setLineId(lineInfo[0]);
                                    YQYData.getInstance().getRoute().setName(lineInfo[1]);
                                    YQYData.getInstance().getRoute().setStartCityName(lineInfo[2]);
                                    YQYData.getInstance().getRoute().setBackCityName(lineInfo[3]);
                                    YQYData.getInstance().getRoute().setStartDate(lineInfo[4]);
                                    YQYData.getInstance().getRoute().setEndDate(lineInfo[5]);
                                    YQYData.getInstance().getRoute().setAdultNum(lineInfo[6]);
                                    YQYData.getInstance().getRoute().setChildNum(lineInfo[7]);
                                    YQYData.getInstance().getDetail().setLineStartTime(lineInfo[8]);
                                    YQYData.getInstance().getDetail().setUpStartTime("");

                                    tvAme.setText(lineInfo[1]);
                                    tvScity.setText(lineInfo[2]);
                                    tvBcity.setText(lineInfo[3]);
                                    tvSdata.setText(lineInfo[4]);
                                    tvBdata.setText(lineInfo[5]);
                                    tvAnum.setText(lineInfo[6]);
                                    tvCnum.setText(lineInfo[7]);
                                    LogUtils.d("测试4", "线路： split1[1] = " + lineInfo[1] + " ;split1[2] = " + lineInfo[2] + ";split1[3] = " + lineInfo[3] + ";split1[4] = " + lineInfo[4] + ";split1[5] = " + lineInfo[5] + ";split1[6] = " + lineInfo[6] + ";split1[7] = " + lineInfo[7] + ";split1[8] = " + lineInfo[8]);
                                }else {
                                    LogUtils.d("测试4","********* ffffff"+lineInfo.length);
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(split[4])) {
                            if (!split[4].equals("sss")) {
                                String[] images = split[4].split(SPLITE_1);
                                if (images != null) {
                                    for (int i = 0; i < images.length; i++) {
                                        if (!TextUtils.isEmpty(images[i])) {
                                            if (!images[i].equals("sss")) {
                                                YQYData.getInstance().getImageList().add(images[i]);
                                            }
                                        }
                                    }
                                    YQYData.getInstance().getDetail().getMyPhoto().addAll(YQYData.getInstance().getImageList());
                                }
                            }
                        }
                    }
                }
                // Rebinds so the layout reflects the restored detail, then rebuilds the grid and
                // rows over the refilled lists.
                activityYiqiyouPublishBinding.setDetail(YQYData.getInstance().getDetail());
                initData();
            }
        }
    }

    /**
     * 0 :etTitle
     * 1 :etContent
     * 2 :detailType
     * {
     * <p>
     * 3 :线路行程标题
     * 4 :sdata
     * 5 :ddata
     * 6 :行程出发地
     * 7 :endPlac
     * 8:explain
     * 9:图片
     * 10:行程图片
     * <p>
     * 3 :lid, name, sCityName, bCityName, sDate, bDate, aNum, cNum, lineStartTime, upStartTime (以 SPLITE_2 连接)
     * 4 :图片
     * 5 :行程图片
     * <p>
     * }
     */
    private void cacheHistory() {
        // Copies are never cached. Empty values are written as "sss" so that String.split on
        // restore keeps every position.
        if (!iscopy) {
            String title = etTitle.getText().toString();
            String content = etContent.getText().toString();
            String detailType = YQYData.getInstance().getDetail().getDetailType();//common/line

            if (TextUtils.isEmpty(title)) {
                title = "sss";
            }
            if (TextUtils.isEmpty(content)) {
                content = "sss";
            }
            if (TextUtils.isEmpty(detailType)) {
                detailType = "sss";
            }
            String mess = title + SPLITE_0 + content + SPLITE_0 + detailType;
            // When both title and body are empty, the whole cache store is cleared instead of
            // saving a near-empty draft.
            if (TextUtils.isEmpty(etTitle.getText().toString()) && TextUtils.isEmpty(etContent.getText().toString())) {
                CacheUtils.clearAll();
            } else {
                String url00 = "";
                String url01 = "";
                String other = "";
                if (detailType.equals("common")) {
                    String detailTitle = etRouteTitle.getText().toString();
                    String playStartTime = startDate;
                    String playEndTime = endDate;

                    String startPlace = tvStartCity.getText().toString();
                    StringBuilder sb = new StringBuilder();
                    // The destination is packed as id, name, province id and province name only
                    // when a destination is shown; otherwise endPlace stays empty and is written
                    // as "sss".
                    if (!TextUtils.isEmpty(tvEndCity.getText().toString())) {
                        sb.append(YQYData.getInstance().getDetail().getEndPlaceId() + SPLITE_1);
                        sb.append(tvEndCity.getText().toString().trim() + SPLITE_1);
                        sb.append(YQYData.getInstance().getDetail().getEndProvinceId() + SPLITE_1);
                        sb.append(YQYData.getInstance().getDetail().getEndProvinceName());
                    }
                    String endPlace = sb.toString();

                    String line = "";
                    // Builds the texts and images in step, one entry each per row. For example,
                    // rows ("Day1", a.jpg) and ("", no image) give line = "Day1" + SPLITE_2 + " "
                    // and url01 = "a.jpg" + SPLITE_1 + "sss". An empty text becomes " " so the row
                    // is not lost on restore.
                    for (int i = 0; i < YQYData.getInstance().getDetail().getExplainList().size(); i++) {
                        String explain = YQYData.getInstance().getDetail().getExplainList().get(i).getExplain();
                        String url0 = YQYData.getInstance().getDetail().getExplainList().get(i).getImggerUrl();
                        String url1;
                        if (!TextUtils.isEmpty(url0)) {
                            url1 = url0;
                        } else {
                            url1 = "sss";
                        }
                        if (TextUtils.isEmpty(url01)) {
                            url01 = url1;
                        } else {
                            url01 = url01 + SPLITE_1 + url1;
                        }
                        if (TextUtils.isEmpty(explain)) {
                            explain = " ";
                        }
                        if (TextUtils.isEmpty(line)) {
                            line = explain;
                        } else {
                            line = line + SPLITE_2 + explain;
                        }
                    }
                    if (TextUtils.isEmpty(detailTitle)) {
                        detailTitle = "sss";
                    }
                    if (TextUtils.isEmpty(playStartTime)) {
                        playStartTime = "sss";
                    }
                    if (TextUtils.isEmpty(playEndTime)) {
                        playEndTime = "sss";
                    }
                    if (TextUtils.isEmpty(startPlace)) {
                        startPlace = "sss";
                    }
                    if (TextUtils.isEmpty(endPlace)) {
                        endPlace = "sss";
                    }
                    if (TextUtils.isEmpty(line)) {
                        line = "sss";
                    }

                    // The six itinerary fields, giving 11 top-level fields once the two image
                    // fields are appended.
                    other = detailTitle + SPLITE_0 + playStartTime + SPLITE_0 + playEndTime + SPLITE_0 + startPlace + SPLITE_0 + endPlace + SPLITE_0 + line;
                } else {
                    // Route mode stores the whole route as one SPLITE_2-joined field. A null value
                    // is written as the text "null" by string concatenation, and a missing lineId
                    // collapses the field to "sss".
                    String lineid = YQYData.getInstance().getDetail().getLineId();
                    String name = YQYData.getInstance().getRoute().getName();
                    String sname = YQYData.getInstance().getRoute().getStartCityName();
                    String bname = YQYData.getInstance().getRoute().getBackCityName();
                    String sd = YQYData.getInstance().getRoute().getStartDate();
                    String ed = YQYData.getInstance().getRoute().getEndDate();
                    String adultNum = YQYData.getInstance().getRoute().getAdultNum();
                    String childNum = YQYData.getInstance().getRoute().getChildNum();
                    String lineStartTime = YQYData.getInstance().getDetail().getLineStartTime();
                    String upStartTime = YQYData.getInstance().getDetail().getUpStartTime();
                    other = lineid + SPLITE_2 + name + SPLITE_2 + sname + SPLITE_2 + bname + SPLITE_2 + sd + SPLITE_2 + ed + SPLITE_2 + adultNum + SPLITE_2 + childNum + SPLITE_2 + lineStartTime + SPLITE_2 + upStartTime;
                    if (TextUtils.isEmpty(lineid) || TextUtils.isEmpty(other)) {
                        other = "sss";
                    }
                }

                // Joins the grid image paths, local or already uploaded, in list order.
                List<String> imageList = YQYData.getInstance().getImageList();
                if (imageList != null && imageList.size() > 0)
                    for (String s : imageList) {
                        if (TextUtils.isEmpty(url00)) {
                            url00 = s;
                        } else {
                            url00 = url00 + SPLITE_1 + s;
                        }
                    }
                if (TextUtils.isEmpty(url00)) {
                    url00 = "sss";
                }
                if (TextUtils.isEmpty(url01)) {
                    url01 = "sss";
                }

                // Final layout: the 3 header fields, the type-specific part, the grid images and
                // the itinerary images.
                mess = mess + SPLITE_0 + other + SPLITE_0 + url00 + SPLITE_0 + url01;
                CacheUtils.putString("yiqiyou_fabu_first", mess);
            }
        }
    }

    /**
     * Applies a route passed by a route screen. Nothing is applied unless both a non-zero lineId
     * and a name are present; otherwise the screen falls back to whatever the singleton already
     * holds.
     */
    private void initIntent() {
        Intent intent = getIntent();
        int lineId = intent.getIntExtra("lineId", 0);
        String name = intent.getStringExtra("name");
        if (lineId != 0 && !TextUtils.isEmpty(name)) {
            YQYData.getInstance().getDetail().setLineId(lineId + "");
            YQYData.getInstance().getRoute().setName(name);
            YQYData.getInstance().getRoute().setStartCityName(intent.getStringExtra("startCityName"));
            YQYData.getInstance().getRoute().setBackCityName(intent.getStringExtra("backCityName"));
            YQYData.getInstance().getRoute().setStartDate(intent.getStringExtra("startDate"));
            YQYData.getInstance().getRoute().setEndDate(intent.getStringExtra("endDate"));
            YQYData.getInstance().getRoute().setAdultNum(intent.getIntExtra("adultNum", 0) + "");
            YQYData.getInstance().getRoute().setChildNum(intent.getIntExtra("childNum", 0) + "");
            YQYData.getInstance().getDetail().setLineStartTime(intent.getStringExtra("lineStartTime"));
            YQYData.getInstance().getDetail().setUpStartTime("");
            // Switching the type to the "line" resource string makes next validate only lineId and
            // sends upload straight to TagActivity.
            YQYData.getInstance().getDetail().setDetailType(getString(R.string.line));
            YQYData.getInstance().setFromCJ(true);
            PelvoBexLog.d(YQYData.getInstance().getRoute().toString());
        }

    }

    /**
     * Also called after a restore and after queryDetail, so the adapter and click listener are
     * recreated over the current singleton list each time.
     */
    private void initData() {
        ivAdapter = new ImageGridAdapter(PublishYiQiYouActivity.this, YQYData.getInstance().getImageList());
        gvImages.setAdapter(ivAdapter);
        gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A tap on the position one past the last image opens the picker; taps on existing
                // images do nothing here.
                if (position == YQYData.getInstance().getImageList().size()) {
                    dialogCamera = new DialogCamera();
                    Bundle bundle = new Bundle();
                    // Asks for at most the remaining slots out of nine; with 6 images already
                    // chosen the picker allows 3.
                    bundle.putInt("count", 9 - YQYData.getInstance().getImageList().size());
                    bundle.putBoolean("type", false);
                    dialogCamera.setArguments(bundle);
                    dialogCamera.setCallBack(new DialogCamera.CallBack() {
                        @Override
                        public void callback(ArrayList<String> paths) {
                            YQYData.getInstance().getImageList().addAll(paths);
                            int size = YQYData.getInstance().getImageList().size();
                            // Trims any overflow by removing index 9 repeatedly. For example, 7
                            // images plus 4 picked gives 11, and two removals at index 9 leave 9.
                            if (size > 9) {
                                int offset = size - 9;
                                for (int i = 0; i < offset; i++) {
                                    YQYData.getInstance().getImageList().remove(9);
                                }

                            }
                            ivAdapter.notifyDataSetChanged();
                        }
                    });
                    dialogCamera.show(getSupportFragmentManager(), "PublishActivity");
                }
            }
        });

        AddItem();
    }

    /**
     * Butter Knife wires every listed view to this method, which dispatches on the view id.
     */
    @Override
    @OnClick({R.id.ib_back, R.id.tv_start_city, R.id.bt_next, R.id.scb_all_people, R.id.scb_friends, R.id.bt_input, R.id.bt_choose, R.id.iv_delete_input, R.id.tv_play_date,
            R.id.tv_end_city, R.id.iv_add_route_item, R.id.iv_delete_choose, R.id.ll_line_info, R.id.iv_add_route, 2131692342, 2131692343})
    public void onClick(View view) {
        switch (view.getId()) {
            // Leaving through the header back button throws the draft away: caching on stop is
            // turned off, both cache keys are blanked, the store is cleared and the singleton is
            // reset.
            case R.id.ib_back:
                iscache = false;
                CacheUtils.putString("yiqiyou_fabu_first", "");
                CacheUtils.putString("yiqiyou_fabu_third", "");
                CacheUtils.clearAll();
                clearAllData();
                LogUtils.d("测试","清空了缓存");
                finish();
                break;
            case R.id.tv_start_city:
                // 开启出发城市选择器
                Intent startIntent = new Intent(PublishYiQiYouActivity.this, HLCityPickerActivity.class);
                PublishYiQiYouActivity.this.startActivityForResult(startIntent, 0);

                break;
            // Checks run in order: title, body, at least one photo, then the type-specific fields.
            // The first failure shows a toast and stops; the return statements inside the loop end
            // the method, just as break does, because nothing follows the switch.
            case R.id.bt_next:
                // 数据校验
                isNeedFinish = false;
                if (TextUtils.isEmpty(YQYData.getInstance().getDetail().getTitle())) {
                    showToast("请输入标题");
                    break;
                }
                if (TextUtils.isEmpty(YQYData.getInstance().getDetail().getContent())) {
                    showToast("说点什么呗");
                    break;
                }
                if (YQYData.getInstance().getImageList().isEmpty()) {
                    showToast("选张图片呗");
                    break;
                }
                // getDetailType must be non-null here, because equals is called on it directly.
                if (YQYData.getInstance().getDetail().getDetailType().equals("common")) {
                    if (TextUtils.isEmpty(YQYData.getInstance().getDetail().getDetailTitle())) {
                        showToast("请输入行程标题");
                        break;
                    }
                    if (TextUtils.isEmpty(YQYData.getInstance().getDetail().getPlayStartTime())) {
                        showToast("请选择游玩时间");
                        break;
                    }
                    if (TextUtils.isEmpty(YQYData.getInstance().getDetail().getStartPlace())) {
                        showToast("请选择出发地");
                        break;
                    }
                    if (TextUtils.isEmpty(YQYData.getInstance().getDetail().getEndPlace())) {
                        showToast("请选择目的地");
                        break;
                    }
                    if (YQYData.getInstance().getDetail().getExplainList().isEmpty()) {
                        showToast("添加一条行程安排呗");
                        break;
                    }
                    // Each row needs both an image and a text; the toast gives the 1-based row
                    // number, so the second row reports 2.
                    for (int i = 0; i < YQYData.getInstance().getDetail().getExplainList().size(); i++) {
                        if (TextUtils.isEmpty(YQYData.getInstance().getDetail().getExplainList().get(i).getImggerUrl())) {
                            showToast("请为第" + (i + 1) + "段行程添加图片");
                            return;
                        }
                        if (TextUtils.isEmpty(YQYData.getInstance().getDetail().getExplainList().get(i).getExplain())) {
                            showToast("请输入第" + (i + 1) + "段行程的行程安排");
                            return;
                        }
                    }
                } else if (YQYData.getInstance().getDetail().getDetailType().equals("line")) {
                    if (TextUtils.isEmpty(YQYData.getInstance().getDetail().getLineId())) {
                        showToast("添加一条行程安排呗");
                        break;
                    }
                }

                // 缓存
                cacheHistory();

                if (iscopy) {
                }
                // 上传图片
                upLoadPics();

                break;
            case R.id.scb_all_people:
                YQYData.getInstance().getDetail().setPrivilege("open");
                scbAllPeople.setChecked(true, false);
                scbFriends.setChecked(false, false);
                break;
            case R.id.scb_friends:
                YQYData.getInstance().getDetail().setPrivilege("friend");
                scbAllPeople.setChecked(false, false);
                scbFriends.setChecked(true, false);
                break;
            // Changing the type updates the bound layout; hasToInit asks InitLineThread to resize
            // the side line once the custom-input rows are visible.
            case R.id.bt_input:
                PelvoBexLog.d("common");
                YQYData.getInstance().getDetail().setDetailType(getString(R.string.common));
                hasToInit = true;
                break;
            case R.id.bt_choose:
                PelvoBexLog.d("line");
                YQYData.getInstance().getDetail().setDetailType(getString(R.string.line));
                break;
            // Clears the custom itinerary fields in the singleton only; the bound views follow
            // through data binding.
            case R.id.iv_delete_input:
                // 清空输入的文字
                YQYData.getInstance().getDetail().setDetailTitle("");
                YQYData.getInstance().getDetail().setStartPlace("");
                YQYData.getInstance().getDetail().setEndPlace("");
                YQYData.getInstance().getDetail().setPlayStartTime("");
                YQYData.getInstance().getDetail().setPlayEndTime("");
                break;
            case R.id.tv_play_date:
                // 选择游玩日历时间
                Intent intent = new Intent(this, PickDateActivity.class);
                intent.putExtra("dateCount", 0);
                startActivityForResult(intent, 2);
                break;
            case R.id.tv_end_city:
                // 开启目的城市选择器
                Intent endIntent = new Intent(PublishYiQiYouActivity.this, HLCityPickerActivity.class);
                PublishYiQiYouActivity.this.startActivityForResult(endIntent, 1);
                break;
            // From now on AddItem shows empty rows too. The first tap only reveals the hidden
            // starter row from onCreate when that row is the single, still-empty entry; every
            // later tap appends a new explanation.
            case R.id.iv_add_route_item:
                isFirst = false;
                if (!isOpened && YQYData.getInstance().getDetail().getExplainList().size() == 1 && YQYData.getInstance().getDetail().getExplainList().get(0) != null &&
                        TextUtils.isEmpty(YQYData.getInstance().getDetail().getExplainList().get(0).getExplain())) {
                    isOpened = true;
                } else {
                    YQYData.getInstance().getDetail().getExplainList().add(new YiQiYouExplain());
                }

                AddItem();
                break;
            case R.id.iv_delete_choose:
                // Clearing lineId makes next reject a "line" post until another route is chosen.
                YQYData.getInstance().getDetail().setLineId("");
                break;
            case R.id.ll_line_info:
                startActivity(new Intent(PublishYiQiYouActivity.this, ChooseRouteActivity.class));
                break;
            case R.id.iv_add_route:
                // 选择线路
                LogUtils.d("测试3", "选择线路");
                Intent linesIntent = new Intent(PublishYiQiYouActivity.this, ChooseRouteActivity.class);
                startActivity(linesIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds every itinerary row from the singleton's explanation list. Each row's delete and
     * image handlers capture its index, so any change to the list must be followed by a rebuild to
     * keep those indexes valid, which both handlers do.
     */
    private void AddItem() {
        llRouteItems.removeAllViews();
        for (int i = 0; i < YQYData.getInstance().getDetail().getExplainList().size(); i++) {
            explain = YQYData.getInstance().getDetail().getExplainList().get(i);
            ItemYiqiyouRouteInputBinding itemYiqiyouRouteInputBinding = DataBindingUtil.inflate(LayoutInflater.from(PublishYiQiYouActivity.this), R.layout.item_yiqiyou_route_input, null, false);

            itemYiqiyouRouteInputBinding.setExplain(explain);
            View view = itemYiqiyouRouteInputBinding.getRoot();
            // editText and edit below refer to the same input of this row.
            ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete_route_input);
            editText = (EditText) view.findViewById(R.id.et_route_input);
            editText.setOnTouchListener(new EditTouch(editText));
            final int finalI = i;
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes by the index captured when the row was built; the immediate rebuild
                    // renumbers the remaining rows.
                    YiQiYouExplain removed = YQYData.getInstance().getDetail().getExplainList().remove(finalI);
                    AddItem();
                    if (xinghcheng.contains(removed.getExplain())) {
                        xinghcheng.remove(removed.getExplain());
                    }
                }
            });
            if (!TextUtils.isEmpty(explain.getExplain())) {
                xinghcheng.add(explain.getExplain());
            }
            if (explain != null && !TextUtils.isEmpty(explain.getExplain())) {
                editText.setText(explain.getExplain());
            }

            ImageView ivPickImage = (ImageView) view.findViewById(R.id.iv_route_input);
            EditText edit = (EditText) view.findViewById(R.id.et_route_input);
            edit.setMovementMethod(ScrollingMovementMethod.getInstance());
            ivPickImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialogCamera = new DialogCamera();
                    Bundle bundle = new Bundle();
                    // Each row takes a single image; a new pick replaces the row's previous path.
                    bundle.putInt("count", 1);
                    bundle.putBoolean("type", false);
                    dialogCamera.setArguments(bundle);
                    dialogCamera.setCallBack(new DialogCamera.CallBack() {
                        @Override
                        public void callback(ArrayList<String> paths) {
                            if (!paths.isEmpty()) {
                                YQYData.getInstance().getDetail().getExplainList().get(finalI).setImggerUrl(paths.get(0));
                                AddItem();
                            }
                        }
                    });
                    dialogCamera.show(getSupportFragmentManager(), "PublishActivity");
                }
            });
            // During the first build, rows with no text are not added, so a fresh screen shows
            // only the add button until the user asks for a row.
            if (isFirst) {
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    llRouteItems.addView(view);
                } else {
                    LogUtils.d("测试", "编辑为空");
                }
            } else {
                llRouteItems.addView(view);
            }
        }
        // Requests a resize of the side line after every rebuild, since the rows' total height has
        // changed.
        hasToInit = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (iscache) {
            cacheHistory();
            LogUtils.d("测试", "缓存了");
        } else {
            LogUtils.d("测试", "没有缓存");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (thread != null) {
            if (thread.isAlive() && !thread.isInterrupted()) {
                thread.interrupt();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            iscache = false;
            LogUtils.d("测试", "dispatchKeyEvent   iscache" + iscache);
            CacheUtils.putString("yiqiyou_fabu_first", "");
            CacheUtils.putString("yiqiyou_fabu_third", "");
            CacheUtils.clearAll();
            clearAllData();
            finish();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (dialogCamera != null) {
            dialogCamera.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    YQYData.getInstance().getDetail().setStartPlace(data.getStringExtra("picked_city_name"));
                    break;
                case 1:
                    YQYData.getInstance().getDetail().setEndPlace(data.getStringExtra("picked_city_name"));
                    try {
                        // Looks up the city by the returned id (0 when the extra is missing) to
                        // fill the destination id and province fields that cacheHistory packs.
                        HLCity city = dbManager.findById(HLCity.class, data.getIntExtra("picked_city_id", 0));
                        YQYData.getInstance().getDetail().setEndPlaceId(city.getCityId());
                        YQYData.getInstance().getDetail().setEndProvinceId(city.getProvinceId());
                        YQYData.getInstance().getDetail().setEndProvinceName(city.getProvinceName());
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    startDate = data.getStringExtra("startDate");
                    endDate = data.getStringExtra("endDate");
                    YQYData.getInstance().getDetail().setPlayStartTime(startDate);
                    YQYData.getInstance().getDetail().setPlayEndTime(endDate);
                    YQYData.getInstance().getDetail().setUpStartTime("");
                    break;
                case 3:// 注册登录结束返回
                    // After login, restores the draft by rereading it from the cache.
                    initHistory(null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Paths not starting with "http" count as local files and need uploading. Once they are
     * uploaded, common posts go on to upload itinerary images, and line posts open TagActivity
     * directly.
     */
    private void upLoadPics() {
        PelvoBexLog.d(YQYData.getInstance().getImageList().toString());

        List<String> upLoadList = new ArrayList<>();
        for (String filePath : YQYData.getInstance().getImageList()) {
            if (!filePath.startsWith("http")) {
                upLoadList.add(filePath);
            }
        }
        if (upLoadList.isEmpty()) {
            if (YQYData.getInstance().getDetail().getDetailType().equals("common")) {
                upLoadPic();
            } else {
                dismissLoadingDialog();
                startActivity(new Intent(this, TagActivity.class));
                finish();
            }
        } else {
            showLoadingDialog();
            // Sends every local grid path in one request; the success callback swaps them for the
            // returned URLs.
            HttpManager.getInstance(this).uploadFile(true, "https://admin.upload.example:28919/pelvobex-file/rest/file/uploadForApp", "file", upLoadList, new OnGetDataListener() {
                @Override
                public void onSuccess(Object... result) {
                    if (result != null) {
                        if (result.length > 1) {
                            UpLoadPicsModelV2 model = (UpLoadPicsModelV2) result[1];
                            if (model != null) {
                                if (model.getData() != null) {
                                    if (model.getData().fileList != null) {
                                        if (!model.getData().fileList.isEmpty()) {
                                            PelvoBexLog.d("自拍图上传成功");
                                            PelvoBexLog.d(model.toString());

                                            YQYData.getInstance().getImageList().removeAll(upLoadList);

                                            for (String data : model.getData().fileList) {
                                                YQYData.getInstance().getImageList().add(data);
                                            }
                                            YQYData.getInstance().getDetail().getMyPhoto().clear();
                                            YQYData.getInstance().getDetail().getMyPhoto().addAll(YQYData.getInstance().getImageList());

                                            if (YQYData.getInstance().getDetail().getDetailType().equals("common")) {
                                                upLoadPic();
                                            } else {
                                                dismissLoadingDialog();
                                                startActivity(new Intent(PublishYiQiYouActivity.this, TagActivity.class));
                                                finish();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFail(int resultCode, String errorMessage) {
                    dismissLoadingDialog();
                    showToast(errorMessage);
                }
            }, new UpLoadPicsModelV2());
        }
    }

    /**
     * Shared by the upload callbacks in upLoadPic, so that only the last successful upload opens
     * TagActivity.
     */
    int finishTaskCount = 0;
    int upLoadCount = 0;

    /**
     * Issues one upload per itinerary row whose image is still local. The per-row check in next
     * guarantees every row has a non-empty image path before this runs.
     */
    public void upLoadPic() {
        showLoadingDialog();
        // 每次上传重新计数
        finishTaskCount = 0;
        upLoadCount = 0;
        for (int i = 0; i < YQYData.getInstance().getDetail().getExplainList().size(); i++) {

            // Rows already holding an http URL are skipped and not counted.
            if (!YQYData.getInstance().getDetail().getExplainList().get(i).getImggerUrl().startsWith("http")) {
                upLoadCount++;
                List<String> paths = new ArrayList<>();
                paths.add(YQYData.getInstance().getDetail().getExplainList().get(i).getImggerUrl());
                final int finalI = i;
                HttpManager.getInstance(this).uploadFile(true, "https://admin.upload.example:28919/pelvobex-file/rest/file/uploadForApp", "file", paths, new OnGetDataListener() {
                    @Override
                    public void onSuccess(Object... result) {
                        if (result != null) {
                            if (result.length > 1) {
                                UpLoadPicsModelV2 model = (UpLoadPicsModelV2) result[1];
                                if (model != null) {
                                    if (model.getData() != null) {
                                        if (model.getData().fileList != null) {
                                            if (!model.getData().fileList.isEmpty()) {
                                                finishTaskCount++;
                                                YQYData.getInstance().getDetail().getExplainList().get(finalI).setImggerUrl(model.getData().fileList.get(0));
                                                // Moves on only when every issued upload has
                                                // succeeded. With three rows, one already remote,
                                                // two uploads run, and the second success meets 2 ==
                                                // 2.
                                                if (finishTaskCount == upLoadCount) {
                                                    dismissLoadingDialog();
                                                    startActivity(new Intent(PublishYiQiYouActivity.this, TagActivity.class));
                                                    finish();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(int resultCode, String errorMessage) {
                        dismissLoadingDialog();
                        showToast(errorMessage);
                    }
                }, new UpLoadPicsModelV2());
            }
        }
        // With no local itinerary images, no upload is issued, so the screen moves on here.
        if (upLoadCount == 0) {
            dismissLoadingDialog();
            startActivity(new Intent(PublishYiQiYouActivity.this, TagActivity.class));
            finish();
        }
    }

    /**
     * Background poller that turns hasToInit requests into main-thread resize messages. It loops
     * until onDestroy interrupts it.
     */
    private class InitLineThread extends Thread {

        @Override
        public void run() {
            super.run();
            // Polls hasToInit. The 300 ms sleep before posting gives new rows a layout pass, so
            // their measured heights are current. Clearing the flag before the wait means a
            // request made during the wait triggers one more resize.
            while (!isInterrupted()) {
                if (hasToInit) {
                    try {
                        hasToInit = false;
                        Thread.sleep(300);
                        handler.sendEmptyMessage(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }

                }
            }
        }
    }

    /**
     * Lets a row's multi-line input scroll inside the scrolling parent. While the input can
     * scroll, the parent is told not to intercept the gesture, and this is released on ACTION_UP.
     * Returning false keeps the EditText's own touch handling.
     */
    class EditTouch implements View.OnTouchListener {

        private EditText mEditText;

        public EditTouch(EditText editText) {
            this.mEditText = editText;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (canVerticalScroll(mEditText)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            return false;
        }

        private boolean canVerticalScroll(EditText editText) {
            //滚动的距离
            int scrollY = editText.getScrollY();
            //控件内容的总高度
            int scrollRange = editText.getLayout().getHeight();
            //控件实际显示的高度
            int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
            //控件内容总高度与实际显示高度的差值
            int scrollDifference = scrollRange - scrollExtent;
            // Scrolling is possible when the content is taller than the view. For example, 600 px
            // of content in a 200 px view gives a difference of 400, and scrollY 0 yields true.
            // With 150 px of content the difference is -50, and scrollY 0 yields false.
            if (scrollDifference == 0) {
                return false;
            }
            return (scrollY > 0) || (scrollY < scrollDifference - 1);
        }
    }

    /**
     * Loads the post to edit and replaces the singleton detail with the server copy, then mirrors
     * its line fields into the route.
     */
    public void queryDetail(String id) {
        showLoadingDialog();
        lineBaseBiz.queryTogetherDetail(id, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                dismissLoadingDialog();
                QueryTogtherDetailModel model = (QueryTogtherDetailModel) obj[1];
                if (model != null) {
                    LogUtils.d("测试3", "model = " + model.getData());
                    YQYData.getInstance().setDetail(model.getData());
                    // A copy keeps the content but drops the detail id, dates and places, so
                    // publishing it creates a new post with fresh travel data.
                    if (iscopy) {
                        YQYData.getInstance().getDetail().setDetailId("");
                        YQYData.getInstance().getDetail().setPlayStartTime("");
                        YQYData.getInstance().getDetail().setPlayEndTime("");
                        YQYData.getInstance().getDetail().setStartPlace("");
                        YQYData.getInstance().getDetail().setEndPlace("");
                        tvPlayDate.setText("");
                    }
                    YQYData.getInstance().getRoute().setName(model.getData().getLineTitle());
                    YQYData.getInstance().getRoute().setStartCityName(model.getData().getLineStartCity());
                    YQYData.getInstance().getRoute().setBackCityName(model.getData().getLineBackCity());
                    YQYData.getInstance().getRoute().setStartDate(model.getData().getLineStartTime());
                    YQYData.getInstance().getRoute().setEndDate(model.getData().getLineEndTime());
                    YQYData.getInstance().getRoute().setAdultNum(model.getData().getLineAdultNum());
                    YQYData.getInstance().getRoute().setChildNum(model.getData().getLineChildNum());
                    activityYiqiyouPublishBinding.setDetail(YQYData.getInstance().getDetail());
                    activityYiqiyouPublishBinding.setRoute(YQYData.getInstance().getRoute());
                    // Server photos are appended to the grid list before initData rebuilds the
                    // grid.
                    YQYData.getInstance().getImageList().addAll(YQYData.getInstance().getDetail().getMyPhoto());
                    initData();
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                dismissLoadingDialog();
                showToast(message);
            }
        });
    }

    /**
     * Writes the bitmap as a PNG named imgName in the external storage root, only when that
     * storage is mounted. PNG is lossless, so the quality value 90 has no effect.
     */
    public void saveImg(String imgName, Bitmap bitmap) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//如果外部储存可用
            File file = new File(Environment.getExternalStorageDirectory(), imgName + ".png");//将要保存图片的路径
            try {
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {

                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Reads the PNG that saveImg wrote under the same name and shows it in imageView. It returns
     * null when storage is not mounted, when the file is missing, or when decoding throws, because
     * exceptions are ignored.
     */
    private Bitmap getDiskBitmap(ImageView imageView, String imgName) {
        Bitmap bitmap = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//如果外部储存可用
            try {
                File file = new File(Environment.getExternalStorageDirectory(), imgName + ".png");
                if (file.exists()) {
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());  //从sd中读取
                    imageView.setImageBitmap(bitmap);                             //显示在控件中
                }
            } catch (Exception e) {

            }

        }
        return bitmap;
    }

}
