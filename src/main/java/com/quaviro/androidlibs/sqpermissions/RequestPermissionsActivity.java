/*
 * Hosts the rationale overlay and works through a queue of RequestPermissions passed in the
 * "permissions" parcelable list extra. onCreate configures the window and builds the view through
 * a holder taken from PermissionsManager, or a default one. It then calls showNextPermisson on the
 * head of the queue. If every permission in the head is already held, granted results are reported
 * without asking; otherwise the rationale is shown and the holder calls back requestPermission.
 * Results, whether from the system callback or skipPermission, go through RequestResult. That
 * method forwards them to PermissionsManager.request, drops the head and moves on, finishing once
 * the last entry is handled.
 */
package com.quaviro.androidlibs.sqpermissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import com.quaviro.androidlibs.download.ResourceUtils;

import java.util.ArrayList;
import java.util.Arrays;

public final class RequestPermissionsActivity extends Activity implements RequestPermissionHandler {

    /**
     * Queue whose index 0 is always the request in progress; an entry is removed only after its
     * result is forwarded.
     */
    public ArrayList<RequestPermissions> requestPermissions;
    public PermissionsRequestRationaleViewHolder permissionsRequestRationaleViewHolder;

    @Override
    public void attachBaseContext(Context newBase) {
        PermissionsManager permissionsMgr = PermissionsManager.getInstance();
        // Unless the manager follows the system font size, the base context is swapped for one
        // built by ResourceUtils from newBase.
        if (permissionsMgr.isFollowSystemFontSize()) {
            super.attachBaseContext(newBase);
        } else {
            Context defaultFontSizeContext =
                    ResourceUtils.createDefaultFontSizeConfigurationContext(newBase);
            super.attachBaseContext(defaultFontSizeContext);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        requestPermissions =
                intent.getParcelableArrayListExtra("permissions");
        Log.i("PermissionsManager", "request permissions:" + requestPermissions);
        // A missing or empty extra reports empty arrays; RequestResult then finishes at once
        // because the list is null or at most one long.
        if (requestPermissions == null || requestPermissions.isEmpty()) {
            RequestResult(new String[0], new int[0]);
        } else {
            PermissionsManager permissionsMgr = PermissionsManager.getInstance();
            permissionsRequestRationaleViewHolder =
                    permissionsMgr.getPermissionsRequestRationaleViewHolder();
            // A holder built here uses the non-fullscreen layout.
            if (permissionsRequestRationaleViewHolder == null) {
                permissionsRequestRationaleViewHolder = new PermissionsRequestRationaleViewHolder();
            }

            Window window = getWindow();
            // Fullscreen mode hides the status bar, using the controller on API 30 and later,
            // system UI flags on 16 to 29, and nothing else on older versions.
            if (permissionsRequestRationaleViewHolder.isFullscreenEnabled()) {
                View decorView = window.getDecorView();
                // add flag for hiding status bar.
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    WindowInsetsController windowInsetsController =
                            decorView.getWindowInsetsController();
                    windowInsetsController.setSystemBarsBehavior(
                            WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                    windowInsetsController.hide(WindowInsets.Type.systemBars());
                    window.setDecorFitsSystemWindows(false);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    decorView.setSystemUiVisibility((decorView.getSystemUiVisibility()
                            & ~View.SYSTEM_UI_FLAG_IMMERSIVE)
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }

            // Outside fullscreen on API 21 and later, the window draws a transparent status bar,
            // and the overlay laid out beneath it is padded by the insets listener.
            if (!permissionsRequestRationaleViewHolder.isFullscreenEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }

            // Lets the content extend into a display cutout along the short edges.
            if (permissionsRequestRationaleViewHolder.isFullscreenEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // enable fullscreen
                WindowManager.LayoutParams params = window.getAttributes();
                params.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(params);
            }



            int orientation = getResources().getConfiguration().orientation;
            boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;

            // Must precede onCreateView, whose dp2px calls read this field.
            permissionsRequestRationaleViewHolder.context = this;
            View view = permissionsRequestRationaleViewHolder.onCreateView(this, isLandscape);
            setContentView(view);
            showNextPermisson();
        }
    }

    @Override
    public void onBackPressed() {
        // 请求权限时忽略返回功能
    }

    @Override
    public void requestPermission(RequestPermissions multiRequestPermissions) {
        // A request already in flight is not sent to the system again.
        if (multiRequestPermissions.requesting) {
            Log.i("PermissionsManager",
                    "permissions requesting:" + Arrays.toString(multiRequestPermissions.permissions));
            return;
        }

        Log.i("PermissionsManager",
                "start request permissions:" + Arrays.toString(multiRequestPermissions.permissions));
        // Set before the system call, so any call that arrives while the dialog is up returns
        // through the guard above.
        multiRequestPermissions.requesting = true;
        requestPermissions(multiRequestPermissions.permissions, multiRequestPermissions.requestCode);
    }


    @Override
    public void skipPermission(RequestPermissions multiRequestPermissions) {
        // Every permission is reported as denied without a system dialog. The explicit fill
        // matters because a new int array holds 0, which is PERMISSION_GRANTED.
        int[] grantResults = new int[multiRequestPermissions.permissions.length];
        for (int i = 0; i < multiRequestPermissions.permissions.length; i++) {
            grantResults[i] = PackageManager.PERMISSION_DENIED;
        }
        RequestResult(multiRequestPermissions.permissions, grantResults);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode is not consulted; the results are treated as belonging to the head of the
        // queue.
        RequestResult(permissions, grantResults);
    }

    public final void showNextPermisson() {
        Log.i("PermissionsManager",
                "show next permission rationale");

        // The queue is never empty here: onCreate calls this only with a non-empty list, and
        // RequestResult calls it only after removing from a list longer than one.
        RequestPermissions nextPermissionRequest = requestPermissions.get(0);

        // show next permission rationale
        PermissionsManager permissionsMgr = PermissionsManager.getInstance();
        boolean hasPermissions = true;
        // Stops at the first permission not held. For example, a storage pair with read granted
        // but write missing still shows the rationale.
        for (String permission : nextPermissionRequest.permissions) {
            if (!permissionsMgr.hasPermission(this, permission)) {
                hasPermissions = false;
                break;
            }
        }
        if (!hasPermissions) {
            int orientation = getResources().getConfiguration().orientation;
            boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
            permissionsRequestRationaleViewHolder.showPermissionRationale(nextPermissionRequest,
                    this,
                    isLandscape);
            // rationale请求显示权限申请理由
            return;
        }

        // Everything is already held, so each permission is reported granted without any dialog.
        int[] grantResults = new int[nextPermissionRequest.permissions.length];
        for (int i = 0; i < nextPermissionRequest.permissions.length; i++) {
            grantResults[i] = PackageManager.PERMISSION_GRANTED;
        }
        RequestResult(nextPermissionRequest.permissions, grantResults);
    }

    public final void RequestResult(String[] permissions, int[] grantResults) {
        // Only the first result is logged; [GRANTED, DENIED] is logged as granted.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Log.i("PermissionsManager", "end request permissions:" + Arrays.toString(permissions) + ", result: denied.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("PermissionsManager", "end request permissions:" + Arrays.toString(permissions) + ", result: granted.");
            }
        } else {
            Log.e("PermissionsManager", "permissions:" + Arrays.toString(permissions) + ", result:" + Arrays.toString(grantResults));
        }

        // Decided before removal: a size of 1 means the current entry is the last. finish() does
        // not stop this method, so the results are still forwarded below.
        boolean closeActivity = requestPermissions == null || requestPermissions.size() <= 1;
        if (closeActivity) {
            finish();
        }

        PermissionsManager permissionsMgr = PermissionsManager.getInstance();
        permissionsMgr.request(permissions, grantResults);

        if (closeActivity) {
            return;
        }

        // Removed only after forwarding, so the head stays current throughout the request and its
        // result.
        requestPermissions.remove(0);
        showNextPermisson();
    }
}
