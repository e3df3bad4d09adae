/*
 * Lets ButterKnife bind a palettes list holder by passing the holder, finder and source to a
 * PalettesHolderUnbinder. That unbinder does the view lookups and is returned for later unbinding.
 */
package com.games.art.pic.color.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PalettesPageFragment$PalettesAdapter$ViewHolder_ViewBinder implements ViewBinder<PalettesPageFragment.PalettesAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, PalettesPageFragment.PalettesAdapter.ViewHolder target, Object source) {
    return new PalettesHolderUnbinder<>(target, finder, source);
  }
}
