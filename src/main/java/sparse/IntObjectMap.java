package sparse;

/**
 * Keys are kept in ascending order in keys[0..size), and values[i] belongs to keys[i], so lookups
 * can binary search. A slot whose value is TOMBSTONE counts as absent until removeGarbage compacts
 * it away.
 */
public class IntObjectMap implements Cloneable {
    private static final Object TOMBSTONE = new Object();

    private boolean hasGarbage;
    private int   size;
    private int[]    keys;
    private Object[] values;

    /**
     * Creates a new IntObjectMap containing no mappings.
     */
    public IntObjectMap() {
        this(10);
    }

    /**
     * Fast path for a key larger than every stored key: it goes straight to the end with no search
     * or shift. Any other key falls back to put so the order stays sorted.
     */
    public void append(int key, Object value) {
        if (size != 0 && key <= keys[size - 1]) {
            put(key, value);
            return;
        }
        if (hasGarbage && size >= keys.length) {
            removeGarbage();
        }

        // The arrays are replaced by larger ones only when full, and the old contents are copied
        // over in order.
        int pos = size;
        if (pos >= keys.length) {
            int n = ContainerHelpers.idealIntArraySize(pos + 1);

            int[] nkeys = new int[n];
            Object[] nvalues = new Object[n];

            System.arraycopy(keys, 0, nkeys, 0, keys.length);
            System.arraycopy(values, 0, nvalues, 0, values.length);

            keys = nkeys;
            values = nvalues;
        }

        keys[pos] = key;
        values[pos] = value;
        size = pos + 1;
    }

    /**
     * Removes all key-value mappings from this IntObjectMap.
     */
    public void clear() {
        // Values are nulled so the map stops holding references. Keys are ints and are simply left
        // beyond size. Capacity is kept.
        int n = size;
        Object[] vals = values;

        for (int i = 0; i < n; i++) {
            vals[i] = null;
        }

        size = 0;
        hasGarbage = false;
    }

    @Override
    public IntObjectMap clone() {
        IntObjectMap clone = null;
        try {
            clone = (IntObjectMap) super.clone();
            // Array clones are shallow: the copy gets its own arrays but shares the value objects.
            clone.keys = keys.clone();
            clone.values = values.clone();
        } catch (CloneNotSupportedException cnse) {
            // This cannot happen because the class implements Cloneable.
            throw new AssertionError(cnse);
        }
        return clone;
    }

    /**
     * Gets the Object mapped from the specified key, or the specified Object
     * if no such mapping has been made.
     */
    public Object getOrDefault(int key, Object valueIfKeyNotFound) {
        // A stored null is returned as null, not replaced by the default. Only an absent key or a
        // TOMBSTONE slot yields the default.
        int i = ContainerHelpers.binarySearch(keys, size, key);
        if (i >= 0) {
            if (values[i] != TOMBSTONE) {
                return values[i];
            }
        }
        return valueIfKeyNotFound;
    }

    /**
     * Returns an index for which {@link #valueAt} would return the
     * specified value, or a negative number if no key maps to it.
     */
    public int indexOfValue(Object value) {
        // Compacting first makes the index match valueAt. Values are compared by identity, not
        // equals, and the lowest matching index wins.
        if (hasGarbage) removeGarbage();
        for (int i = 0; i < size; i++)
            if (values[i] == value)
                return i;
        return -1;
    }

    /**
     * Given an index in the range <code>0...size()-1</code>, returns
     * the key from the <code>index</code>th key-value mapping that this
     * IntObjectMap stores.
     *
     * <p>The keys corresponding to indices in ascending order are guaranteed to
     * be in ascending order, e.g., <code>keyAt(0)</code> will return the
     * smallest key and <code>keyAt(size()-1)</code> will return the largest
     * key.</p>
     */
    public int keyAt(int index) {
        if (hasGarbage) removeGarbage();
        return keys[index];
    }

    /**
     * Adds a mapping from the specified key to the specified value,
     * replacing the previous mapping from the specified key if there
     * was one.
     */
    public void put(int key, Object value) {
        // A miss returns the bitwise complement of the insertion point.
        int i = ContainerHelpers.binarySearch(keys, size, key);

        if (i >= 0) {
            values[i] = value;
        } else {
            i = ~i;

            // The tombstone sits exactly where the key belongs, between neighbours that bracket
            // it, so reusing it keeps the order without a shift.
            if (i < size && values[i] == TOMBSTONE) {
                keys[i] = key;
                values[i] = value;
                return;
            }

            if (hasGarbage && size >= keys.length) {
                removeGarbage();

                // Compaction moves entries down, so the old insertion point is stale and must be
                // searched again.
                i = ~ContainerHelpers.binarySearch(keys, size, key);
            }

            if (size >= keys.length) {
                int n = ContainerHelpers.idealIntArraySize(size + 1);

                int[] nkeys = new int[n];
                Object[] nvalues = new Object[n];

                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);

                keys = nkeys;
                values = nvalues;
            }

            // Room is made by shifting the tail one slot right. For keys [2, 5, 9] and key 7, the
            // insertion point is 2, 9 moves to index 3, and the result is [2, 5, 7, 9].
            if (size - i != 0) {
                System.arraycopy(keys, i, keys, i + 1, size - i);
                System.arraycopy(values, i, values, i + 1, size - i);
            }

            keys[i] = key;
            values[i] = value;
            size++;
        }
    }

    /**
     * Returns the number of key-value mappings that this IntObjectMap
     * currently stores.
     */
    public int size() {
        // Compacting first keeps tombstoned slots out of the count.
        if (hasGarbage) removeGarbage();
        return size;
    }

    /**
     * Given an index in the range <code>0...size()-1</code>, returns
     * the value from the <code>index</code>th key-value mapping that this
     * IntObjectMap stores.
     *
     * <p>The values corresponding to indices in ascending order are guaranteed
     * to be associated with keys in ascending order, e.g.,
     * <code>valueAt(0)</code> will return the value associated with the
     * smallest key and <code>valueAt(size()-1)</code> will return the value
     * associated with the largest key.</p>
     */
    public Object valueAt(int index) {
        if (hasGarbage) removeGarbage();
        return values[index];
    }

    /**
     * Provides a meaningful string representation including all of the keys in
     * this map.
     */
    @Override
    public String toString() {
        int suggestedSize = size();
        if (suggestedSize <= 0) return "{}";

        // The capacity guess is 28 chars per entry; the builder grows if more is needed.
        StringBuilder buffer = new StringBuilder(suggestedSize * 28);
        buffer.append('{');
        for (int i = 0; i < size; i++) {
            if (i > 0) buffer.append(", ");
            int key = keyAt(i);
            buffer.append(key);
            buffer.append('=');
            Object value = valueAt(i);
            // Without this, a map that holds itself would recurse without end.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }

    /**
     * Creates a new IntObjectMap containing no mappings that will not
     * require any additional memory allocation to store the specified
     * number of mappings.  If you supply an initial capacity of 0, the
     * sparse array will be initialized with a light-weight representation
     * not requiring any additional array allocations.
     */
    public IntObjectMap(int initialCapacity) {
        // A zero capacity shares the empty arrays, so the first insert allocates.
        if (initialCapacity == 0) {
            keys = ContainerHelpers.EMPTY_INTS;
            values = ContainerHelpers.EMPTY_OBJECTS;
        } else {
            initialCapacity = ContainerHelpers.idealIntArraySize(initialCapacity);
            keys = new int[initialCapacity];
            values = new Object[initialCapacity];
        }
    }

    /**
     * Slides every live entry down to write position o, keeping relative order so keys stay
     * sorted. Vacated value slots are nulled to drop references. Stale keys past the new size are
     * never read.
     */
    private void removeGarbage() {
        int n = size;
        int o = 0;
        int[] keys = this.keys;
        Object[] values = this.values;

        for (int i = 0; i < n; i++) {
            Object val = values[i];

            if (val != TOMBSTONE) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    values[i] = null;
                }
                o++;
            }
        }
        hasGarbage = false;
        size = o;
    }

    /**
     * Gets the Object mapped from the specified key, or <code>null</code>
     * if no such mapping has been made.
     */
    public Object get(int key) {
        return getOrDefault(key, null);
    }
}
