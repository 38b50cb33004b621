/*
 * Shows one image and lets the user ask for it to be deleted. The image address comes from the
 * "image" extra and is loaded into the ImageView through xUtils with fixed, centered options. The
 * delete control opens a DialogDel. Only its del callback sets RESULT_OK with "result" = "del" and
 * finishes; back finishes with no result.
 */
package com.pelvobex.traveler.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler.widget.DialogDel;
import com.jalredex.chat.utils.Utils;

import org.xutils.x;

/**
 * 重新编辑image
 */
public class TravelerImageEdit extends Activity {

    private ImageView mImageView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.traveler_activity_image_edit);

        initView();
        // initIntent binds into mImageView, so initView must run first.
        initIntent();

    }

    private void initIntent() {
        String stringExtra = getIntent().getStringExtra("image");
        x.image().bind(mImageView, stringExtra, Utils.getXimageOptionFixCenter());

    }

    private void initView() {

        findViewById(R.id.traveler_imageedit_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.traveler_imageedit_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeSure();
            }
        });

        mImageView = (ImageView) findViewById(R.id.traveler_imageedit_iamge);

    }

    /**
     * Despite its name, this only opens the dialog; the result is set and the screen closed only
     * in the del callback.
     */
    private void makeSure() {

        DialogDel dialogDelImage = new DialogDel();
        dialogDelImage.setCallBack(new DialogDel.CallBack() {
            @Override
            public void del(DialogDel dialog) {
                // The dialog is dismissed before finishing, so it does not outlive the activity.
                dialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("result", "del");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // "delimage" is the tag the dialog fragment is added under in the fragment manager.
        dialogDelImage.show(getFragmentManager(), "delimage");

    }

}
