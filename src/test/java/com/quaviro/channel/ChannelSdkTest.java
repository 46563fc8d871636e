/*
 * Builds throwaway APK zips holding marker entries under META-INF and points the application's
 * sourceDir at them, so ChannelSdk reads its channel from a controlled file. The result lands as
 * the app id in CCAppInfo. It is read back either after a full AppActivity start or after a direct
 * initContent call. The real sourceDir is captured when each test instance is built and put back
 * after each test.
 */
package com.quaviro.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.quaviro.cocos.bridge.CCAppInfo;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The channel id comes from the first reader whose mark the installed APK carries. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSdkTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
    private final String installed = info.sourceDir;

    @After
    public void restore() {
        info.sourceDir = installed;
    }

    /** Installs an APK holding the given entries (name, text, name, text, ...). */
    private void install(String... entries) throws Exception {
        File apk = tmp.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            for (int i = 0; i < entries.length; i += 2) {
                // Each pair becomes META-INF/<name>_channel holding the text as UTF-8. An
                // AndroidManifest.xml entry is always written, even when no pairs are given.
                zip.putNextEntry(new ZipEntry("META-INF/" + entries[i] + "_channel"));
                zip.write(entries[i + 1].getBytes("UTF-8"));
            }
        }
        info.sourceDir = apk.getPath();
    }

    private static String readChannel() {
        ChannelSdk.getInstance().initContent(null, RuntimeEnvironment.getApplication());
        return CCAppInfo.getBingoAppId();
    }

    @Test
    public void appStartTakesTheChannelFromTheApk() throws Exception {
        // The id is cleared first, so the asserted value can only come from the APK read during
        // startup.
        CCAppInfo.setBingoAppId("");
        // The first mark's text has a trailing newline, yet the id read is the bare "tt_2001", so
        // the value is trimmed and that mark is taken over the second.
        install("hume", "tt_2001\n", "kwai", "ks_3001");
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tt_2001", CCAppInfo.getBingoAppId());
    }

    @Test
    public void readersAreAskedInOrderAndNoMarkKeepsTheId() throws Exception {
        // With both marks present, the value from the first is taken.
        install("vasdolly", "tx_1001", "hume", "tt_2001");
        assertEquals("tx_1001", readChannel());
        // A mark holding only blanks counts as no mark, so reading falls through to the next one.
        install("vasdolly", " \n", "kwai", "ks_3001");
        assertEquals("ks_3001", readChannel());
        // An APK with no marks leaves the previous id in place instead of clearing it.
        install();
        assertEquals("ks_3001", readChannel());
    }
}
