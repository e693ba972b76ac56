package sparse;

/**
 * Array helpers of IntObjectMap: sizes to grow to and the binary search over its sorted keys.
 */
final class ContainerHelpers {

    static final int[] EMPTY_INTS = new int[0];
    static final Object[] EMPTY_OBJECTS = new Object[0];

    private ContainerHelpers() {
    }

    /**
     * The number of ints that fills an allocation of the next power of two bytes (less a header of
     * 16) able to hold need of them.
     */
    static int idealIntArraySize(int need) {
        // Example: need 5 is 20 bytes, which fits 32 less 12, so 5; need 6 is 24 bytes, so (64 -
        // 12) / 4 = 13.
        int bytes = need * 4;
        for (int i = 4; i < 32; i++) {
            if (bytes <= (1 << i) - 12) {
                return ((1 << i) - 12) / 4;
            }
        }
        return need;
    }

    /**
     * The index of the value in the first size keys, or the bitwise complement of where it would be
     * inserted.
     */
    static int binarySearch(int[] keys, int size, int value) {
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            // The unsigned shift keeps the midpoint right even when low + high overflows int.
            int middle = (low + high) >>> 1;
            int key = keys[middle];
            if (key < value) {
                low = middle + 1;
            } else if (key > value) {
                high = middle - 1;
            } else {
                return middle;
            }
        }
        // Keys {2, 5, 9} and value 6 give ~2 = -3, and an empty range gives -1.
        return ~low;
    }
}
