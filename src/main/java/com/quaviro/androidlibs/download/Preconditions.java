/*
 * Argument checks that fail fast.
 */
package com.quaviro.androidlibs.download;

public class Preconditions {
    /**
     * Returns its argument, so the check can wrap an assignment inline. The thrown exception
     * carries no message.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
