/*
 * Integer codes for callbacks: the first group for SDK callbacks and the NATIVE_ group for native
 * results. The groups reuse values (LOGIN and NATIVE_LOGIN are both 2). That is harmless only
 * while each group is kept in its own CallbackManager map.
 */
package com.quaviro.sdk.plugins.bingosdk.callback;

public final class CallbackType {
    public final static int INIT = 1;
    public final static int LOGIN = 2;
    public final static int SWITCH = 3;
    public final static int LOGOUT = 4;
    public final static int PAY = 5;
    public final static int BACK = 6;
    //绑定手机
    public final static int BIND_PHONE = 7;


    /**
     * 原生返回类型分类
     */
    public final static int NATIVE_INIT = 1;
    public final static int NATIVE_LOGIN = 2;
    public final static int NATIVE_SHARE = 3;
    public final static int NATIVE_PAY = 4;
    public final static int NATIVE_AD = 6;

    public final static int NATIVE_GE = 7;
    public final static int NATIVE_COMMON_OPERATE = 8;
    public final static int NATIVE_COMMON_CALLMETHOD = 9;
}
