package com.pelvobex.tribe.weekend.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Lazy-loading fragment for the pages of a ViewPager: onFragmentFirstVisible runs once, when the
 * view exists and the page is first shown to the user.
 */
public class BaseFragment extends Fragment {
    private boolean isViewCreated;
    private boolean isFirstVisibleDone;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        checkFirstVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkFirstVisible();
    }

    private void checkFirstVisible() {
        if (isViewCreated && getUserVisibleHint() && !isFirstVisibleDone) {
            isFirstVisibleDone = true;
            onFragmentFirstVisible();
        }
    }

    protected void onFragmentFirstVisible() {
    }
}
