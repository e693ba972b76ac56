/*
 * Supplies GIF decoding with bitmaps and scratch arrays from Glide's pools. Bitmaps always come
 * from and return to the bitmap pool. Byte and int arrays use the array pool when one was given;
 * otherwise new arrays are allocated and releases are dropped for garbage collection.
 */
package app.image;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * An implementation of {@link GifDecoder.BitmapProvider} that delegates to a {@link BitmapPool} for {@link
 * android.graphics.Bitmap}s and to a {@link ArrayPool} for byte and int arrays.
 */
public final class BitmapPoolAdapter implements GifDecoder.BitmapProvider {
    private final BitmapPool bitmapPool;
    private final ArrayPool arrayPool;

    /**
     * The array pool may be null, which switches array handling to plain allocation.
     */
    public BitmapPoolAdapter(BitmapPool bitmapPool, ArrayPool byteArrayPool) {
        this.bitmapPool = bitmapPool;
        arrayPool = byteArrayPool;
    }

    @NonNull
    @Override
    public Bitmap obtain(int width, int height, @NonNull Bitmap.Config config) {
        // The pool hands back a reused bitmap of that size and config when it has one, otherwise a
        // new one.
        return bitmapPool.get(width, height, config);
    }

    @Override
    public void release(@NonNull Bitmap bitmap) {
        bitmapPool.put(bitmap);
    }

    @NonNull
    @Override
    public byte[] obtainByteArray(int size) {
        if (arrayPool == null) {
            return new byte[size];
        }
        return arrayPool.get(size, byte[].class);
    }

    @Override
    public void release(@NonNull byte[] bytes) {
        if (arrayPool == null) {
            return;
        }
        arrayPool.put(bytes);
    }

    @NonNull
    @Override
    public int[] obtainIntArray(int size) {
        if (arrayPool == null) {
            return new int[size];
        }
        return arrayPool.get(size, int[].class);
    }

    @Override
    public void release(@NonNull int[] array) {
        if (arrayPool == null) {
            return;
        }
        arrayPool.put(array);
    }
}
