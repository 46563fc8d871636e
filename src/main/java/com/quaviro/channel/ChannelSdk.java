/*
 * Works out the install channel once initContent stores the context. It tries each channel reader
 * in a fixed order and stores the first non-empty result as the app id in CCAppInfo.
 * BuglySdk.initSDK reads that id as its channel, so this should run before it.
 */
package com.quaviro.channel;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.quaviro.cocos.bridge.CCAppInfo;
import com.bytedance.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;
import com.tencent.vasdolly.helper.ChannelReaderUtil;

public class ChannelSdk {
    private static final String TAG = "ApiManager";
    private Activity activity;
    private Context context;

    private static volatile ChannelSdk instance = null;

    private ChannelSdk() {

    }

    public static ChannelSdk getInstance() {
        if (instance == null) {
            synchronized (ChannelSdk.class) {
                if (instance == null) {
                    instance = new ChannelSdk();
                }
            }
        }
        return instance;
    }

    public void initContent(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;

        // The context must be assigned above first, since every channel reader takes it.
        setChannelAppId();
    }

    /**
     * The order sets priority: the first reader that returns a non-empty string wins, and the
     * later readers are never consulted.
     */
    public void setChannelAppId() {
        //首先根据腾讯渠道号 如果为空赋值 则说明不是腾讯
        String txChannel = ChannelReaderUtil.getChannel(context);
        if (!CCAppInfo.isEmptyStr(txChannel)) {
            Log.i(TAG, "tx channel: " + txChannel);
            CCAppInfo.setBingoAppId(txChannel);
        } else {
            //尝试 字节渠道
            String ttChannel = HumeSDK.getChannel(context);
            //取到则赋值
            if (!CCAppInfo.isEmptyStr(ttChannel)) {
                Log.i(TAG, "tt channel: " + ttChannel);
                CCAppInfo.setBingoAppId(ttChannel);
            } else {
                //再试一下快手 取到则赋值
                String ksChannel = TurboHelper.getChannel(context);
                // If all three readers come back empty, the app id keeps whatever value CCAppInfo
                // already held.
                if (!CCAppInfo.isEmptyStr(ksChannel)) {
                    Log.i(TAG, "ks channel: " + ksChannel);
                    CCAppInfo.setBingoAppId(ksChannel);
                }
            }
        }
    }
}
