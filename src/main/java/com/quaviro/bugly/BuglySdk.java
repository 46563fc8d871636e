/*
 * Wraps crash reporting in a lazily created singleton. initContent stores the context, initSDK
 * builds a reporting strategy from it and starts the reporter, and postException forwards handled
 * errors to it.
 */
package com.quaviro.bugly;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.quaviro.cocos.bridge.CCAppInfo;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

public class BuglySdk {
    private static final String TAG = "ApiManager";
    private Activity activity;
    private Context context;

    private static volatile BuglySdk instance = null;

    private BuglySdk() {

    }

    /**
     * Double-checked locking: the volatile field lets the unlocked check see a fully built
     * instance, and the second check under the lock stops two threads from each creating one.
     */
    public static BuglySdk getInstance() {
        if (instance == null) {
            synchronized (BuglySdk.class) {
                if (instance == null) {
                    instance = new BuglySdk();
                }
            }
        }
        return instance;
    }

    public void initContent(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * initContent must run first, because context is dereferenced here. The channel is read from
     * CCAppInfo at this moment, so a channel set later is not reported.
     */
    public void initSDK(String appId, String appVersion) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppPackageName(context.getPackageName());
        strategy.setAppChannel(CCAppInfo.getBingoAppId());
        strategy.setAppVersion(appVersion);
        CrashReport.initCrashReport(context.getApplicationContext(), appId, false, strategy);
    }

    /**
     * 模拟捕获异常
     */
    public void postException(int category, String tagName, String msg, String sourceName) {
        // Delegates with no extra key-value data.
        postException(category, tagName, msg, sourceName, null);
    }

    public void postException(int category, String tagName, String msg, String sourceName, Map<String, String> extras) {
        Log.d("BuglyAgent", "reason: " + msg);
        CrashReport.postException(category, tagName, msg, sourceName, extras);
    }
}
