/*
 * Checks BingoActivity.choosePicture from the picker intent through to the JSON answer the script
 * receives. pick() starts a pick for one picture, delivers a chosen Uri or a cancel back to the
 * activity, and reads the first call recorded by ShadowApiManager, returning the parsed data
 * object only when the code is 0. File Uris are resolved directly, while content Uris go through
 * the Media provider, whose query hands back whatever path the test stored in its static field.
 * Each test writes its images under a DCIM folder in the cache directory, created in start().
 */
package com.quaviro.cocos.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ShadowApiManager;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Random;

/** choosePicture, the pick result, the path of the Uri, compression and the answer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChoosePictureTest {
    private AppActivity activity;
    private File dir;

    /**
     * Content provider registered under the picktest authority; every query returns one row whose
     * DATA column holds the static path, null included, so the test decides what a content Uri
     * resolves to.
     */
    public static class Media extends ContentProvider {
        static String path;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            c.addRow(new Object[] {path});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        // mkdirs must create the folder, so if a DCIM folder is already there the setup fails.
        assertTrue(dir.mkdirs());
    }

    @Test
    public void pickedLargeJpegIsScaledDownNextToItsSource() throws Exception {
        File src = new File(dir, "photo.jpg");
        // Random opaque pixels defeat JPEG compression, so the 1600 by 1200 source stays above 100
        // KB, as the assertion below checks.
        Bitmap noise = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        int[] px = new int[1600 * 1200];
        Random r = new Random(1);
        for (int i = 0; i < px.length; i++) px[i] = 0xff000000 | r.nextInt();
        noise.setPixels(px, 0, 1600, 0, 0, 1600, 1200);
        try (FileOutputStream out = new FileOutputStream(src)) {
            noise.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        assertTrue(src.length() > 100 * 1024);

        // The scaled copy is expected beside the source, named by the MD5 of the source's absolute
        // path written in base 32 with a .jpg ending.
        JSONObject file = pick(Uri.fromFile(src), Activity.RESULT_OK, 0).getJSONArray("files").getJSONObject(0);
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(src.getAbsolutePath().getBytes());
        File out = new File(dir, new BigInteger(1, md.digest()).toString(32) + ".jpg");
        assertEquals(out.getAbsolutePath(), file.getString("filePath"));
        assertTrue(out.isFile());
        assertEquals(out.length(), file.getLong("size"));
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(out)) { BitmapFactory.decodeStream(in, null, o); }
        assertEquals("image/jpeg", o.outMimeType);
        // Decoding only the bounds confirms the copy is still a JPEG and is smaller than the
        // source in both dimensions.
        assertTrue(o.outWidth > 0 && o.outWidth < 1600 && o.outHeight < 1200);
    }

    @Test
    public void contentGifAndSmallFileComeBackAsTheyAreAndFailuresReportErrors() throws Exception {
        File gif = new File(dir, "anim.gif");
        byte[] bytes = new byte[200 * 1024];
        new Random(2).nextBytes(bytes);
        try (FileOutputStream out = new FileOutputStream(gif)) { out.write(bytes); }
        ProviderInfo info = new ProviderInfo();
        info.authority = "picktest";
        Robolectric.buildContentProvider(Media.class).create(info);
        // A content Uri whose row holds no path is answered with code -2001.
        Media.path = null;
        pick(Uri.parse("content://picktest/6"), Activity.RESULT_OK, -2001);
        // A GIF found through a content Uri comes back with its own path rather than a copy.
        Media.path = gif.getAbsolutePath();
        assertEquals(gif.getAbsolutePath(), pick(Uri.parse("content://picktest/7"), Activity.RESULT_OK, 0)
                .getJSONArray("files").getJSONObject(0).getString("filePath"));

        File small = new File(dir, "small.jpg");
        try (FileOutputStream out = new FileOutputStream(small)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A 64 by 48 JPEG is returned as it is, with its own path and size.
        JSONObject f = pick(Uri.fromFile(small), Activity.RESULT_OK, 0).getJSONArray("files").getJSONObject(0);
        assertEquals(small.getAbsolutePath(), f.getString("filePath"));
        assertEquals(small.length(), f.getLong("size"));
        // Only the GIF and the small JPEG are in the folder, so neither pick wrote a copy.
        assertEquals(2, dir.list().length);

        // A cancelled pick with no data is answered with code -1.
        pick(null, Activity.RESULT_CANCELED, -1);
    }

    private JSONObject pick(Uri uri, int resultCode, int code) throws Exception {
        BingoActivity.choosePicture("{\"count\":1}");
        idle();
        // choosePicture must start, for a result, an ACTION_PICK on the external images
        // collection.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // Cleared before the result is delivered, so calls.get(0) is the answer to this pick.
        ShadowApiManager.calls.clear();
        shadowOf(activity).receiveResult(pick, resultCode, uri == null ? null : new Intent().setData(uri));
        idle();
        ShadowApiManager.Call call = ShadowApiManager.calls.get(0);
        assertEquals("onChoosePictureCallback", call.key);
        JSONObject answer = new JSONObject(call.payload);
        assertEquals(code, answer.getInt("code"));
        // The data field holds JSON as a string, so it is parsed a second time.
        return code == 0 ? new JSONObject(answer.getString("data")) : null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
