/*
 * Holds the device's OAID: initSdk initialises the identifier service with the certificate and
 * keeps the identifier it gives (getOAID); requestPermission asks the service for its permission.
 */
package org.cocos2dx.javascript.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.oaid.DeviceIdentifier;

/**
 * Lazily created singleton. initContent must run before initSdk and requestPermission, since they
 * pass the kept context and activity to DeviceIdentifier. getOAID returns null until initSdk
 * succeeds.
 */
public class OAIDSdk {
    private static final String TAG = "ApiManager";
    private Activity activity;
    private Context context;
    private String oaid;

    /**
     * volatile makes the double-checked locking in getInstance safe, because other threads then
     * see a fully built instance.
     */
    private static volatile OAIDSdk instance = null;

    private OAIDSdk() {

    }

    public static OAIDSdk getInstance() {
        if (instance == null) {
            synchronized (OAIDSdk.class) {
                if (instance == null) {
                    instance = new OAIDSdk();
                }
            }
        }
        return instance;
    }

    public void initContent(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public void initSdk(String certificate) {
        // If init returns false, oaid keeps its previous value, which is null when init has never
        // succeeded.
        if (DeviceIdentifier.init(context, certificate)) {
            oaid = DeviceIdentifier.getOAID(context);
            Log.i(TAG, "oaid: " + oaid);
        } else {
            Log.w(TAG, "oaid init failed");
        }
    }

    public String getOAID() {
        return oaid;
    }

    public void requestPermission() {
        DeviceIdentifier.requestPermission(activity);
    }
}
