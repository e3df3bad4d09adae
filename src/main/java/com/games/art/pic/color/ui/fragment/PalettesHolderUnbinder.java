/*
 * Binds a palette cell's circular color swatch and its selection mark to the holder's image and
 * select fields, and clears both on unbind.
 */
package com.games.art.pic.color.ui.fragment;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.games.art.pic.color.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PalettesHolderUnbinder<T extends PalettesPageFragment.PalettesAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public PalettesHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.image = finder.findRequiredViewAsType(source, R.id.image, "field 'image'", CircleImageView.class);
    // PalettesPageFragment's click handlers read both fields, and the holder binds them in its
    // constructor, before any item can be clicked.
    target.select = finder.findRequiredViewAsType(source, R.id.select, "field 'select'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.select = null;

    this.target = null;
  }
}
