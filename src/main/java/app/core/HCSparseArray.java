/*
 * Maps int keys to objects in two parallel arrays kept sorted by key, so lookups binary-search the
 * first size slots. Removing an entry only marks its slot with a shared sentinel and sets needsGc.
 * compact later moves live entries left, and it runs before positional access (size, keyAt,
 * valueAt) and before a put would grow full arrays. put reuses a marked slot when the new key
 * lands on it; otherwise it shifts the tail right and grows the arrays by idealIntArraySize.
 */
package app.core;

public class HCSparseArray<E> {
    // Marks a removed slot until the arrays are compacted.
    private static final Object DELETED_VALUE = new Object();
    /**
     * True once a slot has been marked; until compact runs, the size field still counts marked
     * slots.
     */
    private boolean needsGc = false;
    private int[] keys;
    private Object[] values;
    private int size;

    public HCSparseArray(int initialCapacity) {
        initialCapacity = idealIntArraySize(initialCapacity);
        this.keys = new int[initialCapacity];
        this.values = new Object[initialCapacity];
        this.size = 0;
    }

    public HCSparseArray() {
        this(10);
    }

    public E get(int key) {
        return this.get(key, null);
    }

    @SuppressWarnings("unchecked")
    public E get(int key, E valueIfKeyNotFound) {
        int index = binarySearch(this.keys, 0, this.size, key);
        // A key that is present but marked deleted counts as missing.
        if(index < 0 || this.values[index] == DELETED_VALUE) {
            return valueIfKeyNotFound;
        }

        return (E)this.values[index];
    }

    public void remove(int key) {
        int index = binarySearch(this.keys, 0, this.size, key);
        if(index >= 0 && this.values[index] != DELETED_VALUE) {
            this.values[index] = DELETED_VALUE;
            this.needsGc = true;
        }

    }

    public void delete(int key) {
        this.remove(key);
    }

    /**
     * Compacts in place and keeps the order of live entries, so the keys stay sorted; slots past
     * the new size are outside every search.
     */
    private void compact() {
        int live = 0;
        int count = this.size;
        int[] keyArray = this.keys;
        Object[] valueArray = this.values;

        for(int i = 0; i < count; ++i) {
            Object value;
            if((value = valueArray[i]) != DELETED_VALUE) {
                if(i != live) {
                    keyArray[live] = keyArray[i];
                    valueArray[live] = value;
                }

                ++live;
            }
        }

        this.needsGc = false;
        this.size = live;
    }

    public void put(int key, E value) {
        int index = binarySearch(this.keys, 0, this.size, key);
        if(index >= 0) {
            this.values[index] = value;
        } else {
            int insertAt;
            // ~index is the insertion point. If that slot is marked deleted, the new key fits
            // between its neighbours. Example: keys [2,5,9] with 5 removed; put(4) gets point 1,
            // reuses the slot, and gives [2,4,9] without shifting.
            if((insertAt = ~index) < this.size && this.values[insertAt] == DELETED_VALUE) {
                this.keys[insertAt] = key;
                this.values[insertAt] = value;
            } else {
                // Compaction runs only when the arrays are full; it can move the insertion point,
                // so the search is repeated.
                if(this.needsGc && this.size >= this.keys.length) {
                    this.compact();
                    insertAt = ~binarySearch(this.keys, 0, this.size, key);
                }

                // Example: full at 13 slots, idealIntArraySize(14) = idealMemorySize(56)/4 = 116/4
                // = 29.
                if(this.size >= this.keys.length) {
                    int[] newKeys = new int[idealIntArraySize(this.size + 1)];
                    Object[] newValues = new Object[idealIntArraySize(this.size + 1)];
                    System.arraycopy(this.keys, 0, newKeys, 0, this.keys.length);
                    System.arraycopy(this.values, 0, newValues, 0, this.values.length);
                    this.keys = newKeys;
                    this.values = newValues;
                }

                // Shifts the tail one place right to open insertAt; this is skipped when appending
                // at the end.
                if(this.size - insertAt != 0) {
                    System.arraycopy(this.keys, insertAt, this.keys, insertAt + 1, this.size - insertAt);
                    System.arraycopy(this.values, insertAt, this.values, insertAt + 1, this.size - insertAt);
                }

                this.keys[insertAt] = key;
                this.values[insertAt] = value;
                ++this.size;
            }
        }
    }

    /**
     * Compacts first so the count leaves out removed entries.
     */
    public int size() {
        if(this.needsGc) {
            this.compact();
        }

        return this.size;
    }

    /**
     * index is a position between 0 and size()-1 after compaction, not a key.
     */
    public int keyAt(int index) {
        if(this.needsGc) {
            this.compact();
        }

        return this.keys[index];
    }

    public E valueAt(int index) {
        if(this.needsGc) {
            this.compact();
        }

        return (E)this.values[index];
    }

    /**
     * Nulls the value slots so the objects can be collected. Keys are left in place but are
     * ignored once size is 0, and any pending compaction is dropped.
     */
    public void clear() {
        int count = this.size;
        Object[] valueArray = this.values;

        for(int i = 0; i < count; ++i) {
            valueArray[i] = null;
        }

        this.size = 0;
        this.needsGc = false;
    }

    // Returns the index of value, or the bitwise complement of its insertion point.
    private static int binarySearch(int[] array, int start, int length, int value) {
        // low starts one below the range and high one past it, so array[low] < value <=
        // array[high] holds as the loop narrows them until adjacent. Example in [2,5,9]: 4 ends at
        // high=1, 5≠4, returns ~1 = -2; 10 ends at high=3, returns ~3 = -4.
        int high = start + length;
        int low = start - 1;

        int mid;
        while(high - low > 1) {
            mid = (high + low) / 2;
            if(array[mid] < value) {
                low = mid;
            } else {
                high = mid;
            }
        }

        if(high == start + length) {
            high = ~(start + length);
        } else if(array[high] != value) {
            high = ~high;
        }

        return high;
    }

    /**
     * Returns the smallest 2^bits - 12 for bits 4 to 31 that is at least need, else need itself;
     * e.g. 40 gives 52.
     */
    static int idealMemorySize(int need) {
        int bits;
        for(bits = 4; bits < 32; ++bits) {
            if(need <= (1 << bits) - 12) {
                return (1 << bits) - 12;
            }
        }

        return need;
    }

    /**
     * Converts an element count to bytes at 4 each, rounds, and converts back; e.g. 10 gives
     * idealMemorySize(40)/4 = 13, the default capacity.
     */
    static int idealIntArraySize(int need) {
        return idealMemorySize(need << 2) / 4;
    }
}
