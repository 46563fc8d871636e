/* Stand-in for the Union SDK's result callback: success with data, failure with a code, or an error. */
package com.union.sdk.common.interfaces;

public interface DispatcherCallback<T> {
    void onSuccess(String message, T data);

    void onFailure(int errorCode, String message);

    void onError(Exception e);
}
