/*
 * Contract for presenters, with one start entry point.
 */
package com.pelvobex.basicpage;

public interface BasePresenter {

    void start();

}
