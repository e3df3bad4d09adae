/*
 * Binds GPUColorActivity's GL surface, pager, palette controls and colour preview from a layout,
 * and sends clicks on seven views to activity methods. These are palette back and next, brush,
 * palette switching and the three palette-type buttons. Back, next and brush also fill activity
 * fields, while the switch and the three palette-type buttons are looked up only for their clicks.
 * Each clickable view is kept in a field of this binder so unbind can remove its listener after
 * the activity's fields are nulled. Unbind may run only once.
 */
package com.games.art.pic.color.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.games.art.pic.color.R;
import com.games.art.pic.color.widget.SquareGLSurfaceView;
import com.games.art.pic.color.widget.VerticalViewPager;

import de.hdodenhof.circleimageview.CircleImageView;

public class GPUColorActivityBinder<T extends GPUColorActivity> implements Unbinder {
  protected T target;

  private View viewPaletteBack;

  private View viewPaletteNext;

  private View viewBrush;

  private View viewSwitchPalette;

  private View viewNormal;

  private View viewGradient;

  private View viewShades;

  public GPUColorActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The surfaceView field is filled from the gpuView id, so the field name and the layout id
    // differ here.
    target.surfaceView = finder.findRequiredViewAsType(source, R.id.gpuView, "field 'surfaceView'", SquareGLSurfaceView.class);
    target.viewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", VerticalViewPager.class);
    // For back, next and brush, the same View instance both fills the ImageButton field and takes
    // the listener.
    view = finder.findRequiredView(source, R.id.palette_back, "field 'paletteBack' and method 'paletteBack'");
    target.paletteBack = finder.castView(view, R.id.palette_back, "field 'paletteBack'", ImageButton.class);
    viewPaletteBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.paletteBack();
      }
    });
    view = finder.findRequiredView(source, R.id.palette_next, "field 'paletteNext' and method 'paletteNext'");
    target.paletteNext = finder.castView(view, R.id.palette_next, "field 'paletteNext'", ImageButton.class);
    viewPaletteNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.paletteNext();
      }
    });
    target.palette = finder.findRequiredViewAsType(source, R.id.palette, "field 'palette'", LinearLayout.class);
    target.radioGroup = finder.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    // The labels of the normal, gradient and shades palette types.
    target.normalText = finder.findRequiredViewAsType(source, R.id.palette_normal_text, "field 'normalText'", TextView.class);
    target.gradientText = finder.findRequiredViewAsType(source, R.id.palette_gradient_text, "field 'gradientText'", TextView.class);
    target.shadesText = finder.findRequiredViewAsType(source, R.id.palette_shades_text, "field 'shadesText'", TextView.class);
    target.colorPreview = finder.findRequiredViewAsType(source, R.id.colorPreview, "field 'colorPreview'", CircleImageView.class);
    view = finder.findRequiredView(source, R.id.brush, "field 'brush' and method 'brush'");
    target.brush = finder.castView(view, R.id.brush, "field 'brush'", ImageButton.class);
    viewBrush = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.brush();
      }
    });
    // This is a click binding only: the switch view gets no activity field, but its reference is
    // still kept so unbind can remove the listener.
    view = finder.findRequiredView(source, R.id.switch_palette, "method 'switchPalette'");
    viewSwitchPalette = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchPalette();
      }
    });
    // Each palette-type button calls its own method on click; nothing here listens on the radio
    // group itself.
    view = finder.findRequiredView(source, R.id.palettes_normal_rb, "method 'normal'");
    viewNormal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.normal();
      }
    });
    view = finder.findRequiredView(source, R.id.palettes_gradient_rb, "method 'gradient'");
    viewGradient = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gradient();
      }
    });
    view = finder.findRequiredView(source, R.id.palettes_shades_rb, "method 'shades'");
    viewShades = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shades();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // These are the eleven fields bound above; the seven listener views are cleared separately
    // below.
    target.surfaceView = null;
    target.viewPager = null;
    target.paletteBack = null;
    target.paletteNext = null;
    target.palette = null;
    target.radioGroup = null;
    target.normalText = null;
    target.gradientText = null;
    target.shadesText = null;
    target.colorPreview = null;
    target.brush = null;

    // Each listener is set to null before its reference is dropped, so these views stop calling
    // into the activity after unbind.
    viewPaletteBack.setOnClickListener(null);
    viewPaletteBack = null;
    viewPaletteNext.setOnClickListener(null);
    viewPaletteNext = null;
    viewBrush.setOnClickListener(null);
    viewBrush = null;
    viewSwitchPalette.setOnClickListener(null);
    viewSwitchPalette = null;
    viewNormal.setOnClickListener(null);
    viewNormal = null;
    viewGradient.setOnClickListener(null);
    viewGradient = null;
    viewShades.setOnClickListener(null);
    viewShades = null;

    this.target = null;
  }
}
