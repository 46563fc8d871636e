/*
 * A singleton that runs permission requests one batch at a time. request stores a
 * MultiPermissionsHolder. From Android M on, it starts RequestPermissionsActivity with the batch
 * as an intent extra; below M it reports every permission as granted at once. Results come back
 * through request(String[], int[]), one call per batch entry, which fills the holder in order.
 * When the last entry arrives the holder is cleared, and the listener gets each result in request
 * order followed by onMultiPermissionsRequestCompleted. The holder is the only shared state and
 * has no locking.
 */
package com.quaviro.androidlibs.sqpermissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.quaviro.androidlibs.download.Preconditions;
import com.quaviro.sdk.common.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Permission management tool class. You can use it to check the permission
 * and request the group permissions, single permission, or a combination of
 * many requests for permission.
 * <p>
 * Please call request method at the ui thread since it may start a new Activity.
 */
public final class PermissionsManager {
    public static final String TAG = "PermissionsManager";
    /**
     * Created during class initialization, so getInstance always returns this same object.
     */
    public static final PermissionsManager permissionMgr = new PermissionsManager();

    public static PermissionsManager getInstance() {
        return permissionMgr;
    }

    /**
     * Views for display in "permission rationale" dialog.
     */
    public PermissionsRequestRationaleViewHolder permissionsRequestRationaleViewHolder;
    public PermissionsRequestRationaleViewHolder getPermissionsRequestRationaleViewHolder() {
        return permissionsRequestRationaleViewHolder;
    }
    public void setPermissionsRequestRationaleViewHolder(PermissionsRequestRationaleViewHolder permissionsRequestRationaleViewHolder) {
        // Null is rejected, so once set, the view holder can be replaced but not cleared.
        this.permissionsRequestRationaleViewHolder = Preconditions.checkNotNull(permissionsRequestRationaleViewHolder);
    }

    /**
     * Whether the rationale text follows the system font size (default is true).
     */
    public boolean isFollowSystemFontSize = true;

    public void setFollowSystemFontSize(boolean followSystemFontSize) {
        isFollowSystemFontSize = followSystemFontSize;
    }

    public boolean isFollowSystemFontSize() {
        return isFollowSystemFontSize;
    }

    /**
     * Filled once by the static block below with the public field values of Manifest.permission.
     * hasPermission consults this list.
     */
    public static final List<String> fieldNameList = new ArrayList<>();

    static {
        Class<?> c;
        try {
            //通过这个API 可以获取属于Manifest.permission内所有的权限字段值
            c = Class.forName(Manifest.permission.class.getName());
            Field[] fields = c.getFields();

            for (Field field : fields) {
                //获取字段值 (instance fields, such as one a test runtime adds, have none)
                if (!Modifier.isStatic(field.getModifiers())) continue;
                String item = (String) field.get(null);
                fieldNameList.add(item);
            }

            for (String s : fieldNameList) {
                // Each collected value is logged at debug level once, when the class first loads.
                LogUtils.d(TAG, s);
            }
        } catch (ClassNotFoundException | IllegalAccessException e) {
            // If the class is not found the list stays empty. hasPermission then returns true for
            // any permission without asking the system.
            e.printStackTrace();
        }
    }

    /**
     * check if app has a specific permission or not.
     *
     * @param context    context
     * @param permission For details, please refer to {@link Manifest.permission}
     */
    public boolean hasPermission(Context context, String permission) {
        // Returns true in three cases, tested in order: the device is older than Android M, the
        // string is not in fieldNameList, or the system reports the permission granted.
        // checkSelfPermission is reached only when the first two tests fail.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !fieldNameList.contains(permission) || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Create single permission request. A task will execute at {@link PermissionRequest#request(Context, OnPermissionRequestListener)}
     *
     * @param requestCode request code, defined by yourself
     * @see PermissionResult#requestCode
     */
    public PermissionRequest createPermissionRequest(int requestCode) {
        return new PermissionRequest(requestCode);
    }

    /**
     * Create group permission request. A task will execute at {@link GroupPermissionsRequest#request(Context, OnGroupPermissionsRequestListener)}
     *
     * @param requestCode request code, defined by yourself
     * @see GroupPermissionsResult#requestCode
     */
    public GroupPermissionsRequest createGroupPermissionsRequest(int requestCode) {
        return new GroupPermissionsRequest(requestCode);
    }

    /**
     * Create a multi permission request.
     *
     * @return The empty multi-permission requests, need to add a group of permissions requests
     */
    public MultiPermissionsRequest createMultiPermissionsRequest() {
        return new MultiPermissionsRequest();
    }

    /**
     * Not thread safe; if not null, the last request is not complete.
     */
    public MultiPermissionsHolder multiPermissionsHolder = null;

    /**
     * Start a permission request; from Android M on it is executed in the activity {@link RequestPermissionsActivity},
     * below that every permission is reported as granted.
     *
     * @param context                        context
     * @param requestPermissions             the requests to execute
     * @param onMultiPermissionsRequestListener listener for the multi permissions request.
     */
    public void request(Context context, RequestPermissions[] requestPermissions, OnMultiPermissionsRequestListener onMultiPermissionsRequestListener) {
        // A pending batch blocks new requests. The call returns without storing anything or
        // notifying the new listener.
        if (multiPermissionsHolder != null) {
            return;
        }

        // Must be stored before the branch below, because below M the results are delivered
        // synchronously inside the loop that follows.
        multiPermissionsHolder = new MultiPermissionsHolder(requestPermissions, onMultiPermissionsRequestListener);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Intent intent = new Intent(context, RequestPermissionsActivity.class);
			intent.putExtra("permissions", new ArrayList<>(Arrays.asList(requestPermissions)));
			// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
			// otherwise startActivity throws.
			if (!(context instanceof Activity)) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} else {
			// Below M every permission is marked PERMISSION_GRANTED without asking. For requests
			// {A} and {B, C}, this makes two calls, with results arrays of length 1 and 2.
			for (RequestPermissions requestPermission : requestPermissions){
				int[] results = new int[requestPermission.permissions.length];
				for (int i = 0; i < results.length; i++){
					results[i] = PackageManager.PERMISSION_GRANTED;
				}
				// Calls the result method directly, so the listener callbacks and the completion
				// callback all run before this request call returns.
				request(requestPermission.permissions, results);
			}
		}
    }

    /**
     * Set permission results to MultiPermissionsHolder and call MultiRequestListener#onMultiPermissionsRequestCompleted, this method will be call when
     * permission dialog completed
     *
     * @param permissions  all permission
     * @param grantResults Request result
     */
    public void request(String[] permissions, int[] grantResults) {
        // Read into a local because the field is cleared below before the listeners run. That lets
        // a listener start a new request from inside its callback.
        MultiPermissionsHolder multiPermissionsHolderTemp = multiPermissionsHolder;
        // A result that arrives while no batch is pending is ignored.
        if (multiPermissionsHolderTemp == null) {
            return;
        }

        RequestPermissions requestPermissionsTemp;
        requestPermissionsTemp = multiPermissionsHolderTemp.requestPermissions[multiPermissionsHolderTemp.requestPermissionsCount];
        // A result is recorded only if its permission array matches the expected entry element by
        // element. Otherwise the slot and the count stay unchanged.
        if (Arrays.equals(permissions, requestPermissionsTemp.permissions)) {
            multiPermissionsHolderTemp.multiPermissionsResults[multiPermissionsHolderTemp.requestPermissionsCount] = new MultiPermissionsResult(requestPermissionsTemp.isGroupPermissions, requestPermissionsTemp.permissions, requestPermissionsTemp.requestCode, grantResults);
            multiPermissionsHolderTemp.requestPermissionsCount++;
        }

        // With two entries: the first matching call sets the count to 1, and 1 != 2, so it returns
        // and waits. The second sets the count to 2, which completes the batch and clears the
        // holder.
        if (multiPermissionsHolderTemp.requestPermissions.length == multiPermissionsHolderTemp.requestPermissionsCount) {
            multiPermissionsHolder = null;
        } else {
            return;
        }

        // Results are delivered in submission order. A slot with isGroupPermission false becomes a
        // PermissionResult built from its first permission and first result; otherwise it becomes
        // a GroupPermissionsResult holding the whole arrays.
        for (MultiPermissionsResult multiPermissionsResult : multiPermissionsHolderTemp.multiPermissionsResults) {
            if (!multiPermissionsResult.isGroupPermission) {
                multiPermissionsHolderTemp.onMultiPermissionsRequestListener.onPermissionRequestResult(new PermissionResult(multiPermissionsResult.permissions[0], multiPermissionsResult.requestCode, multiPermissionsResult.results[0]));
            } else {
                multiPermissionsHolderTemp.onMultiPermissionsRequestListener.onGroupPermissionsRequestResult(new GroupPermissionsResult(multiPermissionsResult.permissions, multiPermissionsResult.requestCode, multiPermissionsResult.results));
            }
        }
        // Completion fires exactly once, after every per-request callback.
        multiPermissionsHolderTemp.onMultiPermissionsRequestListener.onMultiPermissionsRequestCompleted();
    }
}
