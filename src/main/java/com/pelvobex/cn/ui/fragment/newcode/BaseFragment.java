/*
 * Base for pager fragments that load data lazily. A subclass supplies a layout id, wires its views
 * in initView and loads in fetchData. fetchData runs at most once per instance, and only when the
 * view exists and the page is visible. onActivityCreated and setUserVisibleHint both run the same
 * check, because either event may arrive second.
 */
package com.pelvobex.cn.ui.fragment.newcode;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载 Fragment：布局建好且对用户可见时，只取一次数据
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    private boolean isViewCreated;
    private boolean isDataFetched;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        prepareFetchData();
    }

    private void prepareFetchData() {
        // If setUserVisibleHint(true) comes before the view exists, nothing happens, and the later
        // onActivityCreated fetches instead; the flag is set before fetchData so a reentrant call
        // cannot fetch twice.
        if (isViewCreated && getUserVisibleHint() && !isDataFetched) {
            isDataFetched = true;
            fetchData();
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    public abstract void fetchData();
}
