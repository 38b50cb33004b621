/*
 * Lets the user pick up to three tags for a post, either from a grid loaded from the server or by
 * typing new ones, and returns the picks to the caller. The shared selectedTags list drives both
 * views: the grid highlights entries whose name is in it, and the flow layout shows one removable
 * chip per entry. Each add or remove is followed by an adapter notify and refreshFlowLayout so the
 * two views stay in step. Tags passed in under the "list" extra start out selected, and the finish
 * button returns the list under the same key.
 */
package com.pelvobex.traveler2.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.bean.TagVo;
import com.pelvobex.traveler2.bean.Traveler2TagItem;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.pelvobex.traveler2.widget.DialogConfirm;
import com.pelvobex.traveler2.widget.FlowLayout;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.DialogCamera;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONException;

public class TravelerPublishTagsActivity extends BaseActivity {
	@BindView(R.id.tv_finish)
	TextView tvFinish;
	@BindView(R.id.rv_list)
	RecyclerView rvList;
	@BindView(R.id.et_tag)
	EditText etTag;
	@BindView(R.id.tv_hint)
	TextView tvHint;
	@BindView(R.id.fl_tags)
	FlowLayout flTags;
	@BindView(R.id.tv_add_tag)
	View tv_add_tag;

	/**
	 * Grid taps and typed additions match tags by tagName through isSelect, so a typed tag and a
	 * server tag with the same name count as one.
	 */
	ArrayList<TagVo> selectedTags = new ArrayList<>();

	TagAdapter mAdapter;
	ArrayList<TagVo> tagList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traveler_publish_tags);
		ButterKnife.bind(this);
		getIntentData();
		init();
	}

	private void getIntentData() {
		// A missing or empty extra leaves the selection empty, which shows the hint and greys out
		// the finish button.
		ArrayList<TagVo> list = (ArrayList<TagVo>) getIntent().getSerializableExtra("list");
		if(list != null && !list.isEmpty()) {
			selectedTags.addAll(list);
		}
	}

	private void init() {
		etTag.setFilters(new InputFilter[]{Utils.getEmojiFilter(DialogCamera.mActivity)});
		etTag.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The add button turns violet only while there is text. The click handler still
				// rejects empty input on its own.
				if(TextUtils.isEmpty(s.toString())) {
					tv_add_tag.setBackgroundResource(R.drawable.gray_share_2dp_corner_solid);
				} else {
					tv_add_tag.setBackgroundResource(R.drawable.violet_shape_2dp_corners_solid);
				}
			}
		});

		// A zero change duration stops the cross-fade when a single cell is re-bound after a tap.
		rvList.getItemAnimator().setChangeDuration(0L);
		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
		rvList.setLayoutManager(layoutManager);
		mAdapter = new TagAdapter();
		rvList.setAdapter(mAdapter);

		refreshFlowLayout();

		showLoadingDialog();
		// Loads the grid once. On success the tags are appended to tagList; a reply with null data
		// or list leaves the grid empty with no message.
		ToNetTraveler2.getInstance().queryTags(getContext(), 1, new HttpListener<String>() {
			@Override
			public void onSucceed(int what, Response<String> response) throws JSONException {
				dismissLoadingDialog();
				LogUtils.d("请求结果:", response.get());

				Traveler2TagItem item = GsonUtils.fromJson(response.get(), Traveler2TagItem.class);
				if(item != null && item.data != null && item.data.list != null) {
					tagList.addAll(item.data.list);
					mAdapter.notifyDataSetChanged();
				}

			}

			@Override
			public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
				dismissLoadingDialog();
				LogUtils.d("请求错误:", exception.toString());
			}
		});
	}

	class TagAdapter extends RecyclerView.Adapter<TagAdapter.ViewHolder> {

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = View.inflate(getContext(), R.layout.item_traveler2_tag, null);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {
			final TagVo item = tagList.get(position);
			holder.tv_tag.setText(item.tagName);

			// Selection is worked out from selectedTags on every bind, so a cell's look follows
			// the list rather than keeping its own state.
			boolean isSelected = isSelect(item.tagName) >= 0;
			holder.tv_tag.setBackgroundResource(isSelected ? R.drawable.violet_shape_2dp_corners : R.drawable.gray_share_2dp_corner_solid);
			holder.tv_tag.setTextColor(isSelected ? Color.parseColor("#B78CFD") : Color.parseColor("#666666"));
			holder.tv_tag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping a selected tag removes it. Tapping an unselected one adds it only
					// while fewer than three are selected; otherwise validateSize shows its dialog
					// and nothing is added.
					int tag = isSelect(item.tagName);
					if(tag >= 0) {
						selectedTags.remove(tag);
					} else {
						if(validateSize()) {
							selectedTags.add(item);
						}
					}
					notifyItemChanged(position);
					refreshFlowLayout();
				}
			});
		}

		@Override
		public int getItemCount() {
			return tagList == null ? 0 : tagList.size();
		}

		class ViewHolder extends RecyclerView.ViewHolder {
			TextView tv_tag;

			public ViewHolder(View itemView) {
				super(itemView);
				tv_tag = (TextView) itemView.findViewById(R.id.tv_tag);
			}
		}
	}

	/**
	 * Rebuilds every chip from scratch, so it must run after any change to selectedTags. With
	 * three tags it inflates three chip views.
	 */
	private void refreshFlowLayout() {
		tvHint.setVisibility(selectedTags.isEmpty() ? View.VISIBLE : View.GONE);
		tvFinish.setBackgroundResource(selectedTags.isEmpty() ? R.drawable.gray_share_2dp_corner_solid
				: R.drawable.violet_shape_2dp_corners_gradient_solid);
		flTags.removeAllViews();
		for (int i = 0; i < selectedTags.size(); i++) {
			View view = View.inflate(getContext(), R.layout.item_traveler2_tag_selected, null);
			final TagVo item = selectedTags.get(i);
			TextView tvTag = (TextView) view.findViewById(R.id.tv_tag);
			tvTag.setText(item.tagName);
			view.findViewById(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes by object, which works because the chip captured the same instance
					// that is held in the list.
					selectedTags.remove(item);
					tvHint.setVisibility(selectedTags.isEmpty() ? View.VISIBLE : View.GONE);
					mAdapter.notifyDataSetChanged();
					refreshFlowLayout();
				}
			});
			flTags.addView(view);
		}
	}

	@OnClick(R.id.iv_back)
	public void onIvBackClicked() {
		finish();
	}

	@OnClick(R.id.tv_finish)
	public void onTvFinishClicked() {
		if(selectedTags.isEmpty()) {
			DialogConfirm dialogConfirm = new DialogConfirm(getContext(), "提示", "请至少选择一个标签", "知道了", 1);
			dialogConfirm.show();
		} else {
			setResult(RESULT_OK, new Intent().putExtra("list", selectedTags));
			finish();
		}
	}

	@OnClick(R.id.tv_add_tag)
	public void onTvAddTagClicked() {
		String s = etTag.getText().toString();
		if(TextUtils.isEmpty(s)) {
			return;
		}

		// Length counts Java chars, so a seven-char entry such as "abcdefg" is rejected with a
		// dialog.
		if(s.length() > 6) {
			DialogConfirm dialogConfirm = new DialogConfirm(getContext(), "提示", "亲，每个标签最多只能填6个字哦！", "知道了", 1);
			dialogConfirm.show();
			return;
		}

		if(validateSize()) {

		} else {
			return;
		}
		if(isSelect(s) >= 0) {
			showToast("您已添加过该标签！");
			return;
		}

		// Typed tags are created with id "0". The new entry then joins the selection and the input
		// is cleared.
		TagVo tagVo = new TagVo("0", s);

		selectedTags.add(tagVo);
		mAdapter.notifyDataSetChanged();
		refreshFlowLayout();
		etTag.setText("");
	}

	/**
	 * Guard shared by both add paths. At three or more tags it shows a dialog and returns false,
	 * so a fourth tag is never added.
	 */
	private boolean validateSize() {
		if(selectedTags.size() >= 3) {
			DialogConfirm dialogConfirm = new DialogConfirm(getContext(), "提示", "亲，你已添加3个标签了，请删除次要的标签后再添加吧！", "知道了", 1);
			dialogConfirm.show();
			return false;
		}
		return true;
	}

	/**
	 * Returns the index of the first selected tag whose name equals key, or -1. TextUtils.equals
	 * treats two nulls as equal.
	 */
	private int isSelect(String key) {
		int index = -1;
		for (int i = 0; i < selectedTags.size(); i++) {
			TagVo item = selectedTags.get(i);
			if(TextUtils.equals(item.tagName, key)) {
				index = i;
				break;
			}
		}
		return index;
	}
}
