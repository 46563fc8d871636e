/*
 * Builds each dialog through its public builder or constructor on a Robolectric activity, shows
 * it, and checks its views, button visibility, window width and what its buttons do. The helpers
 * reach into each dialog's _view by resource id and click through the main looper, so posted work
 * runs before the asserts. The shared got list records listener calls in order, as button ids or
 * callback tags. Loading and block dialogs are checked through their static key maps. One test
 * fixes a landscape screen to check sizing.
 */
package com.quaviro.androidlibs.view;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaviro.androidlibs.R;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

/** The dialogs library, each dialog from its public constructor or builder. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private final List<Object> got = new ArrayList<>();
    /**
     * Records the which argument, so a positive click adds BUTTON_POSITIVE (-1) and a negative one
     * adds BUTTON_NEGATIVE (-2).
     */
    private final DialogInterface.OnClickListener l = (d, which) -> got.add(which);

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String text(DialogBase d, int id) {
        return ((TextView) d._view.findViewById(id)).getText().toString();
    }

    private static int visibility(DialogBase d, int id) {
        return d._view.findViewById(id).getVisibility();
    }

    private static void click(DialogBase d, int id) {
        d._view.findViewById(id).performClick();
        // Idling the main looper runs anything the click posted, such as the dismissal, before the
        // test reads isShowing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Expects a dialog built with title T, message M, positive label Go and an extra view. With no
     * negative label, the cancel button is hidden. The extra view sits second in the content
     * layout, and the window spans the parent width in the default portrait config.
     */
    private void checkBuilt(DialogBase d, View extra) {
        d.show();
        assertEquals("T", text(d, R.id.alertTitle));
        assertEquals("M", text(d, R.id.alertContent));
        assertEquals("Go", text(d, R.id.btn_goto));
        assertEquals(View.GONE, visibility(d, R.id.btn_cancel));
        ViewGroup content = d._view.findViewById(R.id.alertContentLayout);
        assertSame(extra, content.getChildAt(1));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, d.getWindow().getAttributes().width);
        // A positive click both reports BUTTON_POSITIVE to the listener and closes the dialog.
        click(d, R.id.btn_goto);
        assertFalse(d.isShowing());
        assertEquals(asList(BUTTON_POSITIVE), got);
    }

    @Test
    public void alertBuilderShowsTextAndPositiveClickDismissesAndReports() {
        Activity a = activity();
        TextView extra = new TextView(a);
        checkBuilt(new BingoAlertDialog.Builder(a).setTitle("T").setMessage("M")
                .setPositiveButton("Go", l).setView(extra).create(), extra);
    }

    @Test
    public void privacyBuilderShowsLinkableTextAndPositiveClickDismissesAndReports() {
        Activity a = activity();
        TextView extra = new TextView(a);
        PrivacyDialog d = new PrivacyDialog.Builder(a).setTitle("T").setMessage("M")
                .setPositiveButton("Go", l).setView(extra).create();
        // Checked before show, so the link movement method is already set when the dialog is
        // created.
        assertTrue(((TextView) d._view.findViewById(R.id.alertContent)).getMovementMethod() instanceof LinkMovementMethod);
        checkBuilt(d, extra);
    }

    @Test
    public void builderEmptyLabelHidesButtonNotCancelableAndNegativeClickReportsNegative() {
        Activity a = activity();
        DialogBase[] dialogs = {
                new BingoAlertDialog.Builder(a).setPositiveButton("", l).setNegativeButton("No", l).setCancelable(false).create(),
                new PrivacyDialog.Builder(a).setPositiveButton("", l).setNegativeButton("No", l).setCancelable(false).create()};
        for (DialogBase d : dialogs) {
            d.show();
            d.onBackPressed();
            assertTrue(d.isShowing());
            assertEquals(View.GONE, visibility(d, R.id.btn_goto));
            assertEquals("No", text(d, R.id.btn_cancel));
            click(d, R.id.btn_cancel);
            assertFalse(d.isShowing());
        }
        assertEquals(asList(BUTTON_NEGATIVE, BUTTON_NEGATIVE), got);
        // A later empty label replaces an earlier one, so the cancel button ends up hidden.
        PrivacyDialog p = new PrivacyDialog.Builder(a).setNegativeButton("No", l).setNegativeButton("", l).create();
        assertEquals(View.GONE, visibility(p, R.id.btn_cancel));
        // A null listener only closes the dialog.
        DialogBase[] closers = {new BingoAlertDialog.Builder(a).setPositiveButton("Ok", null).create(),
                new PrivacyDialog.Builder(a).setNegativeButton("Ok", null).create()};
        closers[0].show();
        click(closers[0], R.id.btn_goto);
        closers[1].show();
        click(closers[1], R.id.btn_cancel);
        assertFalse(closers[0].isShowing() || closers[1].isShowing());
    }

    @Test
    public void updateDialogCancelRunsCallbackAndDismissesAndForcedHidesCancel() {
        Activity a = activity();
        // The Runnable given to the constructor is what a cancel click runs.
        BingoUpdateDialog d = new BingoUpdateDialog(a, () -> got.add("callback"));
        // The first argument fills alertContent and the second alertTitle, as the text asserts
        // show. The trailing false keeps cancel usable; the three-argument form below hides it.
        d.setUpdateParams(new BingoUpdateDialog.showUpdateDialogParams("C", "T", "https://x", false));
        d.show();
        assertEquals("T", text(d, R.id.alertTitle));
        assertEquals("C", text(d, R.id.alertContent));
        click(d, R.id.btn_cancel);
        assertEquals(asList("callback"), got);
        assertFalse(d.isShowing());
        BingoUpdateDialog forced = new BingoUpdateDialog(a);
        forced.setUpdateParams(new BingoUpdateDialog.showUpdateDialogParams("C", "T", "https://x"));
        assertEquals(View.GONE, visibility(forced, R.id.btn_cancel));
    }

    private static void viewer(Activity a, String scheme) {
        // Registers a fake activity with a VIEW filter for the given scheme, so intents with that
        // scheme resolve to a handler.
        ShadowPackageManager pm = shadowOf(a.getPackageManager());
        ComponentName c = new ComponentName("com.example." + scheme, "com.example." + scheme + ".Main");
        pm.addActivityIfNotPresent(c);
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataScheme(scheme);
        pm.addIntentFilterForActivity(c, f);
    }

    private static String opened(Activity a, DialogBase d) {
        ShadowActivity s = shadowOf(a);
        // Empties the started-activity queue first, so only the intent caused by this click is
        // read.
        while (s.getNextStartedActivity() != null) { }
        click(d, R.id.btn_goto);
        Intent i = s.getNextStartedActivity();
        return i == null ? null : i.getDataString();
    }

    @Test
    public void updateButtonOpensStoreOrWebPageOrTheUrl() throws Exception {
        AppActivity a = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String id = "details?id=" + a.getPackageName();
        BingoUpdateDialog d = new BingoUpdateDialog(a);
        d.setUpdateParams(new BingoUpdateDialog.showUpdateDialogParams("", "", "market://x"));
        d.show();
        // With no handler for either scheme, the click starts nothing and returns null.
        assertNull(opened(a, d));
        viewer(a, "https");
        // Once an https viewer exists, the click opens the store's web details page for this
        // package; once a market handler exists too, the market details link is used. Neither
        // reuses the given market URL.
        assertEquals("https://play.google.com/store/apps/" + id, opened(a, d));
        viewer(a, "market");
        assertEquals("market://" + id, opened(a, d));
        // The dialog stays open after each update click.
        assertTrue(d.isShowing());
        d.setUpdateParams(new BingoUpdateDialog.showUpdateDialogParams("", "", "https://example.com/new.apk"));
        // With this https URL the click opens the URL itself instead of a store page.
        assertEquals("https://example.com/new.apk", opened(a, d));
    }

    private BingoHotupdateDialog.DialogCallback hotCallback() {
        return new BingoHotupdateDialog.DialogCallback() {
            public void onConfirm() { got.add("confirm"); }
            public void onCancel() { got.add("cancel"); }
        };
    }

    @Test
    public void hotUpdateShowsSizeAndConfirmDismisses() {
        Activity a = activity();
        BingoHotupdateDialog d = new BingoHotupdateDialog(a);
        d.setUpdateParams(new BingoHotupdateDialog.ShowHotupdateDialogParams("12MB"), hotCallback());
        d.show();
        // The size is placed between the two resource texts with a comma after it, so "12MB" gives
        // txt1 + "12MB," + txt2.
        assertEquals(a.getString(R.string.hot_update_txt1) + "12MB," + a.getString(R.string.hot_update_txt2),
                text(d, R.id.alertContent));
        click(d, R.id.btn_goto);
        assertEquals(asList("confirm"), got);
        assertFalse(d.isShowing());
    }

    @Test
    public void hotUpdateCancelCallsOnCancelThenCallbackAndDismisses() {
        BingoHotupdateDialog d = new BingoHotupdateDialog(activity(), () -> got.add("callback"));
        d.setUpdateParams(new BingoHotupdateDialog.ShowHotupdateDialogParams("1KB"), hotCallback());
        d.show();
        click(d, R.id.btn_cancel);
        // Cancel calls the params callback's onCancel first and the constructor's Runnable second,
        // then dismisses.
        assertEquals(asList("cancel", "callback"), got);
        assertFalse(d.isShowing());
    }

    @Test
    public void loadingAndBlockDialogsHideByTheirOwnKeys() {
        Activity a = activity();
        int l1 = LoadingDialog.showLoading(a), l2 = LoadingDialog.showLoading(a);
        int b1 = BlockDialog.showLoading(a), b2 = BlockDialog.showLoading(a);
        // Keys are at least 1 and go up by one on each show within a class.
        assertTrue(l1 >= 1 && b1 >= 1);
        assertEquals(l1 + 1, l2);
        assertEquals(b1 + 1, b2);
        DialogBase[] d = {LoadingDialog.showMap.get(l1), LoadingDialog.showMap.get(l2), BlockDialog.showMap.get(b1), BlockDialog.showMap.get(b2)};
        LoadingDialog.hideLoading(l1);
        BlockDialog.hideLoading(b2);
        // Hiding a key twice, or a negative or never-issued key, must do nothing and leave the
        // other dialogs open.
        LoadingDialog.hideLoading(l1);
        LoadingDialog.hideLoading(-5);
        BlockDialog.hideLoading(b2 + 100);
        assertFalse(d[0].isShowing());
        assertTrue(d[1].isShowing());
        assertTrue(d[2].isShowing());
        assertFalse(d[3].isShowing());
        LoadingDialog.hideLoading(l2);
        BlockDialog.hideLoading(b1);
        assertFalse(d[1].isShowing() || d[2].isShowing());
    }

    @Test
    @Config(qualifiers = "w800dp-h480dp-land-mdpi")
    public void landscapeDialogIsSeventyPercentOfTheScreenWidth() {
        BingoAlertDialog d = new BingoAlertDialog.Builder(activity()).create();
        // An 800dp-wide screen at mdpi is 800 pixels, and 70% of that gives the 560-pixel root
        // view width, while the window itself only wraps its content.
        assertEquals(560, d._view.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, d.getWindow().getAttributes().width);
    }
}
