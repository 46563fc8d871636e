/*
 * Shows an app-update prompt whose text, target URL and forced flag come from a
 * showUpdateDialogParams passed to setUpdateParams, which must run before the buttons do anything.
 * The back key and outside touches cannot close it. The update button sends the user to an app
 * store or a URL without closing the dialog, while the cancel button, shown only when the update
 * is not forced, runs the optional Callback.Zero and dismisses.
 */
package com.quaviro.androidlibs.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaviro.androidlibs.NativeInfo;
import com.quaviro.androidlibs.PlatformUtils;
import com.quaviro.androidlibs.ResUtil;

public class BingoUpdateDialog extends DialogBase {
    com.quaviro.androidlibs.Callback.Zero callback =null;
    public BingoUpdateDialog(Context context) {
        super(context,"Bingo.Dialog","update_dialog");
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
    public BingoUpdateDialog(Context context,com.quaviro.androidlibs.Callback.Zero callback) {
        super(context,"Bingo.Dialog","update_dialog");
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.callback = callback;
    }


    showUpdateDialogParams params;

    public static class showUpdateDialogParams {
        public String content;
        public String title;
        public String url;
        /**
         * Defaults to true, so params built with the no-argument or three-argument constructor
         * hide the cancel button.
         */
        public boolean force = true;
        public showUpdateDialogParams(
        ) {

        }
        public showUpdateDialogParams(
                String content, String title, String url
        ) {
            this.content = content;
            this.title = title;
            this.url = url;
        }

        public showUpdateDialogParams(
                String content, String title, String url,boolean force
        ) {
            this.content = content;
            this.title = title;
            this.url = url;
            this.force = force;
        }
    }

    public  void setUpdateParams(showUpdateDialogParams params) {
        this.params = params;
        // title and content must be non-null; an empty string keeps the text already in the
        // layout.
        if (params.title.length() > 0) {
            TextView titleText = (TextView) _view.findViewById(ResUtil.getId(_context, "alertTitle"));
            titleText.setText(params.title);
        }
        if (params.content.length() > 0) {
            TextView contentText = (TextView) _view.findViewById(ResUtil.getId(_context, "alertContent"));
            contentText.setText(params.content);
        }

        Button buttonPositive = (Button) _view.findViewById(ResUtil.getId(_context, "btn_goto"));
        buttonPositive.setVisibility(View.VISIBLE);
        buttonPositive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gotoUpdate();
            }
        });
        Button buttonCancel = (Button) _view.findViewById(ResUtil.getId(_context, "btn_cancel"));
        // A forced update hides the cancel button, leaving the update button as the only control;
        // since the dialog is not cancelable and gotoUpdate never dismisses it, it stays on
        // screen.
        if (!params.force) {
            buttonCancel.setVisibility(View.VISIBLE);
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    cancelClick();
                }
            });
        }
        else {
            buttonCancel.setVisibility(View.GONE);
        }

    }
    private void cancelClick() {


        try {
            if(callback!=null)
                 callback.execute();
            // dismiss() runs here and again in the catch, so the dialog closes even when the
            // callback throws.
            dismiss();
        }catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    private void gotoUpdate() {
        if(params.url.startsWith("market://")) {
            // market
            try {
                Uri uri = Uri.parse("market://details?id="+com.quaviro.androidlibs.NativeInfo.getInstance().getPackageName());
                Intent gotoMarket = new Intent(Intent.ACTION_VIEW, uri);
                gotoMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (gotoMarket.resolveActivity(NativeInfo.getInstance().getPackageManager()) != null) {
                    _context.startActivity(gotoMarket);
                } else {
                    // With no activity for market links, the same intent is retargeted to the web
                    // store page; if that also resolves to nothing, the method returns without
                    // starting anything.
                    gotoMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id="+com.quaviro.androidlibs.NativeInfo.getInstance().getPackageName()));
                    if (gotoMarket.resolveActivity(NativeInfo.getInstance().getPackageManager()) != null) {
                        _context.startActivity(gotoMarket);
                    }
                }

            } catch (ActivityNotFoundException e) {
                e.printStackTrace();

            }
        }else {
            PlatformUtils.getInstance().openURL(params.url);
        }
    }
}
