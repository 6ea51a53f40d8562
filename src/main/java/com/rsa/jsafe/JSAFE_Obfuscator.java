package com.rsa.jsafe;

import java.util.Arrays;

/**
 * Creates and destroys the in-memory masks of key schedules, and wipes arrays.
 */
final class JSAFE_Obfuscator {

    /**
     * The generator the masks draw their keys from, seeded once from the system's entropy; each
     * mask then mixes in the data it protects.
     */
    static final JSAFE_SecureRandom random = new JSAFE_SecureRandom(new JA_SHA1());

    static {
        random.seed(new java.security.SecureRandom().generateSeed(20));
    }

    private JSAFE_Obfuscator() {
    }

    /**
     * Returns a cache for the array, not yet locked.
     */
    static ModularCache createMask(Object primitiveArray) {
        return new ModularCache(primitiveArray);
    }

    /**
     * Returns a locked cache for the (unmasked) array, or null for a null array.
     */
    static ModularCache createCloneMask(Object primitiveArray) {
        if (primitiveArray == null) {
            return null;
        }
        ModularCache cache = new ModularCache(primitiveArray);
        cache.lock();
        return cache;
    }

    /**
     * Returns an unmasked copy of an array that the cache (possibly null) may hold masked.
     */
    static Object copyMasked(Object primitiveArray, ModularCache cache)
            throws CloneNotSupportedException {
        Object copy;
        if (primitiveArray instanceof byte[]) {
            copy = ((byte[]) primitiveArray).clone();
        } else if (primitiveArray instanceof short[]) {
            copy = ((short[]) primitiveArray).clone();
        } else if (primitiveArray instanceof int[]) {
            copy = ((int[]) primitiveArray).clone();
        } else if (primitiveArray instanceof long[]) {
            copy = ((long[]) primitiveArray).clone();
        } else {
            throw new CloneNotSupportedException("Not a primitive array");
        }
        if (cache != null) {
            cache.unmaskCopy(copy);
        }
        return copy;
    }

    static void wipe(Object primitiveArray) {
        clear(primitiveArray);
    }

    /**
     * Zeroes the array and destroys the cache's mask key; either may be null.
     */
    static void wipeMasked(Object primitiveArray, ModularCache cache) {
        clear(primitiveArray);
        if (cache != null) {
            cache.wipe();
        }
    }

    static void clear(Object primitiveArray) {
        if (primitiveArray instanceof byte[]) {
            Arrays.fill((byte[]) primitiveArray, (byte) 0);
        } else if (primitiveArray instanceof short[]) {
            Arrays.fill((short[]) primitiveArray, (short) 0);
        } else if (primitiveArray instanceof int[]) {
            Arrays.fill((int[]) primitiveArray, 0);
        } else if (primitiveArray instanceof long[]) {
            Arrays.fill((long[]) primitiveArray, 0L);
        }
    }
}
