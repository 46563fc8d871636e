/* Stand-in for the Luban image compressor: decides whether a path is compressed. */
package com.quaviro.top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
