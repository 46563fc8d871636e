/*
 * Receives the result of a single permission request.
 */
package com.quaviro.androidlibs.sqpermissions;

public interface OnPermissionRequestListener {
    void onPermissionRequestResult(PermissionResult permissionResult);
}
