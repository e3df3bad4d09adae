/*
 * Fills a fragment's view pager and tab layout fields from the views with matching ids in a
 * source, and clears them on unbind. A second unbind throws because the target reference is
 * already gone.
 */
package com.games.art.pic.color.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.games.art.pic.color.R;

public class EditFragmentUnbinder<T extends com.games.art.pic.color.ui.fragment.EditFragment> implements Unbinder {
  protected T target;

  public EditFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required and raises an error naming the quoted field if the view is missing
    // or has another type.
    target.viewPager = finder.findRequiredViewAsType(source, R.id.edit_viewPager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = finder.findRequiredViewAsType(source, R.id.edit_tab, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.tabLayout = null;

    this.target = null;
  }
}
