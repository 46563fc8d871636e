/*
 * Registers two listeners of each kind with the shared ActivityLifeManager singleton. Every
 * listener records the call and then throws. A real AppActivity is then driven through creation
 * and a permission result, to check that one throwing listener does not stop the others from
 * getting the same event exactly once.
 */
package com.quaviro.androidlibs.life;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifeManagerTest {
    private final List<String> seen = Collections.synchronizedList(new ArrayList<>());
    private final ActivityLifeManager mgr = ActivityLifeManager.getInstance();

    @SuppressWarnings("unchecked")
    private <T> T recordThenThrow(Class<T> type, String tag) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            seen.add(tag + "." + m.getName());
            throw new IllegalStateException(tag);
        });
    }

    @After
    public void removeListeners() {
        for (String tag : new String[]{"t1", "t2"}) {
            mgr.callbacks.remove(tag);
            mgr.activitiyEventCallbacks.remove(tag);
        }
    }

    @Test
    public void everyListenerGetsEachEventEvenWhenOneThrows() {
        for (String tag : new String[]{"t1", "t2"}) {
            mgr.putActivityLifeListener(tag, recordThenThrow(Application.ActivityLifecycleCallbacks.class, tag));
            mgr.putActivityEventHandler(tag, recordThenThrow(IActivityEventHandler.class, tag));
        }
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Only the dispatch of onRequestPermissionsResult to both handlers is checked; the code
        // and the single result value play no part in the asserts.
        activity.onRequestPermissionsResult(7, new String[]{"p"}, new int[]{0});
        for (String tag : new String[]{"t1", "t2"}) {
            for (String event : new String[]{"onActivityCreated", "onActivityStarted", "onActivityResumed", "onRequestPermissionsResult"}) {
                // Each count must be exactly one: zero means a throw cut delivery short, and two
                // would mean the event was dispatched twice.
                assertEquals(tag + "." + event, 1, Collections.frequency(seen, tag + "." + event));
            }
        }
    }
}
