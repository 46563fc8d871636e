/* Stand-in for the ad-quality SDK's internal task base: a unit of work run by its executor. */
package com.ironsource.adqualitysdk.sdk.i;

abstract class it implements Runnable {
}
