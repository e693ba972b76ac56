/*
 * Holds the four views of one guide page, so a recycled page view skips its lookups, plus a
 * reference to the owning fragment.
 */
package com.welbetec.android.modules.setup.rain;

import android.widget.ImageView;
import android.widget.TextView;

class RainSetupViewHolder {
    final RainSetupFragment fragment;
    TextView step;
    TextView title;
    TextView content;
    ImageView image;

    RainSetupViewHolder(RainSetupFragment fragment) {
        this.fragment = fragment;
    }
}
