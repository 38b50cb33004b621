/*
 * Lets the user pick images from a list of file paths passed in the "data" extra, shown in reverse
 * order in a grid backed by ChildAdapter. The "count" extra, default 9, caps the selection. Send
 * returns the chosen paths under "path" with RESULT_OK, in the order they were picked. Back closes
 * without setting a result, and tapping a cell opens ZoomImageActivity at that position.
 */
package com.jalredex.chat.imagescan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.gesture.ZoomImageActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 显示图像(可选择)
 */
public class ShowImageActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private GridView mGridView;
    private ChildAdapter adapter;
    private ProgressDialog mProgressDialog;
    private ArrayList<String> mListPaht;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_image_show_image_activity);

        mListPaht = getIntent().getStringArrayListExtra("data");
        // Missing or empty input shows a toast and finishes before any view is bound.
        if (mListPaht == null || mListPaht.size() == 0) {
            Utils.toast(ShowImageActivity.this, "图片加载错误!");
            finish();
            return;
        }
        // Reversed in place before the adapter gets the same list, so adapter positions index the
        // reversed order: data [a, b, c] shows c, b, a.
        Collections.reverse(mListPaht);
        mGridView = (GridView) findViewById(R.id.child_grid);

        ImageView mBack = (ImageView) findViewById(R.id.chat_image_back);
        TextView mSend = (TextView) findViewById(R.id.chat_image_send);

        mBack.setOnClickListener(this);
        mSend.setOnClickListener(this);

        int count = getIntent().getIntExtra("count", 9);
        LogUtils.d("count:" + count);

        adapter = new ChildAdapter(ShowImageActivity.this, mListPaht, mGridView, count);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat_image_back) {
            finish();
        } else if (id == R.id.chat_image_send) {
            // Selecting position 0 and then 2 from the example above returns [c, a]; an empty
            // selection still returns RESULT_OK with an empty list.
            List<Integer> item = adapter.getSelectItems();
            ArrayList<String> selectImage = new ArrayList<>();
            for (int i = 0; i < item.size(); i++) {
                String path = mListPaht.get(item.get(i));
                selectImage.add(path);
                LogUtils.d("----------------------","selectPath: "+path );
            }

            Intent intent = new Intent();
            intent.putStringArrayListExtra("path", selectImage);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(ShowImageActivity.this,ZoomImageActivity.class);
        // Passes the reversed list, so the position matches the tapped cell.
        intent.putStringArrayListExtra("ImageList", mListPaht);
        intent.putExtra("position",position);
        startActivity(intent);
    }
}
