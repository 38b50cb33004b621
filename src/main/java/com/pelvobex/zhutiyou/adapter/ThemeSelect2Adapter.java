/*
 * Reuses the ThemeListAdapter row as it is and only removes its own click handling.
 */
package com.pelvobex.zhutiyou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelvobex.zhutiyou.entity.ZhuTiVo;

import java.util.List;

/**
 * 选择主题的列表：行的样子同 ThemeListAdapter，点行交给列表的 OnItemClickListener（不打开详情）
 */
public class ThemeSelect2Adapter extends ThemeListAdapter {

    public ThemeSelect2Adapter(Context context, List<ZhuTiVo> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View row = super.getView(position, view, parent);
        // With no listener and no clickability on the row, the tap reaches the ListView, so its
        // OnItemClickListener runs instead.
        row.setOnClickListener(null);
        row.setClickable(false);
        return row;
    }
}
