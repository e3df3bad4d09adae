/*
 * Fills MandalaActivity's GL surface view and two image views from a layout, with no click
 * bindings; unbind nulls the three fields and then the target, so a second call throws.
 */
package com.games.art.pic.color.ui.activity;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.games.art.pic.color.R;
import com.games.art.pic.color.widget.SquareGLSurfaceView;

public class MandalaActivityBinder<T extends MandalaActivity> implements Unbinder {
  protected T target;

  public MandalaActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    // The surfaceView field is filled from the surface id. Each of the three lookups fails at bind
    // time if its id is absent from the layout.
    target.surfaceView = finder.findRequiredViewAsType(source, R.id.surface, "field 'surfaceView'", SquareGLSurfaceView.class);
    target.moveHand = finder.findRequiredViewAsType(source, R.id.move_hand, "field 'moveHand'", ImageView.class);
    target.hand = finder.findRequiredViewAsType(source, R.id.hand, "field 'hand'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.surfaceView = null;
    target.moveHand = null;
    target.hand = null;

    this.target = null;
  }
}
