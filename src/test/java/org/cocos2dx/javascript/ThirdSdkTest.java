/*
 * Checks ApiManager's third-party start-up under Robolectric: Bugly crash reporting, the OAID
 * identifier service, exception posting and the TT-game switch. start builds the activity,
 * optionally writes a certificate file, sets the channel, calls initThirdSdk and drains the main
 * looper. The tests then read Bugly's static getters, the device_identifier preferences and the
 * logs.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.quaviro.androidlibs.NativeInfo;
import com.quaviro.cocos.bridge.CCAppInfo;
import com.quaviro.sdk.plugins.bingoui.model.ThirdPartyInfo;
import com.tencent.bugly.crashreport.CrashReport;

import org.cocos2dx.javascript.sdk.OAIDSdk;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

/** ApiManager's third-party start-up as the script calls it. */
@RunWith(RobolectricTestRunner.class)
public class ThirdSdkTest {
    // Bugly keeps its first start for the whole JVM, so every start here uses the same values.
    private static final String CH = "gp_test";

    private AppActivity start(boolean withCert) throws Exception {
        // A fresh ThirdPartyInfo drops any fields that earlier tests set on the shared NativeInfo
        // singleton.
        NativeInfo.getInstance().thirdPartyInfo = new ThirdPartyInfo();
        AppActivity a = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        if (withCert) {
            // Writes a non-empty PEM file under filesDir/assets/cacert.
            // certificateFromHotUpdateStartsOaid expects this file to lead to a kept OAID.
            File pem = new File(a.getFilesDir(), "assets/cacert/com.alrino.pub.gb.gp.cert.pem");
            pem.getParentFile().mkdirs();
            Files.write(pem.toPath(), "-----BEGIN CERTIFICATE-----\nMIIB\n-----END CERTIFICATE-----\n".getBytes());
        }
        CCAppInfo.setBingoAppId(CH);
        ApiManager.initThirdSdk("{\"appAppendVersion\":\"1.0.7\"}");
        idle();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String keptOaid(Context c) {
        // Reads the preferences file and key that DeviceIdentifier.getOAID fills the first time it
        // is asked. Null means no OAID was ever requested.
        return c.getSharedPreferences("device_identifier", Context.MODE_PRIVATE).getString("oaid", null);
    }

    @Test
    public void initThirdSdkStartsBuglyAndVersionsTheUser() throws Exception {
        AppActivity a = start(false);
        assertEquals("0000000000", NativeInfo.getInstance().thirdPartyInfo.getAppIdBugly());
        assertEquals("0000000000", CrashReport.getAppID());
        assertEquals("1.0.7", CrashReport.getAppVer());
        assertEquals(CH, CrashReport.getAppChannel());
        // Without the certificate, no OAID is kept.
        assertNull(keptOaid(a));
        ApiManager.toAuthLogin("{\"loginType\":4}", "tp1");
        idle();
        // Takes the last recorded call, so this relies on the login answer being the latest
        // record. The user sits as JSON text in the payload's data field.
        ShadowApiManager.Call call = ShadowApiManager.calls.get(ShadowApiManager.calls.size() - 1);
        assertEquals("tp1", call.key);
        JSONObject user = new JSONObject(new JSONObject(call.payload).getString("data"));
        // The user's app_version follows the appAppendVersion that was passed to initThirdSdk.
        assertEquals("1.0.7", user.getString("app_version"));
    }

    @Test
    public void certificateFromHotUpdateStartsOaid() throws Exception {
        AppActivity a = start(true);
        assertNotNull(keptOaid(a));
        // The id that OAIDSdk reports must be the same one kept in the preferences.
        assertEquals(keptOaid(a), OAIDSdk.getInstance().getOAID());
    }

    @Test
    public void postExceptionReachesBugly() throws Exception {
        start(false);
        ApiManager.postException("js", "boom-21", "at game.js:1");
        idle();
        assertTrue(ShadowLog.getLogsForTag("BuglyAgent").stream().anyMatch(l -> l.msg.contains("boom-21")));
    }

    @Test
    public void ttGameFollowsThirdPartyInfo() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Follows whether a TT-game app id is set on the shared ThirdPartyInfo. The test sets the
        // id back to null at the end.
        assertFalse(ApiManager.isSupportTTGame());
        NativeInfo.getInstance().thirdPartyInfo.setTtGameAppId("tt1");
        assertTrue(ApiManager.isSupportTTGame());
        NativeInfo.getInstance().thirdPartyInfo.setTtGameAppId(null);
        assertFalse(ApiManager.isSupportTTGame());
    }

    @Test
    public void requestOaidPermissionReachesIdentifierService() {
        Robolectric.buildActivity(AppActivity.class).setup();
        ApiManager.requestOaidPermission();
        // DeviceIdentifier.requestPermission only writes a log line, so that line is the evidence
        // the call arrived.
        assertTrue(ShadowLog.getLogsForTag("DeviceIdentifier").stream().anyMatch(l -> l.msg.contains("permission")));
    }
}
