/*
 * Stand-in for the Hume channel reader: the channel is the trimmed text of the entry
 * META-INF/hume_channel inside the installed APK, read through apkchannel.ApkChannelEntry.
 */
package com.bytedance.hume.readapk;

import android.content.Context;

import apkchannel.ApkChannelEntry;

public class HumeSDK {
    private static final String ENTRY = "META-INF/hume_channel";

    public static String getChannel(Context context) {
        return ApkChannelEntry.read(context, ENTRY);
    }
}
