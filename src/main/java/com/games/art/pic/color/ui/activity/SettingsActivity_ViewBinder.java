/*
 * ButterKnife entry point for SettingsActivity: bind casts the untyped target and returns, as the
 * Unbinder, a SettingsActivityBinder built from it, the finder and the source. A target of another
 * type fails the cast.
 */
package com.games.art.pic.color.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingsActivity_ViewBinder implements ViewBinder {
  @Override public Unbinder bind(Finder finder, Object target, Object source) {
    return createSettingsUnbinder(finder, (SettingsActivity) target, source);
  }

  public Unbinder createSettingsUnbinder(Finder finder,SettingsActivity target, Object object) {
    return new SettingsActivityBinder<SettingsActivity>(target, finder, object);
  }
}
