/*
 * Shows short Snackbars styled with application colors. A weak reference to the most recent one is
 * kept in a static field, which each call replaces. showSnackbar passes no action, so only the
 * message and the accent background appear.
 */
package com.games.art.pic.color.util;

import android.support.annotation.ColorInt;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.games.art.pic.color.ColoryApplication;
import com.games.art.pic.color.R;

import java.lang.ref.WeakReference;

public class SnackbarUtils {

    private static WeakReference<Snackbar> snackbarRef;

    /**
     * The primary color goes in as the default action text color, and the accent color becomes the
     * background.
     */
    public static void showSnackbar(View view, CharSequence message) {
        showSnackbarWithAction(view, message,
                Snackbar.LENGTH_SHORT,
                ColoryApplication.getInstance().getResources().getColor(R.color.colorPrimary),
                ColoryApplication.getInstance().getResources().getColor(R.color.colorAccent),
                null,
                -1,
                null);
    }

    /**
     * 添加action按钮的Snackbar
     */
    private static void showSnackbarWithAction(View view, CharSequence message, int duration,
                                              @ColorInt int defaultActionColor, @ColorInt int backgroundColor,
                                              CharSequence actionText, int actionTextColor,
                                              View.OnClickListener actionListener) {
        snackbarRef = new WeakReference<Snackbar>(Snackbar.make(view, message, duration));
        Snackbar snackbar = snackbarRef.get();

        View snackbarView = snackbar.getView();

        //设置action按钮默认颜色
        snackbar.setActionTextColor(defaultActionColor);

        // The background is set on the Snackbar's root view.
        snackbarView.setBackgroundColor(backgroundColor);
        // An action is added only when its text is non-empty and a listener exists.
        // actionTextColor then overrides the default color set above.
        if (actionText != null && actionText.length() > 0 && actionListener != null) {
            snackbar.setActionTextColor(actionTextColor);
            snackbar.setAction(actionText, actionListener);
        }

        snackbar.show();
    }

}
