/*
 * Turns a picked file's Uri into a filesystem path: a file: Uri gives its path, a content: Uri
 * the _data column that the content resolver holds for it.
 */
package com.quaviro.cocos.bridge;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FilePathHelper {

    public static String getAbsPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    return path != null ? path : "";
                }
            }
            return "";
        }
        return uri.getPath();
    }
}
