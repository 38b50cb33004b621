/*
 * Displays a grid of image strings passed as the "image" array extra and opens ZoomImageActivity
 * at the tapped position. initView creates mImageList and binds it to the adapter before
 * initIntent fills it. If the extra is missing, the activity finishes instead of showing the grid.
 */
package com.pelvobex.airticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.airticket.R;
import com.pelvobex.airticket.adapter.TesseraImageAdapter;
import com.jalredex.chat.widget.gesture.ZoomImageActivity;

import java.util.ArrayList;

public class TesseraImageActivity extends Activity {

	private TesseraImageAdapter mAdapter;
	private ArrayList<String> mImageList;
	private TextView mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tessera_activity_image);
		initView();
		initIntent();
	}

	private void initIntent() {
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		// A null or empty title extra sets an empty title rather than keeping the layout text.
		mTitle.setText(TextUtils.isEmpty(title) ? "" : title);
		String[] mImages = intent.getStringArrayExtra("image");
		// Without the array extra the activity finishes at once; an empty array instead stays open
		// with an empty grid.
		if (mImages == null) {
			this.finish();
		} else {
			for (int i = 0; i < mImages.length; i++) {
				mImageList.add(mImages[i]);
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.tessera_image_title);

		ImageView mBack = (ImageView) findViewById(R.id.tessera_image_back);
		GridView mGridView = (GridView) findViewById(R.id.tessera_image_gridview);
		mImageList = new ArrayList<String>();
		mAdapter = new TesseraImageAdapter(this, mImageList);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(TesseraImageActivity.this,
						ZoomImageActivity.class);
				// The whole list goes along with the tapped index, so the zoom screen starts on
				// the tapped image; grid positions line up with mImageList because the adapter was
				// built on that same list.
				intent.putStringArrayListExtra("ImageList", mImageList);
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void seeAllImageViewPager(int position) {
		ArrayList<String> strings = new ArrayList<String>();
		
		Intent intent = new Intent(this, ZoomImageActivity.class);
		intent.putStringArrayListExtra("ImageList", strings);
		startActivity(intent);

	}

}
