/*
 * Looks up the four TextViews of a rule row by id and stores them on a RaceRuleAdapter.ViewHolder.
 * unbind nulls them again and throws if it is called twice.
 */
package com.jalredex.race.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalredex.chat.R;

public class RaceRuleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RaceRuleAdapter.ViewHolder target;

  @UiThread
  public RaceRuleAdapter$ViewHolder_ViewBinding(RaceRuleAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws when an id is missing or is not a TextView, naming the quoted field in the error.
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.race_rule_title, "field 'vTitle'", TextView.class);
    target.vContent = Utils.findRequiredViewAsType(source, R.id.race_rule_content, "field 'vContent'", TextView.class);
    target.vSeemore = Utils.findRequiredViewAsType(source, R.id.race_rule_seemore, "field 'vSeemore'", TextView.class);
    target.vTime = Utils.findRequiredViewAsType(source, R.id.race_rule_time, "field 'vTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RaceRuleAdapter.ViewHolder target = this.target;
    // Clearing target before the fields lets the holder's views be released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTitle = null;
    target.vContent = null;
    target.vSeemore = null;
    target.vTime = null;
  }
}
