/*
 * Presenter for LoginContract whose start method does nothing.
 */
package com.pelvobex.basicpage.login;

public class LoginPresenter implements LoginContract.Presenter {



    @Override
    public void start() {
    }
}
