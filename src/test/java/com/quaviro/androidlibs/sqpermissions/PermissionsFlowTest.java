/*
 * Drives permission requests from SQPermissions through the PermissionsManager singleton and the
 * RequestPermissionsActivity it starts. Each test finds the started intent on a plain main
 * activity, builds the activity from it and reads what it asked the system for. It then feeds
 * answers back through onRequestPermissionsResult. The shared listener turns every callback into a
 * line in log, so order and content can be compared. The manager's multiPermissionsHolder holds
 * the pending request: it is cleared between tests and is expected back at null once a request
 * finishes.
 */
package com.quaviro.androidlibs.sqpermissions;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.quaviro.androidlibs.PlatformUtils;
import com.quaviro.androidlibs.download.Preconditions;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Single, group and multi permission requests through RequestPermissionsActivity. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsFlowTest {
    private final PermissionsManager mgr = PermissionsManager.getInstance();
    private final List<String> log = new ArrayList<>();
    private final OnMultiPermissionsRequestListener listener = new OnMultiPermissionsRequestListener() {
        @Override public void onPermissionRequestResult(PermissionResult r) {
            // Lines read "permission code result", so CAMERA with code 7 granted gives the
            // permission name followed by " 7 0", and denied gives " 7 -1".
            log.add(r.permission + " " + r.requestCode + " " + r.result);
        }
        @Override public void onGroupPermissionsRequestResult(GroupPermissionsResult r) {
            // Group lines join both arrays with Arrays.toString, so two granted storage
            // permissions under code 2 give the bracketed names, then " 2 [0, 0]".
            log.add(Arrays.toString(r.permissions) + " " + r.requestCode + " " + Arrays.toString(r.results));
        }
        @Override public void onMultiPermissionsRequestCompleted() {
            log.add("done");
        }
    };
    private Activity main;

    // Once a test has started the app, the channel plugin asks for storage on every activity
    // creation, through PlatformUtils' main activity: that request would stay pending here.
    @Before
    public void setUp() {
        // Clears PlatformUtils' main activity so the storage request described above is not
        // started against an activity left by an earlier test.
        PlatformUtils.getInstance().init(null);
        // A holder left from another test would make the first request here be dropped, as the
        // pending-request test shows happens to a second request.
        mgr.multiPermissionsHolder = null;
        // A plain Activity, not AppActivity, so creating it runs none of the app's own startup
        // requests.
        main = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        PlatformUtils.getInstance().init(null);
        mgr.multiPermissionsHolder = null;
    }

    /** The next started RequestPermissionsActivity, skipping the system's permission dialogs. */
    private Intent next() {
        Intent i;
        // Drains the shadow's queue of started intents until one names RequestPermissionsActivity.
        // Intents with no component or another class, such as the system dialogs, are discarded,
        // and null is returned once the queue is empty. Each call consumes what it reads.
        while ((i = shadowOf(main).getNextStartedActivity()) != null && (i.getComponent() == null
                || !RequestPermissionsActivity.class.getName().equals(i.getComponent().getClassName()))) ;
        return i;
    }

    private RequestPermissionsActivity open() {
        Intent intent = next();
        assertNotNull("RequestPermissionsActivity not started", intent);
        // Fails with a message instead of a NullPointerException when nothing was started. It then
        // takes the activity through setup, so it is created, started and resumed before the test
        // inspects it.
        return Robolectric.buildActivity(RequestPermissionsActivity.class, intent).setup().get();
    }

    private static void answer(RequestPermissionsActivity a, String[] permissions, int result) {
        int[] results = new int[permissions.length];
        Arrays.fill(results, result);
        // Every permission gets the same result and the code passed is always 0. The codes the
        // tests expect in log (7, 1, 2) must therefore come from the original request, not from
        // this answer.
        a.onRequestPermissionsResult(0, permissions, results);
    }

    private String str(String name) {
        // Resolves the string by resource name at run time, so the asserts compare against
        // whatever the app's resources hold instead of a copied literal.
        return main.getString(main.getResources().getIdentifier(name, "string", main.getPackageName()));
    }

    @Test
    public void cameraRequestShowsRationaleAsksTheSystemAndAnswersGrantedOrDenied() {
        SQPermissions.requestCameraPermission(main, 7, listener);
        RequestPermissionsActivity a = open();
        PermissionsRequestRationaleViewHolder holder = a.permissionsRequestRationaleViewHolder;
        assertEquals(str("camera_permission_rationale_title"), holder.titleView.getText().toString());
        assertEquals(str("camera_permission_rationale_description"), holder.descriptionView.getText().toString());
        // The title must actually be visible on screen, not just set on the view.
        assertTrue(holder.titleView.isShown());
        // Robolectric keeps the last permissions the activity asked the system for; here they must
        // be only CAMERA, with the caller's code 7.
        PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertNotNull("the system must be asked", asked);
        assertArrayEquals(new String[]{CAMERA}, asked.requestedPermissions);
        assertEquals(7, asked.requestCode);
        answer(a, new String[]{CAMERA}, PERMISSION_GRANTED);
        // One answer ends a single request. The activity finishes, the listener sees one line and
        // the holder is cleared, so the next request can start.
        assertTrue(a.isFinishing());
        assertEquals(Arrays.asList(CAMERA + " 7 " + PERMISSION_GRANTED), log);
        assertNull(mgr.multiPermissionsHolder);

        log.clear();
        // The same request can be made again at once because the holder was cleared; denial is
        // reported as -1.
        SQPermissions.requestCameraPermission(main, 7, listener);
        answer(open(), new String[]{CAMERA}, PERMISSION_DENIED);
        assertEquals(Arrays.asList(CAMERA + " 7 " + PERMISSION_DENIED), log);

        log.clear();
        SQPermissions.requestCameraPermission(main, 7, listener);
        a = open();
        // Skipping the first queued request without any system answer is reported as a denial and
        // still clears the holder.
        a.skipPermission(a.requestPermissions.get(0));
        assertEquals(Arrays.asList(CAMERA + " 7 " + PERMISSION_DENIED), log);
        assertNull(mgr.multiPermissionsHolder);

        // Android M already has runtime permissions, so the system is asked there too.
        log.clear();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is patched only around the request call and restored in finally, so a failing
        // call cannot leave other tests on API 23.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            SQPermissions.requestCameraPermission(main, 7, listener);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Nothing is reported during the call at M; the answer arrives only through the opened
        // activity, as on the default SDK.
        assertTrue(log.isEmpty());
        answer(open(), new String[]{CAMERA}, PERMISSION_DENIED);
        assertEquals(Arrays.asList(CAMERA + " 7 " + PERMISSION_DENIED), log);
    }

    @Test
    public void heldPermissionIsAnsweredGrantedWithoutAsking() {
        // With CAMERA already granted to the application, the activity answers granted by itself
        // and records no system request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        SQPermissions.requestCameraPermission(main, 7, listener);
        RequestPermissionsActivity a = open();
        assertNull(shadowOf(a).getLastRequestedPermission());
        assertTrue(a.isFinishing());
        assertEquals(Arrays.asList(CAMERA + " 7 " + PERMISSION_GRANTED), log);
    }

    @Test
    public void storageRequestAnswersOneGroupResult() {
        List<GroupPermissionsResult> got = new ArrayList<>();
        // The method reference serves as the listener, so got collects each group result
        // delivered.
        SQPermissions.requestStoragePermissions(main, 3, got::add);
        RequestPermissionsActivity a = open();
        String[] storage = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
        assertArrayEquals(storage, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        assertEquals(str("storage_permissions_rationale_title"), a.permissionsRequestRationaleViewHolder.titleView.getText().toString());
        // Mixed results are kept per permission in array order: read granted (0) and write denied
        // (-1) under code 3. They arrive in one result object, not two.
        a.onRequestPermissionsResult(3, storage, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertEquals(1, got.size());
        assertArrayEquals(storage, got.get(0).permissions);
        assertEquals(3, got.get(0).requestCode);
        assertArrayEquals(new int[]{PERMISSION_GRANTED, PERMISSION_DENIED}, got.get(0).results);
    }

    @Test
    public void multiRequestAnswersEachInOrderThenCompletesOnce() {
        String[] storage = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
        // Queues a camera request with code 1, then a storage group with code 2, each with its own
        // rationale text. The order of titles and log lines therefore shows the queue order.
        SQPermissions.createMultiPermissionsRequest()
                .addPermissionRequest(SQPermissions.createPermissionRequest(1).setPermission(CAMERA)
                        .setRationaleTitle("cam").setRationaleDescription("cam why"))
                .addGroupPermissionsRequest(SQPermissions.createGroupPermissionsRequest(2).setPermissions(storage)
                        .setRationaleTitle("disk").setRationaleDescription("disk why"))
                .request(main, listener);
        RequestPermissionsActivity a = open();
        assertEquals("cam", a.permissionsRequestRationaleViewHolder.titleView.getText().toString());
        // Answering the first item reports nothing yet: the activity moves on to the group, swaps
        // the rationale title and asks the system for both storage permissions.
        answer(a, new String[]{CAMERA}, PERMISSION_DENIED);
        assertTrue(log.isEmpty());
        assertEquals("disk", a.permissionsRequestRationaleViewHolder.titleView.getText().toString());
        assertArrayEquals(storage, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        answer(a, storage, PERMISSION_GRANTED);
        // After the last answer the listener gets the camera line, then the group line with both
        // granted, then "done" once.
        assertEquals(Arrays.asList(CAMERA + " 1 " + PERMISSION_DENIED,
                Arrays.toString(storage) + " 2 [0, 0]", "done"), log);
        assertTrue(a.isFinishing());
    }

    @Test
    public void secondRequestWhilePendingIsDroppedAndForeignResultIsNotRecorded() {
        // The first request is left open, so the holder stays set while a second, different
        // request is made.
        SQPermissions.requestCameraPermission(main, 7, listener);
        RequestPermissionsActivity a = open();
        List<PermissionResult> other = new ArrayList<>();
        SQPermissions.requestRecordAudioPermission(main, 8, other::add);
        // The second request starts no activity, and the test later shows its listener is never
        // called.
        assertNull(next());

        // An answer naming a permission the pending request never asked for changes nothing: there
        // is no log line and the holder stays set.
        answer(a, new String[]{RECORD_AUDIO}, PERMISSION_GRANTED);
        assertTrue(log.isEmpty());
        assertNotNull(mgr.multiPermissionsHolder);
        // Feeding the manager directly with the asked permission completes the pending camera
        // request under code 7 and clears the holder.
        mgr.request(new String[]{CAMERA}, new int[]{PERMISSION_DENIED});
        assertEquals(Arrays.asList(CAMERA + " 7 " + PERMISSION_DENIED), log);
        assertTrue(other.isEmpty());
        assertNull(mgr.multiPermissionsHolder);
    }

    @Test
    public void invalidRequestsThrowBeforeAnythingStarts() {
        // An empty permission array is rejected with IllegalArgumentException when request is
        // called.
        assertThrows(IllegalArgumentException.class, () -> SQPermissions.createGroupPermissionsRequest(1)
                .setPermissions(new String[0]).setRationaleTitle("t").setRationaleDescription("d").request(main, listener));
        NullPointerException e = assertThrows(NullPointerException.class, () -> SQPermissions.createPermissionRequest(1)
                .setRationaleTitle("t").setRationaleDescription("d").request(main, listener));
        // The top stack frame must be in Preconditions. This shows that an unset permission, or an
        // unset rationale description below, is caught by an explicit null check rather than by a
        // dereference later.
        assertEquals(Preconditions.class.getName(), e.getStackTrace()[0].getClassName());
        e = assertThrows(NullPointerException.class, () -> SQPermissions.createPermissionRequest(1)
                .setPermission(CAMERA).setRationaleTitle("t").request(main, listener));
        assertEquals(Preconditions.class.getName(), e.getStackTrace()[0].getClassName());
        // Here the check fires when the group is added, before request is ever called, because its
        // rationale title is not set.
        e = assertThrows(NullPointerException.class, () -> SQPermissions.createMultiPermissionsRequest()
                .addGroupPermissionsRequest(SQPermissions.createGroupPermissionsRequest(1)
                        .setPermissions(new String[]{CAMERA}).setRationaleDescription("d")));
        assertEquals(Preconditions.class.getName(), e.getStackTrace()[0].getClassName());
        // None of the rejected requests left a pending holder or started an activity.
        assertNull(mgr.multiPermissionsHolder);
        assertNull(next());
    }

    @Test
    public void appStartAsksForStorageOnTheMainActivity() {
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Idling the main looper runs the work posted during startup, including the storage
        // request.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = next();
        assertNotNull("RequestPermissionsActivity not started", intent);
        // Masking the flags with FLAG_ACTIVITY_NEW_TASK gives 0, so the request activity is
        // started from the main activity without that flag.
        assertEquals(0, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // Queued requests travel as a Parcelable list under the "permissions" extra; startup sends
        // a single group entry for read and write storage.
        ArrayList<RequestPermissions> list = intent.getParcelableArrayListExtra("permissions");
        assertEquals(1, list.size());
        assertTrue(list.get(0).isGroupPermissions);
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, list.get(0).permissions);
        RequestPermissionsActivity a = Robolectric.buildActivity(RequestPermissionsActivity.class, intent).setup().get();
        PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // The startup request's code 1001 reaches the system as given; granting both then clears
        // the holder.
        assertEquals(1001, asked.requestCode);
        answer(a, asked.requestedPermissions, PERMISSION_GRANTED);
        assertNull(mgr.multiPermissionsHolder);
    }
}
