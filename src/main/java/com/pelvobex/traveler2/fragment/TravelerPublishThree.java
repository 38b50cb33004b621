/*
 * Edits the third step of a publish draft: content categories, destination, tags and travel
 * seasons. All state lives in the static TravelerPublishActivity.publishItem.publishVo.
 * classifySelectList and season point at the same list objects held in the draft, so toggles made
 * here or in the category adapter change the draft directly. Destination and tags are chosen in
 * separate activities started for a result, and onActivityResult merges what they return. Most
 * changes then ask the activity to revalidate its publish button and save the whole publishItem as
 * JSON under CACHE_PUBLISH_ITEM.
 */
package com.pelvobex.traveler2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.activity.TravelerPublishActivity;
import com.pelvobex.traveler2.activity.TravelerPublishTagsActivity;
import com.pelvobex.traveler2.activity.TravelerSelectDestination;
import com.pelvobex.traveler2.adapter.TravelerClassifySelectAdapter;
import com.pelvobex.traveler2.bean.DestinationInfo;
import com.pelvobex.traveler2.bean.TagVo;
import com.pelvobex.traveler2.widget.FlowLayout;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.percent.PercentLinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TravelerPublishThree extends Fragment {

    @BindView(R.id.rv_type)
    RecyclerView rvType;
    @BindView(R.id.tv_destination)
    TextView tvDestination;
    @BindView(R.id.fl_tags)
    FlowLayout flTags;
    @BindView(R.id.tv_spring)
    TextView tvSpring;
    @BindView(R.id.tv_summer)
    TextView tvSummer;
    @BindView(R.id.tv_autumn)
    TextView tvAutumn;
    @BindView(R.id.tv_winter)
    TextView tvWinter;
    @BindView(R.id.pll_season)
    PercentLinearLayout pllSeason;
    /**
     * Shown only while the draft's tag list is empty; refreshTags switches it.
     */
    @BindView(R.id.tv_tag_hint)
    View vTagHint;
    /**
     * Set in init from the hosting activity; the null checks below skip work when the fragment is
     * not attached.
     */
    TravelerPublishActivity mActivity;
    Unbinder unbinder;
    public TravelerClassifySelectAdapter classifySelectAdapter;
    /**
     * init replaces this with the draft's own classifys list, so the adapter's selections land in
     * the draft; this empty list stays only if init returns early.
     */
    public List<String> classifySelectList = new ArrayList<>();
    /**
     * Points at publishVo.season after init; it is null until init passes its guards.
     */
    public List<String> season;

    /**
     * Request codes that tell onActivityResult which launched activity is returning.
     */
    final int REQ_TAG = 33;
    final int REQ_DESTINATION = 34;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_img_text_publish_three, null);
        // Kept so onDestroyView can release the bound view references.
        unbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        // The cast needs the host to be a TravelerPublishActivity, or it throws
        // ClassCastException.
        mActivity = (TravelerPublishActivity) getActivity();
        // With no host or no draft it returns before the adapter is set, so the grid, destination,
        // seasons and tags stay unfilled.
        if (mActivity == null || TravelerPublishActivity.publishItem == null || TravelerPublishActivity.publishItem.publishVo == null) {
            return;
        }
        if (TravelerPublishActivity.publishItem.publishVo.classifys == null) {
            // Creating the list here gives the adapter and classifySelectList one non-null list
            // that is stored in the draft.
            TravelerPublishActivity.publishItem.publishVo.classifys = new ArrayList<>();
        }
        classifySelectList = TravelerPublishActivity.publishItem.publishVo.classifys;
        GridLayoutManager linearLayoutManager = new GridLayoutManager(mActivity, 3);

        rvType.setLayoutManager(linearLayoutManager);
        rvType.setHasFixedSize(true);
        classifySelectAdapter = new TravelerClassifySelectAdapter(mActivity, classifySelectList);
        // Each category toggle recomputes the season section, which may clear the seasons, then
        // revalidates and saves.
        classifySelectAdapter.setItemClickListener(new TravelerClassifySelectAdapter.ItemClickListener() {
            @Override
            public void onItemClicked() {
                setSeasonVisibility();
                if (mActivity != null) {
                    mActivity.publishButtonValidate();
                }
                Utils.saveObject(mActivity, GsonUtils.toJson(TravelerPublishActivity.publishItem), TravelerPublishActivity.CACHE_PUBLISH_ITEM);
            }
        });
        rvType.setAdapter(classifySelectAdapter);

        if (TravelerPublishActivity.publishItem.publishVo.season == null) {
            // season must be non-null before it is aliased below, because setSeasonVisibility and
            // seasonSelect call contains, clear and add on it.
            TravelerPublishActivity.publishItem.publishVo.season = new ArrayList<>();
        }
        if (TravelerPublishActivity.publishItem.publishVo.destinationInfo != null) {
            tvDestination.setText(TravelerPublishActivity.publishItem.publishVo.destinationInfo.destinationName);
        }
        season = TravelerPublishActivity.publishItem.publishVo.season;
        setSeasonVisibility();
        refreshTags();
    }

    /**
     * Rebuilds the flow layout each time: it removes every child, then inflates one item per
     * TagVo, so repeated calls never duplicate tags.
     */
    private void refreshTags() {
        if (mActivity != null) {
            if (TravelerPublishActivity.publishItem.publishVo == null) {
                return;
            }
            vTagHint.setVisibility(TravelerPublishActivity.publishItem.publishVo.tags.isEmpty() ? View.VISIBLE : View.GONE);
            flTags.removeAllViews();
            for (int i = 0; i < TravelerPublishActivity.publishItem.publishVo.tags.size(); i++) {
                View view = View.inflate(getContext(), R.layout.item_traveler2_tag_for_show, null);
                TextView tvTag = (TextView) view.findViewById(R.id.tv_tag);
                tvTag.setText(TravelerPublishActivity.publishItem.publishVo.tags.get(i).tagName);
                flTags.addView(view);
            }
        }
    }

    /**
     * The season picker is shown only when "tourism" is among the selected categories. Otherwise
     * the seasons are cleared, so the draft holds none while the picker is hidden. The draft is
     * saved in either case.
     */
    private void setSeasonVisibility() {
        if (classifySelectList.contains("tourism")) {
            pllSeason.setVisibility(View.VISIBLE);
            refreshSeasonState();
        } else {
            pllSeason.setVisibility(View.GONE);
            season.clear();
        }
        Utils.saveObject(mActivity, GsonUtils.toJson(TravelerPublishActivity.publishItem), TravelerPublishActivity.CACHE_PUBLISH_ITEM);
    }

    /**
     * Each season button is drawn violet, both text and background, when its name is in season,
     * and gray otherwise. For example, with season ["summer"] only tvSummer is violet.
     */
    private void refreshSeasonState() {
        int violet = Color.parseColor("#b87cfd");
        int gray = Color.parseColor("#666666");
        tvSpring.setTextColor(season.contains("spring") ? violet : gray);
        tvSpring.setBackgroundResource(season.contains("spring") ? R.drawable.violet_shape_5dp_corners : R.drawable.gray_share_5dp_corner_solid);
        tvSummer.setTextColor(season.contains("summer") ? violet : gray);
        tvSummer.setBackgroundResource(season.contains("summer") ? R.drawable.violet_shape_5dp_corners : R.drawable.gray_share_5dp_corner_solid);
        tvAutumn.setTextColor(season.contains("autumn") ? violet : gray);
        tvAutumn.setBackgroundResource(season.contains("autumn") ? R.drawable.violet_shape_5dp_corners : R.drawable.gray_share_5dp_corner_solid);
        tvWinter.setTextColor(season.contains("winter") ? violet : gray);
        tvWinter.setBackgroundResource(season.contains("winter") ? R.drawable.violet_shape_5dp_corners : R.drawable.gray_share_5dp_corner_solid);
    }

    /**
     * Toggles membership. Starting from ["spring"], tapping spring gives [] and tapping winter
     * then gives ["winter"]. Adding only when the name is absent keeps the list free of
     * duplicates.
     */
    private void seasonSelect(String seasonType) {
        if (season.contains(seasonType)) {
            season.remove(seasonType);
        } else {
            season.add(seasonType);
        }
        refreshSeasonState();
        if (mActivity != null) {
            mActivity.publishButtonValidate();
        }
        Utils.saveObject(mActivity, GsonUtils.toJson(TravelerPublishActivity.publishItem), TravelerPublishActivity.CACHE_PUBLISH_ITEM);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, so no code may touch them until onCreateView
        // binds again.
        unbinder.unbind();
    }

    @OnClick(R.id.prl_destination)
    public void onPrlDestinationClicked() {
        Intent intent = new Intent(getContext(), TravelerSelectDestination.class);
        // The chosen destination comes back in onActivityResult under REQ_DESTINATION.
        startActivityForResult(intent, REQ_DESTINATION);
    }

    @OnClick(R.id.pll_tags)
    public void onTagsClicked() {
        if (mActivity == null || TravelerPublishActivity.publishItem.publishVo == null) {
            return;
        }
        Intent intent = new Intent(getContext(), TravelerPublishTagsActivity.class);
        // The current tags are sent as "list" so the tag screen opens with the existing selection.
        intent.putExtra("list", (Serializable) TravelerPublishActivity.publishItem.publishVo.tags);
        startActivityForResult(intent, REQ_TAG);
    }

    @OnClick(R.id.tv_spring)
    public void onTvSpringClicked() {
        seasonSelect("spring");
    }

    @OnClick(R.id.tv_summer)
    public void onTvSummerClicked() {
        seasonSelect("summer");
    }

    @OnClick(R.id.tv_autumn)
    public void onTvAutumnClicked() {
        seasonSelect("autumn");
    }

    @OnClick(R.id.tv_winter)
    public void onTvWinterClicked() {
        seasonSelect("winter");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. The save at the end runs for any OK result that does not
        // return early, whatever its request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_TAG && data != null) {
                ArrayList<TagVo> list = (ArrayList<TagVo>) data.getSerializableExtra("list");
                // A missing or empty returned list leaves the current tags as they are and returns
                // before the save.
                if (list == null || list.isEmpty() || mActivity == null || TravelerPublishActivity.publishItem.publishVo == null || TravelerPublishActivity.publishItem.publishVo.tags == null) {
                    return;
                }
                // clear plus addAll keeps the same list object in publishVo instead of swapping in
                // the returned one.
                TravelerPublishActivity.publishItem.publishVo.tags.clear();
                TravelerPublishActivity.publishItem.publishVo.tags.addAll(list);
                refreshTags();
                mActivity.publishButtonValidate();
            } else if (requestCode == REQ_DESTINATION && data != null) {
                DestinationInfo destinationInfo = (DestinationInfo) data.getSerializableExtra("destination");
                if (destinationInfo != null) {
                    // When destinationLevel is 8 and a code exists, the destination's code and
                    // name are copied into sightCode and sightName.
                    if (destinationInfo.destinationLevel == 8 && destinationInfo.destinationCode != null) {
                        destinationInfo.sightCode = destinationInfo.destinationCode;
                        destinationInfo.sightName = destinationInfo.destinationName;
                    }
                    LogUtils.d("testlog", GsonUtils.toJson(destinationInfo));
                    TravelerPublishActivity.publishItem.publishVo.destinationInfo = destinationInfo;
                    tvDestination.setText(TravelerPublishActivity.publishItem.publishVo.destinationInfo.destinationName);
                    mActivity.publishButtonValidate();
                }
            }
            Utils.saveObject(mActivity, GsonUtils.toJson(TravelerPublishActivity.publishItem), TravelerPublishActivity.CACHE_PUBLISH_ITEM);
        }
    }

}
