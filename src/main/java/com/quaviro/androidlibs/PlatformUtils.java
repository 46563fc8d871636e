/*
 * Keeps the application and the main activity, and does app-wide actions with them: exit, open a
 * URL, ask for the storage permissions.
 */
package com.quaviro.androidlibs;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.util.Log;

import com.quaviro.androidlibs.sqpermissions.GroupPermissionsResult;
import com.quaviro.androidlibs.sqpermissions.OnGroupPermissionsRequestListener;
import com.quaviro.androidlibs.sqpermissions.SQPermissions;

/**
 * Shared singleton that keeps whichever contexts it has been handed. initWithApplication can run
 * before any activity exists, and init later supplies the main activity, which getContext prefers
 * and checkSelfPermission requires.
 */
public class PlatformUtils {
    private static final String TAG = "PlatformUtils";
    /**
     * Sent with the storage request so that its result can be matched to this request.
     */
    private static final int REQUEST_CODE_STORAGE = 1001;
    private static PlatformUtils _instance;

    Application application;
    Activity activity;

    public static PlatformUtils getInstance() {
        if (_instance == null) {
            _instance = new PlatformUtils();
        }
        return _instance;
    }

    public void initWithApplication(Application application) {
        this.application = application;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    /**
     * activity.finish() only schedules the activity's teardown, and killProcess follows at once,
     * so code after this call should not be relied on to run.
     */
    public void exitApp() {
        if (activity != null) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }

    /**
     * The main activity once there is one, else the application; null before either is set.
     */
    Context getContext() {
        return activity != null ? activity : application;
    }

    public void openURL(String url) {
        Context context = getContext();
        if (context == null || url == null || url.isEmpty()) {
            Log.w(TAG, "openURL: no context or empty url: " + url);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context, and throws without it; this path is taken when only the application has been
        // set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "openURL: nothing can open " + url, e);
        }
    }

    public void checkSelfPermission() {
        if (activity == null) {
            Log.w(TAG, "checkSelfPermission: no main activity yet");
            return;
        }
        SQPermissions.requestStoragePermissions(activity, REQUEST_CODE_STORAGE, new OnGroupPermissionsRequestListener() {
            @Override
            public void onGroupPermissionsRequestResult(GroupPermissionsResult result) {
                // permissions and results are parallel arrays, so results[i] is the grant state of
                // permissions[i]. The outcome is only logged and is not returned to the caller.
                for (int i = 0; i < result.permissions.length; i++) {
                    boolean granted = result.results[i] == PackageManager.PERMISSION_GRANTED;
                    Log.i(TAG, result.permissions[i] + (granted ? " granted" : " denied"));
                }
            }
        });
    }
}
