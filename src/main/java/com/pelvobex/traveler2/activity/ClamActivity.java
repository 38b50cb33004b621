/*
 * Inflates the clam detail layout and binds its header, user, and text views to fields. Nothing in
 * this class fills them with data or gives them listeners.
 */
package com.pelvobex.traveler2.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.widget.CircleImageView;

public class ClamActivity extends Activity {

    private CircleImageView mIvHead;
    private ImageView mIvImg;
    private ImageView mIvSex;
    private TextView mTvName;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvJoinCount;
    private TextView mTvClamSlogansDetail;
    private TextView mTvClamIntroductionDetail;
    private TextView mTvClamPurposeDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clam);
        // initView must run after setContentView, because findViewById can only find views in the
        // layout once it has been inflated.
        initView();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvImg = (ImageView) findViewById(R.id.iv_img);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        // The head view is cast to CircleImageView, so the layout must declare that widget type
        // for this id.
        mIvHead = (CircleImageView) findViewById(R.id.iv_head);
        mIvSex = (ImageView) findViewById(R.id.iv_sex);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvJoinCount = (TextView) findViewById(R.id.tv_join_count);
        mTvClamSlogansDetail = (TextView) findViewById(R.id.tv_clam_slogans_detail);
        mTvClamIntroductionDetail = (TextView) findViewById(R.id.tv_clam_introduction_detail);
        mTvClamPurposeDetail = (TextView) findViewById(R.id.tv_clam_purpose_detail);
    }
}
