/*
 * Shows a list of explanation rows built from a JSON payload passed in the launching Intent.
 * onCreate calls initView first, which creates the list, its adapter and the title view, and only
 * then initIntent, which reads the "title" and "json" extras and parses the JSON into one of two
 * bean types chosen by exact title match. For each non-empty field it appends one
 * TesseraExplainInfo row holding an icon, a heading and the content. The adapter shares mDataList
 * by reference, so the appended rows appear after the single notifyDataSetChanged at the end of
 * initIntent, and the back button finishes the activity.
 */
package com.pelvobex.airticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.airticket.R;
import com.pelvobex.airticket.adapter.TesseraExplainAdapter;
import com.pelvobex.airticket.bean.tessera.SceneryExplainInfo;
import com.pelvobex.airticket.bean.tessera.TesseraExplainInfo;
import com.pelvobex.airticket.bean.tessera.TicketExplainInfo;
import com.pelvobex.airticket.bean.tessera.VoTicketType;
import com.pelvobex.airticket.bean.tessera.VoUserNotes;
import com.jalredex.chat.utils.GsonUtils;

import java.util.ArrayList;

public class TesseraExplainActivity extends Activity implements View.OnClickListener {

	/**
	 * Built around mDataList in initView; both must exist before initIntent appends rows, which is
	 * why onCreate calls initView first.
	 */
	private TesseraExplainAdapter mAdapter;
	private ArrayList<TesseraExplainInfo> mDataList;
	private TextView mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tessera_activity_explain);
		initView();
		initIntent();
	}

	private void initIntent() {
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		String json = intent.getStringExtra("json");
		// With no JSON the method returns before even setting the title, so the screen keeps the
		// layout's title and an empty list.
		if (TextUtils.isEmpty(json)) {
			return;
		}
		// An empty or null title leaves the title view unchanged and also matches neither branch
		// below, so no rows are added.
		if (!TextUtils.isEmpty(title)) {
			mTitle.setText(title);
		}
		// The title decides the JSON shape: this branch parses into SceneryExplainInfo. A title
		// matching neither literal adds no rows but still reaches notifyDataSetChanged.
		if (TextUtils.equals(title, "预定须知")) {
			SceneryExplainInfo sceneryExplainInfo = GsonUtils.fromJson(json,
					SceneryExplainInfo.class);
			VoUserNotes data = sceneryExplainInfo.data;
			// Each block below adds a row only when its field is non-empty, so rows keep this
			// fixed order with blanks skipped; for example, data with only reminder and
			// sceneryTrafficGuide set yields exactly two rows.
			if (!TextUtils.isEmpty(data.businessHours)) {
				TesseraExplainInfo tesseraExplainInfo = new TesseraExplainInfo();
				tesseraExplainInfo.icoId = R.mipmap.tessera_explain_time;
				tesseraExplainInfo.title = "开放时间";
				tesseraExplainInfo.content = data.businessHours;
				mDataList.add(tesseraExplainInfo);
			}

			if (!TextUtils.isEmpty(data.getTicketAddress)) {
				TesseraExplainInfo tesseraExplainInfo = new TesseraExplainInfo();
				tesseraExplainInfo.icoId = R.mipmap.tessera_explain_address;
				tesseraExplainInfo.title = "取票地点";
				tesseraExplainInfo.content = data.getTicketAddress;
				mDataList.add(tesseraExplainInfo);
			}
			if (!TextUtils.isEmpty(data.ruYuanVoucher)) {
				TesseraExplainInfo tesseraExplainInfo = new TesseraExplainInfo();
				tesseraExplainInfo.icoId = R.mipmap.tessera_explain_ticket;
				tesseraExplainInfo.title = "入园凭证";
				tesseraExplainInfo.content = data.ruYuanVoucher;
				mDataList.add(tesseraExplainInfo);

			}
			if (!TextUtils.isEmpty(data.favouredPolicy)) {
				TesseraExplainInfo tesseraExplainInfo = new TesseraExplainInfo();
				tesseraExplainInfo.icoId = R.mipmap.tessera_explain_favor;
				tesseraExplainInfo.title = "特惠政策";
				tesseraExplainInfo.content = data.favouredPolicy;
				mDataList.add(tesseraExplainInfo);

			}
			if (!TextUtils.isEmpty(data.reminder)) {
				TesseraExplainInfo tesseraExplainInfo = new TesseraExplainInfo();
				tesseraExplainInfo.icoId = R.mipmap.tessera_explain_notify;
				tesseraExplainInfo.title = "温馨提示";
				tesseraExplainInfo.content = data.reminder;
				mDataList.add(tesseraExplainInfo);

			}
			if (!TextUtils.isEmpty(data.sceneryTrafficGuide)) {
				TesseraExplainInfo tesseraExplainInfo = new TesseraExplainInfo();
				tesseraExplainInfo.icoId = R.mipmap.tessera_explain_bus;
				tesseraExplainInfo.title = "交通方式";
				tesseraExplainInfo.content = data.sceneryTrafficGuide;
				mDataList.add(tesseraExplainInfo);
			}
		} else if (TextUtils.equals(title, "票型说明")
				|| TextUtils.equals(title, "购票须知")) {
			// Both ticket titles share VoTicketType parsing and the same rows; they differ only in
			// the heading already set above.
			TicketExplainInfo ticketExplainInfo = GsonUtils.fromJson(json,
					TicketExplainInfo.class);
			VoTicketType data = ticketExplainInfo.data;
			if (!TextUtils.isEmpty(data.businessHours)) {
				TesseraExplainInfo tesseraExplainInfo = new TesseraExplainInfo();
				tesseraExplainInfo.icoId = R.mipmap.tessera_explain_time;
				tesseraExplainInfo.title = "预定时间";
				tesseraExplainInfo.content = data.businessHours;
				mDataList.add(tesseraExplainInfo);
			}

			if (!TextUtils.isEmpty(data.getTicketAddress)) {
				TesseraExplainInfo tesseraExplainInfo = new TesseraExplainInfo();
				tesseraExplainInfo.icoId = R.mipmap.tessera_explain_address;
				tesseraExplainInfo.title = "取票地址";
				tesseraExplainInfo.content = data.getTicketAddress;
				mDataList.add(tesseraExplainInfo);
			}
			// This row is keyed on bookExplain1 alone; bookExplain2 and bookExplain3 ride along in
			// content2 and content3 and are dropped whenever bookExplain1 is empty, even if they
			// hold text.
			if (!TextUtils.isEmpty(data.bookExplain1)) {
				TesseraExplainInfo tesseraExplainInfo = new TesseraExplainInfo();
				tesseraExplainInfo.icoId = R.mipmap.tessera_explain_ticket;
				tesseraExplainInfo.title = "预定说明";
				tesseraExplainInfo.content = data.bookExplain1;
				tesseraExplainInfo.content2 = data.bookExplain2;
				tesseraExplainInfo.content3 = data.bookExplain3;
				mDataList.add(tesseraExplainInfo);
			}
			if (!TextUtils.isEmpty(data.containingProject)) {
				TesseraExplainInfo tesseraExplainInfo = new TesseraExplainInfo();
				tesseraExplainInfo.icoId = R.mipmap.tessera_explain_favor;
				tesseraExplainInfo.title = "包含项目";
				tesseraExplainInfo.content = data.containingProject;
				mDataList.add(tesseraExplainInfo);
			}
			if (!TextUtils.isEmpty(data.refundExplain)) {
				TesseraExplainInfo tesseraExplainInfo = new TesseraExplainInfo();
				// Reuses the icon of the included-items row, so the two rows differ only in
				// heading and content.
				tesseraExplainInfo.icoId = R.mipmap.tessera_explain_favor;
				tesseraExplainInfo.title = "退订说明";
				tesseraExplainInfo.content = data.refundExplain;
				mDataList.add(tesseraExplainInfo);
			}
		}
		// One notification after all appends; without it the ListView keeps showing the empty list
		// it was bound to in initView.
		mAdapter.notifyDataSetChanged();
	}

	private void initView() {
		ListView mListView = (ListView) findViewById(R.id.tessera_explain_listview);
		mDataList = new ArrayList<TesseraExplainInfo>();
		mAdapter = new TesseraExplainAdapter(this, mDataList);
		mListView.setAdapter(mAdapter);
		ImageView mBack = (ImageView) findViewById(R.id.tessera_explain_back);
		mTitle = (TextView) findViewById(R.id.tessera_explain_title);
		mBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tessera_explain_back) {
			finish();
		}
	}

}
