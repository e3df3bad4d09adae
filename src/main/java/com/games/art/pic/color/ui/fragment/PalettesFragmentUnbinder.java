/*
 * Binds the palettes fragment's vp field to the view pager with id viewPager, and clears it on
 * unbind.
 */
package com.games.art.pic.color.ui.fragment;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.games.art.pic.color.R;

public class PalettesFragmentUnbinder<T extends PalettesFragment> implements Unbinder {
  protected T target;

  public PalettesFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // The field name differs from the id, so the quoted description is what identifies the field
    // in a lookup error.
    target.vp = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'vp'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vp = null;

    this.target = null;
  }
}
