// Parameter models the script sends as JSON.
package com.quaviro.sdk.plugins.bingoui.model;

public class ModelParams {
    public static class Share {
        public Integer platform;
    }
}
