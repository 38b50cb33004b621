/*
 * Drives the home RecyclerView as a stack of sections, each one a vertical LinearLayout whose
 * children are rebuilt from scratch on every bind. addData sets the section order. Each refresh
 * method replaces one section's data and calls notifyDataSetChanged, so sections can be filled in
 * any order as their loads finish. A section without data binds to an empty padded block instead
 * of being removed. Row taps lead to detail screens, router targets or an EventBus event, and the
 * weekend header's change link calls back through onTop1ChangeClickListener.
 */
package com.pelvobex.cn.ui.fragment.newcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.airticket.activity.TesseraDetailActivity;
import com.pelvobex.airticket.bean.tessera.VoSceneryList;
import com.pelvobex.cn.entitys.BusOpenHotelDetail;
import com.pelvobex.cn.model.BaseDataModel;
import com.pelvobex.cn.model.BaseModel.HotRecommend;
import com.pelvobex.cn.model.BaseModel.HotalRecommend;
import com.pelvobex.cn.model.BaseModel.LineRecommend;
import com.pelvobex.cn.model.entity.base.AD;
import com.pelvobex.cn.ui.fragment.newcode.bean.BeanDetail;
import com.pelvobex.cn.ui.fragment.newcode.bean.Top1Bean;
import com.pelvobex.cn.ui.fragment.newcode.bean.Top4Bean;
import com.pelvobex.cn.ui.fragment.newcode.bean.Top5Bean;
import com.pelvobex.cn.ui.fragment.newcode.bean.Top7Bean;
import com.pelvobex.cn.utils.RouterUtils;
import com.pelvobex.tribe.weekend.bean.WeekendList;
import com.pelvobex.tribe.weekend.ui.activity.WeekendDetailActivity;
import com.pelvobex.zhutiyou.ui.activity.ThemeInfoActivity;
import com.jalredex.chat.activity.MainToShareActivity;
import com.jalredex.chat.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;

/**
 * 首页列表：广告、格调周末、特惠门票、特惠酒店、当季推荐、定制线路，各占一节
 */
public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.SectionHolder> {

    /**
     * Invoked when the weekend header's change label is tapped; the adapter itself reloads
     * nothing.
     */
    public interface onTop1ChangeClickListener {
        void Top1ChangerClick();//周末游换一批
    }

    /**
     * View types double as section ids, and getItemViewType returns the stored value directly, so
     * each section type has its own recycled holder pool.
     */
    static final int TYPE_AD = 0;
    static final int TYPE_WEEKEND = 1;
    static final int TYPE_MENPIAO = 2;
    static final int TYPE_JIUDIAN = 3;
    static final int TYPE_RECOMMEND = 4;
    static final int TYPE_LUXIAN = 5;

    private Activity activity;
    private onTop1ChangeClickListener listener;
    /**
     * Ordered section ids, empty until addData runs, so nothing is listed before then even if
     * refresh methods have already stored data.
     */
    private List<Integer> sections = new ArrayList<>();

    private List<AD> adList = new ArrayList<>();
    /**
     * Each bean holds one section's list, except top4Bean, which carries both the ticket list and
     * the hotel list.
     */
    private Top1Bean top1Bean = new Top1Bean();
    private Top4Bean top4Bean = new Top4Bean();
    private Top5Bean top5Bean = new Top5Bean();
    private Top7Bean top7Bean = new Top7Bean();

    public DetailAdapter(Activity activity, onTop1ChangeClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void addData(BeanDetail beanDetail) {
        // Clearing first means repeated calls keep exactly six sections in the same order.
        sections.clear();
        sections.add(TYPE_AD);
        sections.add(TYPE_WEEKEND);
        sections.add(TYPE_MENPIAO);
        sections.add(TYPE_JIUDIAN);
        sections.add(TYPE_RECOMMEND);
        sections.add(TYPE_LUXIAN);
        notifyDataSetChanged();
    }

    public void refreshAD() {
        adList.clear();
        // Reads the shared ad list from BaseDataModel rather than from a parameter, so the model
        // must be updated before this runs.
        adList.addAll(BaseDataModel.getInstance().getAdList());
        notifyDataSetChanged();
    }

    public void refreshWeekend(List<WeekendList.WeekendListVo> list) {
        top1Bean.clearData();
        top1Bean.addAll(list);
        notifyDataSetChanged();
    }

    public void refreshMenpiao(List<VoSceneryList> list) {
        top4Bean.clearDataRoom();
        top4Bean.addAllDataRoom(list);
        notifyDataSetChanged();
    }

    public void refreshJiudian(List<HotalRecommend> list) {
        // Unlike the other refresh methods, this hands the hotel list to a setter instead of
        // clearing and appending.
        top4Bean.setListHotle(list);
        notifyDataSetChanged();
    }

    public void refreshRecommend(List<HotRecommend> list) {
        top5Bean.clearData();
        top5Bean.addAllData(list);
        notifyDataSetChanged();
    }

    public void refreshLuxian(List<LineRecommend> list) {
        top7Bean.clearData();
        top7Bean.addAllData(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Position equals the section index because each section is a single item.
        return sections.get(position);
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public SectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder is the same empty vertical container whatever the view type; content is
        // added in onBindViewHolder.
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setPadding(dp(12), dp(8), dp(12), dp(8));
        return new SectionHolder(layout);
    }

    @Override
    public void onBindViewHolder(SectionHolder holder, int position) {
        LinearLayout layout = holder.layout;
        // Needed because a recycled holder still holds the rows of its last bind; without this,
        // rows would pile up on each rebind.
        layout.removeAllViews();
        switch (getItemViewType(position)) {
            case TYPE_AD:
                bindAD(layout);
                break;
            case TYPE_WEEKEND:
                bindWeekend(layout);
                break;
            case TYPE_MENPIAO:
                bindMenpiao(layout);
                break;
            case TYPE_JIUDIAN:
                bindJiudian(layout);
                break;
            case TYPE_RECOMMEND:
                bindRecommend(layout);
                break;
            case TYPE_LUXIAN:
                bindLuxian(layout);
                break;
        }
    }

    private void bindAD(LinearLayout layout) {
        // With no ads the section stays empty; the scroller and its row are recreated on each
        // bind.
        if (adList.isEmpty()) {
            return;
        }
        HorizontalScrollView scrollView = new HorizontalScrollView(activity);
        LinearLayout row = new LinearLayout(activity);
        for (final AD ad : adList) {
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(Color.LTGRAY);
            // Each banner is 300 by 140 dp with an 8 dp gap, so on a 360 dp wide screen with 12 dp
            // padding about one banner shows and the rest scroll sideways.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(300), dp(140));
            params.rightMargin = dp(8);
            row.addView(imageView, params);
            // An empty URL keeps the light grey background without calling the loader; other URLs
            // are trimmed before loading.
            if (!TextUtils.isEmpty(ad.getPicUrl())) {
                x.image().bind(imageView, ad.getPicUrl().trim());
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterUtils.getInstance().jumpRouter(activity, ad.getTargetUrl(), ad.getExtra());
                }
            });
        }
        scrollView.addView(row);
        layout.addView(scrollView);
    }

    private void bindWeekend(LinearLayout layout) {
        List<WeekendList.WeekendListVo> list = top1Bean.getList();
        if (list == null || list.isEmpty()) {
            return;
        }
        // addTitle returns the header row, so the change label can be appended to the right of the
        // weighted title.
        LinearLayout title = addTitle(layout, "格调周末");
        TextView change = text("换一批", 14, Color.rgb(0xFF, 0x80, 0x00));
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.Top1ChangerClick();
                }
            }
        });
        title.addView(change);
        for (final WeekendList.WeekendListVo vo : list) {
            // An isFree value of 1 shows the free label; any other value shows the formatted
            // minPrice with a yuan sign before it and 起 after it.
            String price = vo.isFree == 1 ? "免费" : "¥" + Utils.doubleFormat(vo.minPrice) + "起";
            // A null imageUrl makes addRow leave out the thumbnail for weekend rows.
            addRow(layout, vo.title, vo.cityName, price, null).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WeekendDetailActivity.startActivity(activity, vo.activityId);
                }
            });
        }
    }

    private void bindMenpiao(LinearLayout layout) {
        List<VoSceneryList> list = top4Bean.getListRoom();
        if (list == null || list.isEmpty()) {
            return;
        }
        addTitle(layout, "特惠门票");
        for (final VoSceneryList vo : list) {
            // Ticket rows pass the image URL, so a thumbnail slot appears even when that URL is
            // empty.
            addRow(layout, vo.sceneryName, vo.sceneryCityName, "¥" + Utils.doubleFormat(vo.minPrice) + "起", vo.imageUrl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, TesseraDetailActivity.class);
                    intent.putExtra("id", vo.sceneryID);
                    activity.startActivity(intent);
                }
            });
        }
    }

    private void bindJiudian(LinearLayout layout) {
        List<HotalRecommend> list = top4Bean.getListHotle();
        if (list == null || list.isEmpty()) {
            return;
        }
        addTitle(layout, "特惠酒店");
        for (final HotalRecommend vo : list) {
            addRow(layout, vo.getProductName(), vo.getProductTypeName(), "¥" + vo.getMinPrice() + "起", vo.getHeadPic()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event carries today as check-in and tomorrow as check-out, both in
                    // yyyy-MM-dd form; on the last day of a month, Calendar.add carries the next
                    // day into the following month.
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    String startDate = format.format(calendar.getTime());
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    String leaveDate = format.format(calendar.getTime());
                    // The adapter does not open a screen itself; it only posts this event to
                    // subscribers.
                    EventBus.getDefault().post(new BusOpenHotelDetail(vo.getHotelID(), startDate, leaveDate));
                }
            });
        }
    }

    private void bindRecommend(LinearLayout layout) {
        List<HotRecommend> list = top5Bean.getList();
        if (list == null || list.isEmpty()) {
            return;
        }
        addTitle(layout, "当季热门推荐");
        for (final HotRecommend vo : list) {
            // An empty minPrice shows no price text at all instead of a bare yuan sign.
            addRow(layout, vo.getProductName(), vo.getProductTypeName(), TextUtils.isEmpty(vo.getMinPrice()) ? "" : "¥" + vo.getMinPrice() + "起", vo.getHeadPic()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A router target takes priority when present; otherwise the item opens as a
                    // theme page by product id.
                    if (!TextUtils.isEmpty(vo.getTargetUrl())) {
                        RouterUtils.getInstance().jumpRouter(activity, vo.getTargetUrl(), vo.getExtra());
                    } else {
                        ThemeInfoActivity.startActivity(activity, vo.getProductId());
                    }
                }
            });
        }
    }

    private void bindLuxian(LinearLayout layout) {
        List<LineRecommend> list = top7Bean.getList();
        if (list == null || list.isEmpty()) {
            return;
        }
        addTitle(layout, "策划中的定制线路");
        for (final LineRecommend vo : list) {
            // Route rows show the nickname as the subtitle and the product type name in the price
            // slot.
            addRow(layout, vo.getProductName(), vo.getNickName(), vo.getProductTypeName(), vo.getHeadPic()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, MainToShareActivity.class);
                    intent.putExtra("id", vo.getLineId());
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Builds a header row in which the title takes the remaining width, and returns the row so
     * callers can add views at its right end.
     */
    private LinearLayout addTitle(LinearLayout layout, String title) {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView textView = text(title, 18, Color.BLACK);
        row.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.setPadding(0, dp(8), 0, dp(4));
        layout.addView(row);
        return row;
    }

    /**
     * Builds one tappable item row and returns it for click wiring. The row holds an optional 64
     * by 48 dp thumbnail, a weighted text column with the name and an optional subtitle, and the
     * price at the right end. A null imageUrl leaves out the thumbnail, while an empty one keeps
     * the grey placeholder without loading anything.
     */
    private View addRow(LinearLayout layout, String name, String sub, String price, String imageUrl) {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(0, dp(6), 0, dp(6));
        if (imageUrl != null) {
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(Color.LTGRAY);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(64), dp(48));
            params.rightMargin = dp(8);
            row.addView(imageView, params);
            if (!TextUtils.isEmpty(imageUrl)) {
                x.image().bind(imageView, imageUrl);
            }
        }
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.addView(text(name, 15, Color.BLACK));
        // An empty subtitle is skipped, so the name alone is centred vertically in the row.
        if (!TextUtils.isEmpty(sub)) {
            texts.addView(text(sub, 12, Color.GRAY));
        }
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(text(price, 14, Color.rgb(0xFF, 0x55, 0x00)));
        layout.addView(row);
        return row;
    }

    private TextView text(String text, int sp, int color) {
        TextView textView = new TextView(activity);
        textView.setText(text == null ? "" : text);
        // The size uses setTextSize's default unit, scaled pixels.
        textView.setTextSize(sp);
        textView.setTextColor(color);
        return textView;
    }

    private int dp(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 12 dp at density 1.5 gives
        // 18.0, so 18, and 8 dp at 1.33 gives 10.64 plus 0.5, so 11.
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static class SectionHolder extends RecyclerView.ViewHolder {
        /**
         * The container that each bind clears and refills.
         */
        LinearLayout layout;

        SectionHolder(LinearLayout layout) {
            super(layout);
            this.layout = layout;
        }
    }
}
