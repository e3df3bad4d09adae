/*
 * Binds a share cell holder's circular icon view by id and clears it on unbind. ShareFragment's
 * adapter then sets the icon and the click listener on that field.
 */
package com.games.art.pic.color.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.games.art.pic.color.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ShareHolderUnbinder<T extends ShareFragment.ShareAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public ShareHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.imageView = finder.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because target is nulled after the field is cleared, a second unbind throws here instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;

    this.target = null;
  }
}
