/*
 * Shows a hot-update prompt that the back key and outside touches cannot close, so one of its two
 * buttons must be pressed. setUpdateParams fills the message from the download size and wires both
 * buttons to the caller's DialogCallback; until it runs the buttons have no handlers. On cancel,
 * the optional Callback.Zero from the constructor runs after onCancel, and the dialog is dismissed
 * either way.
 */
package com.quaviro.androidlibs.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaviro.androidlibs.R;
import com.quaviro.androidlibs.ResUtil;

public class BingoHotupdateDialog extends DialogBase {
    com.quaviro.androidlibs.Callback.Zero callback =null;
    public BingoHotupdateDialog(Context context) {
        super(context,"Bingo.Dialog","hot_update_dialog");
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
    public BingoHotupdateDialog(Context context,com.quaviro.androidlibs.Callback.Zero callback) {
        super(context,"Bingo.Dialog","hot_update_dialog");
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.callback = callback;
    }


    ShowHotupdateDialogParams params;
    private DialogCallback dialogCallback;

    public static class ShowHotupdateDialogParams {
        public String size;
        public ShowHotupdateDialogParams(
        ) {

        }
        public ShowHotupdateDialogParams(
                String size
        ) {
            this.size = size;
        }
    }

    public interface DialogCallback {
        void onConfirm() ;
        void onCancel();
    }

    public void setUpdateParams(ShowHotupdateDialogParams params, DialogCallback dialogCallback) {
        this.params = params;
        this.dialogCallback = dialogCallback;
        // size must be non-null; when empty the layout's own message stays. Otherwise size "12MB"
        // gives hot_update_txt1 followed by "12MB," and hot_update_txt2.
        if (params.size.length() > 0) {
            TextView contentText = (TextView) _view.findViewById(ResUtil.getId(_context, "alertContent"));
            contentText.setText(getContext().getString(R.string.hot_update_txt1)+params.size+","+getContext().getString(R.string.hot_update_txt2));
        }

        Button buttonPositive = (Button) _view.findViewById(ResUtil.getId(_context, "btn_goto"));
        buttonPositive.setVisibility(View.VISIBLE);
        buttonPositive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // onConfirm runs before dismiss(), so an exception thrown there leaves the dialog
                // open.
                BingoHotupdateDialog.this.dialogCallback.onConfirm();
                dismiss();
            }
        });
        Button buttonCancel = (Button) _view.findViewById(ResUtil.getId(_context, "btn_cancel"));
        buttonCancel.setVisibility(View.VISIBLE);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cancelClick();
            }
        });

    }
    private void cancelClick() {
        // onCancel is outside the try, so only failures from callback.execute() are caught; both
        // paths below end in dismiss().
        dialogCallback.onCancel();

        try {
            if(callback!=null)
                callback.execute();
            dismiss();
        }catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }
}
