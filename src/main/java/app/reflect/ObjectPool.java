/*
 * Keeps up to a fixed number of objects for reuse as a stack: release pushes onto the end of items
 * and acquire pops from it, so the last object released is the first returned. The capacity is set
 * once in the constructor, which rejects a size of zero or less for every type. poolType changes
 * only release: type 0 stores without searching, while any other type first scans for the same
 * instance. No method is synchronized.
 */
package app.reflect;

import androidx.core.util.Pools;

public class ObjectPool implements Pools.Pool {
    public final int poolType;
    /**
     * Count of filled slots: items[0] through items[size - 1] hold pooled objects, and the rest
     * are null.
     */
    public int size;
    public final Object[] items;

    public ObjectPool(final int maxSize, int type) {
        this.poolType = type;
        switch (this.poolType) {
            default:
                if (maxSize <= 0) {
                    throw new IllegalArgumentException("The max pool size must be > 0");
                }
                this.items = new Object[maxSize];
                break;
            case 0:
                if (maxSize <= 0) {
                    throw new IllegalArgumentException("The max pool size must be > 0");
                }
                this.items = new Object[maxSize];
                break;
        }
    }

    // Type 0 skips the duplicate check; other types reject an instance already pooled
    @Override
    public boolean release(final Object o) {
        switch (this.poolType) {
            default: {
                boolean alreadyInPool = false;
                for (int i = 0; i < this.size; ++i) {
                    // The comparison is by identity, so an equal but distinct object is accepted.
                    if (this.items[i] == o) {
                        alreadyInPool = true;
                        break;
                    }
                }
                if (alreadyInPool) {
                    throw new IllegalStateException("Already in the pool!");
                }
                // When the pool is full the object is not stored and false is returned. With
                // capacity 2, releasing a, b and then c gives true, true, false.
                final Object[] items = this.items;
                if (size < items.length) {
                    items[this.size++] = o;
                    return true;
                } else {
                    return false;
                }
            }
            case 0: {
                final int size = this.size;
                final Object[] items2 = this.items;
                if (size < items2.length) {
                    items2[this.size++] = o;
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    @Override
    public Object acquire() {
        switch (this.poolType) {
            default: {
                final int size = this.size;
                if (size > 0) {
                    final Object[] items = this.items;
                    final int n = size - 1;
                    final Object o = items[n];
                    // The slot is cleared so the pool no longer references an object it has handed
                    // out. After the a, b example, acquire returns b and leaves size at 1.
                    items[n] = null;
                    this.size = n;
                    return o;
                }
                return null;
            }
            case 0: {
                final int size2 = this.size;
                if (size2 > 0) {
                    final Object[] items2 = this.items;
                    final int n2 = size2 - 1;
                    final Object o2 = items2[n2];
                    items2[n2] = null;
                    this.size = n2;
                    return o2;
                }
                return null;
            }
        }
    }
}
