/*
 * Tracks the single batch in flight in PermissionsManager: the submitted requests, a result slot
 * for each, the listener to notify, and how many results have arrived.
 */
package com.quaviro.androidlibs.sqpermissions;

/**
 * The class for obtain the result of the multi permissions request.
 */
public final class MultiPermissionsHolder {
    public final RequestPermissions[] requestPermissions;
    public final MultiPermissionsResult[] multiPermissionsResults;

    public final OnMultiPermissionsRequestListener onMultiPermissionsRequestListener;

    public MultiPermissionsHolder(RequestPermissions[] requestPermissions, OnMultiPermissionsRequestListener onMultiPermissionsRequestListener) {
        this.requestPermissions = requestPermissions;
        // One slot per request, filled in request order. For three requests the slots start null,
        // and the batch completes when requestPermissionsCount reaches 3.
        this.multiPermissionsResults = new MultiPermissionsResult[requestPermissions.length];
        this.onMultiPermissionsRequestListener = onMultiPermissionsRequestListener;
    }

    /**
     * The index of the next request awaiting a result. PermissionsManager advances it only when
     * the returned permissions match that request.
     */
    public int requestPermissionsCount = 0;
}
