package com.rsa.jsafe;

/**
 * Keeps one primitive array masked in memory with its own XorKeyMask. lock() masks the array in
 * place and unlock() unmasks it; each does nothing when the array is already in that state.
 */
final class ModularCache {

    private Object data;
    private XorKeyMask mask;
    private boolean locked;

    ModularCache(Object data) {
        this.data = data;
        int elementType;
        if (data instanceof byte[]) {
            elementType = 0;
        } else if (data instanceof short[]) {
            elementType = 1;
        } else if (data instanceof int[]) {
            elementType = 2;
        } else {
            elementType = 3;
        }
        mask = new XorKeyMask(elementType);
    }

    void lock() {
        if (!locked && mask != null) {
            mask.mask(data);
            locked = true;
        }
    }

    void unlock() {
        if (locked && mask != null) {
            mask.mask(data);
            locked = false;
        }
    }

    /**
     * The owner is about to overwrite the whole array: its contents count as unmasked from now on,
     * so the next lock() masks the new values.
     */
    void beginUpdate() {
        locked = false;
    }

    /**
     * Unmasks a copy of the array taken while it may be masked, leaving the array itself as it is.
     */
    void unmaskCopy(Object copy) {
        if (locked && mask != null) {
            mask.mask(copy);
        }
    }

    /**
     * Destroys the mask key; the cache then masks nothing.
     */
    void wipe() {
        if (mask != null) {
            mask.wipe();
        }
        mask = null;
        locked = false;
        data = null;
    }
}
