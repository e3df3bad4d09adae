/*
 * Binds four rows of the settings layout to SettingsActivity using ButterKnife. The constructor
 * finds each required view, casts it to LinearLayout into the matching activity field, and sets a
 * click listener that calls the activity method of the same name. The binder keeps each view so
 * that unbind() can drop the listeners and clear the fields. unbind() may run only once, and a
 * second call throws.
 */
package com.games.art.pic.color.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.games.art.pic.color.R;

/**
 * Links the settings screen's rate, manage, support and change rows to the target activity.
 * unbind() removes those links again.
 */
public class SettingsActivityBinder<T extends SettingsActivity> implements Unbinder {
    /**
     * Kept until unbind(), which sets it to null to mark the bindings as cleared.
     */
    protected T target;

    /**
     * Each found view is also held here, apart from the activity field, so unbind() can still
     * remove its listener after the activity field has been set to null.
     */
    private View rateView;
    private View manageSubView;
    private View supportView;
    private View changeSubView;

    public SettingsActivityBinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // The description string goes into ButterKnife's error if the layout has no view with this
        // id.
        view = finder.findRequiredView(source, R.id.rate, "field 'rate' and method 'rate'");
        target.rate = finder.castView(view, R.id.rate, "field 'rate'", LinearLayout.class);
        rateView = view;
        // DebouncingOnClickListener drops taps that arrive before the previous one has been
        // handled, so a quick double tap calls rate() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rate();
            }
        });
        view = finder.findRequiredView(source, R.id.manageSub, "field 'manageSub' and method 'manageSub'");
        target.manageSub = finder.castView(view, R.id.manageSub, "field 'manageSub'", LinearLayout.class);
        manageSubView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.manageSub();
            }
        });
        view = finder.findRequiredView(source, R.id.support, "field 'support' and method 'support'");
        target.support = finder.castView(view, R.id.support, "field 'support'", LinearLayout.class);
        supportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.support();
            }
        });
        view = finder.findRequiredView(source, R.id.changeSub, "field 'changeSub' and method 'changeSub'");
        target.changeSub = finder.castView(view, R.id.changeSub, "field 'changeSub'", LinearLayout.class);
        changeSubView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeSub();
            }
        });

    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind() stops here instead of reaching the views that were already set to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rate = null;
        target.manageSub = null;
        target.support = null;
        target.changeSub = null;
        // Removing the listeners matters because each one captures target, so a view that outlives
        // the activity would otherwise keep the activity reachable.
        rateView.setOnClickListener(null);
        rateView = null;
        manageSubView.setOnClickListener(null);
        manageSubView = null;
        supportView.setOnClickListener(null);
        supportView = null;
        changeSubView.setOnClickListener(null);
        changeSubView = null;

        this.target = null;
    }
}
