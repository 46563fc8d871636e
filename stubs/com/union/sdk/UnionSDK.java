/*
 * Stand-in for the Union SDK (sign-in, billing, ads, account screens, translation): works offline,
 * signs in a guest derived from the device and package, never takes payment, and answers every
 * callback on the caller's thread, except sign-in: its screen answers on the next main-looper turn,
 * unless the account switch screen answers it first.
 */
package com.union.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.google.gson.JsonObject;
import com.union.sdk.bean.None;
import com.union.sdk.bean.UnionPay;
import com.union.sdk.bean.UnionQuestionnaire;
import com.union.sdk.bean.UnionRole;
import com.union.sdk.bean.UnionSku;
import com.union.sdk.bean.UnionTranslate;
import com.union.sdk.bean.UnionUser;
import com.union.sdk.common.interfaces.AdListener;
import com.union.sdk.common.interfaces.DispatcherAllCallback;
import com.union.sdk.common.interfaces.DispatcherCallback;
import com.union.sdk.common.interfaces.DispatcherSuccess;
import com.union.sdk.common.interfaces.UnionListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UnionSDK {
    private static final String TAG = "UnionSDK";
    private static final String PLATFORM = "android";
    private static final int CODE_UNPAID = 1;
    private static final String SESSION_ID = UUID.randomUUID().toString();
    private static final UnionSDK INSTANCE = new UnionSDK();

    private UnionListener listener;
    private String language = "";
    private UnionUser currentUser;
    private int accountIndex;
    private DispatcherCallback<UnionUser> pendingSignIn;

    private UnionSDK() {
    }

    public static UnionSDK getInstance() {
        return INSTANCE;
    }

    public void setUnionListener(UnionListener listener) {
        this.listener = listener;
    }

    public void initSDK(Application application, Activity activity, DispatcherCallback<JsonObject> callback) {
        Context context = application != null ? application : activity;
        JsonObject info = new JsonObject();
        info.addProperty("packageName", context.getPackageName());
        info.addProperty("platform", PLATFORM);
        Log.i(TAG, "init " + info);
        callback.onSuccess("init success", info);
    }

    public synchronized void signIn(Activity activity, DispatcherCallback<UnionUser> callback) {
        pendingSignIn = callback;
        new Handler(Looper.getMainLooper()).post(() -> finishSignIn(activity, callback));
    }

    private synchronized void finishSignIn(Activity activity, DispatcherCallback<UnionUser> callback) {
        if (pendingSignIn != callback) {
            return;
        }
        pendingSignIn = null;
        UnionUser user;
        try {
            user = currentUser(activity);
        } catch (RuntimeException e) {
            callback.onError(e);
            return;
        }
        callback.onSuccess("sign in success", user);
        user.setCreate(false);
    }

    public String getPlatform(Context context) {
        return PLATFORM;
    }

    public String getSdkInfo(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData == null || key == null || !metaData.containsKey(key)) {
                return null;
            }
            Object value = metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public void purchase(Activity activity, UnionPay pay, DispatcherAllCallback<JsonObject> callback) {
        String message = "unpaid: no billing service, order " + pay.getCpOrderId() + " for " + pay.getSkuId()
                + " (" + pay.getAmount() + " " + pay.getCurrency() + ") was not charged";
        Log.i(TAG, message);
        callback.onFailure(CODE_UNPAID, message);
    }

    public void getProductIdDetails(Activity activity, List<String> productIds, DispatcherSuccess<Map<String, UnionSku>> callback) {
        Map<String, UnionSku> skus = new LinkedHashMap<>();
        for (String id : productIds) {
            skus.put(id, new UnionSku(id));
        }
        callback.onSuccess("query success", skus);
    }

    public void setLanguage(Activity activity, String language) {
        this.language = language == null ? "" : language;
        Log.i(TAG, "language " + this.language);
    }

    public void getTranslateInfo(Activity activity, String target, String text, DispatcherSuccess<UnionTranslate> callback) {
        String to = target;
        if (TextUtils.isEmpty(to)) {
            to = TextUtils.isEmpty(language) ? "en" : language.split("_")[0];
        }
        callback.onSuccess("translate success", new UnionTranslate(text, languageOf(text, to), text, to));
    }

    public void getQuestionnaireInfo(Activity activity, String query, DispatcherSuccess<UnionQuestionnaire> callback) {
        int status = 0;
        if (!TextUtils.isEmpty(query)) {
            try {
                status = new JSONObject(query).length() > 0 ? 1 : 0;
            } catch (JSONException e) {
                Log.w(TAG, "questionnaire query is not JSON: " + query);
            }
        }
        callback.onSuccess("questionnaire", new UnionQuestionnaire(0, status));
    }

    public void trackRole(Activity activity, UnionRole role, DispatcherCallback<JsonObject> callback) {
        Log.i(TAG, "role " + role.getRoleId() + " level " + role.getRoleLevel() + " on server " + role.getServerId());
        if (callback != null) {
            JsonObject data = new JsonObject();
            data.addProperty("roleId", role.getRoleId());
            callback.onSuccess("role tracked", data);
        }
    }

    public void startProfile(Activity activity, UnionRole role) {
        Log.i(TAG, "profile of role " + role.getRoleId() + " on server " + role.getServerId());
    }

    public void startCustomService(Activity activity, UnionRole role) {
        Log.i(TAG, "custom service for role " + role.getRoleId() + " on server " + role.getServerId());
    }

    public void openUrl(Activity activity, String url, UnionRole role) {
        Log.i(TAG, "open " + url + " for role " + roleId(role));
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "cannot open " + url, e);
        }
    }

    public void gameLog(Activity activity, String log) {
        Log.i(TAG, "game log " + log);
    }

    public void logEvent(Context context, String event) {
        Log.i(TAG, "event " + event);
    }

    public void closeHBLogs(Activity activity) {
        Log.i(TAG, "heartbeat logs closed");
    }

    public void setPreAdList(Activity activity, List<String> adIds, UnionRole role) {
        Log.i(TAG, "preload ads " + adIds + " for role " + roleId(role));
    }

    public void loadAdToShow(Activity activity, String adId, UnionRole role, AdListener listener) {
        if (TextUtils.isEmpty(adId)) {
            listener.onAdPlayFailed("no ad id");
            return;
        }
        listener.onAdPlayStart();
        listener.onAdPlayEnd();
        listener.onAdPlayReward(adId);
        listener.onAdPlayClose();
    }

    public synchronized void showSwitchAccount(Activity activity) {
        accountIndex++;
        currentUser = null;
        pendingSignIn = null;
        UnionUser user = currentUser(activity);
        if (listener != null) {
            listener.switchAccountEvent(user);
        }
        user.setCreate(false);
    }

    public synchronized void showBindAccount(Activity activity) {
        UnionUser user = currentUser(activity);
        if (listener != null) {
            listener.bindAccountEvent(user);
        }
    }

    public synchronized void showCancellationAccount(Activity activity) {
        accountIndex++;
        currentUser = null;
        if (listener != null) {
            listener.cancellationAccountEvent(new None());
        }
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void dispatchTouchEvent(Activity activity, MotionEvent event) {
    }

    public Context attachBaseContext(Context base) {
        return base;
    }

    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.onBackPressed();
            return true;
        }
        return false;
    }

    private UnionUser currentUser(Context context) {
        if (currentUser == null) {
            String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = SESSION_ID;
            }
            String seed = context.getPackageName() + "/" + deviceId + "/" + accountIndex;
            String userId = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
            String token = digest("SHA-256", userId + ":" + context.getPackageName() + ":" + SESSION_ID);
            UnionUser user = new UnionUser();
            user.setUserId(userId);
            user.setUsername("guest_" + userId.substring(0, 8));
            user.setNick("Guest " + userId.substring(0, 4));
            user.setToken(token);
            user.setSign(digest("MD5", userId + ":" + token));
            user.setCreate(true);
            user.setRegTime(System.currentTimeMillis() / 1000);
            user.setDeviceId(deviceId);
            currentUser = user;
        }
        return currentUser;
    }

    private static String roleId(UnionRole role) {
        return role == null ? null : role.getRoleId();
    }

    private static String digest(String algorithm, String text) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String languageOf(String text, String fallback) {
        if (text == null) {
            return fallback;
        }
        String found = null;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            Character.UnicodeScript script = Character.UnicodeScript.of(cp);
            if (script == Character.UnicodeScript.HIRAGANA || script == Character.UnicodeScript.KATAKANA) {
                return "ja";
            } else if (script == Character.UnicodeScript.HANGUL) {
                return "ko";
            } else if (found == null && script == Character.UnicodeScript.HAN) {
                found = "zh";
            } else if (found == null && script == Character.UnicodeScript.CYRILLIC) {
                found = "ru";
            } else if (found == null && script == Character.UnicodeScript.ARABIC) {
                found = "ar";
            } else if (found == null && script == Character.UnicodeScript.THAI) {
                found = "th";
            } else if (found == null && script == Character.UnicodeScript.LATIN) {
                found = "en";
            }
        }
        return found == null ? fallback : found;
    }
}
