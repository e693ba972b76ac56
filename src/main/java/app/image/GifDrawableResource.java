package app.image;

import androidx.annotation.NonNull;

public class GifDrawableResource extends v2.b_2 {
    public GifDrawableResource(GifDrawable drawable) {
        super(drawable);
    }

    /**
     * Playback is stopped before recycle is called, so the drawable is not running when it is
     * recycled.
     */
    @Override
    public void e() {
        ((GifDrawable) a).stop();
        ((GifDrawable) a).recycle();
    }

    @Override
    public int b() {
        return ((GifDrawable) a).getSize();
    }

    @NonNull
    @Override
    public Class c() {
        return GifDrawable.class;
    }

    @Override
    public void a() {
        ((GifDrawable) a).getFirstFrame().prepareToDraw();
    }
}
