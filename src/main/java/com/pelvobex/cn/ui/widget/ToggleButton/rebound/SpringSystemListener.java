/*
 * Callback interface with two hooks, each taking the BaseSpringSystem and named for before and
 * after an integration step.
 */
package com.pelvobex.cn.ui.widget.ToggleButton.rebound;

import com.facebook.rebound.BaseSpringSystem;

public interface SpringSystemListener {
  void onBeforeIntegrate(BaseSpringSystem mSpringSystem);
  void onAfterIntegrate(BaseSpringSystem mSpringSystem);
}
