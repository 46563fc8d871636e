/*
 * Receives each result of a batch of single and group requests, then one completion call.
 */
package com.quaviro.androidlibs.sqpermissions;

public interface OnMultiPermissionsRequestListener extends OnPermissionRequestListener, OnGroupPermissionsRequestListener {
    void onMultiPermissionsRequestCompleted();
}
