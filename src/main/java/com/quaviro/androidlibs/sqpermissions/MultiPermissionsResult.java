/*
 * A per-request result slot kept in MultiPermissionsHolder. PermissionsManager reads
 * isGroupPermission to decide whether to deliver it as a PermissionResult or a
 * GroupPermissionsResult.
 */
package com.quaviro.androidlibs.sqpermissions;

/**
 * Permission results
 *
 */
public final class MultiPermissionsResult{
	/**
	 * For a non-group entry, only permissions[0] and results[0] are passed on to the listener.
	 */
	public MultiPermissionsResult(boolean isGroupPermission, String[] permissions, int requestCode, int[] results) {
		this.isGroupPermission = isGroupPermission;
		this.permissions = permissions;
		this.requestCode = requestCode;
		this.results = results;
	}

	/**
	 * true if it's group permission, otherwise false
	 */
	public final boolean isGroupPermission;

	/**
	 * The permissions to get the result
	 */
	public final String[] permissions;

	/**
	 * The request code of this permission.
	 */
	public final int requestCode;

	/**
	 * The results of the permission request, you can check the results by this
	 */
	public final int[] results;
}
