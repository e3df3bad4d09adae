/*
 * Binds the welcome layout's image view and MetaballView progress indicator into WelcomeActivity
 * fields, each one required and cast to its type. unbind() sets both fields to null and throws if
 * it is called again.
 */
package com.games.art.pic.color.ui.activity;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.games.art.pic.color.R;
import com.games.art.pic.color.widget.MetaballView;

public class WelcomeActivityBinder<T extends WelcomeActivity> implements Unbinder {
    protected T target;

    public WelcomeActivityBinder(final T target, Finder finder, Object source) {
        this.target = target;

        // findRequiredViewAsType checks in one step that the view exists and has the given class.
        target.imageView = finder.findRequiredViewAsType(source, R.id.iv, "field 'imageView'", ImageView.class);
        target.progressBar = finder.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", MetaballView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imageView = null;
        target.progressBar = null;

        this.target = null;
    }
}
