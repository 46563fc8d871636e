/*
 * Base for the package's dialogs: it applies a style and inflates a layout, both looked up by name
 * through ResUtil, then sizes the window to the screen orientation. Subclasses reach the inflated
 * views through _view and use _context for further resource lookups.
 */
package com.quaviro.androidlibs.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.quaviro.androidlibs.ResUtil;
import com.quaviro.androidlibs.SimpleWidgets;
import com.quaviro.sdk.common.ScreenUtils;

public class DialogBase extends Dialog {
    protected Context _context;
    protected View _view;

    public DialogBase(Context context,String dialogStyle,String dialogLayout) {
        super(context, ResUtil.getStyleId(context,dialogStyle));
        int dialogLid = ResUtil.getLayoutId(context,dialogLayout);

        _context = context;
        // Inflated without a parent, so the layout params are supplied by addContentView below.
        _view = getLayoutInflater().inflate(dialogLid,null);

        // In landscape the content is 70% of the screen width, e.g. 2400 px gives 1680 px, and the
        // window wraps it; in portrait both the content and the window fill the screen width.
        if(ScreenUtils.isLandscape()) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) (ScreenUtils.getScreenWidth() * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
                this.addContentView(_view,params);
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                this.getWindow().setAttributes(layoutParams);

        }
        else {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.addContentView(_view,params);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            this.getWindow().setAttributes(layoutParams);
        }

    }


    public void toast(String text) {
        SimpleWidgets.getInstance().toast(text);
    }

    public void showClose() {

    }
}
