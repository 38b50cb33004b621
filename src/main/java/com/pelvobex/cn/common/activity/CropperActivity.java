/*
 * Screen that loads the image file named by the "path" extra, lets the user crop it in a
 * CropImageView, and on confirm overwrites that same file with the crop as a JPEG at quality 100.
 * The same path is then returned in the result intent with RESULT_OK. Cancel finishes without
 * setting a result. The decoded bitmap is kept in a field so onDestroy can recycle it.
 */
package com.pelvobex.cn.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.pelvobex.cn.common.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropperActivity extends Activity {
    private CropImageView cropImageView;
    private Bitmap mBitmapOld;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cropper);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field stays null if no path was given, the read failed, or decoding returned null.
        if (mBitmapOld != null) {
            mBitmapOld.recycle();
        }
    }

    private void initView() {

        final String path = getIntent().getStringExtra("path");

        // With no path the toast appears, but the activity stays open with its layout and neither
        // button is wired.
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(this,"请先选择图片", Toast.LENGTH_SHORT).show();
        } else {
            cropImageView = (CropImageView) findViewById(R.id.cropper_btn_CropImageView);

            try {

                File file = new File(path);
                if (file.exists() && file.length() > 100024) {

                }
                // Decodes the whole file at full size. A missing or unreadable file shows the
                // toast and closes the screen.
                FileInputStream in = new FileInputStream(file);
                mBitmapOld = BitmapFactory.decodeStream(in);
                in.close();
                cropImageView.setImageBitmap(mBitmapOld);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this,"请先选择图片", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            findViewById(R.id.cropper_btn_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            findViewById(R.id.cropper_btn_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bitmap pic = cropImageView.getCroppedImage();
                    try {
                        // The crop replaces the original file in place, so the caller reads the
                        // cropped image back from the path it passed in.
                        FileOutputStream out = new FileOutputStream(new File(path));
                        pic.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("path", path);
                        setResult(RESULT_OK, returnIntent);
                        // finish() only queues the close, so the recycle below still runs, after
                        // the bitmap has already been written out.
                        finish();
                        pic.recycle();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

}
