/*
 * Applies a bitmap transformation to an animated GIF. The first frame is transformed at once
 * through a pooled bitmap resource, and the transformation and that result are handed to the
 * drawable, which applies them to later frames. The same GIF resource is returned. Equality, hash
 * and disk cache key all come from the wrapped transformation, so Glide's caches treat this
 * wrapper like what it wraps.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

public class GifBitmapTransformation implements Transformation {
    private final Transformation wrappedTransformation;

    public GifBitmapTransformation(Transformation wrapped) {
        this.wrappedTransformation = Preconditions.checkNotNull(wrapped);
    }

    @NonNull
    @Override
    public Resource transform(@NonNull Context context, @NonNull Resource resource, int outWidth, int outHeight) {
        // The resource must hold a GifDrawable; anything else fails with ClassCastException.
        GifDrawable drawable = (GifDrawable) resource.get();
        BitmapPool pool = Glide.get(context).getBitmapPool();
        Bitmap first = drawable.getFirstFrame();
        // Wrapping the first frame in a pool-backed resource lets the wrapped transformation
        // recycle it into Glide's bitmap pool.
        Resource bitmapResource = new BitmapResource(first, pool);
        Resource transformed =
                wrappedTransformation.transform(context, bitmapResource, outWidth, outHeight);
        // If the transformation returned its input, the wrapper is still in use, so it is not
        // recycled.
        if (!bitmapResource.equals(transformed)) {
            bitmapResource.recycle();
        }
        Bitmap bitmap = ((Bitmap) transformed.get());
        // The drawable keeps the transformation for later frames and uses the transformed bitmap
        // as its first frame.
        drawable.setFrameTransformation(wrappedTransformation, bitmap);
        // The input resource is returned unchanged because the drawable now transforms its own
        // frames.
        return resource;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        wrappedTransformation.updateDiskCacheKey(messageDigest);
    }

    @Override
    public int hashCode() {
        return wrappedTransformation.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof GifBitmapTransformation) {
            GifBitmapTransformation other = (GifBitmapTransformation) obj;
            return wrappedTransformation.equals(other.wrappedTransformation);
        }
        return false;
    }
}
