/* Stand-in for the ad-quality SDK's internal callback target. */
package com.ironsource.adqualitysdk.sdk.i;

interface ba {
    void deliver(cn_2 callback);
}
