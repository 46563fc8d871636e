/* Stand-in for the Luban image compressor: hears the start, the result file or the failure. */
package com.quaviro.top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
