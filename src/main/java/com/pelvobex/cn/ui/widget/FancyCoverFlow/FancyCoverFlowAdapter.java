/*
 * Sends BaseAdapter's getView to getCoverFlowItem, so subclasses build each FancyCoverFlow item
 * there.
 */
package com.pelvobex.cn.ui.widget.FancyCoverFlow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * FancyCoverFlow 的适配器：子类用 getCoverFlowItem 给出每一项
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Because getView is final, subclasses cannot bypass this; the recycled view arrives as
        // reusableView.
        return getCoverFlowItem(position, convertView, parent);
    }

    public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);
}
