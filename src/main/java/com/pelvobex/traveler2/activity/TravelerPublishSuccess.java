/*
 * Shows the screen after a traveler post is published and lets the user open the post's detail
 * page or share it. The post's id, image, title, type and introduction come from the launching
 * intent. Each share button posts a JSON share payload on the default EventBus, and the sharing
 * itself is done by whichever subscriber receives that event.
 */
package com.pelvobex.traveler2.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.entitys.ShareWH;
import com.pelvobex.traveler.R;
import com.jalredex.chat.bean.EventBusInvert;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;

import org.greenrobot.eventbus.EventBus;

public class TravelerPublishSuccess extends BaseActivity {

	/**
	 * Post id from the intent. It stays 0 when the extra is missing, and toDetail treats that as
	 * bad data.
	 */
	int superId;
	String imgUrl;
	String title;
	String type;
	String introduce;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traveler_publish_success);
		ButterKnife.bind(this);
		getIntentData();
	}

	private void getIntentData() {
		superId = getIntent().getIntExtra("superId", 0);
		imgUrl = getIntent().getStringExtra("imgUrl");
		title = getIntent().getStringExtra("title");
		type = getIntent().getStringExtra("type");
		introduce = getIntent().getStringExtra("introduce");
	}

	/**
	 * The close button also goes through toDetail, so leaving this screen opens the new post's
	 * detail page.
	 */
	@OnClick({R.id.tv_to_detail, R.id.pll_wx, R.id.pll_wx_pyq, R.id.pll_qq, R.id.pll_yyx,
			R.id.pll_io_friend, R.id.pll_qq_zone, R.id.prl_close})
	public void onViewClicked(View view) {
		int i = view.getId();
		if (i == R.id.tv_to_detail) {
			toDetail();
		} else if (i == R.id.pll_wx) {
			share("wechat");

		} else if (i == R.id.pll_wx_pyq) {
			share("friendCricle");

		} else if (i == R.id.pll_qq) {
			share("qqFriend");

		} else if (i == R.id.pll_yyx) {
			share("show");

		} else if (i == R.id.pll_io_friend) {
			share("io");

		} else if (i == R.id.pll_qq_zone) {
			share("qqZone");

		} else if (i == R.id.prl_close) {
			toDetail();

		}
	}

	/**
	 * The payload's text fields are filled from the same title, introduction and page URL, so only
	 * type differs between buttons. The id is also set on the event itself.
	 */
	private void share(String type) {
		String url = "https://admin.travelapp.example:18811/app_web/webApp/view/travelerSay/sharePage.html?superId=" + superId;
		ShareWH shareWH = new ShareWH();
		shareWH.title = title;
		shareWH.titleUrl = url;
		shareWH.text = introduce;
		shareWH.url = url;
		shareWH.comment = introduce;
		shareWH.site = title;
		shareWH.siteUrl = url;
		shareWH.imageUrl = imgUrl;

		shareWH.type = type;

		EventBusInvert eventBusInvert = new EventBusInvert();
		eventBusInvert.traveler2IdNoDialog = superId;
		eventBusInvert.json = GsonUtils.getGson().toJson(shareWH);
		EventBus.getDefault().post(eventBusInvert);
	}

	private void toDetail() {
		// Ids of 0 or below get a toast and the screen stays open. finish runs only after the
		// detail page has been started.
		if (superId > 0) {
			AiyouUtils.openTravelerDetail(getContext(), "" + superId);
			finish();
		} else {
			showToast("数据异常");
		}
	}
}
