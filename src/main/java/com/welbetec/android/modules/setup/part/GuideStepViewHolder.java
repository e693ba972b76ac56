/*
 * Holds the four views of one guide page, so that a reused page view can be refilled without
 * looking its views up again.
 */
package com.welbetec.android.modules.setup.part;

import android.widget.ImageView;
import android.widget.TextView;

class GuideStepViewHolder {
    TextView stepText;
    TextView titleText;
    TextView contentText;
    ImageView image;
    final PartGuideFragment fragment;

    GuideStepViewHolder(PartGuideFragment fragment) {
        this.fragment = fragment;
    }
}
