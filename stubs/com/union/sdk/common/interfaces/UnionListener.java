/* Stand-in for the Union SDK's account listener: events raised by the SDK's own account screens. */
package com.union.sdk.common.interfaces;

import com.union.sdk.bean.None;
import com.union.sdk.bean.UnionUser;

public interface UnionListener {
    void logoutEvent();

    void cancellationAccountEvent(None none);

    void switchAccountEvent(UnionUser user);

    void bindAccountEvent(UnionUser user);
}
