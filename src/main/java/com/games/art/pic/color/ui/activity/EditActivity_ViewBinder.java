/*
 * Implements ButterKnife's ViewBinder for EditActivity by returning a new EditActivityBinder built
 * from target, finder and source.
 */
package com.games.art.pic.color.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditActivity_ViewBinder implements ViewBinder<EditActivity> {
  @Override
  public Unbinder bind(Finder finder, EditActivity target, Object source) {
    return new EditActivityBinder<>(target, finder, source);
  }
}
