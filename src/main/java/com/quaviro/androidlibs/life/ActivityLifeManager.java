/*
 * Fans Android activity lifecycle callbacks and activity event callbacks out to tagged listeners
 * kept in two Hashtables. registerLifecycleCallbacks installs one
 * Application.ActivityLifecycleCallbacks whose every method loops over the registered lifecycle
 * listeners. getActivityEventHander builds, only once, one IActivityEventHandler whose every
 * method loops over the registered event handlers. Each listener runs inside its own try/catch, so
 * one that throws is logged and the others still run. The order in which listeners run follows
 * Hashtable value iteration, which does not keep insertion order.
 */
package com.quaviro.androidlibs.life;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quaviro.androidlibs.Callback;

import java.util.Hashtable;

public class ActivityLifeManager {
    protected static String TAG = "ActivityLifeManager";
    static protected ActivityLifeManager _instance;

    /**
     * Creates the shared instance lazily on the first call, with no locking around the null check.
     */
    public static ActivityLifeManager getInstance() {
        if (_instance == null) {
            _instance = new ActivityLifeManager();
        }

        return _instance;
    }

    /**
     * Lifecycle listeners keyed by tag. The map is read each time an event arrives, not copied at
     * registration.
     */
    protected Hashtable<String, Application.ActivityLifecycleCallbacks> callbacks = new Hashtable<>();

    /**
     * Putting a second listener under an existing tag replaces the first one. Hashtable rejects a
     * null tag or listener with NullPointerException.
     */
    public void putActivityLifeListener(String tag, Application.ActivityLifecycleCallbacks callbacks) {
        this.callbacks.put(tag, callbacks);
    }

    /**
     * Runs handle once per registered lifecycle listener. Only values() is iterated, so an empty
     * string is passed where the tag would go. An exception from one listener is logged under TAG,
     * and the loop continues with the next.
     */
    protected <K,V> void foreachCallbacks(Callback.Two<String, Application.ActivityLifecycleCallbacks> handle) {
        for ( Application.ActivityLifecycleCallbacks cb : callbacks.values()) {
            try {
                handle.execute("", cb);
            } catch (Exception e) {
                Log.e(TAG, "Error:", e);
            }
        }
    }

    /**
     * Each call registers one more forwarding callback with the application. Calling this twice
     * therefore makes every listener receive each lifecycle event twice.
     */
    public void registerLifecycleCallbacks(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Because the map is consulted at event time, listeners added after
                // registerLifecycleCallbacks still get all later events.
                foreachCallbacks((tag, cb) -> {
                    cb.onActivityCreated(activity, savedInstanceState);
                });
            }

            @Override
            public void onActivityStarted(Activity activity) {
                foreachCallbacks((tag,cb) -> {
                    cb.onActivityStarted(activity);
                });
            }

            @Override
            public void onActivityResumed(Activity activity) {
                foreachCallbacks((tag, cb) -> {
                    cb.onActivityResumed(activity);
                });
            }

            @Override
            public void onActivityPaused(Activity activity) {
                foreachCallbacks((tag, cb) -> {
                    cb.onActivityPaused(activity);
                });
            }

            @Override
            public void onActivityStopped(Activity activity) {
                foreachCallbacks((tag, cb) -> {
                    cb.onActivityStopped(activity);
                });
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                foreachCallbacks((tag, cb) -> {
                    cb.onActivitySaveInstanceState(activity, outState);
                });
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                foreachCallbacks((tag, cb) -> {
                    cb.onActivityDestroyed(activity);
                });
            }
        });
    }

    /**
     * Event handlers keyed by tag, with the same rules as callbacks: a duplicate tag replaces the
     * earlier handler, and a null tag or handler is rejected.
     */
    protected Hashtable<String, IActivityEventHandler> activitiyEventCallbacks = new Hashtable<>();
    public void putActivityEventHandler(String tag, IActivityEventHandler eventHandler) {
        this.activitiyEventCallbacks.put(tag, eventHandler);
    }

    /**
     * The same loop as foreachCallbacks but over the event handlers. A handler that throws is
     * logged and does not stop the rest.
     */
    protected <K, V> void foreachEventCallbacks(Callback.Two<String, IActivityEventHandler> handle) {
        for (IActivityEventHandler cb : activitiyEventCallbacks.values()) {
            try {
                handle.execute("", cb);
            } catch (Exception e) {
                Log.e(TAG, "Error:", e);
            }
        }
    }

    /**
     * Returns one cached forwarding handler, built on the first call. Nothing here subscribes to
     * activity events, so the activity code must pass each event into the returned object for the
     * registered handlers to see it.
     */
    public IActivityEventHandler getActivityEventHander() {
        if (this.activityEventHandler == null) {
            this.activityEventHandler = new IActivityEventHandler() {
                @Override
                public void onUnityPlayerUnloaded(Activity activity) {
                    foreachEventCallbacks((key, cb) -> {
                        cb.onUnityPlayerUnloaded(activity);
                    });
                }

                @Override
                public void onUnityPlayerQuitted(Activity activity) {
                    foreachEventCallbacks((key, cb) -> {
                        cb.onUnityPlayerQuitted(activity);
                    });
                }

                @Override
                public void onNewIntent(Activity activity, Intent intent) {
                    foreachEventCallbacks((key, cb) -> {
                        cb.onNewIntent(activity, intent);
                    });
                }

                @Override
                public void onLowMemory(Activity activity) {
                    foreachEventCallbacks((key, cb) -> {
                        cb.onLowMemory(activity);
                    });
                }

                @Override
                public void onTrimMemory(Activity activity, int level) {
                    foreachEventCallbacks((key, cb) -> {
                        cb.onTrimMemory(activity, level);
                    });
                }

                @Override
                public void onConfigurationChanged(Activity activity, Configuration newConfig) {
                    foreachEventCallbacks((key, cb) -> {
                        cb.onConfigurationChanged(activity, newConfig);
                    });
                }

                @Override
                public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
                    foreachEventCallbacks((key, cb) -> {
                        cb.onWindowFocusChanged(activity, hasFocus);
                    });
                }

                @Override
                public boolean dispatchKeyEvent(Activity activity, KeyEvent event) {
                    // Every registered handler sees the event even if an earlier one returns true,
                    // because each return value is dropped.
                    foreachEventCallbacks((key, cb) -> {
                        cb.dispatchKeyEvent(activity, event);
                    });

                    // Always reports the event as not consumed, whatever the handlers returned.
                    // The same holds for the boolean methods below.
                    return false;
                }

                @Override
                public boolean onKeyUp(Activity activity, int keyCode, KeyEvent event) {
                    foreachEventCallbacks((key, cb) -> {
                        cb.onKeyUp(activity, keyCode, event);
                    });
                    return false;
                }

                @Override
                public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
                    foreachEventCallbacks((key, cb) -> {
                        cb.onKeyDown(activity, keyCode, event);
                    });
                    return false;
                }

                @Override
                public boolean onTouchEvent(Activity activity, MotionEvent event) {
                    foreachEventCallbacks((key, cb) -> {
                        cb.onTouchEvent(activity, event);
                    });
                    return false;
                }

                @Override
                public boolean onGenericMotionEvent(Activity activity, MotionEvent event) {
                    foreachEventCallbacks((key, cb) -> {
                        cb.onGenericMotionEvent(activity, event);
                    });
                    return false;
                }

                @Override
                public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
                    foreachEventCallbacks((key, cb) -> {
                        cb.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
                    });
                }

                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    foreachEventCallbacks((key, cb) -> {
                        cb.onActivityResult(activity, requestCode, resultCode, data);
                    });
                }
            };
        }

        return this.activityEventHandler;
    }

    /**
     * The cached aggregate handler. It is null until getActivityEventHander first runs, and that
     * same object is returned on every later call.
     */
    protected IActivityEventHandler activityEventHandler;
}
