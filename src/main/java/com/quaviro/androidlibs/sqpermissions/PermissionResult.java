/*
 * An immutable outcome of one single-permission request, passed to onPermissionRequestResult.
 */
package com.quaviro.androidlibs.sqpermissions;

/**
 * A instance of PermissionResult will created and return if the permission request is completed.
 * and about what will be returned, you need the implementation of the listener{@link OnPermissionRequestListener#onPermissionRequestResult(PermissionResult)}.
 */
public final class PermissionResult {
    /**
     * The permission to get the result
     */
    public final String permission;

    /**
     * The request code of this permission.
     */
    public final int requestCode;

    /**
     * The results of the permission request, you can check the results by this
     */
    public final int result;

    /**
     * result comes from results[0] of the stored slot. Below Android M it is always
     * PackageManager.PERMISSION_GRANTED.
     */
    public PermissionResult(String permission, int requestCode, int result) {
        this.permission = permission;
        this.requestCode = requestCode;
        this.result = result;
    }
}
