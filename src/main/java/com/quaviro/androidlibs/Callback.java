/*
 * Small callback types: Zero takes no arguments, Two takes two typed arguments.
 */
package com.quaviro.androidlibs;

public class Callback {
    public interface Zero {
        void execute();
    }

    public interface Two<A, B> {
        void execute(A a, B b);
    }
}
