/*
 * Binds EditActivityV2's toolbar, square image view, pager and three text views from a layout, and
 * sends clicks on the done, share and cancel views to the activity's done, share and cancel
 * methods. The three clickable views are also kept in this binder's own fields, because unbind
 * needs them to remove the listeners after the target's fields are nulled. Unbind works once:
 * after it clears the target, a second call throws IllegalStateException.
 */
package com.games.art.pic.color.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.games.art.pic.color.R;
import com.games.art.pic.color.widget.SquareImageView;
import com.games.art.pic.color.widget.VerticalViewPagerV1;

public class EditActivityV2Binder<T extends EditActivityV2> implements Unbinder {
  protected T target;

  private View viewDone;

  private View viewShared;

  private View viewCancel;

  public EditActivityV2Binder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imageView = finder.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", SquareImageView.class);
    target.viewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", VerticalViewPagerV1.class);
    // The view is fetched once as a plain View and then cast for the field, so the field and the
    // listener share one instance.
    view = finder.findRequiredView(source, R.id.done, "field 'done' and method 'done'");
    target.done = finder.castView(view, R.id.done, "field 'done'", TextView.class);
    viewDone = view;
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
    // tvShared2 gets a field but no listener, so this binder keeps no reference of its own to it.
    target.tvShared2 = finder.findRequiredViewAsType(source, R.id.tvShared2, "field 'tvShared2'", TextView.class);
    view = finder.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'cancel'");
    target.tvCancel = finder.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.imageView = null;
    target.viewPager = null;
    target.done = null;
    target.tvShared = null;
    target.tvShared2 = null;
    target.tvCancel = null;

    viewDone.setOnClickListener(null);
    viewDone = null;
    viewShared.setOnClickListener(null);
    viewShared = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;

    // The target is cleared last, so a repeated unbind fails at the null check instead of running
    // again on nulled fields.
    this.target = null;
  }
}
