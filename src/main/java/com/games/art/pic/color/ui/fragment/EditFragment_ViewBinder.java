package com.games.art.pic.color.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds EditFragment's viewPager and tabLayout through EditFragmentUnbinder when ButterKnife.bind
 * is called.
 */
public final class EditFragment_ViewBinder implements ViewBinder<EditFragment> {
  @Override
  public Unbinder bind(Finder finder, EditFragment target, Object source) {
    return new EditFragmentUnbinder<>(target, finder, source);
  }
}
