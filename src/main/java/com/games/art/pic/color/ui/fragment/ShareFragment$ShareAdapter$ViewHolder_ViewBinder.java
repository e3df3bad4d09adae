/*
 * Lets ButterKnife bind a share grid holder by creating a ShareHolderUnbinder, which looks up the
 * icon view and can later clear it.
 */
package com.games.art.pic.color.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShareFragment$ShareAdapter$ViewHolder_ViewBinder implements ViewBinder<ShareFragment.ShareAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ShareFragment.ShareAdapter.ViewHolder target, Object source) {
    return new ShareHolderUnbinder<>(target, finder, source);
  }
}
