/*
 * An immutable outcome of one group request. PermissionsManager builds it from the stored
 * MultiPermissionsResult and passes it to onGroupPermissionsRequestResult.
 */
package com.quaviro.androidlibs.sqpermissions;

/**
 * A instance of GroupPermissionsResult will created and return if the group permission request is completed.
 * and about what will be returned, you need the implementation of the listener {@link OnGroupPermissionsRequestListener#onGroupPermissionsRequestResult(GroupPermissionsResult)}
 *
 */
public final class GroupPermissionsResult {
    /**
     * The permission to get the result
     */
    public final String[] permissions;

    /**
     * The request code of this group permissions.
     */
    public final int requestCode;

    /**
     * The results of the group permissions request, you can check the results by this.
     */
    public final int[] results;

    /**
     * Below Android M, PermissionsManager builds results with one PERMISSION_GRANTED entry per
     * permission, so results[i] lines up with permissions[i].
     */
    public GroupPermissionsResult(String[] permissions, int requestCode, int[] results) {
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.results = results;
    }
}
