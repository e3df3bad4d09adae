/*
 * Supplies the ButterKnife binder for IabActivity; bind returns an IabActivityBinder built from
 * the target, finder and source.
 */
package com.games.art.pic.color.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class IabActivity_ViewBinder implements ViewBinder<IabActivity> {
  @Override
  public Unbinder bind(Finder finder, IabActivity target, Object source) {
    return new IabActivityBinder<>(target, finder, source);
  }
}
