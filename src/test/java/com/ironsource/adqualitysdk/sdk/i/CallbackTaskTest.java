/*
 * Checks that running a CallbackTask passes its callback to the consumer stored in the owner under
 * the task's key. A task whose key has nothing stored under it reaches no one, so the consumer
 * under another key is never called.
 */
package com.ironsource.adqualitysdk.sdk.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The task hands its callback to the target kept under its key, and to nobody else. */
@RunWith(RobolectricTestRunner.class)
public class CallbackTaskTest {

    @Test
    public void deliversToTheTargetUnderItsKeyOnly() {
        bb owner = new bb();
        List<cn_2> got = new ArrayList<>();
        List<cn_2> other = new ArrayList<>();
        owner.put("k", got::add);
        owner.put("x", other::add);
        cn_2 callback = new cn_2();
        new CallbackTask(owner, "k", callback, true).run();
        // A key with nothing stored under it must be a quiet no-op, because a throw here would
        // fail the test before the asserts.
        new CallbackTask(owner, "missing", new cn_2(), false).run();
        assertEquals(1, got.size());
        assertSame(callback, got.get(0));
        assertEquals(0, other.size());
    }
}
