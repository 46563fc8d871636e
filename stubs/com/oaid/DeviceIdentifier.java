/*
 * Stand-in for the device's OAID identifier service: accepts any non-empty certificate and hands
 * out an identifier made once per install and kept in the app's preferences.
 */
package com.oaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class DeviceIdentifier {
    private static final String TAG = "DeviceIdentifier";
    private static final String PREFS = "device_identifier";
    private static final String KEY_OAID = "oaid";

    private DeviceIdentifier() {
    }

    public static boolean init(Context context, String certificate) {
        boolean ok = certificate != null && !certificate.trim().isEmpty();
        Log.i(TAG, ok ? "initialised" : "no certificate");
        return ok;
    }

    public static synchronized String getOAID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String oaid = prefs.getString(KEY_OAID, null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_OAID, oaid).apply();
        }
        return oaid;
    }

    public static void requestPermission(Context context) {
        Log.i(TAG, "permission requested");
    }
}
