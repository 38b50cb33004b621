/*
 * Lets the user search destinations by keyword and build a list of sights to return to the caller.
 * Sights passed in under sightList start the list and are shown as removable chips in flAdded.
 * Each non-empty edit of the search box runs querySight, whose reply replaces the chip panel with
 * a result list. Tapping a result, or tv_add after a key found nothing, appends to addedSightList
 * and switches back to the chips. Keys that returned no match are kept in noMatchKey so longer
 * keys containing them skip the request, and finishing returns addedSightList under the same
 * sightList key.
 */
package com.pelvobex.traveler2.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.adapter.TravelerSightAdapter;
import com.pelvobex.traveler2.bean.DestinationInfo;
import com.pelvobex.traveler2.bean.DestinationListItem;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.pelvobex.traveler2.widget.FlowLayout;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

public class TravelerRelateSightActivity extends BaseActivity {

	@BindView(R.id.et_search_key)
	EditText etSearchKey;
	@BindView(R.id.iv_search_clear)
	ImageView ivClear;
	@BindView(R.id.pll_no_match)
	PercentLinearLayout pllNoMatch;
	@BindView(R.id.tv_hint)
	TextView tvHint;
    @BindView(R.id.fl_added)
    FlowLayout flAdded;
    @BindView(R.id.pll_added)
    View pllAdded;
    @BindView(R.id.lv_sight)
    ListView lvSight;
    @BindView(R.id.prl_sight)
    PercentRelativeLayout prlSight;

    TravelerSightAdapter sightAdapter;
    /**
     * Sights chosen so far; an ArrayList so it can go into the result intent as a Serializable
     * extra.
     */
    ArrayList<DestinationInfo> addedSightList = new ArrayList<DestinationInfo>();
    /**
     * Results for the latest key; the adapter reads this list, so it is cleared and refilled in
     * place.
     */
    List<DestinationInfo> querySightList = new ArrayList<DestinationInfo>();
    /**
     * Keys whose request returned an empty list.
     */
    Set<String> noMatchKey = new HashSet<String>();
    /**
     * Last key checked or sent; late replies are compared to it, and tv_add uses it as the new
     * sight's name.
     */
    String mKey;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traveler_relate_sight);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		ButterKnife.bind(this);
        // Views are bound before getIntentData, which builds the chips from them.
        initEvents();
        initViews();
		getIntentData();
        etSearchKey.requestFocus();
	}

    private void getIntentData() {
        List<DestinationInfo> list = (List<DestinationInfo>) getIntent().getSerializableExtra("sightList");
        if(list != null && !list.isEmpty()){
            addedSightList.addAll(list);
        }
        showAddedSight();
    }

    private void initEvents() {
        InputFilter[] filters = {Utils.getEmojiFilter(getActivity())};
        etSearchKey.setFilters(filters);

        etSearchKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty edit starts a search; clearing the box hides the no-match panel
                // but leaves the result list as it is.
                if(!TextUtils.isEmpty(s.toString())){
                    ivClear.setVisibility(View.VISIBLE);
                    querySight();
                } else {
                    ivClear.setVisibility(View.INVISIBLE);
                    pllNoMatch.setVisibility(View.GONE);
                }
            }
        });

    }

    private void initViews() {
        sightAdapter = new TravelerSightAdapter(getContext(), querySightList, false);
        lvSight.setAdapter(sightAdapter);
        lvSight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips a tap whose position is past the current results.
                if(querySightList.size() > position) {
                    addedSightList.add(querySightList.get(position));
                    showAddedSight();
                }
            }
        });
    }

    private void querySight() {
        final String text = etSearchKey.getText().toString();
        if(TextUtils.isEmpty(text)){
            return;
        }

        mKey = text;
        // a key containing one that already returned no match cannot match either
        boolean canSearch = true;
        // If noMatchKey holds "ab", typing "abc" finds that "abc" contains "ab" and shows the
        // no-result hint without sending a request.
        for(String str : noMatchKey) {
            if(text.contains(str)) {
                canSearch = false;
                break;
            }
        }
        if(!canSearch) {
            querySightList.clear();
            sightAdapter.notifyDataSetChanged();
            showNoResult();
            return;
        }

        ToNetTraveler2.getInstance().queryDestination(getContext(), 1, 8, mKey, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                LogUtils.d("请求结果:", response.get());
                List<DestinationInfo> list = jsonToList(response.get());
                // Null means jsonToList already showed a toast, so the current panels stay as they
                // are.
                // A response for a key other than the latest one is ignored.
                if(list != null && text.equals(mKey)) {
                    // A reply for the current key always switches from the chips to the result
                    // panel, even when it is empty.
                    prlSight.setVisibility(View.VISIBLE);
                    pllAdded.setVisibility(View.GONE);
                    querySightList.clear();
                    if (list.isEmpty()) {
                        noMatchKey.add(text);
                        showNoResult();
                    } else {
                        pllNoMatch.setVisibility(View.GONE);
                        querySightList.addAll(list);
                    }
                    sightAdapter.notifyDataSetChanged();
                    if(!querySightList.isEmpty()){
                        lvSight.setSelection(0);
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // Failures are only logged; the panels keep their previous state.
                LogUtils.d("请求错误:", exception.toString());
            }
        });

    }

    /**
     * Rebuilds every chip from addedSightList each time it runs, so after an add or remove each
     * chip's index matches its list position.
     */
    private void showAddedSight() {
        pllAdded.setVisibility(View.VISIBLE);
        prlSight.setVisibility(View.GONE);
        if(!addedSightList.isEmpty()){
            pllAdded.setVisibility(View.VISIBLE);
            flAdded.removeAllViews();
            for(int i = 0; i < addedSightList.size(); i ++){
                DestinationInfo item = addedSightList.get(i);
                // Only level 8 entries with a name get a chip; other entries stay in the list and
                // are returned, but are not shown.
                if(item.destinationLevel == 8 && !TextUtils.isEmpty(item.destinationName)){
                    View view = View.inflate(getContext(), R.layout.item_sight_with_remove_button, null);
                    ((TextView)view.findViewById(R.id.tv_sight)).setText(item.destinationName);
                    // position is the index at build time; the remove handler rebuilds all chips,
                    // so the remaining chips get fresh indices.
                    final int position = i;
                    view.findViewById(R.id.iv_remove).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(addedSightList.size() > position) {
                                addedSightList.remove(position);
                                showAddedSight();
                            }
                        }
                    });
                    flAdded.addView(view);
                }
            }
        } else {
            pllAdded.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_sight_search, R.id.tv_finish, R.id.iv_search_clear, R.id.tv_add})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        // The search icon does nothing here; searching runs from the text watcher.
        if (viewId == R.id.iv_sight_search) {
            return;
        }
        if (viewId == R.id.tv_finish) {
            Intent intent = new Intent();
            if(addedSightList != null){
                intent.putExtra("sightList", addedSightList);
            }
            setResult(RESULT_OK, intent);
            finish();
        } else if (viewId == R.id.iv_search_clear) {
            etSearchKey.setText("");
        } else if (viewId == R.id.tv_add) {
            DestinationInfo newSight = new DestinationInfo();
            newSight.destinationLevel = 8;
            // mKey holds the last searched text, so the new sight is named after the key that
            // found no match.
            newSight.destinationName = mKey;
            newSight.sightName = mKey;
            addedSightList.add(newSight);
            showAddedSight();
        }
    }

    /**
     * Returns null after a toast when parsing fails or data or destinations are missing; an empty
     * list means the server found nothing.
     */
    private List<DestinationInfo> jsonToList(String json) {
        List<DestinationInfo> result = null;
        DestinationListItem item = GsonUtils.fromJson(json, DestinationListItem.class);
        if (item != null) {
            if (item.data == null || item.data.destinations == null) {
                showToast(TextUtils.isEmpty(item.retmsg) ? "" : item.retmsg);
            } else {
                result = item.data.destinations;
            }
        } else {
            showToast("网络异常，请稍后再试");
        }
        return result;
    }

    private void showNoResult(){
        pllNoMatch.setVisibility(View.VISIBLE);
        // The quoted key is passed with the full title and a parsed color to
        // Utils.setTextColorInText.
        String sub = "“" + mKey + "”";
        String title = "您可以手动将  "+sub+"  直接创建为关联地，请点击下方按钮";
        tvHint.setText(Utils.setTextColorInText(title, sub, Color.parseColor("#b87cfd")));
    }
}
