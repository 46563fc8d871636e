/*
 * Byte counts as short human-readable text: "512B", "2.00KB", "1.50MB", "3.25GB".
 */
package com.quaviro.sdk.common.module.unit;

import java.util.Locale;

/**
 * Units are binary, 1024 per step.
 */
public class FileSize {
    private static final long KB = 1024L;
    private static final long MB = KB * 1024L;
    private static final long GB = MB * 1024L;

    public static String formatBytes(long bytes) {
        // For example, 512 gives "512B"; 1536 gives 1536/1024 = 1.5, shown as "1.50KB"; 1572864
        // gives "1.50MB". Locale.US keeps '.' as the decimal mark under locales that use a comma.
        if (bytes < KB) {
            return bytes + "B";
        }
        if (bytes < MB) {
            return String.format(Locale.US, "%.2fKB", (double) bytes / KB);
        }
        if (bytes < GB) {
            return String.format(Locale.US, "%.2fMB", (double) bytes / MB);
        }
        return String.format(Locale.US, "%.2fGB", (double) bytes / GB);
    }
}
