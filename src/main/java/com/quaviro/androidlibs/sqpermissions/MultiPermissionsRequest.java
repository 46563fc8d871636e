/*
 * Collects single and group permission requests into one batch and submits them to
 * PermissionsManager together. Their results reach one OnMultiPermissionsRequestListener and end
 * with one completion callback. Each add validates its input and converts it to a
 * RequestPermissions entry right away, so later setter calls on the added request object do not
 * change the batch.
 */
package com.quaviro.androidlibs.sqpermissions;

import android.content.Context;

import com.quaviro.androidlibs.download.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes a multi permissions request.
 */
public class MultiPermissionsRequest {
    public final List<RequestPermissions> requestPermissionsList = new ArrayList<>();

    /**
     * Add single permission request task, A task will execute at {@link MultiPermissionsRequest#request(Context, OnMultiPermissionsRequestListener)}
     *
     * @param permissionRequest permission request
     * @return This multi permissions request
     */
    public MultiPermissionsRequest addPermissionRequest(PermissionRequest permissionRequest) {
        // These checks repeat the ones in PermissionRequest.request, because this path never calls
        // that method.
        Preconditions.checkNotNull(permissionRequest);
        Preconditions.checkNotNull(permissionRequest.permission);
        Preconditions.checkNotNull(permissionRequest.rationaleTitle);
        Preconditions.checkNotNull(permissionRequest.rationaleDescription);
        requestPermissionsList.add(new RequestPermissions(permissionRequest.requestCode, permissionRequest.permission, permissionRequest.rationaleTitle, permissionRequest.rationaleDescription));
        return this;
    }

    /**
     * Add group permission request task, A task will execute at {@link MultiPermissionsRequest#request(Context, OnMultiPermissionsRequestListener)}
     *
     * @param groupPermissionsRequest group permission request
     * @return This multi permissions request
     */
    public MultiPermissionsRequest addGroupPermissionsRequest(GroupPermissionsRequest groupPermissionsRequest) {
        Preconditions.checkNotNull(groupPermissionsRequest);
        // Reuses the group's own validation, so an empty or null-containing permissions array is
        // rejected here too.
        groupPermissionsRequest.checkRequestParameters();
        requestPermissionsList.add(new RequestPermissions(groupPermissionsRequest.requestCode, groupPermissionsRequest.permissions, groupPermissionsRequest.rationaleTitle, groupPermissionsRequest.rationaleDescription));
        return this;
    }

    /**
     * Starts all added requests.
     *
     * @param context            context
     * @param requestListener The listener for permission requested.
     */
    public void request(Context context, OnMultiPermissionsRequestListener requestListener) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(requestListener);
        // Entries are submitted in the order they were added, and the results are later delivered
        // in that same order.
        PermissionsManager.getInstance().request(context, requestPermissionsList.toArray(new RequestPermissions[0]), requestListener);
    }
}
