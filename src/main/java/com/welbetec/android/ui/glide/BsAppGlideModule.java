/*
 * Sets app-wide Glide defaults: every request decodes bitmaps as ARGB_8888 unless it overrides the
 * format, and Glide modules declared in the manifest are not read.
 */
package com.welbetec.android.ui.glide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

public class BsAppGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder){
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
    }

    @Override
    public boolean isManifestParsingEnabled(){
        // Returning false skips the manifest scan.
        return false;
    }
}
