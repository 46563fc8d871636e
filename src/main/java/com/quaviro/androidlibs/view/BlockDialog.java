/*
 * Shows blocking loading dialogs and tracks each open one under an integer key, so a caller can
 * close exactly the one it opened.
 */
package com.quaviro.androidlibs.view;

import android.content.Context;

import java.util.HashMap;

public class BlockDialog extends DialogBase {

    public BlockDialog(Context context) {
        super(context,"LoadingDialog","loading_dialog");
        setCanceledOnTouchOutside(false);
        setCancelable(false);

    }



    static int keyIndex;
    static HashMap<Integer,BlockDialog> showMap = new HashMap<>();
    /**
     * Keys start at 1 and grow by one per call from a counter shared by all callers; each call
     * creates and shows a new dialog.
     */
    public static int  showLoading(Context context) {
        BlockDialog dialog = new BlockDialog(context);
        keyIndex++;
        showMap.put(keyIndex,dialog);
        dialog.show();

        return keyIndex;

    }

    /**
     * An unknown or already used key returns without effect.
     */
    public static void hideLoading(int key) {
        BlockDialog dialog = showMap.get(key);
        if(dialog==null)
            return;
        dialog.dismiss();
        showMap.remove(key);
    }
}
