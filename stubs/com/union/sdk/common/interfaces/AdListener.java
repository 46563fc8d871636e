/* Stand-in for the Union SDK's rewarded-ad listener: the events of one ad show. */
package com.union.sdk.common.interfaces;

public interface AdListener {
    void onAdPlayStart();

    void onAdPlayEnd();

    void onAdPlayClicked();

    void onAdPlayClose();

    void onAdPlayFailed(String message);

    void onAdPlayReward(String adId);
}
