/*
 * Checks CallbackManager's per-code registry: the first callback registered for a code stays, a
 * null callback is rejected with a RuntimeException, and results sent from another thread run only
 * when the main looper is drained.
 */
package com.quaviro.sdk.plugins.bingosdk.callback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallbackManagerTest {

    @Test
    public void firstRegistrationWinsAndResultsArriveOnUiThread() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        CallbackManager mgr = CallbackManager.getInstance();
        List<String> got = new ArrayList<>();
        // Appends the message and whether it ran on the main looper, so the entry oktrue shows the
        // first callback ran on the UI thread.
        mgr.setNativeCallback(9701, r -> got.add(r.getMsg() + (Looper.myLooper() == Looper.getMainLooper())));
        mgr.setNativeCallback(9701, r -> got.add("second"));
        assertThrows(RuntimeException.class, () -> mgr.setNativeCallback(9702, null));

        Thread worker = new Thread(() -> mgr.callbackOnUiThread(9701, new NativeCallback.ResultInfo(0, "ok", "", 0)));
        worker.start();
        worker.join();
        // Nothing has run on the worker thread itself, because the result is queued for the main
        // looper.
        assertTrue(got.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("oktrue"), got);

        // A code with nothing registered still returns callbacks that accept results and failures
        // without throwing.
        mgr.getNativeCallback(9703).onResult(new NativeCallback.ResultInfo(0, "", "", 0));
        mgr.getCallback(9703).onFailure(1, "");
    }
}
