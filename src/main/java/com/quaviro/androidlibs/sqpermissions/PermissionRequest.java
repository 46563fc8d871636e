/*
 * Builds a request for one permission, with its own code and rationale, through chained setters.
 * request submits it to PermissionsManager as a one-element RequestPermissions array. The caller's
 * OnPermissionRequestListener is wrapped in RequestPermission, which forwards only the
 * single-permission result. Unlike GroupPermissionsRequest, this class has no separate validation
 * method, so request performs the null checks itself.
 */
package com.quaviro.androidlibs.sqpermissions;

import android.content.Context;

import com.quaviro.androidlibs.download.Preconditions;

/**
 *  Describes a permission request.
 */
public final class PermissionRequest {
    /**
     * The user defined request code of this request.
     * This code will also be returned to the {@link OnPermissionRequestListener#onPermissionRequestResult(PermissionResult)}
     */
    public int requestCode;

    /**
     * the key value of this permission request, for example:Manifest.permission.RECORD_AUDIO
     * For details, please refer to {@link Manifest.permission}
     */
    public String permission;

    /**
     * Used to tell the user the purpose of the request of this permission.
     */
    public String rationaleTitle;

    /**
     *  Used to tell the user the purpose of the request of this permission.
     */
    public String rationaleDescription;

    /**
     * Constructor. we advise you not use the same request code.
     *
     * @param requestCode The request code, defined by yourself
     */
    public PermissionRequest(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * for example:Manifest.permission.RECORD_AUDIO
     * For details, please refer to {@link Manifest.permission}
     *
     * @param permission PermissionsManager request
     * @return This request
     * @see #setRationaleTitle(String)
     * @see #setRationaleDescription(String)
     */
    public PermissionRequest setPermission(String permission) {
        this.permission = permission;
        return this;
    }

    /**
     * Rationale title, used to tell the user the purpose of the request of this permission.
     *
     * @param rationaleTitle Details are as {@link PermissionRequest#rationaleTitle}
     * @return This request
     * @see #setPermission(String)
     * @see #setRationaleDescription(String)
     */
    public PermissionRequest setRationaleTitle(String rationaleTitle) {
        this.rationaleTitle = rationaleTitle;
        return this;
    }

    /**
     * Rationale description, used to tell the user the purpose of the request of this permission.
     *
     * @param rationaleDescription Details are as {@link PermissionRequest#rationaleDescription}
     * @return This request
     * @see #setPermission(String)
     * @see #setRationaleTitle(String)
     */
    public PermissionRequest setRationaleDescription(String rationaleDescription) {
        this.rationaleDescription = rationaleDescription;
        return this;
    }

    /**
     * Starts the permission request.
     *
     * @param context             context
     * @param requestListener The listener for permission request
     */
    public void request(Context context, OnPermissionRequestListener requestListener) {
        // The fields are checked before context and listener, so an unset permission fails first
        // even when the arguments are also null.
        Preconditions.checkNotNull(permission);
        Preconditions.checkNotNull(rationaleTitle);
        Preconditions.checkNotNull(rationaleDescription);

        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(requestListener);

        // Wrapping the single permission as a one-entry batch lets the same PermissionsManager
        // path serve single, group and multi requests.
        RequestPermissions[] requestPermissions = new RequestPermissions[]{
                new RequestPermissions(requestCode, permission, rationaleTitle, rationaleDescription)
        };
        // The request is dropped without notice when another batch is still pending in
        // PermissionsManager, and the listener then never fires.
        PermissionsManager.getInstance().request(context, requestPermissions, new RequestPermission(this, requestListener));
    }

    /**
     * Forwards the permission result to the user's listener.
     */
    public class RequestPermission extends OnSimpleMultiPermissionsRequestListener {
        public final OnPermissionRequestListener onPermissionRequestListener;

        public RequestPermission(PermissionRequest permissionRequest, OnPermissionRequestListener onPermissionRequestListener) {
            this.onPermissionRequestListener = onPermissionRequestListener;
        }

        @Override
        public void onPermissionRequestResult(PermissionResult permissionResult) {
            // PermissionsManager builds this result from permissions[0] and results[0] of the
            // stored slot. The group and completion callbacks stay as the empty base methods.
            onPermissionRequestListener.onPermissionRequestResult(permissionResult);
        }
    }
}
