/*
 * Starts the app as Android would, from its manifest, and checks the first screen and a login
 * round trip. After the activity settles, the launch icon and the rollback button are on screen
 * while the update panel is hidden. A picture of the first screen is written to
 * target/first-screen.png so a person can look at it. A login request with loginType 4 and
 * callback key cb1 is then answered to the script through loginCallback, with code 0 and user
 * data.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.quaviro.cocos.bridge.BingoActivity;
import com.quaviro.cocos.bridge.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Android starts the app from its manifest; the launching view shows and login answers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launchShowsLaunchingViewAndLoginAnswersTheScript() throws Exception {
        // The application class comes from the manifest, so this fails if the manifest names a
        // different one.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Creating AppActivity stores it in the static BingoActivity.instance.
        assertSame(activity, BingoActivity.instance);

        View launching = activity.findViewById(R.id.loading_icon);
        assertEquals(View.VISIBLE, launching.getVisibility());
        // isShown also requires every ancestor to be visible, which getVisibility alone does not
        // check.
        assertTrue(launching.isShown());
        assertTrue(activity.findViewById(R.id.btn_fix).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.loadingUpdate).getVisibility());

        File png = screenshot(activity.getWindow().getDecorView());
        System.out.println("First screen saved to " + png.getAbsolutePath());

        ApiManager.toAuthLogin("{\"loginType\":4}", "cb1");
        shadowOf(Looper.getMainLooper()).idle();
        // The latest recorded call is used, because calls recorded during start-up are not cleared
        // first.
        ShadowApiManager.Call call = ShadowApiManager.calls.get(ShadowApiManager.calls.size() - 1);
        assertEquals("loginCallback", call.method);
        assertEquals("cb1", call.key);
        JSONObject result = new JSONObject(call.payload);
        assertEquals(0, result.getInt("code"));
        JSONObject user = new JSONObject(result.getString("data"));
        assertNotNull(user.getString("userId"));
        // login_app_id matches the appId 10082 that PluginHelper reads from the configuration.
        assertEquals("10082", user.getString("login_app_id"));
    }

    private static File screenshot(View root) throws Exception {
        // A decor view that was never laid out has size 0, so 1280 by 720 is used instead, since
        // createBitmap rejects a zero size.
        int width = root.getWidth() > 0 ? root.getWidth() : 1280;
        int height = root.getHeight() > 0 ? root.getHeight() : 720;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must exist or
        // opening the stream fails.
        File png = new File("target/first-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
