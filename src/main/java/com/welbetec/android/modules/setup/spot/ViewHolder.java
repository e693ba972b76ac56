/*
 * Holds the four widgets of one guide page so a reused page can be filled without looking them up
 * again.
 */
package com.welbetec.android.modules.setup.spot;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    final SpotSetupFragment fragment;

    ViewHolder(SpotSetupFragment fragment) {
        this.fragment = fragment;
    }

    TextView stepView;
    TextView titleView;
    TextView contentView;
    ImageView imageView;
}
