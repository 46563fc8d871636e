// Third-party SDK ids from the parameters of assets/app_info.json (bound by fastjson).
package com.quaviro.sdk.plugins.bingoui.model;

/**
 * Plain bean. fastjson fills each field through its setter when a JSON key matches the property
 * name, for example "appIdBugly". Keys absent from the parameters leave their fields null, so
 * callers must check an id before handing it to its SDK.
 */
public class ThirdPartyInfo {
    private String appIdBugly;
    private String gameMode;
    private String gravityAccessToken;
    private String rangersAppId;
    private String shanyanOauthAppId;
    private String ttGameAppId;

    public String getAppIdBugly() {
        return appIdBugly;
    }

    public void setAppIdBugly(String appIdBugly) {
        this.appIdBugly = appIdBugly;
    }

    public String getGameMode() {
        return gameMode;
    }

    public void setGameMode(String gameMode) {
        this.gameMode = gameMode;
    }

    public String getGravityAccessToken() {
        return gravityAccessToken;
    }

    public void setGravityAccessToken(String gravityAccessToken) {
        this.gravityAccessToken = gravityAccessToken;
    }

    public String getRangersAppId() {
        return rangersAppId;
    }

    public void setRangersAppId(String rangersAppId) {
        this.rangersAppId = rangersAppId;
    }

    public String getShanyanOauthAppId() {
        return shanyanOauthAppId;
    }

    public void setShanyanOauthAppId(String shanyanOauthAppId) {
        this.shanyanOauthAppId = shanyanOauthAppId;
    }

    public String getTtGameAppId() {
        return ttGameAppId;
    }

    public void setTtGameAppId(String ttGameAppId) {
        this.ttGameAppId = ttGameAppId;
    }
}
