/*
 * Binds IabActivity's title, three price labels, a label, an image and three purchase rows from a
 * layout. It sends clicks on five views to activity methods: toCancel, purchaseWeek,
 * purchaseMonth, purchaseYear and cancel. The four clickable views that also fill fields are
 * looked up once and cast, so the field and the listener share an instance; the cancel view is
 * bound for its click only. Unbind nulls the ten fields, removes all five listeners and clears the
 * target, after which a second call throws.
 */
package com.games.art.pic.color.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.games.art.pic.color.R;

public class IabActivityBinder<T extends IabActivity> implements Unbinder {
  protected T target;

  private View viewRestore;

  private View viewPurchaseWeek;

  private View viewPurchaseMonth;

  private View viewPurchaseYear;

  private View viewCancel;

  public IabActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.priceWeek = finder.findRequiredViewAsType(source, R.id.price_week, "field 'priceWeek'", TextView.class);
    target.priceMonth = finder.findRequiredViewAsType(source, R.id.price_month, "field 'priceMonth'", TextView.class);
    target.priceYear = finder.findRequiredViewAsType(source, R.id.price_year, "field 'priceYear'", TextView.class);
    // The field weeklyLabel is bound to the id textView3.
    target.weeklyLabel = finder.findRequiredViewAsType(source, R.id.textView3, "field 'weeklyLabel'", TextView.class);
    target.deleteLine = finder.findRequiredViewAsType(source, R.id.deleteLine, "field 'deleteLine'", ImageView.class);
    // A click on the restore view goes to toCancel, not to a method named after the view, so
    // changes to its behaviour belong in toCancel.
    view = finder.findRequiredView(source, R.id.restore, "field 'restore' and method 'toCancel'");
    target.restore = finder.castView(view, R.id.restore, "field 'restore'", TextView.class);
    viewRestore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toCancel();
      }
    });
    // Each purchase option is a RelativeLayout, and a click on it calls the matching purchase
    // method for week, month or year.
    view = finder.findRequiredView(source, R.id.purchase_week, "field 'purchaseWeek' and method 'purchaseWeek'");
    target.purchaseWeek = finder.castView(view, R.id.purchase_week, "field 'purchaseWeek'", RelativeLayout.class);
    viewPurchaseWeek = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.purchaseWeek();
      }
    });
    view = finder.findRequiredView(source, R.id.purchase_month, "field 'purchaseMonth' and method 'purchaseMonth'");
    target.purchaseMonth = finder.castView(view, R.id.purchase_month, "field 'purchaseMonth'", RelativeLayout.class);
    viewPurchaseMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.purchaseMonth();
      }
    });
    view = finder.findRequiredView(source, R.id.purchase_year, "field 'purchaseYear' and method 'purchaseYear'");
    target.purchaseYear = finder.castView(view, R.id.purchase_year, "field 'purchaseYear'", RelativeLayout.class);
    viewPurchaseYear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.purchaseYear();
      }
    });
    // The cancel view fills no activity field; only this binder keeps it, so that unbind can
    // remove the listener.
    view = finder.findRequiredView(source, R.id.cancel, "method 'cancel'");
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
    // A null target means unbind has already run, so a second call throws instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.priceWeek = null;
    target.priceMonth = null;
    target.priceYear = null;
    target.weeklyLabel = null;
    target.deleteLine = null;
    target.restore = null;
    target.purchaseWeek = null;
    target.purchaseMonth = null;
    target.purchaseYear = null;

    // The listeners are removed after the fields, one view at a time, and each reference is
    // dropped right after its listener is cleared.
    viewRestore.setOnClickListener(null);
    viewRestore = null;
    viewPurchaseWeek.setOnClickListener(null);
    viewPurchaseWeek = null;
    viewPurchaseMonth.setOnClickListener(null);
    viewPurchaseMonth = null;
    viewPurchaseYear.setOnClickListener(null);
    viewPurchaseYear = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;

    this.target = null;
  }
}
