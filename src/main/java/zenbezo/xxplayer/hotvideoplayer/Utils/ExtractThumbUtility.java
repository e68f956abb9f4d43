package zenbezo.xxplayer.hotvideoplayer.Utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Finds a video's media-store uri and makes its thumbnail, kept as a JPEG in the app's cache.
 */
public class ExtractThumbUtility {

    /**
     * The media-store uri of the video file, or null when the store has no row for it.
     */
    public static Uri getVideoContentUri(Context context, File file) {
        Uri uri = null;
        // Matches the exact absolute path; the same file spelled another way finds no row.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + "=?",
                new String[]{file.getAbsolutePath()}, null);
        if (cursor != null) {
            // With several rows for the path, the first row's id is used.
            if (cursor.moveToFirst()) {
                uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            }
            cursor.close();
        }
        return uri;
    }

    /**
     * The path of the video's thumbnail, made from a frame of it the first time; null when uri is
     * null or no frame can be had.
     */
    public static String getThumbnailPathForLocalFile(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Named by the row id, so once written the file is reused for that id on later calls. The
        // system may clear the cache directory, after which the thumbnail is made again.
        File thumb = new File(context.getCacheDir(), "thumb_" + ContentUris.parseId(uri) + ".jpg");
        if (thumb.exists()) {
            return thumb.getPath();
        }
        Bitmap bitmap = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // Reads the path from the row, since the thumbnail is made from the file
                    // itself.
                    bitmap = ThumbnailUtils.createVideoThumbnail(cursor.getString(0), MediaStore.Video.Thumbnails.MINI_KIND);
                }
            } catch (RuntimeException e) {
                // A file the retriever can't read gives no frame.
            }
            cursor.close();
        }
        // Nothing is written for a video without a frame, so each later call tries again.
        if (bitmap == null) {
            return null;
        }
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (IOException e) {
            return null;
        }
        return thumb.getPath();
    }
}
