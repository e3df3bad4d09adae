/*
 * Fills EditActivity's view fields from a layout and sends clicks on the done and share views to
 * the activity's done and share methods; unbind undoes both. The constructor does every lookup in
 * one pass. It keeps its own references only to the two clickable views, so their listeners can be
 * removed later. After unbind the binder holds no target, so a second unbind throws.
 */
package com.games.art.pic.color.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.games.art.pic.color.R;
import com.games.art.pic.color.widget.SquareSurfaceView;
import com.games.art.pic.color.widget.VerticalViewPagerV1;

public class EditActivityBinder<T extends EditActivity> implements Unbinder {
  protected T target;

  private View viewDone;

  private View viewShared;

  public EditActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Every lookup is a required one, so a layout that lacks one of these ids, or holds a view of
    // another type there, fails at bind time rather than leaving a null field.
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.surfaceView = finder.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", SquareSurfaceView.class);
    target.viewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", VerticalViewPagerV1.class);
    view = finder.findRequiredView(source, R.id.done, "field 'done' and method 'done'");
    target.done = finder.castView(view, R.id.done, "field 'done'", TextView.class);
    viewDone = view;
    // The debouncing listener ignores a repeat click that comes right after the first, so a double
    // tap runs done once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.done();
      }
    });
    view = finder.findRequiredView(source, R.id.tvShared, "field 'tvShared' and method 'share'");
    target.tvShared = finder.castView(view, R.id.tvShared, "field 'tvShared'", TextView.class);
    viewShared = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share();
      }
    });
    target.tvShared2 = finder.findRequiredViewAsType(source, R.id.tvShared2, "field 'tvShared2'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.surfaceView = null;
    target.viewPager = null;
    target.done = null;
    target.tvShared = null;
    target.tvShared2 = null;

    // The listeners are removed as well as the fields, since each one captures the target and
    // would keep it reachable from its view.
    viewDone.setOnClickListener(null);
    viewDone = null;
    viewShared.setOnClickListener(null);
    viewShared = null;

    this.target = null;
  }
}
