/*
 * Stand-in for the VasDolly channel reader: the channel is the trimmed text of the entry
 * META-INF/vasdolly_channel inside the installed APK, read through apkchannel.ApkChannelEntry.
 */
package com.tencent.vasdolly.helper;

import android.content.Context;

import apkchannel.ApkChannelEntry;

public class ChannelReaderUtil {
    private static final String ENTRY = "META-INF/vasdolly_channel";

    public static String getChannel(Context context) {
        return ApkChannelEntry.read(context, ENTRY);
    }
}
