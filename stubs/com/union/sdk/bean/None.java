/* Stand-in for the Union SDK's empty result bean. */
package com.union.sdk.bean;

public class None {
}
