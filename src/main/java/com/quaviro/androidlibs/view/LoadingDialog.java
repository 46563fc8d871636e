/*
 * Same keyed show/hide scheme as BlockDialog, with its own counter and map, so keys from the two
 * classes are independent.
 */
package com.quaviro.androidlibs.view;

import android.content.Context;

import java.util.HashMap;

public class LoadingDialog extends DialogBase {

    public LoadingDialog(Context context) {
        super(context,"LoadingDialog","loading_dialog");
        setCanceledOnTouchOutside(false);
        setCancelable(false);

    }

    public void playAnimation() {

    }
    static int keyIndex;
    static HashMap<Integer,LoadingDialog> showMap = new HashMap<>();
    /**
     * Returns a key from 1 upward; pass it to hideLoading to close this dialog.
     */
    public static int  showLoading(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        keyIndex++;
        showMap.put(keyIndex,dialog);
        dialog.show();

        return keyIndex;
    }
    /**
     * Unknown or already released keys are ignored.
     */
    public static void hideLoading(int key) {
        LoadingDialog dialog = showMap.get(key);
        if(dialog==null)
            return;
        dialog.dismiss();
        showMap.remove(key);
    }
}
