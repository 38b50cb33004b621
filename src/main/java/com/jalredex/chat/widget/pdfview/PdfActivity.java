package com.jalredex.chat.widget.pdfview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import java.io.File;
import java.io.IOException;

/**
 * Shows the local PDF named by the "path" extra, its pages one under another at screen width. A
 * missing or unreadable file closes the screen with a toast.
 */
public class PdfActivity extends Activity {

    private PdfRenderer mRenderer;
    private ParcelFileDescriptor mDescriptor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scrollView = new ScrollView(this);
        LinearLayout pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        pages.setBackgroundColor(Color.LTGRAY);
        scrollView.addView(pages);
        setContentView(scrollView);

        String path = getIntent().getStringExtra("path");
        if (path == null || !new File(path).exists()) {
            Utils.toast(this, "文件不存在");
            finish();
            return;
        }
        try {
            mDescriptor = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
            mRenderer = new PdfRenderer(mDescriptor);
            int width = Utils.getScreenWidth(this);
            for (int i = 0; i < mRenderer.getPageCount(); i++) {
                PdfRenderer.Page page = mRenderer.openPage(i);
                Bitmap bitmap;
                try {
                    int height = (int) ((long) width * page.getHeight() / page.getWidth());
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                } finally {
                    page.close();
                }
                ImageView imageView = new ImageView(this);
                imageView.setImageBitmap(bitmap);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = Utils.dp2px(this, 4);
                imageView.setAdjustViewBounds(true);
                pages.addView(imageView, params);
            }
        } catch (IOException | RuntimeException | OutOfMemoryError e) {
            LogUtils.e("PdfActivity:" + e.getMessage());
            Utils.toast(this, "文件打开失败");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mRenderer != null) {
                mRenderer.close();
            }
            if (mDescriptor != null) {
                mDescriptor.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
