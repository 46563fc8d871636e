/*
 * What the rationale view asks of its host: send the request to the system, or answer it denied.
 */
package com.quaviro.androidlibs.sqpermissions;

public interface RequestPermissionHandler {
    void requestPermission(RequestPermissions multiRequestPermissions);

    void skipPermission(RequestPermissions multiRequestPermissions);
}
