package app.image;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * An implementation of {@link i2.a_2.a_3} that delegates to a {@link n2.d_2} for {@link
 * android.graphics.Bitmap}s and to a {@link n2.b_2} for byte and int arrays.
 */
public final class BitmapPoolAdapter implements i2.a_2.a_3 {
    /**
     * Required, since it is used without a null check.
     */
    private final n2.d_2 bitmapPool;
    /**
     * May be null. Arrays are then allocated fresh, and release calls drop them.
     */
    private final n2.b_2 arrayPool;

    public BitmapPoolAdapter(n2.d_2 bitmapPool, n2.b_2 byteArrayPool) {
        this.bitmapPool = bitmapPool;
        arrayPool = byteArrayPool;
    }

    @NonNull
    @Override
    public Bitmap a(int width, int height, @NonNull Bitmap.Config config) {
        return bitmapPool.e(width, height, config);
    }

    @Override
    public void f(@NonNull Bitmap bitmap) {
        bitmapPool.d(bitmap);
    }

    @NonNull
    @Override
    public byte[] c(int size) {
        if (arrayPool == null) {
            // Without a pool every request gets a new array of exactly size elements.
            return new byte[size];
        }
        return (byte[]) arrayPool.e(size, byte[].class);
    }

    @Override
    public void b(@NonNull byte[] bytes) {
        if (arrayPool == null) {
            // With no pool to return it to, the array is left to the garbage collector.
            return;
        }
        arrayPool.d(bytes);
    }

    @NonNull
    @Override
    public int[] e(int size) {
        if (arrayPool == null) {
            return new int[size];
        }
        return (int[]) arrayPool.e(size, int[].class);
    }

    @Override
    public void d(@NonNull int[] array) {
        if (arrayPool == null) {
            return;
        }
        arrayPool.d(array);
    }
}
