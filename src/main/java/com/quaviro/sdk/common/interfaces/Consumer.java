/*
 * Takes one value and returns nothing.
 */
package com.quaviro.sdk.common.interfaces;

public interface Consumer<T> {
    void accept(T t);
}
