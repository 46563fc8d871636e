/* Stand-in for the ad-quality SDK's internal owner: keeps callback targets by key. */
package com.ironsource.adqualitysdk.sdk.i;

import java.util.HashMap;
import java.util.Map;

final class bb {
    private final Map<String, ba> targets = new HashMap<>();

    synchronized void put(String key, ba target) {
        targets.put(key, target);
    }

    static ba access$15200(bb owner, String key) {
        synchronized (owner) {
            return owner.targets.get(key);
        }
    }
}
