/*
 * String ids by name, and a context whose text ignores the system font size.
 */
package com.quaviro.androidlibs.download;

import android.content.Context;
import android.content.res.Configuration;

public class ResourceUtils {
    public static int getStringId(Context context, String name) {
        return com.quaviro.androidlibs.ResUtil.getStringId(context, name);
    }

    public static Context createDefaultFontSizeConfigurationContext(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = 1.0f;
        return context.createConfigurationContext(configuration);
    }
}
