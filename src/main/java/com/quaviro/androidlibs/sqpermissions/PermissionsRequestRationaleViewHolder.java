/*
 * Builds and drives the permission-rationale overlay. onCreateView builds a translucent
 * full-window FrameLayout holding a white rounded card with a bold title and a description. It
 * keeps the title, description and root views in public fields and starts the root fully
 * transparent. showPermissionRationale then fills the text from a RequestPermissions, schedules a
 * fade-in and asks the handler to start the system request unless one is already running.
 * onCreateView calls dp2px, which reads the public context field rather than its own parameter, so
 * that field must be assigned before onCreateView runs.
 */
package com.quaviro.androidlibs.sqpermissions;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PermissionsRequestRationaleViewHolder {

    /**
     * Read only by dp2px; onCreateView does not set it from its parameter, so a null here makes
     * the first dp2px call throw.
     */
    public Context context;

    public TextView titleView;

    public TextView descriptionView;

    /**
     * Set by onCreateView and animated by FadeInRunnable, so showPermissionRationale must not be
     * called before onCreateView.
     */
    public View contentView;

    // fullscreen enabled
    public final boolean fullscreenEnabled;

    /**
     * Defaults to a non-fullscreen overlay that lays out under the status bar and pads itself by
     * the window insets.
     */
    public PermissionsRequestRationaleViewHolder() {
        this(false);
    }


    public PermissionsRequestRationaleViewHolder(boolean fullscreenEnabled) {
        this.fullscreenEnabled = fullscreenEnabled;
    }

    public boolean isFullscreenEnabled() {
        return fullscreenEnabled;
    }

    public View onCreateView(Context context, boolean isLandscape) {
        FrameLayout fullscreenView = new FrameLayout(context);

        // Outside fullscreen mode the root lays out behind the system bars with a stable layout,
        // and the insets listener below adds the matching padding so the card stays clear of the
        // bars.
        if (!isFullscreenEnabled()) {
            fullscreenView.setFitsSystemWindows(true);
            fullscreenView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        ViewGroup.LayoutParams fullscreenViewLP = new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        fullscreenView.setLayoutParams(fullscreenViewLP);
        // Semi-transparent black backdrop that dims whatever lies behind the card.
        fullscreenView.setBackgroundColor(Color.parseColor("#66000000"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later the system window insets become the root's padding; earlier
            // versions get no such padding.
            fullscreenView.setOnApplyWindowInsetsListener(new WindowInsetsListener());
        }

        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayoutLP =
                new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        // Sizes are given in dp and converted per device; at density 2.0 the 21 dp side margins
        // become 42 px each.
        linearLayoutLP.leftMargin = linearLayoutLP.rightMargin = dp2px(21);
        linearLayoutLP.topMargin = dp2px(23);
        linearLayout.setLayoutParams(linearLayoutLP);
        linearLayout.setPadding(dp2px(9), dp2px(19), dp2px(9), dp2px(26));
        GradientDrawable backgroundShape = new GradientDrawable();
        backgroundShape.setCornerRadius(dp2px(10));
        backgroundShape.setColor(Color.WHITE);
        linearLayout.setBackground(backgroundShape);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        fullscreenView.addView(linearLayout);

        titleView = new TextView(context);
        LinearLayout.LayoutParams titleViewLP =
                new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        titleView.setLayoutParams(titleViewLP);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        linearLayout.addView(titleView);

        descriptionView = new TextView(context);
        LinearLayout.LayoutParams descriptionViewLP =
                new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        descriptionViewLP.topMargin = dp2px(19);
        descriptionView.setLayoutParams(descriptionViewLP);
        descriptionView.setTextColor(Color.parseColor("#666666"));
        // Adds 1 px to each line's height, then scales it by 1.2.
        descriptionView.setLineSpacing(1, 1.2f);
        linearLayout.addView(descriptionView);

        contentView = fullscreenView;
        // Starts invisible; FadeInRunnable later raises alpha to 1.
        contentView.setAlpha(0);
        return fullscreenView;
    }

    public void showPermissionRationale(RequestPermissions permissions,
                                        RequestPermissionHandler handler,
                                        boolean isLandscape) {
        // 显示rationale
        titleView.setText(permissions.rationaleTitle);
        descriptionView.setText(permissions.rationaleDescription);

        // The card appears 250 ms after the text is set and then fades in over 200 ms.
        contentView.postDelayed(new FadeInRunnable(), 250);

        // A request already in flight only has its text refreshed; no second system request is
        // started.
        if (permissions.requesting) {
            return;
        }

        handler.requestPermission(permissions);
    }

    public class FadeInRunnable implements Runnable {
        @Override
        public void run() {
            // alphaBy adds 1 to the current alpha, so from the starting 0 the view ends fully
            // opaque.
            contentView.animate().alphaBy(1f).setDuration(200).start();
        }
    }

    /**
     * dp转px
     */
    public int dp2px(int dp) {
        Resources r = context.getResources();
        // applyDimension returns a float that the cast truncates, so 10 dp at density 2.625 gives
        // 26.25 and becomes 26 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }


    public class WindowInsetsListener implements View.OnApplyWindowInsetsListener {

        @Override
        public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {

            // Pads the root by exactly the system window insets; returning the insets unconsumed
            // lets them continue to the children.
            v.setPadding(insets.getSystemWindowInsetLeft(),
                    insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(),
                    insets.getSystemWindowInsetBottom());
            return insets;
        }
    }
}
