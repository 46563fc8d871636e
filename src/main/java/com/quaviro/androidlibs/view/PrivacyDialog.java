/*
 * Builds a privacy notice dialog with the same builder pattern as BingoAlertDialog, on the
 * privacy_dialog layout. The dialog is created along with the builder, and each setter edits its
 * inflated views in place and returns the builder for chaining. Unlike the alert builder, the
 * cancel button keeps whatever visibility the layout gives it until setNegativeButton runs, and
 * message text is made link-clickable so spans inside it respond to taps.
 */
package com.quaviro.androidlibs.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.androidlibs.ResUtil;

public class PrivacyDialog extends DialogBase {
    /**
     * Reachable only through the Builder; outside touches do not close it, but the back key still
     * can.
     */
    private PrivacyDialog(Context context,String dialogStyle,String dialogLayout) {
        super(context,dialogStyle,dialogLayout);
        setCanceledOnTouchOutside(false);
    }

    public static class Builder {
        private PrivacyDialog alertDialog;
        Context context;

        public Builder(Context context) {
            this.context = context;
            alertDialog = new PrivacyDialog(context,"Bingo.Dialog","privacy_dialog");
        }

        public Builder(Context context,String dialogStyle) {
            this.context = context;
            alertDialog = new PrivacyDialog(context,dialogStyle,"privacy_dialog");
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
            // The movement method lets clickable spans in the message, such as ones built with a
            // SpannableString, receive taps; plain text shows as usual.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
            contentText.setText(message);
            return this;
        }

        /**
         * Resource-id form of the method above, with the same clickable-link handling.
         */
        public Builder setMessage(int message) {
            TextView contentText = (TextView) alertDialog._view.findViewById(ResUtil.getId(context, "alertContent"));
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
            contentText.setText(message);
            return this;
        }

        /**
         * Empty text hides the button and logs an error; null text throws at toString(). A click
         * dismisses the dialog before calling the listener, if one is given, whose DialogInterface
         * argument is always null.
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
         * Mirrors setPositiveButton on the cancel button and reports BUTTON_NEGATIVE; empty text
         * hides the button.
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
         * Appends the view after the content layout's existing children; each call adds one more.
         */
        public Builder setView(View view) {
            LinearLayout contentLayout = (LinearLayout) alertDialog._view.findViewById(ResUtil.getId(context, "alertContentLayout"));
            contentLayout.addView(view);
            return this;
        }

        /**
         * Always the instance made in the constructor, so building and showing twice shows the
         * same dialog.
         */
        public PrivacyDialog create() {
            return alertDialog;
        }
    }
}
