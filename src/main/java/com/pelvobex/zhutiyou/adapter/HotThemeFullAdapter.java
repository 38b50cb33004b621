/*
 * Adds nothing to ThemeListAdapter; rows, data and click handling all come from the parent through
 * this constructor.
 */
package com.pelvobex.zhutiyou.adapter;

import android.content.Context;

import com.pelvobex.zhutiyou.entity.ZhuTiVo;

import java.util.List;

/**
 * 热门主题的完整列表：一行一个主题（同 ThemeListAdapter），点击打开 ThemeInfoActivity
 */
public class HotThemeFullAdapter extends ThemeListAdapter {

    public HotThemeFullAdapter(Context context, List<ZhuTiVo> data) {
        super(context, data);
    }
}
