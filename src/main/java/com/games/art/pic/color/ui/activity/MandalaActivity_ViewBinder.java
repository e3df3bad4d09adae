/*
 * Gives ButterKnife a binder for MandalaActivity: bind wraps target, finder and source in a new
 * MandalaActivityBinder and returns it.
 */
package com.games.art.pic.color.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MandalaActivity_ViewBinder implements ViewBinder<MandalaActivity> {
  @Override
  public Unbinder bind(Finder finder, MandalaActivity target, Object source) {
    return new MandalaActivityBinder<>(target, finder, source);
  }
}
