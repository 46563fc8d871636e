/*
 * Stand-in for the Kwai channel reader: the channel is the trimmed text of the entry
 * META-INF/kwai_channel inside the installed APK, read through apkchannel.ApkChannelEntry.
 */
package com.kwai.monitor.payload;

import android.content.Context;

import apkchannel.ApkChannelEntry;

public class TurboHelper {
    private static final String ENTRY = "META-INF/kwai_channel";

    public static String getChannel(Context context) {
        return ApkChannelEntry.read(context, ENTRY);
    }
}
