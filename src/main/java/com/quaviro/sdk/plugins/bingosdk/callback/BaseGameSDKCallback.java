// A game SDK callback that CallbackManager keeps per callback type.
package com.quaviro.sdk.plugins.bingosdk.callback;

import android.os.Bundle;

public interface BaseGameSDKCallback {
    void onSuccess(int code, Bundle bundle);

    void onFailure(int code, String msg);
}
