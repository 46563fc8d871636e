/*
 * Stand-in for the engine's native half of ApiManager (the JNI functions that hand results to the
 * game's script). Registered as a Robolectric shadow in robolectric.properties, it records each
 * call in order (method, callback id or key, payload) where a run can read it, and logs it.
 * getStringFromFile searches as the engine does: first the hot-update copy under the app's
 * writable files folder (the folder CocosBridgeAPI.fullPathForFilename uses, same relative name),
 * then "assets/<name>" from the APK's assets; it gives null when neither exists.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(ApiManager.class)
public class ShadowApiManager {
    private static final String TAG = "ScriptCallback";
    private static final String ASSETS = "assets/";

    /** One call from Java into the script layer. */
    public static class Call {
        public final String method;
        public final String key;
        public final String payload;

        Call(String method, String key, String payload) {
            this.method = method;
            this.key = key;
            this.payload = payload;
        }

        @Override
        public String toString() {
            return method + "(" + key + ", " + payload + ")";
        }
    }

    public static final List<Call> calls = new CopyOnWriteArrayList<>();

    private static void record(String method, String key, String payload) {
        Call call = new Call(method, key, payload);
        calls.add(call);
        Log.i(TAG, call.toString());
    }

    @Implementation
    protected static void loginCallback(String callbackId, String loginStr) {
        record("loginCallback", callbackId, loginStr);
    }

    @Implementation
    protected static void payCallback(String callbackId, String payStr) {
        record("payCallback", callbackId, payStr);
    }

    @Implementation
    protected static void rewardedVideoAdCallback(String callbackId, String rewardedVideoAdStr) {
        record("rewardedVideoAdCallback", callbackId, rewardedVideoAdStr);
    }

    @Implementation
    protected static void shareAppCallback(String callbackId, String shareStr) {
        record("shareAppCallback", callbackId, shareStr);
    }

    @Implementation
    protected static void registerCallback(String callbackId, String registerStr) {
        record("registerCallback", callbackId, registerStr);
    }

    @Implementation
    protected static void gravityEngineInitializeCallback(String callbackId, String registerStr) {
        record("gravityEngineInitializeCallback", callbackId, registerStr);
    }

    @Implementation
    protected static void callMethodCallback(String key, String msgStr) {
        record("callMethodCallback", key, msgStr);
    }

    @Implementation
    protected static void privacyConfirmCallback(String callbackId, boolean isConfirm) {
        record("privacyConfirmCallback", callbackId, String.valueOf(isConfirm));
    }

    @Implementation
    protected static String getStringFromFile(String fName) {
        String name = fName.startsWith(ASSETS) ? fName.substring(ASSETS.length()) : fName;
        File hotUpdate = new File(Cocos2dxActivity.getContext().getFilesDir(), fName);
        try (InputStream in = hotUpdate.isFile() ? new FileInputStream(hotUpdate)
                : Cocos2dxActivity.getContext().getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            return null;
        }
    }
}
