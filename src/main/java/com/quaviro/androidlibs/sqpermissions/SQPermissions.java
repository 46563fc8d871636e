/*
 * Static entry points backed by the single shared PermissionsManager. The ready-made methods each
 * build a request for a common permission, then call request with the caller's listener. They load
 * the rationale title and text from string resources found by name through ResourceUtils. Storage
 * is asked for as a group of two permissions; the others are single requests. The remaining
 * factories simply return the manager's builders for custom requests.
 */
package com.quaviro.androidlibs.sqpermissions;

import android.Manifest;
import android.content.Context;

import com.quaviro.androidlibs.download.ResourceUtils;

public final class SQPermissions {

    /**
     * Fetched once when the class loads and shared by every method here.
     */
    public static final PermissionsManager permissionMgr = PermissionsManager.getInstance();

    /**
     * Returns the manager's check for the given context and permission.
     */
    public static boolean hasPermission(Context context, String permission) {
        return permissionMgr.hasPermission(context, permission);
    }

    public static void requestPhoneStatePermissions(Context context, int requestCode, OnPermissionRequestListener permissionRequestListener) {
        PermissionRequest permissionRequest = permissionMgr.createPermissionRequest(requestCode);
        // The rationale strings are looked up by resource name each time a request is made, so
        // they follow the resources of the given context.
        permissionRequest.setPermission(Manifest.permission.READ_PHONE_STATE)
                .setRationaleTitle(context.getString(ResourceUtils.getStringId(context, "phone_state_permission_rationale_title")))
                .setRationaleDescription(context.getString(ResourceUtils.getStringId(context, "phone_state_permission_rationale_description")))
                .request(context, permissionRequestListener);
    }

    public static void requestCameraPermission(Context context, int requestCode, OnPermissionRequestListener permissionRequestListener) {
        PermissionRequest permissionRequest = permissionMgr.createPermissionRequest(requestCode);
        // Same pattern as the phone-state request, with the camera permission and camera string
        // names.
        permissionRequest.setPermission(Manifest.permission.CAMERA)
                .setRationaleTitle(context.getString(ResourceUtils.getStringId(context, "camera_permission_rationale_title")))
                .setRationaleDescription(context.getString(ResourceUtils.getStringId(context, "camera_permission_rationale_description")))
                .request(context, permissionRequestListener);
    }

    public static void requestRecordAudioPermission(Context context, int requestCode, OnPermissionRequestListener permissionRequestListener) {
        PermissionRequest permissionRequest = permissionMgr.createPermissionRequest(requestCode);
        // Same pattern, for recording audio.
        permissionRequest.setPermission(Manifest.permission.RECORD_AUDIO)
                .setRationaleTitle(context.getString(ResourceUtils.getStringId(context, "record_audio_permission_rationale_title")))
                .setRationaleDescription(context.getString(ResourceUtils.getStringId(context, "record_audio_permission_rationale_description")))
                .request(context, permissionRequestListener);
    }

    public static void requestPhysicalActivityPermission(Context context, int requestCode, OnPermissionRequestListener permissionRequestListener) {
        PermissionRequest permissionRequest = permissionMgr.createPermissionRequest(requestCode);
        // Same pattern, for activity recognition.
        permissionRequest.setPermission(Manifest.permission.ACTIVITY_RECOGNITION)
                .setRationaleTitle(context.getString(ResourceUtils.getStringId(context, "physical_activity_permission_rationale_title")))
                .setRationaleDescription(context.getString(ResourceUtils.getStringId(context, "physical_activity_permission_rationale_description")))
                .request(context, permissionRequestListener);
    }

    public static void requestStoragePermissions(Context context, int requestCode, OnGroupPermissionsRequestListener permissionsRequestListener) {
        GroupPermissionsRequest groupPermissionsRequest = permissionMgr.createGroupPermissionsRequest(requestCode);
        // Read and write external storage are asked for together under one rationale and answered
        // through the group listener.
        groupPermissionsRequest.setPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .setRationaleTitle(context.getString(ResourceUtils.getStringId(context, "storage_permissions_rationale_title")))
                .setRationaleDescription(context.getString(ResourceUtils.getStringId(context, "storage_permissions_rationale_description")))
                .request(context, permissionsRequestListener);
    }

    // 创建申请单个权限请求
    public static PermissionRequest createPermissionRequest(int requestCode) {
        // Returns a bare single-permission builder; the caller sets the permission and rationale
        // and then calls request, as the methods above do.
        return permissionMgr.createPermissionRequest(requestCode);
    }

    // 创建申请多个权限请求
    public static GroupPermissionsRequest createGroupPermissionsRequest(int requestCode) {
        return permissionMgr.createGroupPermissionsRequest(requestCode);
    }

    /**
     * 创建一个权限申请分组
     */
    public static MultiPermissionsRequest createMultiPermissionsRequest() {
        return permissionMgr.createMultiPermissionsRequest();
    }
}
