/*
 * Shows a modal notice with one button, which runs an optional callback and then closes the
 * dialog. The constructor fixes the style and layout and blocks dismissal by outside touch or the
 * back key. setParams must be called afterwards to wire the button and fill the text, since
 * nothing else does.
 */
package com.quaviro.sdk.plugins.bingoui.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaviro.androidlibs.Callback;
import com.quaviro.androidlibs.ResUtil;
import com.quaviro.androidlibs.view.DialogBase;

public class NoRealNameInfoDialog extends DialogBase {
    public static class showNoRealNameDialogParams {
        public String content;
        public String title;
        public showNoRealNameDialogParams(String _content, String _title) {
            this.content = _content;
            this.title = _title;
        }
    }

    Callback.Zero callback = null;

    showNoRealNameDialogParams params;

    public NoRealNameInfoDialog(Context context, Callback.Zero callback) {
        super(context,"Bingo.Dialog","norealname_info_dialog");
        setCanceledOnTouchOutside(false); //不可点击空白处消失
        setCancelable(false); //不可按返回键消失
        this.callback = callback;
    }

    /**
     * Must run after construction, because the button found by the "btn_goto" id only gets its
     * listener here. An empty content string leaves the layout's own text in place.
     */
    public void setParams(showNoRealNameDialogParams params) {
        this.params = params;

        // 给按钮添加点击事件
        Button btnCancel = (Button) _view.findViewById(ResUtil.getId(_context, "btn_goto"));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelClick();
            }
        });

        if(params.content.length()>0) {
            TextView tvCon = (TextView) _view.findViewById(ResUtil.getId(_context, "textView"));
            tvCon.setText(params.content);
        }
    }

    /**
     * The callback runs before dismiss. If it throws, the trace is printed and the dialog is still
     * dismissed, so it never stays open.
     */
    private void cancelClick() {
        try {
            if(this.callback != null) {
                this.callback.execute();
            }
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }
}
