/*
 * Finds style, layout and view ids of the app's package by resource name.
 */
package com.quaviro.androidlibs.download;

import android.content.Context;

public class ResUtil {
    public static int style(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int layout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int view(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
