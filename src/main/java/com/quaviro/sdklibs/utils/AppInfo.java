/*
 * Holds app configuration bound from JSON: a list of named per-SDK configs plus global parameters.
 * An SDK config can be found by name or taken as the first entry. Each config reports its disabled
 * features case-insensitively and turns them into an object of boolean flags. The id, URL and
 * channel getters read through PluginHelper, not this instance's own parameters map.
 */
package com.quaviro.sdklibs.utils;

import com.quaviro.androidlibs.NativeInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class AppInfo {
    public ArrayList<SDKConfig> sdkConfigs;
    public HashMap<String, Object> parameters;

    public SDKConfig getSDKConfig(String name) {
        for (SDKConfig sdkConfig:sdkConfigs) {
            if (sdkConfig.name.equals(name)) {
                return sdkConfig;
            }
        }
        return null;
    }
    public SDKConfig getDefaultSDKConfig() {
        if (sdkConfigs.size() > 0) {
            return sdkConfigs.get(0);
        }
        return null;
    }

    public String getAppId() {
        return PluginHelper.getStringParameter("appId");
    }

    /**
     * A missing "gameId" comes back as 0 rather than null, because getNumberParameter maps absent
     * values to 0.
     */
    public Number getGameId() {
        return PluginHelper.getNumberParameter("gameId");
    }

    public Number getPlatformsId() {
        return PluginHelper.getNumberParameter("platformId");
    }

    public boolean getLogTest() {
        return NativeInfo.getInstance().isDebugBuild();
    }

    /**
     * normalizeUrl adds a trailing slash only when one is missing, so "a/log" becomes "a/log/".
     */
    public String getLogUrl() {
        return PluginHelper.normalizeUrl(PluginHelper.getStringParameter("logUrl"));
    }

    public String getAccountServerUrl() {
        return PluginHelper.normalizeUrl(PluginHelper.getStringParameter("accountServerUrl"));
    }

    public String getChannel() {
        return PluginHelper.getStringParameter("channel");
    }

    public String getPackageTag() {
        return PluginHelper.getStringParameter("packageTag");
    }

    static public class SDKConfig {
        public String name;
        public HashMap<String, Object> parameters;
        public HashMap<String, Boolean> disables;

        /**
         * Matching ignores case, and only entries whose value is true block a feature. With
         * disables {"Share": true, "Pay": false}, isAllowed("share") is false and isAllowed("pay")
         * is true. A null map allows everything.
         */
        public boolean isAllowed(String feature){
            if(disables == null) {
                return true;
            }
            for (String f:disables.keySet()) {
                if(f.toLowerCase().equals(feature.toLowerCase()) && disables.get(f)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Every public field of Addons is first set true. Each field whose name isAllowed rejects
         * is then cleared, so the field names act as feature keys.
         */
        public Addons getSupports() {
            Addons addons = new Addons();

            try {
                for (Field field:Addons.class.getFields()) {
                    field.setBoolean(addons, true);
                }

                Field[] fields = Addons.class.getFields();


                for (Field field: fields) {
                    if (!isAllowed(field.getName())) {
                        field.setBoolean(addons, false);
                    }
                }

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return addons;
        }
    }
}
