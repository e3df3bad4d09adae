/*
 * Connects HomeMeFragment to the ButterKnife binding step, handing the fragment, the finder and
 * the source view on to a new unbinder each time bind runs.
 */
package com.games.art.pic.color.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds HomeMeFragment's swipeRefresh, recyclerView, rl and spinner through HomeMeFragmentUnbinder
 * when ButterKnife.bind is called.
 */
public final class HomeMeFragment_ViewBinder implements ViewBinder<HomeMeFragment> {
  @Override
  public Unbinder bind(Finder finder, HomeMeFragment target, Object source) {
    return new HomeMeFragmentUnbinder<>(target, finder, source);
  }
}
