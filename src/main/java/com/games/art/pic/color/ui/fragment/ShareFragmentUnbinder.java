/*
 * Binds the share fragment's recycler view from the view with id shareRecyclerView and nulls it on
 * unbind. Each unbinder allows only one unbind.
 */
package com.games.art.pic.color.ui.fragment;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.games.art.pic.color.R;

public class ShareFragmentUnbinder<T extends ShareFragment> implements Unbinder {
  protected T target;

  public ShareFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // The field and id names differ, so the quoted text is what names the field in a lookup error.
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.shareRecyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
