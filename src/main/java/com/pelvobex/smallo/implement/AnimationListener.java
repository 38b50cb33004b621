/*
 * Callback pair for the start and end of an animation, each keyed by a requestCode chosen by the
 * caller.
 */
package com.pelvobex.smallo.implement;

public interface AnimationListener {
    /**start默认动画开始，end默认动画结束*/
    void start(int requestCode);
    void end(int requestCode);
}
