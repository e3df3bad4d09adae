/*
 * ButterKnife entry point for WelcomeActivity: bind casts the untyped target and returns a new
 * WelcomeActivityBinder built from it, the finder and the source. A target of another type fails
 * the cast.
 */
package com.games.art.pic.color.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WelcomeActivity_ViewBinder implements ViewBinder {
  @Override public Unbinder bind(Finder finder, Object target, Object source) {
    return createWelcomeUnbinder(finder, (WelcomeActivity) target, source);
  }

  public Unbinder createWelcomeUnbinder(Finder finder,WelcomeActivity target, Object object) {
    return new WelcomeActivityBinder<WelcomeActivity>(target, finder, object);
  }
}
