/*
 * Lets ButterKnife bind a ShareFragment by creating a ShareFragmentUnbinder, which fills
 * recyclerView right away and is returned for unbinding.
 */
package com.games.art.pic.color.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShareFragment_ViewBinder implements ViewBinder<ShareFragment> {
  @Override
  public Unbinder bind(Finder finder, ShareFragment target, Object source) {
    return new ShareFragmentUnbinder<>(target, finder, source);
  }
}
