/*
 * Glide resource wrapper for a GIF drawable: recycling stops the animation and releases the
 * drawable, size comes from the drawable, and initialize prepares the first frame for drawing
 * ahead of display.
 */
package app.image;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.drawable.DrawableResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

public class GifDrawableResource extends DrawableResource<GifDrawable> {
    public GifDrawableResource(GifDrawable drawable) {
        super(drawable);
    }

    @Override
    public void recycle() {
        // Stopped first so the animation does not draw frames while the drawable is being
        // recycled.
        drawable.stop();
        drawable.recycle();
    }

    @Override
    public int getSize() {
        return drawable.getSize();
    }

    @NonNull
    @Override
    public Class getResourceClass() {
        return GifDrawable.class;
    }

    @Override
    public void initialize() {
        drawable.getFirstFrame().prepareToDraw();
    }
}
