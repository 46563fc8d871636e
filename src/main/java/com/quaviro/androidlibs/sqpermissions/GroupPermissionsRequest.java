/*
 * Builds a request for a group of permissions that share one request code and one rationale, using
 * chained setters. request validates everything, wraps the caller's
 * OnGroupPermissionsRequestListener in GroupRequestListener and hands PermissionsManager a
 * one-element RequestPermissions array. GroupRequestListener forwards only the group result
 * callback. checkRequestParameters is also reused by MultiPermissionsRequest when a group is added
 * to a batch.
 */
package com.quaviro.androidlibs.sqpermissions;

import android.content.Context;

import com.quaviro.androidlibs.download.Preconditions;

/**
 *  Describes a group permissions request.
 */
public final class GroupPermissionsRequest {
    /**
     * The user defined request code of this request.
     * This code will also be returned to the {@link OnGroupPermissionsRequestListener#onGroupPermissionsRequestResult(GroupPermissionsResult)}
     */
    public int requestCode;
    /**
     * Group permission requests, for example:
     *
     * <pre>
     *     new String[]{
     *          Manifest.permission.RECORD_AUDIO,
     *          Manifest.permission.CAMERA,
     *          Manifest.permission.ACCESS_NETWORK_STATE,
     *          ...
     *     }
     * </pre>
     *
     * For details, please refer to {@link Manifest.permission}
     */
    public String[] permissions;

    /**
     * Rationale title, for example:
     *
     * <pre>
     *     "Camera"
     * </pre>
     *
     * Used to tell the user the purpose of the request of this group of permissions.
     */
    public String rationaleTitle;

    /**
     * Rationale description, for example:
     *
     * <pre>
     * 使用和播放音频文件等功能的需要
     * </pre>
     *
     * Used to tell the user the purpose of the request of this group of permissions.
     */
    public String rationaleDescription;

    /**
     * Constructor. we advise you not use the same request code.
     *
     * @param requestCode The request code, defined by yourself
     */
    public GroupPermissionsRequest(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Group permission requests, for example:
     *
     * <pre>
     *     new String[]{
     *          Manifest.permission.RECORD_AUDIO,
     *          Manifest.permission.CAMERA,
     *          Manifest.permission.ACCESS_NETWORK_STATE,
     *          ...
     *     }
     * </pre>
     *
     * For details, please refer to {@link Manifest.permission}
     *
     * @param permissions Group permission requests
     * @return This request
     * @see #setRationaleTitle(String)
     * @see #setRationaleDescription(String)
     */
    public GroupPermissionsRequest setPermissions(String[] permissions) {
        // The array reference is kept, not copied. If the caller later changes its elements, this
        // request changes too.
        this.permissions = permissions;
        return this;
    }

    /**
     * Rationale title, used to tell the user the purpose of the request of this group of permissions.
     *
     * @param rationaleTitle Details are as {@link GroupPermissionsRequest#rationaleTitle}
     * @return This request
     * @see #setPermissions(String[])
     * @see #setRationaleDescription(String)
     */
    public GroupPermissionsRequest setRationaleTitle(String rationaleTitle) {
        this.rationaleTitle = rationaleTitle;
        return this;
    }

    /**
     * Rationale description, used to tell the user the purpose of the request of this group of permissions.
     *
     * @param rationaleDescription Details are as {@link GroupPermissionsRequest#rationaleDescription}
     * @return This request
     * @see #setPermissions(String[])
     * @see #setRationaleTitle(String)
     */
    public GroupPermissionsRequest setRationaleDescription(String rationaleDescription) {
        this.rationaleDescription = rationaleDescription;
        return this;
    }

    /**
     * Starts the group permissions request.
     *
     * @param context             context
     * @param requestListener The listener for group permission request
     */
    public void request(Context context, OnGroupPermissionsRequestListener requestListener) {
        // Field checks run before the context and listener checks. A missing permission or
        // rationale is therefore reported even when context is also null.
        checkRequestParameters();

        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(requestListener);

        // A single entry, so PermissionsManager completes the batch after one matching result.
        RequestPermissions[] requestPermissions = new RequestPermissions[]{
                new RequestPermissions(requestCode, permissions, rationaleTitle, rationaleDescription)
        };
        // If an earlier batch is still pending, PermissionsManager.request returns without doing
        // anything, and this listener is never called.
        PermissionsManager.getInstance().request(context, requestPermissions, new GroupRequestListener(this, requestListener));
    }

    /**
     * check the request parameters, if not set, A exception will be throw
     */
    public void checkRequestParameters() {
        Preconditions.checkNotNull(permissions);

        // An array that is non-null but empty passes the null check and is rejected here with
        // IllegalArgumentException.
        if (permissions.length == 0){
            throw new IllegalArgumentException("permissions is empty.");
        }

        // Every element is checked as well. For an array {CAMERA, null}, the loop fails on the
        // second entry.
        for (String permission : permissions) {
            Preconditions.checkNotNull(permission);
        }

        // Both rationale strings must be set before the request can start.
        Preconditions.checkNotNull(rationaleTitle);
        Preconditions.checkNotNull(rationaleDescription);
    }

    /**
     * Forwards the group permission result to the user's listener.
     */
    public class GroupRequestListener extends OnSimpleMultiPermissionsRequestListener {
        public final OnGroupPermissionsRequestListener onGroupPermissionsRequestListener;

        public GroupRequestListener(GroupPermissionsRequest groupPermissionsRequest, OnGroupPermissionsRequestListener onGroupPermissionsRequestListener) {
            this.onGroupPermissionsRequestListener = onGroupPermissionsRequestListener;
        }

        @Override
        public void onGroupPermissionsRequestResult(GroupPermissionsResult groupPermissionsResult) {
            // Only the group result is forwarded. The single-permission and completion callbacks
            // fall through to the empty bodies in OnSimpleMultiPermissionsRequestListener. As an
            // inner class, this listener also holds a reference to its enclosing request.
            onGroupPermissionsRequestListener.onGroupPermissionsRequestResult(groupPermissionsResult);
        }
    }
}
