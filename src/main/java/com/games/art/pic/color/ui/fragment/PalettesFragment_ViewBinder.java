/*
 * Lets ButterKnife bind PalettesFragment's annotated views by returning a PalettesFragmentUnbinder
 * built from the target, finder and source.
 */
package com.games.art.pic.color.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PalettesFragment_ViewBinder implements ViewBinder<PalettesFragment> {
  @Override
  public Unbinder bind(Finder finder, PalettesFragment target, Object source) {
    return new PalettesFragmentUnbinder<>(target, finder, source);
  }
}
