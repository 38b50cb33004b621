/*
 * Contract for views that receive a presenter of type T.
 */
package com.pelvobex.basicpage;

public interface BaseView<T> {

    void setPresenter(T presenter);

}
