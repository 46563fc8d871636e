/*
 * Drives the script-facing ApiManager entry points under Robolectric and checks the answers
 * recorded in ShadowApiManager.calls, where each record holds a method name, a callback key and a
 * payload string. start builds a fresh AppActivity, drains the main looper and then marks how many
 * records already exist, so calls() and every helper built on it see only what the current test
 * caused. Each test sends its requests and runs idle() so that posted work, such as UnionSDK's
 * deferred sign-in, completes. It then filters the answers by method and key. The expected values
 * follow the UnionSDK class in this build: a guest user, unpaid purchases, ads that finish at once
 * and actions that are only logged.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;


import com.union.sdk.UnionSDK;
import com.union.sdk.bean.UnionUser;
import com.union.sdk.common.interfaces.DispatcherCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The script API answered through UnionSdk and the Union SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScriptApiTest {
    /**
     * Kept so that callMethodReachesTheUnionSdk can read the next intent that openUrl started on
     * this activity.
     */
    private AppActivity activity;
    /**
     * This is static because the helpers are static. It is the index in ShadowApiManager.calls
     * where the current test's records begin, and start resets it for each test.
     */
    private static int from;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        // Because the looper is drained before the mark is taken, answers posted while the
        // activity was set up fall outside this test's window.
        from = ShadowApiManager.calls.size();
    }

    private static List<ShadowApiManager.Call> calls() {
        // A snapshot is taken first so the returned view stays stable while later calls are
        // recorded. Cutting it at from drops the records left by earlier tests and by set-up.
        List<ShadowApiManager.Call> all = new ArrayList<>(ShadowApiManager.calls);
        return all.subList(from, all.size());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Parses every matching payload as a JSON object, in the order it was recorded. A plain-string
     * payload would throw here, so such payloads go through payload() instead.
     */
    private static List<JSONObject> answers(String method, String key) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (ShadowApiManager.Call c : calls()) {
            if (c.method.equals(method) && c.key.equals(key)) out.add(new JSONObject(c.payload));
        }
        return out;
    }

    /**
     * Fails unless exactly one matching answer exists. The failure message lists all of this
     * test's calls, which shows what arrived instead.
     */
    private static JSONObject one(String method, String key) throws Exception {
        List<JSONObject> a = answers(method, key);
        assertEquals(method + " " + key + " " + calls(), 1, a.size());
        return a.get(0);
    }

    /**
     * Returns the raw payload of the single callMethodCallback for the key, without parsing it.
     * Some answers, such as the one for getSdkInfo, are plain strings. It fails if the key was
     * answered twice or not at all.
     */
    private static String payload(String key) {
        String found = null;
        for (ShadowApiManager.Call c : calls()) {
            if (c.method.equals("callMethodCallback") && c.key.equals(key)) {
                assertNull("answered twice: " + key, found);
                found = c.payload;
            }
        }
        assertNotNull("no answer: " + key, found);
        return found;
    }

    /**
     * Searches the messages logged under the UnionSDK tag, which is the tag UnionSDK uses for its
     * info and warning lines.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("UnionSDK")) if (i.msg.contains(text)) return true;
        return false;
    }

    /**
     * Used where the number of log lines matters, for example a role that is tracked twice.
     */
    private static int count(String text) {
        int n = 0;
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("UnionSDK")) if (i.msg.contains(text)) n++;
        return n;
    }

    /**
     * Login types 4 and 11 must each answer once with code 0 and a user as JSON text in data. Both
     * users carry the same userId because UnionSDK keeps one current user until the account is
     * switched or cancelled.
     */
    @Test
    public void loginTypes4And11AnswerTheUser() throws Exception {
        ApiManager.toAuthLogin("{\"loginType\":4}", "l4");
        idle();
        ApiManager.toAuthLogin("{\"loginType\":11}", "l11");
        idle();
        JSONObject r = one("loginCallback", "l4");
        assertEquals(0, r.getInt("code"));
        JSONObject user = new JSONObject(r.getString("data"));
        assertEquals("10082", user.getString("login_app_id"));
        assertEquals("PUB", user.getString("game_code"));
        assertEquals("10082", user.getString("appid"));
        assertFalse(user.getString("token").isEmpty());
        assertEquals(user.getString("userId"), new JSONObject(one("loginCallback", "l11").getString("data")).getString("userId"));

        // A failed sign-in answers the login, so a later account switch is not taken for it.
        ApiManager.toAuthLogin("{\"loginType\":4}", "lf");
        // Reads UnionSDK's private pendingSignIn to get the callback that the lf login handed
        // over, before the posted finishSignIn runs.
        Field pending = UnionSDK.class.getDeclaredField("pendingSignIn");
        pending.setAccessible(true);
        @SuppressWarnings("unchecked")
        DispatcherCallback<UnionUser> signIn = (DispatcherCallback<UnionUser>) pending.get(UnionSDK.getInstance());
        // With the field cleared, the posted finishSignIn returns without answering, because it
        // only proceeds while pendingSignIn is still its own callback. That leaves the failure
        // below as the only answer for lf.
        pending.set(UnionSDK.getInstance(), null);
        signIn.onFailure(5, "cancelled");
        ApiManager.registerCallback("reg");
        ApiManager.callMethod("UnionSdk", "showSwitchAccount", "", "k");
        idle();
        // one() also proves that the later switch added no second loginCallback for lf. The switch
        // went to the registered callback as type 11 instead.
        assertEquals(-1, one("loginCallback", "lf").getInt("code"));
        assertEquals(11, one("registerCallback", "reg").getInt("type"));
    }

    @Test
    public void otherLoginTypesAnswerNothingOrAnError() throws Exception {
        // Types 0, 1 and 3 are expected to give no loginCallback at all, type 7 answers -1001, and
        // params without loginType answer -1.
        for (int t : new int[]{0, 1, 3}) ApiManager.toAuthLogin("{\"loginType\":" + t + "}", "n" + t);
        idle();
        ApiManager.toAuthLogin("{\"loginType\":7}", "l7");
        idle();
        ApiManager.toAuthLogin("{}", "bad");
        idle();
        for (int t : new int[]{0, 1, 3}) assertTrue(answers("loginCallback", "n" + t).isEmpty());
        assertEquals(-1001, one("loginCallback", "l7").getInt("code"));
        assertEquals(-1, one("loginCallback", "bad").getInt("code"));
    }

    /**
     * A complete purchase request. Other tests derive broken ones from it by renaming a key. The
     * unpaid message must echo the cp_order_id o1.
     */
    private static final String PAY = "{\"sku_id\":\"gem1\",\"amount\":0.99,\"currency\":\"USD\",\"server_id\":\"s1\","
            + "\"server_name\":\"S1\",\"role_id\":\"r1\",\"role_name\":\"R\",\"cp_order_id\":\"o1\",\"ext\":\"x\"}";

    /**
     * pay_params and pay_extra are each sent as JSON text inside a string field, not as nested
     * objects.
     */
    private static String pay(String params, String extra) throws Exception {
        return new JSONObject().put("pay_params", params).put("pay_extra", extra).toString();
    }

    @Test
    public void purchaseAnswersUnpaid() throws Exception {
        // UnionSDK.purchase never charges. It fails with a message that starts with "unpaid" and
        // names the order, and the script is expected to see code -1 with that message.
        ApiManager.requestPay(pay(PAY, "{\"pay_type\":1}"), "p1");
        idle();
        JSONObject r = one("payCallback", "p1");
        assertEquals(-1, r.getInt("code"));
        assertTrue(r.getString("msg"), r.getString("msg").startsWith("unpaid") && r.getString("msg").contains("o1"));
    }

    @Test
    public void purchaseWithMissingFieldsAnswersMinusOne() throws Exception {
        // Renaming currency to cur leaves that field missing, and the answer's message must name
        // it. The empty pay_extra of p3 must also answer -1.
        ApiManager.requestPay(pay(PAY.replace("\"currency\"", "\"cur\""), "{\"pay_type\":1}"), "p2");
        idle();
        ApiManager.requestPay(pay(PAY, "{}"), "p3");
        idle();
        JSONObject r = one("payCallback", "p2");
        assertEquals(-1, r.getInt("code"));
        assertTrue(r.getString("msg").contains("currency"));
        assertEquals(-1, one("payCallback", "p3").getInt("code"));
    }

    @Test
    public void rewardedVideoLoadsShowsAndRewardsOnce() throws Exception {
        // The sequence create, load, show is expected to give exactly three answers, of types 5, 4
        // and 3 in that order. The last one has code 0 and carries the unit id, which UnionSDK
        // passes to onAdPlayReward.
        ApiManager.createRewardedVideoAd("{\"adUnitId\":\"u1\"}", "ad1");
        ApiManager.loadRewardedVideoAd();
        idle();
        ApiManager.showRewardedVideoAd();
        idle();
        List<JSONObject> a = answers("rewardedVideoAdCallback", "ad1");
        assertEquals(a.toString(), 3, a.size());
        assertEquals(5, a.get(0).getInt("type"));
        assertEquals(4, a.get(1).getInt("type"));
        assertEquals(3, a.get(2).getInt("type"));
        assertEquals(0, a.get(2).getInt("code"));
        assertEquals("u1", a.get(2).getString("data"));
        // Without adUnitId, creating the ad answers -1 by itself.
        ApiManager.createRewardedVideoAd("{}", "ad2");
        idle();
        assertEquals(-1, one("rewardedVideoAdCallback", "ad2").getInt("code"));
    }

    @Test
    public void showPrivacyConfirms() {
        ApiManager.showPrivacy("{}", "pv");
        idle();
        // The check matches the text form of the recorded calls, so it relies on how a call
        // prints.
        assertTrue(calls().toString().contains("privacyConfirmCallback(pv, true)"));
    }

    @Test
    public void callMethodReachesTheUnionSdk() throws Exception {
        // These are the role fields the script passes. roleId r7 and roleLevel 3 reappear in the
        // expected log texts below.
        String role = "{\"serverId\":\"s1\",\"serverName\":\"S1\",\"roleId\":\"r7\",\"roleName\":\"R\",\"roleLevel\":3,\"enterType\":1}";
        // tr1 is sent before setLanguage, so UnionSDK has no language yet and the target falls
        // back to en. The log check further down expects setLanguage to pass zh with a suffix, and
        // the part before "_" becomes tr2's target. The source is found from the text's script:
        // Latin gives en and Han gives zh.
        ApiManager.callMethod("UnionSdk", "getTranslateInfo", "hello", "tr1");
        ApiManager.callMethod("UnionSdk", "setLanguage", "zh", "c1");
        idle();
        ApiManager.callMethod("UnionSdk", "getTranslateInfo", "你好", "tr2");
        // "a,b" is expected to become two product ids. The answer then has three keys: code, plus
        // one per id, and each id's value is JSON text holding its productId.
        ApiManager.callMethod("UnionSdk", "getProductIdDetails", "a,b", "pd");
        // UnionSDK reads goat_app_id from the app's manifest meta-data. The answer is the bare
        // value, the same one that logins carry as login_app_id.
        ApiManager.callMethod("UnionSdk", "getSdkInfo", "goat_app_id", "si");
        // UnionSDK sets status to 1 for a JSON query that has at least one key. A missing, empty
        // or non-JSON query gives 0.
        ApiManager.callMethod("UnionSdk", "getQuestionnaireInfo", "{\"id\":1}", "qi");
        ApiManager.createRewardedVideoAd("{\"adUnitId\":\"g1\"}", "gad");
        // Each row holds the action, its argument and the expected log text, or null where the
        // test checks no log line for that row. Rows take the keys c2 onward, because c1 went to
        // setLanguage.
        String[][] rest = {{"startProfile", role, "profile of role r7"}, {"setPlayAdID", "g2", null},
                {"closeHBLogs", "", "heartbeat logs closed"}, {"gameLog", "gl", "game log gl"},
                {"logEvent", "ev", "event ev"}, {"trackRole", role, "role r7 level 3"},
                {"trackRole", role, "role r7 level 3"}, {"showCancellationAccount", "", null},
                {"showBindAccount", "", null}, {"showSwitchAccount", "", null},
                {"startCustomService", role, "custom service for role r7"},
                {"openUrl", "https://example.com/a", "open https://example.com/a for role r7"}};
        for (int i = 0; i < rest.length; i++) ApiManager.callMethod("UnionSdk", rest[i][0], rest[i][1], "c" + (i + 2));
        // This shows the ad created as gad. Its second answer must carry g2, so the id set through
        // setPlayAdID is the one played, not g1.
        ApiManager.showRewardedVideoAd();
        // An owner other than UnionSdk must get no callMethodCallback, and it must not add a third
        // trackRole log line.
        ApiManager.callMethod("Other", "trackRole", role, "o1");
        idle();
        JSONObject t1 = new JSONObject(payload("tr1")), t2 = new JSONObject(payload("tr2"));
        assertEquals("hello", t1.getString("targetText"));
        assertEquals("en", t1.getString("target"));
        assertEquals("en", t1.getString("source"));
        assertEquals("你好", t2.getString("sourceText"));
        assertEquals("zh", t2.getString("target"));
        assertEquals("zh", t2.getString("source"));
        JSONObject pd = new JSONObject(payload("pd"));
        assertEquals(3, pd.length());
        assertEquals(0, pd.getInt("code"));
        assertEquals("b", new JSONObject(pd.getString("b")).getString("productId"));
        assertEquals("10082", payload("si"));
        JSONObject qi = new JSONObject(payload("qi"));
        assertEquals(0, qi.getInt("isSubmit"));
        assertEquals(1, qi.getInt("status"));
        // With 12 rows, this checks that each key from c1 to c13 answers exactly {"code":0}.
        for (int i = 1; i < rest.length + 2; i++) assertEquals("{\"code\":0}", payload("c" + i));
        for (String[] r : rest) if (r[2] != null) assertTrue(r[2], logged(r[2]));
        assertTrue(logged("language zh_"));
        // Creating the gad ad is expected to preload ads exactly once, and the log line must list
        // g1 and end with role r7.
        assertEquals(1, count("preload ads"));
        assertTrue(logged("g1] for role r7"));
        assertEquals("g2", answers("rewardedVideoAdCallback", "gad").get(1).getString("data"));
        // openUrl must have started an ACTION_VIEW intent on this test's activity.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(answers("callMethodCallback", "o1").isEmpty());
        assertEquals(2, count("role r7 level 3"));
    }

    @Test
    public void accountScreensAnswerTheRegisteredCallback() throws Exception {
        ApiManager.registerCallback("reg");
        ApiManager.callMethod("UnionSdk", "showSwitchAccount", "", "k1");
        ApiManager.callMethod("UnionSdk", "showBindAccount", "", "k2");
        ApiManager.callMethod("UnionSdk", "showCancellationAccount", "", "k3");
        idle();
        List<JSONObject> a = answers("registerCallback", "reg");
        assertEquals(3, a.size());
        assertEquals(11, a.get(0).getInt("type"));
        assertFalse(new JSONObject(a.get(0).getString("data")).getString("userId").isEmpty());
        assertEquals(10, a.get(1).getInt("type"));
        assertEquals(8, a.get(2).getInt("type"));
        ApiManager.toAuthLogin("{\"loginType\":4}", "lw");
        ApiManager.callMethod("UnionSdk", "showSwitchAccount", "", "k4");
        idle();
        JSONObject r = one("loginCallback", "lw");
        assertEquals(0, r.getInt("code"));
        assertEquals("10082", new JSONObject(r.getString("data")).getString("login_app_id"));
        assertEquals(3, answers("registerCallback", "reg").size());
    }

    @Test
    public void floatTipsShowsAToast() {
        ApiManager.floatTips("hi there");
        idle();
        assertEquals("hi there", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareParsesAndSendsNothing() {
        // Sharing is expected to give no shareAppCallback, whether or not a platform is given.
        ApiManager.shareAppMessageFromUrl("{\"platform\":1}", "s1");
        ApiManager.shareAppMessageFromUrl("{}", "s2");
        idle();
        assertFalse(calls().toString().contains("shareAppCallback"));
    }
}
