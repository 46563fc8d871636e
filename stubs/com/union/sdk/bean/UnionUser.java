/* Stand-in for the Union SDK's signed-in user bean. */
package com.union.sdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Avatar and ipLocation stay empty strings and userType, adult and authentication stay 0 or false,
 * having no setters; getBindList returns the held list itself, so callers can fill it.
 */
public class UnionUser {
    private String username;
    private String userId;
    private String token;
    private String nick;
    private String avatar = "";
    private boolean create;
    private int userType;
    private boolean adult;
    private boolean authentication;
    private long regTime;
    private String sign;
    private String ipLocation = "";
    private List<String> bindList = new ArrayList<>();
    private String deviceId;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isCreate() {
        return create;
    }

    public void setCreate(boolean create) {
        this.create = create;
    }

    public int getUserType() {
        return userType;
    }

    public boolean isAdult() {
        return adult;
    }

    public boolean isAuthentication() {
        return authentication;
    }

    public long getRegTime() {
        return regTime;
    }

    public void setRegTime(long regTime) {
        this.regTime = regTime;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getIpLocation() {
        return ipLocation;
    }

    public List<String> getBindList() {
        return bindList;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
