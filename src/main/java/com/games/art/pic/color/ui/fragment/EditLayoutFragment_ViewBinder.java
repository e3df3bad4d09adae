package com.games.art.pic.color.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds EditLayoutFragment's recyclerView through EditLayoutFragmentUnbinder when ButterKnife.bind
 * is called.
 */
public final class EditLayoutFragment_ViewBinder implements ViewBinder<EditLayoutFragment> {
  @Override
  public Unbinder bind(Finder finder, EditLayoutFragment target, Object source) {
    return new EditLayoutFragmentUnbinder<>(target, finder, source);
  }
}
