package com.rsa.jsafe;

import java.io.Serializable;

/**
 * Common base of the JSAFE objects. It also holds the global switches that the toolkit's loops and
 * branches read: in normal operation every flag is 0, haltFlag() is false and runFlag() and
 * continueLoops() are true, so each loop runs to its end.
 */
public class JSAFE_Object implements Serializable {

    static final int flagA = 0;
    static final int flagB = 0;
    static final int flagC = 0;
    static final int flagD = 0;
    static final int flagE = 0;

    /**
     * True would stop each loop after its first pass.
     */
    static boolean haltFlag() {
        return false;
    }

    /**
     * The inverse of haltFlag(): loops keep running while this is true.
     */
    static boolean runFlag() {
        return !haltFlag();
    }

    /**
     * The same switch as runFlag(), under the name the masking loops read.
     */
    static boolean continueLoops() {
        return runFlag();
    }
}
