/* Stand-in for the Union SDK's result callback that also reports the end of a finished flow. */
package com.union.sdk.common.interfaces;

public interface DispatcherAllCallback<T> extends DispatcherCallback<T> {
    void onComplete();
}
