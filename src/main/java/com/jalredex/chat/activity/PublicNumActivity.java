/*
 * Shows the profile of one public service account found by an exact RongIM search for "iotour",
 * and opens a chat with it. onCreate binds the views before it starts the search, because the
 * search callback writes into those views. The callback fills in the icon, name and introduction.
 * It also enables the send button and stores the portrait URI that the send click later passes on
 * to ChatPublicActivity.
 */
package com.jalredex.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.PublicServiceProfileList;

import java.util.ArrayList;

import org.xutils.x;

public class PublicNumActivity extends Activity {
    private ImageView mIco;
    private TextView mName;
    private TextView mSend;
    private TextView mExplain;
    /**
     * Portrait URI of the found account. It stays null until the search succeeds, so a send tap
     * before then passes a null "ico" extra.
     */
    private String mIcoPath;
    private String mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_num);
        initView();
        addpublicNumber();


    }

    private void initView() {
        mIco = ((ImageView) findViewById(R.id.public_num_ico));
        mName = ((TextView) findViewById(R.id.public_num_name));
        mSend = ((TextView) findViewById(R.id.public_num_send));
        mExplain = ((TextView) findViewById(R.id.public_num_explain));
        // Opens the public-service chat with the fixed receiver and type "iotour" and the display
        // name, plus whatever icon path the search has stored by then.
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PublicNumActivity.this, ChatPublicActivity.class);
                intent.putExtra("receiver", "iotour");
                intent.putExtra("type", "iotour");
                intent.putExtra("name", "IO小秘书");
                intent.putExtra("ico", mIcoPath);
                startActivity(intent);
            }
        });

        findViewById(R.id.public_num_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 查询公众号IO小秘书并显示
     */
    public void addpublicNumber() {
        RongIMClient rongIMClient = RongIMClient.getInstance();
        rongIMClient.searchPublicService(RongIMClient.SearchType.EXACT, "iotour", new RongIMClient.ResultCallback<PublicServiceProfileList>() {
            @Override
            public void onSuccess(PublicServiceProfileList publicServiceProfileList) {
                // Only the first match is used; a null or empty list leaves the views as the
                // layout defined them and the send button unchanged.
                ArrayList<PublicServiceProfile> publicServiceData = publicServiceProfileList.getPublicServiceData();
                if (publicServiceData != null && publicServiceData.size() > 0) {
                    PublicServiceProfile publicServiceProfile = publicServiceData.get(0);
                    LogUtils.d("PublicServiceProfileList:" + publicServiceProfile.getTargetId() + "   isFollow:" + publicServiceProfile.isFollow() + "  portraitUri:" + publicServiceProfile.getPortraitUri().toString());
                    // xUtils loads the portrait into the icon view using the project's circular
                    // image options.
                    x.image().bind(mIco, publicServiceProfile.getPortraitUri().toString(), Utils.getXimageOptionCircular());
                    mName.setText(publicServiceProfile.getName());
                    mExplain.setText(publicServiceProfile.getIntroduction());
                    mUserId = publicServiceProfile.getTargetId();
                    // The button is enabled only here, so starting a chat depends on a successful
                    // search with at least one result.
                    mSend.setEnabled(true);
                    mSend.setBackgroundResource(R.drawable.shape_new_friend_btn_green);
                    mIcoPath = publicServiceProfile.getPortraitUri().toString();

                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Failures are only logged; the user sees no message.
                LogUtils.d("PublicServiceProfileList:Error:" + errorCode.getMessage());
            }
        });

    }
}
