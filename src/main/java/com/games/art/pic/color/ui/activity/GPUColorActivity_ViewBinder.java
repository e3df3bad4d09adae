/*
 * Implements ButterKnife's ViewBinder for GPUColorActivity by returning a new
 * GPUColorActivityBinder built from target, finder and source.
 */
package com.games.art.pic.color.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GPUColorActivity_ViewBinder implements ViewBinder<GPUColorActivity> {
  @Override
  public Unbinder bind(Finder finder, GPUColorActivity target, Object source) {
    return new GPUColorActivityBinder<>(target, finder, source);
  }
}
