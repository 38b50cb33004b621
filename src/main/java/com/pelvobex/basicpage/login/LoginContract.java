/*
 * Pairs a view with its presenter; neither interface adds anything to its base.
 */
package com.pelvobex.basicpage.login;

import com.pelvobex.basicpage.BasePresenter;
import com.pelvobex.basicpage.BaseView;

public interface LoginContract {
    interface View extends BaseView<Presenter> {

    }
    interface Presenter extends BasePresenter {

    }
}
