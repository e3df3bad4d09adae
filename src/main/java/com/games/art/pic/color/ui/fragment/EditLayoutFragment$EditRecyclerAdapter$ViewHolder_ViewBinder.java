package com.games.art.pic.color.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Lets ButterKnife bind a layer cell; the returned unbinder fills cardView and clears it once.
 */
public final class EditLayoutFragment$EditRecyclerAdapter$ViewHolder_ViewBinder implements ViewBinder<EditLayoutFragment.EditRecyclerAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, EditLayoutFragment.EditRecyclerAdapter.ViewHolder target, Object source) {
    return new EditRecyclerHolderUnbinder<>(target, finder, source);
  }
}
