/*
 * A Glide module whose only setting is the decode format; it adds no components.
 */
package com.games.art.pic.color;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguraion implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // ARGB_8888 uses 4 bytes per pixel, so a 1080 × 1080 bitmap takes 4,665,600 bytes, against
        // half that at 2 bytes per pixel.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
