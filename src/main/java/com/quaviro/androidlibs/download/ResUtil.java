/*
 * Finds style, layout and view ids of the app's package by resource name, through
 * com.quaviro.androidlibs.ResUtil.
 */
package com.quaviro.androidlibs.download;

import android.content.Context;

public class ResUtil {
    public static int style(Context context, String name) {
        return com.quaviro.androidlibs.ResUtil.getStyleId(context, name);
    }

    public static int layout(Context context, String name) {
        return com.quaviro.androidlibs.ResUtil.getLayoutId(context, name);
    }

    public static int view(Context context, String name) {
        return com.quaviro.androidlibs.ResUtil.getId(context, name);
    }
}
