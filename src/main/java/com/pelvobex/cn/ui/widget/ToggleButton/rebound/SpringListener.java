package com.pelvobex.cn.ui.widget.ToggleButton.rebound;

import com.facebook.rebound.Spring;

/**
 * <p/>
 * Interface that receives callbacks when a {@link Spring} has updated based on a
 * tick of its {@link SpringSystem}. This interface has four methods: one for when the spring experiences
 * an update each frame of its animation, one for when the spring is activated
 * (when the a new animation even has began and it was previously at rest),
 * one for when the spring's animation comes to rest, and one for when the
 * spring's end state changes.
 */
public interface SpringListener {

    /**
     * A callback that notifies a SpringListener that the Spring has been updated.
     */
    void onSpringUpdate(Spring spring);

    /**
     * A callback that notifies a SpringListener that the Spring has rested.
     */
    void onSpringAtRest(Spring spring);

    /**
     * A callback that notifies a SpringListener that the Spring has been activated.
     */
    void onSpringActivate(Spring spring);

    /**
     * A callback that notifies a SpringListener that the Spring's end state has changed.
     */
    void onSpringEndStateChange(Spring spring);

}
