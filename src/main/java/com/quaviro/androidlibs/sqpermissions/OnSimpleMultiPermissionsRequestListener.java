/*
 * A listener whose three callbacks all have empty bodies. The wrappers in PermissionRequest and
 * GroupPermissionsRequest extend it and override only the one callback they forward.
 */
package com.quaviro.androidlibs.sqpermissions;

public class OnSimpleMultiPermissionsRequestListener implements OnMultiPermissionsRequestListener {
    @Override
    public void onPermissionRequestResult(PermissionResult permissionResult) {

    }

    @Override
    public void onGroupPermissionsRequestResult(GroupPermissionsResult groupPermissionsResult) {

    }

    @Override
    public void onMultiPermissionsRequestCompleted() {

    }
}
