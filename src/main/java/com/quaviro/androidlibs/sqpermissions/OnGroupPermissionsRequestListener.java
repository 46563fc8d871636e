/*
 * Receives the result of a group permissions request.
 */
package com.quaviro.androidlibs.sqpermissions;

public interface OnGroupPermissionsRequestListener {
    void onGroupPermissionsRequestResult(GroupPermissionsResult groupPermissionsResult);
}
