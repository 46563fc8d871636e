/*
 * Bridges the game's native layer to UnionSDK. Callers enter through callMethod or the public
 * methods, and most of them post their work to the activity's UI thread, call the SDK, and send
 * results back through CallbackManager.callbackOnUiThread on numbered channels with ResultInfo
 * payloads. initContent must run first, because it stores the activity and context that every
 * other method dereferences, registers the account listener and then starts init. Shared fields
 * link the steps: loginState lets a login requested before init finishes be replayed, role is
 * filled by trackRole and reused for ads and URLs, and adidList and adid feed ad preloading and
 * playback.
 */
package com.quaviro.union;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.quaviro.androidlibs.PlatformUtils;
import com.quaviro.sdk.common.LogUtils;
import com.quaviro.sdk.plugins.bingosdk.callback.CallbackManager;
import com.quaviro.sdk.plugins.bingosdk.callback.CallbackType;
import com.quaviro.sdk.plugins.bingosdk.callback.NativeCallback;
import com.google.gson.JsonObject;
import com.union.sdk.UnionSDK;
import com.union.sdk.bean.None;
import com.union.sdk.bean.UnionPay;
import com.union.sdk.bean.UnionQuestionnaire;
import com.union.sdk.bean.UnionRole;
import com.union.sdk.bean.UnionSku;
import com.union.sdk.bean.UnionTranslate;
import com.union.sdk.bean.UnionUser;
import com.union.sdk.common.interfaces.AdListener;
import com.union.sdk.common.interfaces.DispatcherAllCallback;
import com.union.sdk.common.interfaces.DispatcherCallback;
import com.union.sdk.common.interfaces.DispatcherSuccess;
import com.union.sdk.common.interfaces.UnionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionSdk {
  /**
   * getInstance uses double-checked locking, which relies on this field being volatile so another
   * thread never sees a partly built instance.
   */
  private static volatile UnionSdk instance; //单例

  private UnionSdk() {}

  public static UnionSdk getInstance() {
    if (instance == null) {
      synchronized (UnionSdk.class) { //加入同步锁
        if (instance == null) {
          instance = new UnionSdk();
        }
      }
    }
    return instance;
  }

  private static final String TAG = "ApiManager";
  private Activity activity;
  private Context context;

  /**
   * Set by the first successful trackRole, so the ad preload call from trackRole runs at most once
   * per instance.
   */
  private boolean isInitAd=false;
  /**
   * True only between a successful init callback and a later init failure; login returns early
   * while it is false.
   */
  private boolean isInit = false;
  private String curLanguage ="en";
  List<String> adidList = new ArrayList<>();
  /**
   * 1 means a login has been requested and not yet answered. login sets it, sign-in success,
   * failure or error resets it to 0, and init success and switchAccountEvent read it.
   */
  private int loginState = 0;
  /**
   * Last role parsed by trackRole. It is null until then and is passed as-is to openUrl,
   * setPreAdList and loadAdToShow.
   */
  private UnionRole role;
  /**
   * Added to every user JSON as app_version; it stays empty unless initSDK(String) is called
   * before the user JSON is built.
   */
  String appAppendVersion = "";
  /**
   * 0 while a shown ad has not granted a reward. onAdPlayReward sets it to 1 so that onAdPlayClose
   * does not also report a no-reward close.
   */
  int adState = 0;
  /**
   * Ad id used by loadAdToShow. Both initAd and setPlayAdID overwrite it, so the last id set wins.
   */
  String adid = "";

  /**
   * Stores the activity and context before anything else, because the listener callbacks and init
   * both read activity; then registers the account listener and starts init.
   */
  public void initContent(Activity _act,Context _context) {
    activity = _act;
    context = _context;
    // 设置 sdk 监听器
    UnionSDK.getInstance().setUnionListener(new UnionListener() {
      @Override
      public void logoutEvent() {
        //被动用户登出回调
        LogUtils.d(TAG,"被动登出回调");
        // Passive logout goes out on channel 8 with type 9. Cancellation, bind and non-login
        // switch events below use the same channel with types 8, 10 and 11, so the receiver tells
        // them apart by the last ResultInfo argument.
        CallbackManager.getInstance().callbackOnUiThread(CallbackType.NATIVE_COMMON_OPERATE,new NativeCallback.ResultInfo(1, "被动登出回调", "",9));
      }

      @Override
      public void cancellationAccountEvent(None none) {
        //注销账号回调
        LogUtils.d(TAG,"注销账号");
        CallbackManager.getInstance().callbackOnUiThread(CallbackType.NATIVE_COMMON_OPERATE,new NativeCallback.ResultInfo(1, "注销账号", "",8));
      }

      @Override
      public void switchAccountEvent(UnionUser user) {
        //切换账号回调
        LogUtils.d(TAG,"切换账号回调成功");
        String msg = unionRoleToJs(user).toString();
        // A switch that arrives while a login is pending is delivered as that login's result on
        // channel 2, and the pending flag is cleared. Otherwise it is reported as an account event
        // on channel 8 with type 11.
        if(loginState==1){
          loginState = 0;
          CallbackManager.getInstance().callbackOnUiThread(CallbackType.NATIVE_LOGIN,new NativeCallback.ResultInfo(0, "10082", msg,0));
        }else{
          CallbackManager.getInstance().callbackOnUiThread(CallbackType.NATIVE_COMMON_OPERATE,new NativeCallback.ResultInfo(1, "10082", msg,11));
        }
      }

      @Override
      public void bindAccountEvent(UnionUser user) {
        //绑定账号回调
        LogUtils.d(TAG,"绑定账号回调成功");
        CallbackManager.getInstance().callbackOnUiThread(CallbackType.NATIVE_COMMON_OPERATE,new NativeCallback.ResultInfo(1, "绑定账号回调成功", "",10));
      }
    });

    // init reads activity.getApplication(), so it has to run after activity is assigned above.
    init();
  }


  /** 传入版本号
   * @param version String
   */
  public void initSDK(String version){
    // Only stores the version; it takes effect the next time unionRoleToJs builds a user JSON.
    appAppendVersion = version;
  }



  /**
   * 初始化
   */
  public void init() {
    // 初始化
    UnionSDK.getInstance().initSDK(activity.getApplication(), activity,new DispatcherCallback<JsonObject>() {
      @Override
      public void onSuccess(String s, JsonObject jsonObject) {
        LogUtils.d(TAG,"初始化SDK成功");
        // A login() made before initialisation finished only set loginState to 1 and returned, so
        // that login is replayed here.
        isInit = true;
        if(loginState==1){
          login();
        }
      }

      @Override
      public void onFailure(int i, String s) {
        LogUtils.d(TAG,"初始化SDK失败：" + s);
        // A failure starts initialisation again straight away, and each further failure starts
        // another attempt. onError only logs and leaves isInit unchanged.
        isInit = false;
        //重新初始化
        init();
      }

      @Override
      public void onError(Exception e) {
        LogUtils.d(TAG,"初始化SDK错误：" + e.toString());
      }
    });
  }

  /**
   * 登录，未初始化完成时在初始化成功后再登录
   */
  public void login() {
    // loginState is set before the isInit check so that a call made during initialisation is
    // remembered. Example: login() at startup with isInit false sets loginState to 1 and returns;
    // init's onSuccess then calls login() again, which now signs in.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        loginState = 1;
        if(!isInit) return;
        UnionSDK.getInstance().signIn(activity, new DispatcherCallback<UnionUser>() {
          @Override
          public void onSuccess(String msg, UnionUser user) {
            // The pending flag is cleared before reporting, so a later switchAccountEvent is
            // reported on channel 8 instead of being treated as a login result.
            loginState = 0;
            String msgs = unionRoleToJs(user).toString();
            CallbackManager.getInstance().callbackOnUiThread(CallbackType.NATIVE_LOGIN,new NativeCallback.ResultInfo(0, "10082", msgs,0));
          }

          @Override
          public void onFailure(int errorCode, String msg) {
            // A failure shows a toast and, like an exception, clears the pending flag and reports
            // code -1 on login channel 2.
            loginState = 0;
            LogUtils.d(TAG, "登录失败" + msg + "==>状态码" + errorCode);
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            CallbackManager.getInstance().callbackOnUiThread(CallbackType.NATIVE_LOGIN,new NativeCallback.ResultInfo(-1, msg, "",0));
          }

          @Override
          public void onError(Exception e) {
            loginState = 0;
            LogUtils.d(TAG, "登录异常" +  e.toString());
            // An exception reports code -1 on login channel 2.
            CallbackManager.getInstance().callbackOnUiThread(CallbackType.NATIVE_LOGIN,new NativeCallback.ResultInfo(-1, "登录异常", "",0));
          }
        });
      }
    });
  }

  /**
   * Flattens a UnionUser into the JSON sent to the game. It adds the fixed login_app_id and
   * game_code literals, the platform, three getSdkInfo values and appAppendVersion. The data is
   * collected in a HashMap, so key order in the output is not fixed.
   */
  private JSONObject unionRoleToJs(UnionUser user) {
    Map<String, Object> parameter = new HashMap();
    parameter.put("username", user.getUsername());
    parameter.put("userId", user.getUserId());
    parameter.put("token", user.getToken());
    parameter.put("nick", user.getNick());
    parameter.put("avatar", user.getAvatar());
    parameter.put("create", user.isCreate());
    parameter.put("userType", user.getUserType());
    parameter.put("is_adult", user.isAdult());
    parameter.put("is_authentication", user.isAuthentication());
    parameter.put("reg_time", user.getRegTime());
    parameter.put("sign", user.getSign());
    parameter.put("ip_location", user.getIpLocation());
    parameter.put("bind_list", user.getBindList());
    parameter.put("login_app_id", "10082");
    parameter.put("game_code", "PUB");
    parameter.put("game_platform",UnionSDK.getInstance().getPlatform(activity));
    parameter.put("deviceId",user.getDeviceId());
    parameter.put("app_version",appAppendVersion);
    String appId = UnionSDK.getInstance().getSdkInfo(activity, "goat_app_id");
    parameter.put("appid", appId);
    String netType = UnionSDK.getInstance().getSdkInfo(activity, "net_type");
    parameter.put("net_type", netType);
    String os = UnionSDK.getInstance().getSdkInfo(activity, "os_type");
    parameter.put("os", os);
    return new JSONObject(parameter);
  }

  /**
   * The dialog is built inside runOnUiThread because an AlertDialog must be created on the UI
   * thread. Its buttons either exit the app or open the account switcher.
   */
  private void accountErrorDialog(String msg) {
    // 账号错误提示
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // init builder
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // set content view
        builder.setTitle("账号异常").setMessage(msg);

        // set negative button for exit game
        builder.setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // dismiss this dialog
            dialog.dismiss();
            // game exit
            activity.runOnUiThread(new Runnable() {
              public void run() {
                // exitApp is posted back onto the UI thread after the dialog is dismissed.
                PlatformUtils.getInstance().exitApp();
              }
            });
          }
        });

        // set positive button for switch account
        builder.setPositiveButton("切换账号", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // dismiss this dialog
            dialog.dismiss();
            // switch account
            showSwitchAccount();
          }
        });

        // create dialog
        AlertDialog dialog = builder.create();

        // show dialog
        dialog.show();

      }
    });
  }

  /**
   * Parses serverId, serverName, roleId, roleName and roleLevel on the UI thread. A missing key or
   * a non-integer level logs and returns without opening the profile.
   */
  public void startProfile(String jsonString) {
    this.activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        UnionRole unionRole = new UnionRole();
        try {
          JSONObject jsonObject = new JSONObject(jsonString);
          unionRole.setServerId(jsonObject.getString("serverId"));
          unionRole.setServerName(jsonObject.getString("serverName"));
          unionRole.setRoleId(jsonObject.getString("roleId"));
          unionRole.setRoleName(jsonObject.getString("roleName"));
          unionRole.setRoleLevel(jsonObject.getInt("roleLevel"));
        } catch (JSONException e) {
          LogUtils.d(TAG,"进入用户中心失败"+e.getMessage());
          return;
        }
        UnionSDK.getInstance().startProfile(activity, unionRole);
      }
    });

  }



  public void getSdkInfo(String s,String callback) {
    this.activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        String info = UnionSDK.getInstance().getSdkInfo(activity,s);
        // The result goes on channel 9 with status 1, with the caller's callback name and the
        // looked-up value as the second and third ResultInfo arguments.
        CallbackManager.getInstance().callbackOnUiThread(CallbackType.NATIVE_COMMON_CALLMETHOD,new NativeCallback.ResultInfo(1, callback, info,0));
      }
    });

  }

  public void getQuestionnaireInfo(String jsonString,String callback) {
    this.activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Replies only from onSuccess, sending isSubmit and status as JSON on channel 9 under the
        // callback name.
        UnionSDK.getInstance().getQuestionnaireInfo(activity, jsonString, new DispatcherSuccess<UnionQuestionnaire>() {
          @Override
          public void onSuccess(String s, UnionQuestionnaire unionQuestionnaire) {
            Map<String, Object> parameter = new HashMap();
            parameter.put("isSubmit", unionQuestionnaire.getIsSubmit());
            parameter.put("status", unionQuestionnaire.getStatus());
            JSONObject jsonObject = new JSONObject(parameter);
            String msg = jsonObject.toString();
            CallbackManager.getInstance().callbackOnUiThread(CallbackType.NATIVE_COMMON_CALLMETHOD,new NativeCallback.ResultInfo(1, callback, msg,0));
          }
        });


      }
    });

  }

  public void gameLog(String jsonString) {
    this.activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        UnionSDK.getInstance().gameLog(activity,jsonString);
      }
    });

  }
  public void logEvent(String jsonString) {
    this.activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // logEvent receives the stored context, while the other calls here pass the activity.
        UnionSDK.getInstance().logEvent(context,jsonString);
      }
    });

  }
  public void setLanguage(String language) {
    this.activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        curLanguage = language;
        // The SDK receives the language joined with the device country; for example, "zh" on a
        // device whose country is "TW" gives "zh_TW". curLanguage keeps only the bare language,
        // for getTranslateInfo.
        UnionSDK.getInstance().setLanguage(activity,language+"_"+ Locale.getDefault().getCountry());
      }
    });

  }

  public void closeHBLogs() {
    this.activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        UnionSDK.getInstance().closeHBLogs(activity);
      }
    });

  }

  /**
   * All nine fields are required. A missing key or a non-numeric amount reports -1 with the parse
   * message on channel 4 and skips the purchase.
   */
  public void pay(String jsonString) {
    this.activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        UnionPay unionPay = new UnionPay();
        try {
          JSONObject jsonObject = new JSONObject(jsonString);
          unionPay.setSkuId(jsonObject.getString("sku_id"));
          unionPay.setAmount(jsonObject.getDouble("amount"));
          unionPay.setCurrency(jsonObject.getString("currency"));
          unionPay.setServerId(jsonObject.getString("server_id"));
          unionPay.setServerName(jsonObject.getString("server_name"));
          unionPay.setRoleId(jsonObject.getString("role_id"));
          unionPay.setRoleName(jsonObject.getString("role_name"));
          unionPay.setCpOrderId(jsonObject.getString("cp_order_id"));
          unionPay.setExt(jsonObject.getString("ext"));
        } catch (JSONException e) {
          LogUtils.d(TAG,"支付失败"+e.getMessage());
          CallbackManager.getInstance().callbackOnUiThread(CallbackType.NATIVE_PAY,new NativeCallback.ResultInfo(-1, e.getMessage(), "",0));
          return;
        }

        // onSuccess and onComplete both send code 0 on channel 4, so the receiver sees a 0 from
        // each if the SDK calls both. onFailure and onError send -1 with the message.
        UnionSDK.getInstance().purchase(activity, unionPay, new DispatcherAllCallback<JsonObject>() {

          @Override
          public void onSuccess(String s, JsonObject jsonObject) {
            CallbackManager.getInstance().callbackOnUiThread(CallbackType.NATIVE_PAY,new NativeCallback.ResultInfo(0, "", "",0));

          }

          @Override
          public void onFailure(int errorCode, String msg) {
            CallbackManager.getInstance().callbackOnUiThread(CallbackType.NATIVE_PAY,new NativeCallback.ResultInfo(-1, msg, "",0));


          }

          @Override
          public void onError(Exception e) {
            CallbackManager.getInstance().callbackOnUiThread(CallbackType.NATIVE_PAY,new NativeCallback.ResultInfo(-1, e.getMessage(), "",0));


          }

          @Override
          public void onComplete() {
            CallbackManager.getInstance().callbackOnUiThread(CallbackType.NATIVE_PAY,new NativeCallback.ResultInfo(0, "", "",0));

          }
        });
      }
    });

  }

  /**
   * Copies the ids into a list for the SDK, then answers on channel 9 with one entry per id that
   * the SDK returned, using UnionSku.toString() as the value, plus code 0. Example: pids {"a","b"}
   * with only "a" found gives {"a": ..., "code": 0}.
   */
  public void getProductIdDetails(String[] pids,String callback) {
    this.activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Map<String, Object> parameter = new HashMap();
        List<String> listArray = new ArrayList<>();
        for (int i=0;i<pids.length;i++) {
           listArray.add(pids[i]);
        }
        UnionSDK.getInstance().getProductIdDetails(activity, listArray, new DispatcherSuccess<Map<String,UnionSku>>() {
          @Override
          public void onSuccess(String msg, Map<String,UnionSku> data) {
            for (int i=0;i<pids.length;i++) {
              UnionSku one = data.get(pids[i]);
              if(one!=null){
                parameter.put(pids[i], one.toString());
              }
            }
            parameter.put("code", 0);
            JSONObject jsonObject = new JSONObject(parameter);
            String msg2 = jsonObject.toString();
            CallbackManager.getInstance().callbackOnUiThread(CallbackType.NATIVE_COMMON_CALLMETHOD,new NativeCallback.ResultInfo(1, callback, msg2,0));
          }
        });

      }
    });

  }


  public void getTranslateInfo(String s,String callback) {
    this.activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Translates into curLanguage, which is "en" until setLanguage runs. The reply carries the
        // source and target texts and languages as JSON on channel 9.
        UnionSDK.getInstance().getTranslateInfo(activity,curLanguage, s, new DispatcherSuccess<UnionTranslate>() {
          @Override
          public void onSuccess(String s, UnionTranslate unionTranslate) {
            Map<String, Object> parameter = new HashMap();
            parameter.put("targetText", unionTranslate.getTargetText());
            parameter.put("target", unionTranslate.getTarget());
            parameter.put("sourceText", unionTranslate.getSourceText());
            parameter.put("source", unionTranslate.getSource());
            JSONObject jsonObject = new JSONObject(parameter);
            String msg = jsonObject.toString();
            CallbackManager.getInstance().callbackOnUiThread(CallbackType.NATIVE_COMMON_CALLMETHOD,new NativeCallback.ResultInfo(1, callback, msg,0));
          }
        });

      }
    });

  }




  /**
   * Runs on the calling thread, unlike most methods here. It also requires enterType. role changes
   * only when every field parses, and a parse error returns before the SDK report.
   */
  public void trackRole(String jsonString) {
    UnionRole unionRole = new UnionRole();
    try {
      JSONObject jsonObject = new JSONObject(jsonString);
      unionRole.setServerId(jsonObject.getString("serverId"));
      unionRole.setServerName(jsonObject.getString("serverName"));
      unionRole.setRoleId(jsonObject.getString("roleId"));
      unionRole.setRoleName(jsonObject.getString("roleName"));
      unionRole.setRoleLevel(jsonObject.getInt("roleLevel"));
      // 进入类型
      unionRole.setEnterType(jsonObject.getInt("enterType"));
      this.role = unionRole;
      // 首次上报角色后预加载广告
      if(!isInitAd){
        isInitAd = true;
        setPreAdList();
      }
    } catch (JSONException e) {
      LogUtils.d(TAG,"上报失败" + e.getMessage());
      return;
    }


    // The listener is null, so the result of the role report is not observed here.
    UnionSDK.getInstance().trackRole(activity, unionRole, null);

  }

  public void showCancellationAccount() {
    this.activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        UnionSDK.getInstance().showCancellationAccount(activity);
      }
    });

  }

  public void showBindAccount() {
    this.activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        UnionSDK.getInstance().showBindAccount(activity);
      }
    });

  }

  public void showSwitchAccount() {
    this.activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        UnionSDK.getInstance().showSwitchAccount(activity);
      }
    });

  }

  /**
   * Parses on the calling thread and posts only the SDK call. Unlike trackRole, it does not read
   * enterType or update role.
   */
  public void startCustomService(String jsonString) {
    UnionRole unionRole = new UnionRole();
    try {
      JSONObject jsonObject = new JSONObject(jsonString);
      unionRole.setServerId(jsonObject.getString("serverId"));
      unionRole.setServerName(jsonObject.getString("serverName"));
      unionRole.setRoleId(jsonObject.getString("roleId"));
      unionRole.setRoleName(jsonObject.getString("roleName"));
      unionRole.setRoleLevel(jsonObject.getInt("roleLevel"));

    } catch (JSONException e) {
      LogUtils.d(TAG,"打开失败");
      return;
    }
    this.activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        UnionSDK.getInstance().startCustomService(activity, unionRole);
      }
    });

  }

  public void openUrl(String url) {
    this.activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Passes the role stored by trackRole, which is null if no role has been reported yet.
        UnionSDK.getInstance().openUrl(activity, url, role);
      }
    });

  }


  public void setPreAdList() {
    this.activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {


        // Sends the whole adidList, which can hold duplicates because initAd appends every id it
        // receives.
        UnionSDK.getInstance().setPreAdList(activity, adidList, role);
      }
    });

  }

  /**
   * Appends the id to the preload list and makes it current for loadAdToShow. The list reaches the
   * SDK through setPreAdList, which the first successful trackRole calls.
   */
  public void initAd(String adid) {
    this.adid = adid;
    adidList.add(adid);
  }
  /**
   * Reached through callMethod("setPlayAdID"). It changes the id for the next loadAdToShow without
   * adding it to the preload list.
   */
  private void setPlayAdID(String adid){
    this.adid=adid;
  }

  public void loadAd() {
    // Reports at once on channel 6 with type 5 without calling the SDK; the actual SDK ad call
    // happens in loadAdToShow.
    CallbackManager.getInstance().callbackOnUiThread(CallbackType.NATIVE_AD,new NativeCallback.ResultInfo(0, "rewardVideoAd video load success", "",5));
  }

  public void loadAdToShow() {
    this.activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Reset on every show, so a reward from an earlier ad cannot suppress this ad's no-reward
        // close report.
        adState = 0;
        UnionSDK.getInstance().loadAdToShow(activity, adid,role, new AdListener() {

          @Override
          public void onAdPlayStart() {
            LogUtils.d(TAG,"广告开始");
            // All ad events use channel 6 and are told apart by type: 4 for start, 1 for failure,
            // and 3 for close or reward, with code -1 for no reward and 0 for rewarded.
            NativeCallback.ResultInfo resultInfo = new NativeCallback.ResultInfo(0, "", "",4);
            CallbackManager.getInstance().callbackOnUiThread(CallbackType.NATIVE_AD,resultInfo);
          }

          @Override
          public void onAdPlayEnd() {
            LogUtils.d(TAG,"广告结束");
          }

          @Override
          public void onAdPlayClicked() {

          }

          @Override
          public void onAdPlayClose() {
            LogUtils.d(TAG,"广告关闭");
            //没有领取到奖励
            if(adState==0){
              NativeCallback.ResultInfo resultInfo = new NativeCallback.ResultInfo(-1, "", adid,3);
              CallbackManager.getInstance().callbackOnUiThread(CallbackType.NATIVE_AD,resultInfo);
            }
          }

          @Override
          public void onAdPlayFailed(String s) {
            LogUtils.d(TAG,"广告展示失败");
            NativeCallback.ResultInfo resultInfo = new NativeCallback.ResultInfo(0, s, adid,1);
            CallbackManager.getInstance().callbackOnUiThread(CallbackType.NATIVE_AD,resultInfo);
          }

          @Override
          public void onAdPlayReward(String s) {
            //播放结束，需要发放奖励啦
            LogUtils.d(TAG,"发放奖励");
            adState = 1;
            NativeCallback.ResultInfo resultInfo = new NativeCallback.ResultInfo(0, "", adid,3);
            CallbackManager.getInstance().callbackOnUiThread(CallbackType.NATIVE_AD,resultInfo);
          }
        });
      }
    });

  }
  //=================调用========================================================

  public void callMethod(String api, String args,String callback) {
    // Calls that reply by themselves (getProductIdDetails, getTranslateInfo, getSdkInfo,
    // getQuestionnaireInfo) return early. Every other name, including unknown ones, falls through
    // to an immediate {"code":0} reply, which is sent before any posted UI-thread work has run.
    Map<String, Object> parameter = new HashMap();
    switch (api) {

      case "startProfile":
        startProfile(args);
        break;
      case "setPlayAdID":
        setPlayAdID(args);
        break;
      case "closeHBLogs":
        closeHBLogs();
        break;
      case "gameLog":
        gameLog(args);
        break;

      case "getProductIdDetails":
        // Ids are comma-separated with no trimming; for example, "a,b" becomes {"a","b"}, while
        // "a, b" yields " b" as the second id.
        String[] pids = args.split(",");
        getProductIdDetails(pids, callback);
        return;
      case "logEvent":
        logEvent(args);
        break;
      case "setLanguage":
        setLanguage(args);
        break;
      case "getTranslateInfo":
        getTranslateInfo(args, callback);
        return;
      case "trackRole":
        trackRole(args);
        break;
      case "showCancellationAccount":
        showCancellationAccount();
        break;
      case "showBindAccount":
        showBindAccount();
        break;
      case "showSwitchAccount":
        showSwitchAccount();
        break;
      case "startCustomService":
        startCustomService(args);
        break;
      case "openUrl":
        openUrl(args);
        break;
      case "getSdkInfo":
        getSdkInfo(args, callback);
        return;
      case "getQuestionnaireInfo":
        getQuestionnaireInfo(args, callback);
        return;
      default:
        break;
    }
    // This reply is also sent for unknown api names, so code 0 does not confirm that the name was
    // handled.
    parameter.put("code", 0);
    JSONObject jsonObject = new JSONObject(parameter);
    String msg2 = jsonObject.toString();
    CallbackManager.getInstance().callbackOnUiThread(CallbackType.NATIVE_COMMON_CALLMETHOD,new NativeCallback.ResultInfo(1, callback, msg2,0));

  }


}
