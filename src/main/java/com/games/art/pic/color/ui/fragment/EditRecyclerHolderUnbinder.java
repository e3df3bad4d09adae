/*
 * Binds a list item holder's square card view by id when constructed and releases it on unbind,
 * after which the unbinder cannot be used again.
 */
package com.games.art.pic.color.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.games.art.pic.color.R;
import com.games.art.pic.color.widget.SquareCardView;

public class EditRecyclerHolderUnbinder<T extends EditLayoutFragment.EditRecyclerAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public EditRecyclerHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // The lookup casts to SquareCardView, so the item layout must declare that view type under
    // this id.
    target.cardView = finder.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", SquareCardView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cardView = null;

    this.target = null;
  }
}
