/*
 * Common base type for the app's fragments; it adds no behaviour.
 */
package com.pelvobex.aiyou.fragment;

import android.support.v4.app.Fragment;

public class AiyouBaseFragment extends Fragment {
}
