/*
 * Binds the layout fragment's recycler view from the view with id recyclerView in the given
 * source, and nulls that field again in unbind.
 */
package com.games.art.pic.color.ui.fragment;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.games.art.pic.color.R;

public class EditLayoutFragmentUnbinder<T extends EditLayoutFragment> implements Unbinder {
  protected T target;

  public EditLayoutFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a second call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
