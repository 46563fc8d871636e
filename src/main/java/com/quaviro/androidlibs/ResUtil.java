/*
 * Finds resource ids of the app's package by resource name.
 */
package com.quaviro.androidlibs;

import android.content.Context;

/**
 * Names are looked up through Resources.getIdentifier in the context's own package. An unknown
 * name returns 0 instead of throwing, so callers must check for 0 before using the id.
 */
public class ResUtil {
    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    /**
     * type is the resource type name, such as "layout" or "string", and is matched together with
     * the name.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
