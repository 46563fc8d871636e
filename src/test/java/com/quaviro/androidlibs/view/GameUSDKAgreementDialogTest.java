/*
 * Shows the agreement dialog on a plain activity before each test, with a callback that logs
 * confirm or cancel. Agreeing writes a flag into the app's shared preferences, calls onConfirm and
 * dismisses. The exit button first swaps the title and description for a warning and cancels only
 * on a second press. The two links in the description are clickable spans, each starting
 * WebViewActivity with its own URL extra.
 */
package com.quaviro.androidlibs.view;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.quaviro.androidlibs.R;
import com.quaviro.androidlibs.webview.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The agreement dialog's agree, exit twice and the two links. */
@RunWith(RobolectricTestRunner.class)
public class GameUSDKAgreementDialogTest {
    private final List<String> got = new ArrayList<>();
    private Activity a;
    private GameUSDKAgreementDialog d;

    @Before
    public void show() {
        a = Robolectric.buildActivity(Activity.class).setup().get();
        d = new GameUSDKAgreementDialog(a);
        d.setAgreementDialogListn(new GameUSDKAgreementDialog.AgreementDialogCallback() {
            public void onConfirm() { got.add("confirm"); }
            public void onCancel() { got.add("cancel"); }
        });
        d.show();
    }

    private TextView view(int id) {
        return d.getRootView().findViewById(id);
    }

    @Test
    public void agreeStoresTheFlagConfirmsAndDismisses() {
        // The flag is read from the file and key the dialog writes; it starts false in each fresh
        // test application.
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("db_usdk_game", 0);
        assertFalse(sp.getBoolean("key_sp_agreement_ok", false));
        view(R.id.btn_ok).performClick();
        assertTrue(sp.getBoolean("key_sp_agreement_ok", false));
        assertEquals(asList("confirm"), got);
        assertFalse(d.isShowing());
    }

    @Test
    public void firstExitWarnsAndSecondCancels() {
        view(R.id.btn_exit).performClick();
        assertEquals("温馨提示", view(R.id.text_agreement_title).getText().toString());
        assertEquals("若您选择不同意协议，我们将无法为您提供游戏服务。", view(R.id.text_agreement_desc).getText().toString());
        // The first exit press only changes the texts, and no callback runs yet.
        assertTrue(got.isEmpty());
        view(R.id.btn_exit).performClick();
        // The second press, with the warning already showing, is what calls onCancel.
        assertEquals(asList("cancel"), got);
    }

    @Test
    public void eachLinkOpensItsOwnPage() {
        assertEquals("https://www.example.com/protocol_zh_CN.html", open("《用户协议》"));
        assertEquals("https://www.example.com/privacy_zh_CN.html", open("《隐私政策》"));
    }

    private String open(String link) {
        TextView desc = view(R.id.text_agreement_desc);
        Spanned text = (Spanned) desc.getText();
        // lastIndexOf takes the last occurrence of the link text in the description.
        int at = text.toString().lastIndexOf(link);
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            // Only a span that starts and ends exactly on that text counts, so spans over a wider
            // range or over the other link are skipped.
            if (text.getSpanStart(span) == at && text.getSpanEnd(span) == at + link.length()) {
                span.onClick(desc);
                // The click must start WebViewActivity, whose EXTRA_URL carries the page to load.
                Intent i = shadowOf(a).getNextStartedActivity();
                assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
                return i.getStringExtra(WebViewActivity.EXTRA_URL);
            }
        }
        throw new AssertionError("no link on " + link);
    }
}
