/*
 * Drives the game activity under Robolectric and checks how BingoActivity's static callbacks
 * redraw the launch screen, how the back key and link intents are handled, and how permissions are
 * asked for. Each test starts an AppActivity through start(), calls a static BingoActivity entry
 * point and drains the main looper with idle() before reading views, because the callbacks take
 * effect on the UI thread. start() keeps the controller so later steps can send new intents to the
 * same activity. Answers sent to the script are read from the calls recorded by ShadowApiManager,
 * and log output is read through ShadowLog.
 */
package com.quaviro.cocos.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ShadowApiManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The launching view, hot update and the activity's own events. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BingoActivityTest {
    /**
     * Kept from start() so linkIntentTellsScriptOnlyWithData can deliver new intents to the
     * activity already running.
     */
    private ActivityController<AppActivity> controller;

    /**
     * Runs the full create, start and resume lifecycle, then drains queued main-thread work so the
     * launch screen has settled before a test reads it.
     */
    private AppActivity start() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Assumes the id names a TextView; any other view type fails the cast.
     */
    private static String text(AppActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * True once any recorded call went through callMethodCallback with this key; the list is not
     * cleared here, so a call from an earlier step of the same test also counts.
     */
    private static boolean scriptGot(String key) {
        for (ShadowApiManager.Call c : ShadowApiManager.calls) {
            if (c.method.equals("callMethodCallback") && c.key.equals(key)) return true;
        }
        return false;
    }

    @After
    public void tearDown() {
        // The rollback id is static on CocosBridgeAPI, so it is reset after each test to keep the
        // value set in fixButtonSendsRollbackIdToScript from reaching other tests.
        CocosBridgeAPI.setRollbackCallbackId("");
    }

    @Test
    public void loadingProgressDrawsEachPhase() {
        AppActivity a = start();
        // Status 0 is the download phase: 512 of 2048 gives 25 percent, the 2048 total is printed
        // as 2.00KB, and remainTime 75 is printed as 1 minute 15 seconds, as the expected detail
        // line shows.
        BingoActivity.onLoadingProgressCallback("{\"status\":0,\"progress\":512,\"total\":2048,"
                + "\"downSpeed\":\"1.5MB\",\"fileName\":\"res.zip\",\"remainTime\":75}");
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.loadingUpdate).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.check_update).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.loading_icon).getVisibility());
        assertEquals(25, ((ProgressBar) a.findViewById(R.id.progressBar)).getProgress());
        assertEquals("25%", text(a, R.id.tv_progress));
        assertEquals(str(com.quaviro.androidlibs.R.string.hot_update_txt3), text(a, R.id.progress_brief));
        assertEquals("总大小：2.00KB,速度：1.5MB/s(res.zip),剩余时间：1分钟15秒", text(a, R.id.progress_details));
        assertEquals(View.GONE, a.findViewById(R.id.btn_fix).getVisibility());

        // Status 1 is the unpack phase: 3 of 10 gives 30 percent, and the detail line switches to
        // an unpacked count of 3/10.
        BingoActivity.onLoadingProgressCallback("{\"status\":1,\"progress\":3,\"total\":10}");
        idle();
        assertEquals("30%", text(a, R.id.tv_progress));
        assertEquals("已解压：3/10(解压不消耗流量)", text(a, R.id.progress_details));
        assertEquals(View.GONE, a.findViewById(R.id.btn_fix).getVisibility());

        // Status 2 swaps the brief text to hot_update_txt5 and brings back the launch icon and the
        // rollback button, which the earlier phases kept hidden.
        BingoActivity.onLoadingProgressCallback("{\"status\":2,\"progress\":1,\"total\":1}");
        idle();
        assertEquals(str(com.quaviro.androidlibs.R.string.hot_update_txt5), text(a, R.id.progress_brief));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_fix).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.loading_icon).getVisibility());
    }

    @Test
    public void setVersionShowsAppAndResVersions() {
        AppActivity a = start();
        // The callback reads the resource version from the key localResVsersion and joins it with
        // app_version in the label.
        BingoActivity.onSetVersionCallback("{\"app_version\":\"1.0.1\",\"localResVsersion\":\"3\"}");
        idle();
        assertEquals("App:v1.0.1 Res:v3", text(a, R.id.tv_version));
    }

    @Test
    public void loadingCompleteFadesOutThenLaterProgressIsIgnored() {
        AppActivity a = start();
        // The parent of the background image is treated as the whole launch overlay, which is the
        // view that fades out.
        View root = (View) a.findViewById(R.id.loading_bg).getParent();
        BingoActivity.onLoadingCompleteCallback();
        // The fade is not immediate, so right after the call the overlay is still visible.
        assertEquals(View.VISIBLE, root.getVisibility());
        // Advancing the main looper clock by 300 ms lets the fade finish, leaving the overlay gone
        // with alpha 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, root.getVisibility());
        assertEquals(0f, root.getAlpha(), 0.001f);

        // A progress update after completion must not bring back either the overlay or the update
        // panel.
        BingoActivity.onLoadingProgressCallback("{\"status\":0,\"progress\":1,\"total\":2}");
        idle();
        assertEquals(View.GONE, root.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.loadingUpdate).getVisibility());
    }

    @Test
    public void fixButtonSendsRollbackIdToScript() {
        AppActivity a = start();
        // Sets the id that the rollback button is expected to pass to the script when clicked.
        CocosBridgeAPI.setRollbackCallbackId("rollback-7");
        a.findViewById(R.id.btn_fix).performClick();
        idle();
        assertTrue(scriptGot("rollback-7"));
    }

    @Test
    public void hotUpdateBackgroundReplacesLayoutBackground() throws Exception {
        // The image is written under the files directory before the activity starts, because the
        // background is picked during start-up; the parent folders must not exist yet, or mkdirs
        // returns false and the test fails.
        File jpg = new File(RuntimeEnvironment.getApplication().getFilesDir(), "assets/loadingbg/loading_bg.jpg");
        assertTrue(jpg.getParentFile().mkdirs());
        Bitmap src = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            src.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AppActivity a = start();
        // A leading-slash asset path resolves to this file under the files directory.
        assertEquals(jpg.getAbsolutePath(), CocosBridgeAPI.fullPathForFilename("/assets/loadingbg/loading_bg.jpg"));
        // The 40 by 30 size proves the image view shows the written file rather than a layout
        // resource.
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) a.findViewById(R.id.loading_bg)).getDrawable();
        assertEquals(40, shown.getBitmap().getWidth());
        assertEquals(30, shown.getBitmap().getHeight());

        // With the file gone, a freshly started activity leaves the image view with no drawable at
        // all.
        assertTrue(jpg.delete());
        assertNull(((ImageView) start().findViewById(R.id.loading_bg)).getDrawable());
    }

    /**
     * Presses back, drains the looper and returns the exit dialog, asserting that the key was
     * consumed, that the dialog is showing and that its title is exit_dialog_title.
     */
    private AlertDialog backKey(AppActivity a) {
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals(str(R.string.exit_dialog_title), shadowOf(d).getTitle().toString());
        return d;
    }

    @Test
    public void backKeyAsksBeforeExiting() {
        AppActivity a = start();
        AlertDialog d = backKey(a);
        // The negative button only closes the dialog: the activity keeps running and the process
        // is not killed.
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // Back still works after a cancel, and the positive button both finishes the activity and
        // kills the process, as ShadowProcess records.
        d = backKey(a);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void linkIntentTellsScriptOnlyWithData() {
        start();
        // A VIEW intent without data must not reach the script.
        controller.newIntent(new Intent(Intent.ACTION_VIEW));
        idle();
        assertFalse(scriptGot("onSchemeCallback"));
        // With a data Uri, the script gets an onSchemeCallback call.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("bingo://open?room=5")));
        idle();
        assertTrue(scriptGot("onSchemeCallback"));
    }

    @Test
    public void logEventReachesUnionSdk() {
        start();
        // The event name is expected under the UnionSDK log tag, after the word event and a space.
        BingoActivity.onLogEvent("level_up_9");
        boolean seen = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnionSDK")) {
            seen |= item.msg.equals("event level_up_9");
        }
        assertTrue(seen);
    }

    @Test
    public void storagePermissionAskedOnlyWhenNotHeldAndAnswerLogged() {
        AppActivity a = start();
        String perm = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // While the storage permission is held, requestPermissions must not raise request 10005;
        // the last request may be null or one with another code.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perm);
        a.requestPermissions();
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertTrue(req == null || req.requestCode != 10005);

        // Once the permission is denied, the request is made with code 10005 for exactly that one
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(perm);
        a.requestPermissions();
        req = shadowOf(a).getLastRequestedPermission();
        assertEquals(10005, req.requestCode);
        assertArrayEquals(new String[] {perm}, req.requestedPermissions);

        // A granted answer for code 10005 is logged under the Cocos2dxActivity tag.
        a.onRequestPermissionsResult(10005, new String[] {perm}, new int[] {PackageManager.PERMISSION_GRANTED});
        boolean granted = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxActivity")) {
            granted |= item.msg.contains("用户同意权限");
        }
        assertTrue(granted);
    }
}
