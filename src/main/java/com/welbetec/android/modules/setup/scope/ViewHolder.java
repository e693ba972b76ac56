/*
 * Caches one intro page's step, title, content and image views across reuse.
 */
package com.welbetec.android.modules.setup.scope;

import android.widget.TextView;

import pl.droidsonroids.gif.GifImageView;

class ViewHolder
{
  TextView contentText;
  GifImageView imageView;
  TextView stepText;
  TextView titleText;
}
