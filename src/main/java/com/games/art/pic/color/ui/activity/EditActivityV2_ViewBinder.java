/*
 * Implements ButterKnife's ViewBinder for EditActivityV2 by returning a new EditActivityV2Binder
 * built from target, finder and source.
 */
package com.games.art.pic.color.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditActivityV2_ViewBinder implements ViewBinder<EditActivityV2> {
  @Override
  public Unbinder bind(Finder finder, EditActivityV2 target, Object source) {
    return new EditActivityV2Binder<>(target, finder, source);
  }
}
