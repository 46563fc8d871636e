/*
 * Links the Cocos2d-x script side to native SDKs. Script code calls static methods with a JSON
 * string and often a callbackId. The method stores that id in a static field, then forwards the
 * parsed values to UnionSdk, OAIDSdk, BuglySdk or ChannelSdk. Results come back through
 * NativeCallback objects that initContent registers with CallbackManager on numbered channels.
 * Each one moves to the GL thread and calls a native method with the stored id and the result
 * JSON. initContent must run first, and each kind of request keeps only one pending id.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.quaviro.androidlibs.NativeInfo;
import com.quaviro.androidlibs.view.GameUSDKAgreementDialog;
import com.quaviro.bugly.BuglySdk;
import com.quaviro.channel.ChannelSdk;
import com.quaviro.sdk.common.LogUtils;
import com.quaviro.sdk.plugins.bingosdk.callback.CallbackManager;
import com.quaviro.sdk.plugins.bingosdk.callback.CallbackType;
import com.quaviro.sdk.plugins.bingosdk.callback.NativeCallback;
import com.quaviro.sdk.plugins.bingoui.model.ModelParams;
import com.quaviro.sdk.plugins.bingoui.model.ThirdPartyInfo;
import com.quaviro.union.UnionSdk;

import org.cocos2dx.javascript.sdk.OAIDSdk;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiManager {
    public static InitThirdInfo mInitThirdInfo;
    /**
     * These SDK singletons are fetched once, when the class loads; initContent and initThirdSdk
     * then call into them.
     */
    protected static UnionSdk unionSdk = UnionSdk.getInstance();
    protected static OAIDSdk oaidSdk = OAIDSdk.getInstance();
    protected static BuglySdk buglySdk = BuglySdk.getInstance();
    protected static ChannelSdk channelSdk = ChannelSdk.getInstance();
    private static final String TAG = "ApiManager";


    /**
     * Each callback-id field holds the id of the latest pending request of its kind. An empty
     * string means no one is waiting, so a result on that channel is dropped. A newer request
     * overwrites the id, so only the most recent caller gets an answer.
     */
    public static String registerCallbackId = "";
    /**
     * Registered on channel 8, it forwards results through the two-argument native
     * registerCallback overload.
     */
    public static NativeCallback commonOperateCallback = new NativeCallback() {
        @Override
        public void onResult(ResultInfo resultInfo) {
            // Results may arrive on whatever thread the SDK uses, so they are posted to the Cocos
            // GL thread before the native side is called.
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // The id is read when the runnable runs, not when the result arrives, so a
                    // request made in between receives this result.
                    if (!"".equals(registerCallbackId)) {
                        registerCallback(registerCallbackId, resultInfo.getResultJsonStr());
                    }
                }
            });
        }
    };

    public static String loginCallbackId = "";
    public static String payCallbackId = "";
    /**
     * Registered on channel 2. The error results that toAuthLogin posts on that channel also reach
     * the script through this callback.
     */
    public static NativeCallback loginCallback = new NativeCallback() {
        @Override
        public void onResult(ResultInfo resultInfo) {
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    if (!"".equals(loginCallbackId)) {
                        loginCallback(loginCallbackId, resultInfo.getResultJsonStr());
                    }
                }
            });
        }
    };

    /**
     * Registered on channel 4. JSON errors from requestPay come back through here with code -1.
     */
    public static NativeCallback payCallback = new NativeCallback() {
        @Override
        public void onResult(ResultInfo resultInfo) {
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    if (!"".equals(payCallbackId)) {
                        payCallback(payCallbackId, resultInfo.getResultJsonStr());
                    }
                }
            });
        }
    };

    public static String rewardedVideoAdCallbackId = "";
    /**
     * Registered on channel 6 for rewarded video. createRewardedVideoAd also calls it directly
     * when it fails.
     */
    public static NativeCallback takuCallback = new NativeCallback() {
        @Override
        public void onResult(ResultInfo resultInfo) {
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    if (!"".equals(rewardedVideoAdCallbackId)) {
                        rewardedVideoAdCallback(rewardedVideoAdCallbackId, resultInfo.getResultJsonStr());
                    }
                }
            });
        }
    };

    public static String shareAppCallbackId = "";
    /**
     * Registered on channel 3 and answered with the id that shareAppMessageFromUrl stored.
     */
    public static NativeCallback shareCallback = new NativeCallback() {
        @Override
        public void onResult(ResultInfo resultInfo) {
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    if (!"".equals(shareAppCallbackId)) {
                        shareAppCallback(shareAppCallbackId, resultInfo.getResultJsonStr());
                    }
                }
            });
        }
    };

    public static String gravityEngineInitializeCallbackId = "";
    /**
     * Registered on channel 7, answered with gravityEngineInitializeCallbackId.
     */
    public static NativeCallback gravityCallback = new NativeCallback() {
        @Override
        public void onResult(ResultInfo resultInfo) {
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    resultInfo.getCode();
                    if (!"".equals(gravityEngineInitializeCallbackId)) {
                        gravityEngineInitializeCallback(gravityEngineInitializeCallbackId, resultInfo.getResultJsonStr());
                    }
                }
            });
        }
    };


    /**
     * Registered on channel 9. It has no stored id and no empty check, so every result is
     * forwarded: the result's msg becomes the key and its data becomes the payload.
     */
    public static NativeCallback callMethodCallback = new NativeCallback() {
        @Override
        public void onResult(ResultInfo resultInfo) {
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    callMethodCallback(resultInfo.getMsg(), resultInfo.getData());
                }
            });
        }
    };

    /**
     * 注册回调
     *
     * @param callbackId 回调id
     */
    public static void registerCallback(String callbackId) {
        // This call only stores the id. Results arrive later through commonOperateCallback, which
        // calls the two-argument native overload.
        registerCallbackId = callbackId;
    }

    /**
     * These stay null until initContent sets them, and showPrivacy dereferences activity without a
     * check.
     */
    private static AppActivity activity;
    private static Context context;

    /**
     * Must run before the other entry points. It keeps the activity and registers every channel
     * callback (2 login, 3 share, 4 pay, 6 rewarded video, 7 gravity, 8 common, 9 callMethod),
     * then passes the same activity and context to each SDK.
     */
    public static void initContent(AppActivity act, Context ctx) {
        activity = act;
        context = ctx;
        CallbackManager.getInstance().setNativeCallback(CallbackType.NATIVE_LOGIN, loginCallback);
        CallbackManager.getInstance().setNativeCallback(CallbackType.NATIVE_AD, takuCallback);
        CallbackManager.getInstance().setNativeCallback(CallbackType.NATIVE_PAY, payCallback);
        CallbackManager.getInstance().setNativeCallback(CallbackType.NATIVE_SHARE, shareCallback);
        CallbackManager.getInstance().setNativeCallback(CallbackType.NATIVE_GE, gravityCallback);
        CallbackManager.getInstance().setNativeCallback(CallbackType.NATIVE_COMMON_OPERATE, commonOperateCallback);
        CallbackManager.getInstance().setNativeCallback(CallbackType.NATIVE_COMMON_CALLMETHOD, callMethodCallback);

        //sdk初始化
        oaidSdk.initContent(act, ctx);
        buglySdk.initContent(act, ctx);
        channelSdk.initContent(act, ctx);
        unionSdk.initContent(act, ctx);

    }

    /**
     * Thin wrappers over fastjson. shareAppMessageFromUrl uses the string form to bind its JSON to
     * ModelParams.Share.
     */
    public static <T> T toJavaObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    public static <T> T toJavaObject(JSON json, Class<T> clazz) {
        return JSON.toJavaObject(json, clazz);
    }


    // 游戏初始化
    public static void initThirdSdk(String thirdSdkInfo){
        try{
            // If appAppendVersion is missing or the JSON is malformed, this throws before any SDK
            // below is started, and the catch swallows it.
            String appAppendVersion = new JSONObject(thirdSdkInfo).getString("appAppendVersion");
            // The log prints the whole input string, not only the version.
            LogUtils.d(TAG,"=====appAppendVersion"+thirdSdkInfo);

            ThirdPartyInfo tpInfo = NativeInfo.getInstance().thirdPartyInfo;

            // 安全证书绑定
            String safeAssetKey = "assets/cacert/com.alrino.pub.gb.gp.cert.pem";
            // The certificate text is read through the native getStringFromFile. OAID setup is
            // skipped when the result is null or empty.
            String oaidSafeKey = getStringFromFile(safeAssetKey);
            if (!TextUtils.isEmpty(oaidSafeKey)) {
                oaidSdk.initSdk(oaidSafeKey);
            }

            //bugly上报启动
            String appIdBugly = tpInfo.getAppIdBugly();
            // Bugly starts only when an app id is configured, and it uses appAppendVersion as the
            // version.
            if(!TextUtils.isEmpty(appIdBugly)){
                buglySdk.initSDK(appIdBugly,appAppendVersion);
            }

            tpInfo.getGameMode();
            tpInfo.getGravityAccessToken();
            tpInfo.getRangersAppId();
            tpInfo.getShanyanOauthAppId();

            //联运初始化
            unionSdk.initSDK(appAppendVersion);

        }catch (Exception e){
            // Any failure, including one thrown inside an SDK init above, is only printed. The
            // caller gets no result, and the steps after the failure are skipped.
            e.printStackTrace();
        }

    }

    public static boolean isSupportTTGame(){
        ThirdPartyInfo tpInfo = NativeInfo.getInstance().thirdPartyInfo;
        // True only when the TT game app id is non-empty. A null thirdPartyInfo would throw
        // NullPointerException here.
        return !TextUtils.isEmpty(tpInfo.getTtGameAppId());
    }


    /**
     * 视频广告
     *
     * @param rewardedVideoAdCreateParams
     */
    public static void createRewardedVideoAd(String rewardedVideoAdCreateParams, String callbackId) {
        try {
            // The id is stored before parsing, so the failure result sent below still reaches this
            // caller.
            rewardedVideoAdCallbackId = callbackId;

            // The params must carry adUnitId. For example, {"adUnitId":"u1"} leads to
            // initAd("u1"), while a missing key goes to the catch.
            String mCodeId = new JSONObject(rewardedVideoAdCreateParams).getString("adUnitId");
            unionSdk.initAd(mCodeId);

        } catch (Exception e) {
            // Calls the channel 6 callback directly with code -1. It still hops to the GL thread
            // and reports to the id stored above.
            takuCallback.onResult(new NativeCallback.ResultInfo(-1, "", "", 0));
            e.printStackTrace();
        }
    }

    public static void loadRewardedVideoAd() {
        // Any result that reaches channel 6 is answered with the id last stored by
        // createRewardedVideoAd.
        unionSdk.loadAd();
    }

    public static void showRewardedVideoAd() {
        unionSdk.loadAdToShow();
    }

    public static void postException(String category, String message, String stacktrace) {
        buglySdk.postException(6, category, message, stacktrace, null);
    }

    public static void openStoreReviews(String webUrl) {


    }

    public static void rangersAppTrackEvent(String key, String value) {

    }

    public static void gravityEngineTrackEvent(String key, String value) {

    }

    public static void initializeGravityEngine(String params, String callbackId) {

    }

    public static void initializeRangersAppLog(String params) {

    }

    public static void clearRewardVideoAd() {

    }

    public static void toAuthLogin(String loginParams, String callbackId) {
        try {
            LogUtils.d(TAG,"toAuthLogin ==========" + loginParams);
            // The id is stored before parsing, so both error paths below answer this caller.
            loginCallbackId = callbackId;
            int loginType = new JSONObject(loginParams).getInt("loginType");
            // Types 0, 1 and 3 do nothing and send no result. Types 4 and 11 start the UnionSdk
            // login. Any other value is answered with -1001 on channel 2.
            switch (loginType) {
                case 0:
                case 1:
                case 3:
                    //不处理
                    break;
                case 4:
                case 11:
                    UnionSdk.getInstance().login();
                    break;
                default:
                    CallbackManager.getInstance().callbackOnUiThread(CallbackType.NATIVE_LOGIN,
                            new NativeCallback.ResultInfo(-1001, "未知登录类型", "", 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A missing loginType or bad JSON is reported as -1 on channel 2. CallbackManager
            // posts it on the UI thread, and loginCallback then moves it to the GL thread.
            CallbackManager.getInstance().callbackOnUiThread(CallbackType.NATIVE_LOGIN,
                    new NativeCallback.ResultInfo(-1, "登录失败，授权登录参数异常！", "", 0));

        }
    }


    /**
     * Implemented in native code. In this class it is called only from loginCallback's GL-thread
     * runnable.
     */
    public static native void loginCallback(String callbackId, String loginStr);

    public static void shareAppMessageFromUrl(String shareMsgInfo, String callbackId) {
        // The id is stored first, and shareCallback answers with it whenever a result arrives on
        // channel 3.
        shareAppCallbackId = callbackId;
        LogUtils.d(TAG, "分享参数 ==========" + shareMsgInfo);
        ModelParams.Share share = toJavaObject(shareMsgInfo, ModelParams.Share.class);
        // A share with no platform returns at once, and no share result is sent.
        if (null == share.platform) return;
        int type = share.platform;
        switch (type) {
            case 1:
                break;
            case 2:
                break;
            default:
                break;
        }
    }

    public static void requestPay(String payParams, String callbackId) {
        try {
            // The id is stored before parsing, so a JSONException below is reported to this
            // caller.
            payCallbackId = callbackId;
            LogUtils.d(TAG, "调用支付" + payParams);
            JSONObject obj = new JSONObject(payParams);
            // Both pay_extra and pay_params must be present as strings. A missing key throws
            // JSONException.
            String pay_extra = obj.getString("pay_extra");
            String pay_params = obj.getString("pay_params");
            // The pay_type value is discarded. Still, if pay_extra is not JSON or lacks an integer
            // pay_type, the call fails with -1 before pay is tried.
            new JSONObject(pay_extra).getInt("pay_type");
            unionSdk.pay(pay_params);
        } catch (JSONException e) {
            // Only JSONException is caught here; any other exception thrown by the pay call
            // reaches the caller.
            e.printStackTrace();
            CallbackManager.getInstance().callbackOnUiThread(CallbackType.NATIVE_PAY,
                    new NativeCallback.ResultInfo(-1, e.getMessage(), "", 0));
        }
    }

    public static void floatTips(String info) {
        // Toast.makeText needs a thread with a Looper, so the toast is posted to the activity's UI
        // thread. The cast assumes the Cocos context is a Cocos2dxActivity.
        Cocos2dxActivity ctx = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(ctx, info, Toast.LENGTH_LONG);
                toast.show();
            }
        });
    }

    public static native void payCallback(String callbackId, String payStr);


    public static native void rewardedVideoAdCallback(String callbackId, String rewardedVideoAdStr);

    public static native void shareAppCallback(String callbackId, String shareStr);

    public static native void registerCallback(String callbackId, String registerStr);

    public static native void gravityEngineInitializeCallback(String callbackId, String registerStr);

    public static native void callMethodCallback(String key, String msgStr);

    /**
     * Implemented in native code. initThirdSdk uses it to read the certificate asset into a
     * string.
     */
    public static native String getStringFromFile(String fName);


    public static void requestOaidPermission(){
        oaidSdk.requestPermission();
    }

    public static class InitThirdInfo {
        public String appIdBugly;
        public String adAppId;
        public String adAppKey;
        public String rangersAppId ;
        public String appIdWX ;
        public String appAppendVersion;
        public String gravityAccessToken;
        public String gravityAesKey;
        public String tencentOauthAppId  ;
        public String taptapClientId ;
        public String taptapClientTokenId ;
        public String appIdTT;
        public Integer gameMode;
        public String shanyanAppId;
    }

    public static class VedioAd {
        public Integer alignType;
        public String adUnitId;
    }

    public static class PayParams {
        public String orderId;
        public String pay_params;
        public String pay_extra;
        public Integer payType;
    }

    public static class LoginInfo {
        public String token;
        public String uid ;
        public String userName ;
    }

    public static void showPrivacy(String obj, String callbackId) {
        System.out.println("showPrivacy call");
        // Control passes from the UI thread to the dialog callback, then to the GL thread for
        // privacyConfirmCallback. This requires initContent to have set activity.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showAgreementDialog(activity, new GameUSDKAgreementDialog.AgreementDialogCallback() {
                    @Override
                    public void onConfirm() {
                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                privacyConfirmCallback(callbackId, true);
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                privacyConfirmCallback(callbackId, false);
                            }
                        });
                    }
                });
            }
        });
    }

    public static void showAgreementDialog(Context context,
                                           GameUSDKAgreementDialog.AgreementDialogCallback callback) {
        // No dialog is shown. With a non-null context and callback it confirms at once, so
        // showPrivacy reports true. With a null argument nothing is called, and the caller never
        // gets an answer.
        if (context != null && callback != null) {

            //不展示弹窗，直接走确认回调
            callback.onConfirm();
        }

    }


    public static native void privacyConfirmCallback(String callbackId, boolean isConfirm);

    public static void callMethod(String key, String method, String msg, String sign) {
        System.out.println("调用模块==========" + key + "===调用方法==========" + method + "====参数====" + msg);
        // Only the key "UnionSdk" is routed, and other keys are just logged. A null key throws
        // NullPointerException from the string switch.
        switch (key) {
            case "UnionSdk":
                unionSdk.callMethod(method, msg, sign);
                break;
            default:
                System.out.println("模块没定义==========" + key);
        }
    }
}
