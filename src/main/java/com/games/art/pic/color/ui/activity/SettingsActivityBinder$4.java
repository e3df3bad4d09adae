package com.games.art.pic.color.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click listener that holds the binder and the activity. A tap calls the activity's
 * changeSub().
 */
class SettingsActivityBinder$4 extends DebouncingOnClickListener
{
    final SettingsActivityBinder binder;
    final SettingsActivity activity;

    @Override
    public void doClick(View view)
    {
        activity.changeSub();
    }

    SettingsActivityBinder$4(SettingsActivityBinder settingsactivitybinder, SettingsActivity settingsactivity)
    {
        super();
        binder = settingsactivitybinder;
        activity = settingsactivity;
    }
}
