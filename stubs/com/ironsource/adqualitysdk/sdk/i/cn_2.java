/* Stand-in for the ad-quality SDK's internal callback handed to a target. */
package com.ironsource.adqualitysdk.sdk.i;

final class cn_2 {
}
