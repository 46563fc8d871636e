/* Stand-in for the Union SDK's success-only callback. */
package com.union.sdk.common.interfaces;

public interface DispatcherSuccess<T> {
    void onSuccess(String message, T data);
}
