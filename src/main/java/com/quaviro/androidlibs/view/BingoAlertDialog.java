/*
 * Builds a simple alert dialog through a builder that creates the dialog at once and then edits
 * its inflated alert_dialog layout in place. Each setter finds a view by resource name through
 * ResUtil, changes its text, visibility or click handler, and returns the builder so calls can be
 * chained. The cancel button starts hidden and only appears when a negative button with non-empty
 * text is set. create() hands back the one dialog the builder has been editing, ready for show().
 */
package com.quaviro.androidlibs.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.androidlibs.ResUtil;

public class BingoAlertDialog extends DialogBase {
    /**
     * Private, so dialogs come only from the Builder; outside touches do not close it, but the
     * back key still can.
     */
    private BingoAlertDialog(Context context,String dialogStyle,String dialogLayout) {
        super(context,dialogStyle,dialogLayout);
        setCanceledOnTouchOutside(false);
    }

    public static class Builder {
        private BingoAlertDialog alertDialog;
        Context context;

        public Builder(Context context) {
            this.context = context;
            alertDialog = new BingoAlertDialog(context,"Bingo.Dialog","alert_dialog");
            // Hiding the cancel button up front means a dialog with no negative button shows only
            // the positive one.
            Button buttonCancel = (Button) alertDialog._view.findViewById(ResUtil.getId(context, "btn_cancel"));
            buttonCancel.setVisibility(View.GONE);
        }

        public Builder(Context context,String dialogStyle) {
            this.context = context;
            alertDialog = new BingoAlertDialog(context,dialogStyle,"alert_dialog");
            Button buttonCancel = (Button) alertDialog._view.findViewById(ResUtil.getId(context, "btn_cancel"));
            buttonCancel.setVisibility(View.GONE);
        }

        public Builder setTitle(int title) {
            TextView titleText = (TextView) alertDialog._view.findViewById(ResUtil.getId(context, "alertTitle"));
            titleText.setText(title);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            TextView titleText = (TextView) alertDialog._view.findViewById(ResUtil.getId(context, "alertTitle"));
            titleText.setText(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            TextView contentText = (TextView) alertDialog._view.findViewById(ResUtil.getId(context, "alertContent"));
            contentText.setText(message);
            return this;
        }

        public Builder setMessage(int message) {
            TextView contentText = (TextView) alertDialog._view.findViewById(ResUtil.getId(context, "alertContent"));
            contentText.setText(message);
            return this;
        }

        /**
         * Empty text hides the button and logs an error instead of wiring it; text must not be
         * null, since toString() is called on it. A click dismisses the dialog first and then
         * calls the listener, if one is given, with a null DialogInterface, so listeners must not
         * use that argument.
         */
        public Builder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            Button buttonPositive = (Button) alertDialog._view.findViewById(ResUtil.getId(context, "btn_goto"));
            String content = text.toString();
            if(content.length() ==0) {
                buttonPositive.setVisibility(View.GONE);
                Log.e("show alert ： ","确认按钮文字为空");
            }else {
                buttonPositive.setVisibility(View.VISIBLE);
                buttonPositive.setText(text);
                buttonPositive.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        if (listener != null) listener.onClick(null, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }

            return this;
        }

        /**
         * Works like setPositiveButton on the cancel button; a non-empty label is what makes the
         * button hidden by the constructor visible again, and the listener receives
         * BUTTON_NEGATIVE.
         */
        public Builder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            Button buttonCancel = (Button) alertDialog._view.findViewById(ResUtil.getId(context, "btn_cancel"));
            String content = text.toString();
            if(content.length() ==0) {
                buttonCancel.setVisibility(View.GONE);
                Log.e("show alert ： ","取消按钮文字为空");
            }else {
                buttonCancel.setVisibility(View.VISIBLE);
                buttonCancel.setText(text);
                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        if (listener != null) listener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            return this;
        }

        public Builder setCancelable(boolean isCancel) {
            alertDialog.setCancelable(isCancel);
            return this;
        }

        /**
         * Appends the view after whatever the content layout already holds; calling it twice adds
         * both views.
         */
        public Builder setView(View view) {
            LinearLayout contentLayout = (LinearLayout) alertDialog._view.findViewById(ResUtil.getId(context, "alertContentLayout"));
            contentLayout.addView(view);
            return this;
        }

        /**
         * Returns the same instance every time, already holding every change made so far; later
         * setter calls still change it.
         */
        public BingoAlertDialog create() {
            return alertDialog;
        }
    }
}
