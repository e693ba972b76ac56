package app.image;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import j2.l_2;

import java.security.MessageDigest;

import m2.v_2;

/**
 * Transforms only the first frame and hands the transformation and its result to
 * setFrameTransformation.
 */
public class GifBitmapTransformation implements l_2 {
    private final l_2 wrappedTransformation;

    public GifBitmapTransformation(l_2 wrapped) {
        this.wrappedTransformation = (l_2) g3.j_2.d(wrapped);
    }

    @NonNull
    @Override
    public v_2 a(@NonNull Context context, @NonNull v_2 resource, int outWidth, int outHeight) {
        GifDrawable drawable = (GifDrawable) resource.get();
        n2.d_2 pool = Glide.c(context).f();
        Bitmap first = drawable.getFirstFrame();
        v_2 bitmapResource = new t2.f_2(first, pool);
        v_2 transformed =
                wrappedTransformation.a(context, bitmapResource, outWidth, outHeight);
        // If the transformation returned its input, the wrapper is still in use, so e is not
        // called on it.
        if (!bitmapResource.equals(transformed)) {
            bitmapResource.e();
        }
        Bitmap bitmap = ((Bitmap) transformed.get());
        drawable.setFrameTransformation(wrappedTransformation, bitmap);
        // The same resource is returned, with the drawable itself changed.
        return resource;
    }

    @Override
    public void b(@NonNull MessageDigest messageDigest) {
        // Equality, hash and digest all delegate to the wrapped transformation, so wrappers of
        // equal transformations act as one key.
        wrappedTransformation.b(messageDigest);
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
