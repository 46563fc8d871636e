/* Stand-in for the Luban image compressor: names the compressed file after its source path. */
package com.quaviro.top.zibin.luban;

public interface OnRenameListener {
    String rename(String filePath);
}
