/*
 * show() builds the dialog on a freshly created activity, fills in its text, shows it and clicks
 * its btn_goto button, so each test only checks what that click left behind.
 */
package com.quaviro.sdk.plugins.bingoui.view;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.TextView;

import com.quaviro.androidlibs.Callback;
import com.quaviro.androidlibs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The no-real-name notice shows the given text; its button runs the callback and closes. */
@RunWith(RobolectricTestRunner.class)
public class NoRealNameInfoDialogTest {
    /**
     * JUnit makes a new test instance for each test, so the count starts at 0 every time.
     */
    private int runs;

    private NoRealNameInfoDialog show(Callback.Zero callback) {
        NoRealNameInfoDialog d = new NoRealNameInfoDialog(Robolectric.buildActivity(Activity.class).setup().get(), callback);
        // The first argument is the message shown in textView.
        d.setParams(new NoRealNameInfoDialog.showNoRealNameDialogParams("Verify first", "T"));
        d.show();
        d.findViewById(R.id.btn_goto).performClick();
        return d;
    }

    @Test
    public void showsTheTextAndButtonRunsCallbackAndDismisses() {
        NoRealNameInfoDialog d = show(() -> runs++);
        assertEquals("Verify first", ((TextView) d.findViewById(R.id.textView)).getText().toString());
        assertEquals(1, runs);
        assertFalse(d.isShowing());
    }

    @Test
    public void throwingCallbackStillDismisses() {
        // The exception thrown by the callback does not reach the test, and the dialog is
        // dismissed anyway.
        NoRealNameInfoDialog d = show(() -> { runs++; throw new IllegalStateException("callback failed"); });
        assertEquals(1, runs);
        assertFalse(d.isShowing());
    }
}
